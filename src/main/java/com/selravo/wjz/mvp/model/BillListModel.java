package com.selravo.wjz.mvp.model;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.mvp.presenter.BaseModel2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bills a list screen shows, by day (newest first), loaded a page of days at a time.
 */
public class BillListModel extends BaseModel2 {

    /** Days a page holds; a shorter page is the last one. */
    private static final int PAGE_DAYS = 10;

    private final LinkedHashMap<SectionUserBill, List<UserBill>> billMap = new LinkedHashMap<>();

    public BillListModel(Base activity) {
    }

    public LinkedHashMap<SectionUserBill, List<UserBill>> getBillMap() {
        return billMap;
    }

    /** Replaces what is shown with a first page. */
    public synchronized void resetBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> map) {
        billMap.clear();
        setBillMap(map);
    }

    /** Adds a further page; days already shown are not added twice. */
    public synchronized void setBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<SectionUserBill, List<UserBill>> entry : map.entrySet()) {
            if (findSection(entry.getKey().getClientSelfUserDate()) == null) {
                billMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The number of days a full page holds. */
    public int getPageSize() {
        return PAGE_DAYS;
    }

    /** The oldest day shown (yyyyMMdd), where the next page starts; null when none is shown. */
    public String getMinDay() {
        String last = null;
        for (SectionUserBill section : billMap.keySet()) {
            last = section.getClientSelfUserDate();
        }
        return last;
    }

    /** Every bill shown, in list order. */
    public List<UserBill> getBills() {
        List<UserBill> bills = new ArrayList<>();
        for (List<UserBill> list : billMap.values()) {
            bills.addAll(list);
        }
        return bills;
    }

    /**
     * Takes a changed bill into the list in place of the shown one with its id; returns it, or
     * null when the list does not show that bill.
     */
    public synchronized UserBill replaceBill(UserBill bill) {
        if (bill == null || bill.getId() == null) {
            return null;
        }
        for (Map.Entry<SectionUserBill, List<UserBill>> entry : billMap.entrySet()) {
            List<UserBill> bills = entry.getValue();
            for (int i = 0; i < bills.size(); i++) {
                if (bill.getId().equals(bills.get(i).getId())) {
                    bill.setClientSelfUserDate(entry.getKey().getClientSelfUserDate());
                    bills.set(i, bill);
                    updateTotals(entry.getKey(), bills);
                    return bill;
                }
            }
        }
        return null;
    }

    /** Takes the bill out, and its day when it was the day's last bill. */
    public synchronized void removeBill(Long billId) {
        if (billId == null) {
            return;
        }
        Iterator<Map.Entry<SectionUserBill, List<UserBill>>> sections = billMap.entrySet().iterator();
        while (sections.hasNext()) {
            Map.Entry<SectionUserBill, List<UserBill>> entry = sections.next();
            Iterator<UserBill> bills = entry.getValue().iterator();
            boolean removed = false;
            while (bills.hasNext()) {
                if (billId.equals(bills.next().getId())) {
                    bills.remove();
                    removed = true;
                }
            }
            if (removed) {
                if (entry.getValue().isEmpty()) {
                    sections.remove();
                } else {
                    updateTotals(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private SectionUserBill findSection(String day) {
        for (SectionUserBill section : billMap.keySet()) {
            if (day != null && day.equals(section.getClientSelfUserDate())) {
                return section;
            }
        }
        return null;
    }

    private static void updateTotals(SectionUserBill section, List<UserBill> bills) {
        double cost = 0;
        double income = 0;
        for (UserBill bill : bills) {
            double cash = bill.getCash() == null ? 0 : bill.getCash();
            if (bill.getDirection() != null && bill.getDirection() == 1) {
                income += cash;
            } else {
                cost += cash;
            }
        }
        section.setCost(cost);
        section.setIncome(income);
    }
}
