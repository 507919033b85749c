package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.model.database.BorrowingBillClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The borrowing list: each day (its yyyyMMdd text) followed by that day's borrowings. The list
 * object stays the same, so an adapter built over it sees every change.
 */
public class BorrowingListModel extends BaseModel2 {

    private final List<Object> listItems = new ArrayList<>();

    public List<Object> getListItems() {
        return listItems;
    }

    public void setListItems(List<Object> items) {
        listItems.clear();
        if (items != null) {
            listItems.addAll(items);
        }
    }

    /** Lays the borrowings out by day, newest first as the map gives them. */
    public void setListItems(LinkedHashMap<String, List<BorrowingBillClass>> byDay) {
        listItems.clear();
        if (byDay == null) {
            return;
        }
        for (Map.Entry<String, List<BorrowingBillClass>> entry : byDay.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            listItems.add(entry.getKey());
            listItems.addAll(entry.getValue());
        }
    }

    /** Takes the borrowing out, and its day when no other borrowing is left under it. */
    public void removeBill(BorrowingBillClass bill) {
        int index = -1;
        for (int i = 0; i < listItems.size(); i++) {
            Object item = listItems.get(i);
            if (item == bill || (item instanceof BorrowingBillClass && bill != null
                    && ((BorrowingBillClass) item).getId() == bill.getId())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        listItems.remove(index);
        boolean headerBefore = index > 0 && listItems.get(index - 1) instanceof String;
        boolean dayEnds = index >= listItems.size() || !(listItems.get(index) instanceof BorrowingBillClass);
        if (headerBefore && dayEnds) {
            listItems.remove(index - 1);
        }
    }
}
