/*
 * A page of bills grouped under section keys, with the month statistics next to them.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.view.SectionUserBill;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A page of bills grouped by day, with the month figures.
 */
public class HpBillList {
    private RespMonthStatClass stat;
    /**
     * LinkedHashMap keeps the sections in insertion order, so iteration follows the order they
     * were put in. Looking up a section relies on SectionUserBill's equals and hashCode.
     */
    private LinkedHashMap<SectionUserBill, List<UserBill>> bill_list;

    public RespMonthStatClass getStat() {
        return stat;
    }

    public void setStat(RespMonthStatClass stat) {
        this.stat = stat;
    }

    public LinkedHashMap<SectionUserBill, List<UserBill>> getBill_list() {
        return bill_list;
    }

    public void setBill_list(LinkedHashMap<SectionUserBill, List<UserBill>> bill_list) {
        this.bill_list = bill_list;
    }
}
