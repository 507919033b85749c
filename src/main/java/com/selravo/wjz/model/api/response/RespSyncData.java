/*
 * Plain holder for the table lists of the sync answer, each with its own getter, and only the bill
 * list can be replaced once it is built. It does not extend RespBase, so it has no status or
 * message of its own.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.HpExchangeRate;
import com.selravo.wjz.model.api.HpCatelog;
import com.selravo.wjz.model.api.HpCountryExchange;
import com.selravo.wjz.model.api.HpSheetCatelog;
import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.api.HpTheme;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.HpUserBillBudget;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.model.api.HpUserSheetShare;
import java.util.List;

/**
 * The "data" of the sync answer: every table the server sends back, one list each.
 */
public class RespSyncData {
    /**
     * Each list stays null unless it is filled, so a loop over a table that may be missing needs a
     * null check.
     */
    private List<HpCatelog> catelog_list;
    private List<HpSheetTemplete> sheet_templete_list;
    /**
     * The field names here say catalog while the types say Catelog, for example sheet_catalog_list
     * holds HpSheetCatelog, and the getters keep the field names.
     */
    private List<HpSheetCatelog> sheet_catalog_list;
    private List<HpTheme> theme_list;
    private List<HpCountryExchange> country_exchange_list;
    /**
     * This list uses HpExchangeRate from the model package, while every other element type comes
     * from model.api.
     */
    private List<HpExchangeRate> exchange_rate_list;
    private List<HpUserPayChannel> user_pay_channel_list;
    private List<HpUserSheetChild> user_sheet_child_list;
    private List<HpUserSheetShare> user_sheet_share_list;
    /**
     * This is the only field with the wjz_ prefix, and its getter keeps that prefix.
     */
    private List<HpUserBillBudget> wjz_user_budget_list;
    private List<HpUserSheetCatelog> user_sheet_catalog_list;
    private List<HpUserSheetMember> user_member_list;
    private List<HpUserBill> user_bill_list;
    private List<HpUserSheet> user_sheet_list;

    public List<HpCatelog> getCatelog_list() {
        return catelog_list;
    }

    public List<HpSheetTemplete> getSheet_templete_list() {
        return sheet_templete_list;
    }

    public List<HpSheetCatelog> getSheet_catalog_list() {
        return sheet_catalog_list;
    }

    public List<HpTheme> getTheme_list() {
        return theme_list;
    }

    public List<HpCountryExchange> getCountry_exchange_list() {
        return country_exchange_list;
    }

    public List<HpExchangeRate> getExchange_rate_list() {
        return exchange_rate_list;
    }

    public List<HpUserPayChannel> getUser_pay_channel_list() {
        return user_pay_channel_list;
    }

    public List<HpUserSheetChild> getUser_sheet_child_list() {
        return user_sheet_child_list;
    }

    public List<HpUserSheetShare> getUser_sheet_share_list() {
        return user_sheet_share_list;
    }

    public List<HpUserBillBudget> getWjz_user_budget_list() {
        return wjz_user_budget_list;
    }

    public List<HpUserSheetCatelog> getUser_sheet_catalog_list() {
        return user_sheet_catalog_list;
    }

    public List<HpUserSheetMember> getUser_member_list() {
        return user_member_list;
    }

    public List<HpUserBill> getUser_bill_list() {
        return user_bill_list;
    }

    /**
     * This is the only setter in the class, so the bill list alone can be swapped after the object
     * is built, while the other lists keep what they were built with.
     */
    public void setUser_bill_list(List<HpUserBill> user_bill_list) {
        this.user_bill_list = user_bill_list;
    }

    public List<HpUserSheet> getUser_sheet_list() {
        return user_sheet_list;
    }
}
