/*
 * Splits the current sheet's catalogs into income and expense pages of at most 15 entries each,
 * and keeps those pages in step as catalogs are removed, added or swapped. initDataFinish builds
 * the pages and reports a row count. The remove, add and range-swap methods then edit the same two
 * maps and return page-to-index pairs so a caller can refresh the changed cell. A flat position
 * maps to page position / 15 and index position % 15, which holds only while every page but the
 * last is full.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogGroupPresenter extends BaseModel2 {

    public static final String TAG = CatalogGroupPresenter.class.getSimpleName();
    /**
     * 收入的多页卡片
     */
    private LinkedHashMap<Integer, List<VUserSheetCatelog>> incomeGroups = new LinkedHashMap<>();
    /**
     * 支出的多页卡片
     */
    private LinkedHashMap<Integer, List<VUserSheetCatelog>> expenseGroups = new LinkedHashMap<>();

    @Override
    public void initDataFinish(TaskCallback callback, int requestCode) {
        // Both maps are rebuilt from scratch on every load.
        incomeGroups.clear();
        expenseGroups.clear();

        Iterator<Map.Entry<Long, UserSheetCatalogDb>> catalogEntries = AlertCache.getCatalogs(PresenterController.getInstance().getCurrentSheetId()).entrySet
                ().iterator();
        List<VUserSheetCatelog> perPageIncomeCatalogs = new ArrayList<>();
        List<VUserSheetCatelog> perPageExpenseCatalogs = new ArrayList<>();

        List<VUserSheetCatelog> totalSheetCatalogs = new ArrayList<>();
        List<VUserSheetCatelog> totalSheetExpenseCatalogs = new ArrayList<>();

        Map.Entry<Long, UserSheetCatalogDb> entry;
        int incomePageIndex = 0, expensePageIndex = 0;
        while (catalogEntries.hasNext()) {
            entry = catalogEntries.next();

            // Catalogs with a status of -1 or lower are left out of both the pages and the totals.
            if (entry.getValue().getStatus() <= -1)
                continue;

            VUserSheetCatelog sheetCatelog = new VUserSheetCatelog();
            sheetCatelog.assignment(entry.getValue());
            // Only isincome 1 counts as income; any other value goes to the expense side.
            if (sheetCatelog.getIsincome() == 1) {

                totalSheetCatalogs.add(sheetCatelog);

                // addToGroup returns true once this page holds 15 entries; a fresh list is then
                // started and the page index advanced, so the next catalog opens a new page.
                if(addToGroup(incomeGroups, perPageIncomeCatalogs, sheetCatelog, incomePageIndex)) {
                    incomePageIndex++;
                    perPageIncomeCatalogs = new ArrayList<>();
                }
            } else {

                totalSheetExpenseCatalogs.add(sheetCatelog);

                if(addToGroup(expenseGroups, perPageExpenseCatalogs, sheetCatelog, expensePageIndex)) {
                    expensePageIndex++;
                    perPageExpenseCatalogs = new ArrayList<>();
                }
            }
        }

        UserSheetDb selectedSheet = PresenterController.getInstance().getCurrentSheet();
        // Only the sheet's owner gets a trailing settings entry on each side, marked by icon code
        // -1001 for income and -1000 for expense instead of a real catalog.
        if(selectedSheet != null && selectedSheet.getUid() == UserSession.getInstance().getUid()) {

            perPageIncomeCatalogs = new ArrayList<>();

            VUserSheetCatelog madeItCatalog = new VUserSheetCatelog();
            madeItCatalog.setIcon_code("-1001");
            madeItCatalog.setIsincome((short) 1);
            madeItCatalog.setName("设置");

            // A count divisible by 15, including 0, means the last page is full or no page exists,
            // so a new empty page is added first. Example: 30 income catalogs fill pages 0 and 1,
            // and the settings entry goes on a new page 2.
            if (totalSheetCatalogs.size() % 15== 0) {
                incomeGroups.put(incomeGroups.size(), perPageIncomeCatalogs);
            }

            // Appends to whichever page now has the highest key.
            incomeGroups.get(incomeGroups.size() - 1).add(madeItCatalog);
            totalSheetCatalogs.add(madeItCatalog);

            VUserSheetCatelog madeItExpenseCatalog = new VUserSheetCatelog();
            madeItExpenseCatalog.setIcon_code("-1000");
            madeItExpenseCatalog.setName("设置");

            if (totalSheetExpenseCatalogs.size() % 15== 0) {
                perPageExpenseCatalogs = new ArrayList<>();
                expenseGroups.put(expenseGroups.size(), perPageExpenseCatalogs);
            }

            expenseGroups.get(expenseGroups.size() - 1).add(madeItExpenseCatalog);
            totalSheetExpenseCatalogs.add(madeItExpenseCatalog);
        }

        // Row counts assume 5 entries per row and include the settings entries.
        float incomeRowNumber = totalSheetCatalogs.size() / 5f;
        float expenseRowNumber = totalSheetExpenseCatalogs.size() / 5f;

        /**
         * 每行5个:
         * - 任一方超过3行时取3
         * - 两方都不足1行时取1
         * - 否则取行数较多一方向上取整的行数
         */
        int pageSize = 1;
        if(incomeRowNumber > 3 || expenseRowNumber > 3){
            pageSize = 3;
        } else if (incomeRowNumber < 1 && expenseRowNumber < 1){
            pageSize = 1;
        }else if(incomeRowNumber >= expenseRowNumber){
            // Rounds the larger row count up: 12 entries give 2.4 rows, and 2.4 / 2 = 1.2 > 1 adds
            // one, giving 3; 10 entries give exactly 2.0 and stay 2. The divisor is at least 1
            // here because the case where both counts are below 1 was handled above.
            pageSize = (int)incomeRowNumber +(incomeRowNumber/(int)incomeRowNumber>1?1:0);
        }else{
            pageSize = (int)expenseRowNumber + (expenseRowNumber/(int)expenseRowNumber>1?1:0);
        }

        // The callback receives the row count, from 1 to 3, not the number of pages.
        callback.finish(pageSize);
    }

    /**
     * Picks the map by isincome, where 1 means income, and returns the removed entry's page key
     * and index, or an empty map when the id is not found.
     */
    public HashMap<Integer, Integer> removeCatalogFromGroup(UserSheetCatalogDb sheetDb) {
        return sheetDb.getIsincome() == (short)1?removeFromGroup(incomeGroups, sheetDb):removeFromGroup(expenseGroups, sheetDb);
    }

    /**
     * <pre>
     * 算法:
     * 1) 从前往后扫描所有页面
     * 2) 如果target 在当前page已命中,则从当前页移除target, 并设置命中标识
     * 3) 一旦发生命中, 后续的页面将各自取出第一个项目放入上一页末尾
     * 4) 移除空白的页面
     * 5) 返回命中的位置, 用于刷新列表所用
     * 6) 缺点: 需要检查至最后一页
     * </pre>
     *
     * @return 命中的页码:索引位置
     */
    private HashMap<Integer, Integer> removeFromGroup(LinkedHashMap<Integer, List<VUserSheetCatelog>> groups, UserSheetCatalogDb sheetDb) {

        HashMap<Integer, Integer> changePositions = new HashMap<>();
        boolean isHit = false;
        List<VUserSheetCatelog> targetList;
        // preKey holds the previous page's key so the following page can hand its first entry back
        // to it.
        int preKey = 0;
        // Example: with pages of 15, 15 and 4, removing index 3 of page 0 leaves 14 there. Page
        // 1's first entry then moves to the end of page 0, and page 2's first entry moves to page
        // 1, leaving 15, 15 and 3.
        for (Map.Entry<Integer, List<VUserSheetCatelog>> subGroup : groups.entrySet()) {

            targetList = subGroup.getValue();
            if (!isHit) {
                for (int i = 0, size = targetList.size(); i < size; ++i) {
                    // Matches on id; only the first match is removed.
                    if (targetList.get(i).getId() == sheetDb.getId()) {

                        targetList.remove(i);

                        changePositions.put(subGroup.getKey(), i);
                        isHit = true;
                        break;
                    }
                }
            } else if (targetList.size() > 0) {
                targetList = groups.get(preKey);
                targetList.add(subGroup.getValue().remove(0));

                // A page emptied by the shift is dropped from the map.
                if (subGroup.getValue().size() == 0) {
                    groups.remove(subGroup.getKey());
                }
            }

            preKey = subGroup.getKey();
        }

        return changePositions;
    }

    /**
     * Inserts the new catalog just before the last entry of the last page on its side, so that
     * entry stays at the end. Returns the page key and index where the new catalog landed, and
     * assumes that side has at least one page.
     */
    public HashMap<Integer, Integer> addCatalogToGroup(UserSheetCatalogDb sheetDb) {

        HashMap<Integer, Integer> changePoints = new HashMap<>();
        VUserSheetCatelog vCatalog = new VUserSheetCatelog();
        vCatalog.assignment(sheetDb);

        int preKey;
        int preIndex;
        List<VUserSheetCatelog> preCatalogs;
        if (sheetDb.getIsincome() == (short)1) {
            preKey = incomeGroups.size() - 1;
            preCatalogs = incomeGroups.get(preKey);
        } else {
            preKey = expenseGroups.size() - 1;
            preCatalogs = expenseGroups.get(preKey);
        }

        preIndex = preCatalogs.size() - 1;
        // A full last page moves its final entry onto a new page and takes the new catalog at
        // index 14. Example: a full page 2 gets the new catalog at index 14, and page 3 starts
        // with the former last entry.
        if (preCatalogs.size() == 15) {
            VUserSheetCatelog lastCatalog = preCatalogs.get(preIndex);
            List<VUserSheetCatelog> newPage = new ArrayList<>();

            newPage.add(lastCatalog);
            if (sheetDb.getIsincome() == (short)1) {
                incomeGroups.put(incomeGroups.size(), newPage);
            } else {
                expenseGroups.put(expenseGroups.size(), newPage);
            }

            preCatalogs.set(14, vCatalog);
            changePoints.put(preKey, preIndex);
        } else {
            // Example: a last page of 7 entries gives preIndex 6, so the new catalog sits at index
            // 6 and the former last entry moves to 7.
            preCatalogs.add(preIndex, vCatalog);
            changePoints.put(preKey, preIndex);
        }

        return changePoints;
    }

    public List<UserSheetCatalogDb> getExpenseCatalogsInRange(int fromPos, int toPos) {
        return getCatalogsInRange(expenseGroups, fromPos, toPos);
    }

    /**
     * Swaps the entries at two flat positions along with their sort_order values, and returns both
     * records for saving with saveSortOrder. The result is empty when either position is out of
     * range or either entry has no backing record.
     */
    public List<UserSheetCatalogDb> getCatalogsInRange(LinkedHashMap<Integer, List<VUserSheetCatelog>> groups, int fromPos, int toPos) {
        List<UserSheetCatalogDb> results = new ArrayList<>();

        // The valid range ends at (pages - 1) * 15 plus the last page's size; with 3 pages and 4
        // entries on the last one, positions 0 to 33 are accepted.
        int start = (groups.size() - 1) * 15;
        int end = start + groups.get(groups.size() - 1).size();

        if (fromPos >= end || fromPos < 0 || toPos >= end || toPos < 0) {
            return results;
        }

        VUserSheetCatelog fromCatalog = getCatalogAt(groups, fromPos);
        VUserSheetCatelog toCatalog = getCatalogAt(groups, toPos);

        UserSheetCatalogDb fromCatalogDb = (UserSheetCatalogDb) fromCatalog.getDataSource();
        UserSheetCatalogDb toCatalogDb = (UserSheetCatalogDb) toCatalog.getDataSource();

        if (fromCatalogDb == null || toCatalogDb == null) {
            return results;
        }

        // The records are swapped first so that each view's assignment copies the updated
        // sort_order before the views trade places.
        swapSortOrder(fromCatalogDb, toCatalogDb);

        fromCatalog.assignment(fromCatalogDb);
        toCatalog.assignment(toCatalogDb);

        swapCatalogs(groups, fromPos, toPos);

        results.add(fromCatalogDb);
        results.add(toCatalogDb);

        return results;
    }

    /**
     * Upserts each record through UserSheetCatalogCache; if upsert returns an id other than the
     * record's own, the original id is written back onto the object. An empty list returns without
     * refreshing AlertCache.
     */
    public void saveSortOrder(List<UserSheetCatalogDb> catalogs) {

        if(catalogs.size() == 0)
            return;

        long revertId;
        for (UserSheetCatalogDb catalogDb : catalogs) {

            revertId = catalogDb.getId();

            if( revertId != UserSheetCatalogCache.getInstance().upsert(catalogDb))
                catalogDb.setId(revertId);
        }

        AlertCache.refresh();
    }

    private void swapCatalogs(LinkedHashMap<Integer, List<VUserSheetCatelog>> groups, int fromPos, int toPos) {
        // Example: position 17 is page 1, index 2.
        int fromPage = fromPos / 15;
        int fromIndex = fromPos % 15;

        int toPage = toPos / 15;
        int toIndex = toPos % 15;

        List<VUserSheetCatelog> fromPageList = groups.get(fromPage);
        List<VUserSheetCatelog> toPageList = groups.get(toPage);

        // Across pages, the two entries are taken out and reinserted at each other's index so both
        // page sizes stay unchanged; within one page a plain swap does the same.
        if (fromPage != toPage) {
            VUserSheetCatelog tempStore = fromPageList.remove(fromIndex);
            fromPageList.add(fromIndex, toPageList.remove(toIndex));
            toPageList.add(toIndex, tempStore);
        } else {
            Collections.swap(fromPageList, fromIndex, toIndex);
        }
    }

    private void swapSortOrder(UserSheetCatalogDb fromCatalogDb, UserSheetCatalogDb toCatalogDb) {
        int tempStore = toCatalogDb.getSort_order();
        toCatalogDb.setSort_order(fromCatalogDb.getSort_order());
        fromCatalogDb.setSort_order(tempStore);

        // A syncstatus of 9 becomes 1 on either record; any other status is kept.
        if(fromCatalogDb.getSyncstatus() == 9)
            fromCatalogDb.setSyncstatus(1);

        if(toCatalogDb.getSyncstatus() == 9)
            toCatalogDb.setSyncstatus(1);
    }

    /**
     * Assumes the page for position / 15 exists; callers check the range before calling.
     */
    private VUserSheetCatelog getCatalogAt(LinkedHashMap<Integer, List<VUserSheetCatelog>> groups, int position) {
        int targetPage = position / 15;
        int targetIndex = position % 15;

        List<VUserSheetCatelog> list = groups.get(targetPage);
        return list.get(targetIndex);
    }

    public  List<UserSheetCatalogDb> getIncomeCatalogsInRange(int fromPos, int toPos) {
        return getCatalogsInRange(incomeGroups, fromPos, toPos);
    }

    public LinkedHashMap<Integer, List<VUserSheetCatelog>> getExpenseGroups() {
        return expenseGroups;
    }

    public LinkedHashMap<Integer, List<VUserSheetCatelog>> getIncomeGroups() {
        return incomeGroups;
    }

    /**
     * 添加至分组;
     *
     * @param destGroups       分组数据
     * @param destCatalogs     需要添加至的集合对象
     * @param srcCatalog       源对象
     * @param destCatalogIndex 目标集合在总数据集合上的索引
     * @return 当前页是否已满
     */
    private boolean addToGroup(LinkedHashMap<Integer, List<VUserSheetCatelog>> destGroups, List<VUserSheetCatelog> destCatalogs,
                               VUserSheetCatelog srcCatalog, int destCatalogIndex) {

        // A page list is put into the map when it gets its first entry, so the map holds the same
        // list object that keeps filling; callers must pass a fresh list after each full page.
        if (destCatalogs.size() == 0) {
            destGroups.put(destCatalogIndex, destCatalogs);
        }

        // A full page ignores further entries; the return value tells the caller to switch lists
        // first.
        if (destCatalogs.size() < 15)
            destCatalogs.add(srcCatalog);

        return destCatalogs.size() >= 15;
    }
}
