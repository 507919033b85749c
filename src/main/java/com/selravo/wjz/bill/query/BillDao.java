package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.budget.entity.SheetTotalExpenseEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.database.Finance;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Queries over user_bill. A bill is active while its status is above -1; deleting marks it -1 so
 * that the next sync tells the server. direction 0 is a cost, 1 an income, and cash holds the
 * amount in the sheet's currency. Arguments named childId select one child sheet of the current
 * sheet, 0 meaning the whole sheet; a time range of 0 to 0 means all time.
 */
public class BillDao extends DbCache<UserBillDbDao> {

    /** Catalog codes of the loan sheet: lend, collect, interest received, borrow, repay, interest paid. */
    static final String LEND = "005001";
    static final String COLLECT = "005002";
    static final String INTEREST_IN = "005003";
    static final String BORROW = BorrowingBillClass.JIERU_ICON;
    static final String REPAY = "005005";
    static final String INTEREST_OUT = "005006";

    public BillDao(UserBillDbDao dao) {
        super(dao, "user_bill");
    }

    public static BillDao getInstance() {
        return (BillDao) DbCacheRegistry.instance.getCache(UserBillDbDao.class);
    }

    // ---- rows ----

    public synchronized void saveBill(UserBillDb bill) {
        getDao().insertOrReplace(bill);
    }

    public synchronized void saveBills(List<UserBillDb> bills) {
        getDao().insertOrReplaceInTx(bills);
    }

    public synchronized void updateBill(UserBillDb bill) {
        getDao().update(bill);
    }

    public synchronized void updateBills(List<UserBillDb> bills) {
        getDao().updateInTx(bills);
    }

    public UserBillDb getBillById(long id) {
        clearSession();
        return getDao().queryBuilder().where(UserBillDbDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Marks the bill deleted. A bill never sent to the server (sync status 0) keeps 0; any other
     * gets -1 so that the deletion is synced.
     */
    public synchronized void deleteBill(long id) {
        UserBillDb bill = getBillById(id);
        if (bill != null) {
            if (bill.getSyncstatus() != 0) {
                bill.setSyncstatus(-1);
            }
            bill.setStatus(-1);
            bill.setUpdated(DateHelper.getNowMillis(true));
            getDao().update(bill);
        }
    }

    /** Removes the row stored under the server id or under the client id. */
    public synchronized void deleteBillById(long id, long cid) {
        getDao().getDatabase().execSQL("DELETE FROM user_bill WHERE ID = ? OR ID = ?", new Object[]{id, cid});
        clearSession();
    }

    /** The bill stored under the client id takes the server id, keeping the client id in CID. */
    public synchronized void updateBillId(long id, long cid) {
        getDao().getDatabase().execSQL("UPDATE user_bill SET ID = ?, CID = ? WHERE ID = ?", new Object[]{id, cid, cid});
        clearSession();
    }

    /** Bills that never got a client id take their own id as it, so that the server can match them. */
    public synchronized void syncBillsCid() {
        getDao().getDatabase().execSQL("UPDATE user_bill SET CID = ID WHERE CID = 0 AND SYNCSTATUS < ?", new Object[]{9});
        clearSession();
    }

    public synchronized void deleteBillsBySheet(long sheetId) {
        getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        clearSession();
    }

    public synchronized void deleteBillsBySheetChild(long childId) {
        getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_child_id.eq(childId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        clearSession();
    }

    public synchronized void markBillsDeletedBySheet(long sheetId) {
        markDeleted(getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Status.gt(-1)).list());
    }

    public synchronized void markSheetChildBillsDeleted(long childId) {
        markDeleted(getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_child_id.eq(childId),
                UserBillDbDao.Properties.Status.gt(-1)).list());
    }

    private void markDeleted(List<UserBillDb> bills) {
        for (UserBillDb bill : bills) {
            if (bill.getSyncstatus() != 0) {
                bill.setSyncstatus(-1);
            }
            bill.setStatus(-1);
        }
        getDao().updateInTx(bills);
    }

    /** The current user's bills of the sheet that still have to go to the server. */
    public List<UserBillDb> getUnsyncedBills(long sheetId) {
        clearSession();
        return getDao().queryBuilder().where(UserBillDbDao.Properties.Uid.eq(getUserId()),
                UserBillDbDao.Properties.Syncstatus.lt(9),
                UserBillDbDao.Properties.User_sheet_id.eq(sheetId)).list();
    }

    /** Every bill of the sheet, the deleted ones included. */
    public List<UserBillDb> getDeletedBills(long sheetId) {
        clearSession();
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId)).list();
    }

    public List<UserBillDb> getActiveBills(long sheetId) {
        clearSession();
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Status.gt(-1)).list();
    }

    public List<UserBillDb> getBillsBySheet(long sheetId) {
        return getActiveBills(sheetId);
    }

    /** Active bills of the current sheet whose time lies in [start, end]. */
    public List<UserBillDb> getBillsBetween(long start, long end) {
        clearSession();
        Filter f = new Filter(getCurrentSheetId()).time(start, end);
        return getDao().queryRaw("WHERE " + f.sql + " ORDER BY CASH_TIME DESC", strings(f.args()));
    }

    /** The newest update time among the sheet's bills that came from or went to the server. */
    @Override
    public long getUpdatedTime(long sheetId) {
        return queryLong("SELECT MAX(UPDATED) FROM user_bill WHERE USER_SHEET_ID = ? AND SYNCSTATUS <> 0", sheetId);
    }

    /** The time of the newest active bill of a sheet (0: the current one), 0 when it has none. */
    public long queryId(long sheetId) {
        return queryLong("SELECT MAX(CASH_TIME) FROM user_bill WHERE USER_SHEET_ID = ? AND STATUS > -1", sheetId == 0 ? getCurrentSheetId() : sheetId);
    }

    /** The newest active bill of the sheet within [start, end], or null. */
    public UserBillDb getLatestBillInRange(long sheetId, long start, long end) {
        clearSession();
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Status.gt(-1),
                UserBillDbDao.Properties.Cash_time.ge(start),
                UserBillDbDao.Properties.Cash_time.le(end))
                .orderDesc(UserBillDbDao.Properties.Cash_time).limit(1).unique();
    }

    // ---- counts ----

    public boolean isSheetEmpty(long sheetId) {
        return countBillsBySheet(sheetId) == 0;
    }

    public long countBillsBySheet(long sheetId) {
        return queryLong("SELECT COUNT(1) FROM user_bill WHERE USER_SHEET_ID = ? AND STATUS > -1", sheetId);
    }

    public int countBills(long sheetId, long childId) {
        Filter f = new Filter(sheetId).child(childId);
        return (int) queryLong("SELECT COUNT(1) FROM user_bill WHERE " + f.sql, f.args());
    }

    /** Bills of the current sheet (or one child of it) in the time range. */
    public long countBills(long start, long end, long childId) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end);
        return queryLong("SELECT COUNT(1) FROM user_bill WHERE " + f.sql, f.args());
    }

    public long countBillsInRange(long start, long end, long sheetId, long childId, boolean isCost) {
        Filter f = new Filter(sheetId).child(childId).time(start, end).cost(isCost);
        return queryLong("SELECT COUNT(1) FROM user_bill WHERE " + f.sql, f.args());
    }

    /** Active bills of the current sheet filed under the catalog. */
    public long countBillsByCatelog(long catalogId) {
        Filter f = new Filter(getCurrentSheetId()).and("CATELOG1 = ?", catalogId);
        return queryLong("SELECT COUNT(1) FROM user_bill WHERE " + f.sql, f.args());
    }

    /** The years (local time) that the current sheet, or one child of it, has bills in, newest first. */
    public List<Integer> getDistinctYears(long childId) {
        Filter f = new Filter(getCurrentSheetId()).child(childId);
        List<Integer> years = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT DISTINCT CAST(strftime('%Y', CASH_TIME / 1000, 'unixepoch', 'localtime') AS INTEGER) AS y"
                + " FROM user_bill WHERE " + f.sql + " ORDER BY y DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                years.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return years;
    }

    // ---- sums ----

    /** Costs (isCost) or incomes of the current sheet, or one child of it, in the time range. */
    public double sumCash(long childId, long start, long end, boolean isCost) {
        return sumCash(new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost));
    }

    /** Costs or incomes of the given sheet over all time. */
    public double sumCash(long sheetId, long childId, boolean isCost) {
        return sumCash(new Filter(sheetId).child(childId).cost(isCost));
    }

    public double sumCashBySheet(long sheetId, long childId, boolean isCost) {
        return sumCash(sheetId, childId, isCost);
    }

    public double sumCashForSheet(long childId, long start, long end, boolean isCost) {
        return sumCash(childId, start, end, isCost);
    }

    public double sumCashBetween(long childId, long start, long end, boolean isCost) {
        return sumCash(childId, start, end, isCost);
    }

    public double sumCashInRange(long start, long end, long sheetId, long childId, boolean isCost) {
        return sumCash(new Filter(sheetId).child(childId).time(start, end).cost(isCost));
    }

    /** Costs of the sheet in the time range. */
    public double sumCashInTimeRange(long sheetId, long start, long end) {
        return sumCash(new Filter(sheetId).time(start, end).cost(true));
    }

    /** Costs of the sheet, or one child of it, in the time range. */
    public double sumCashWithin(long start, long end, long sheetId, long childId) {
        return sumCash(new Filter(sheetId).child(childId).time(start, end).cost(true));
    }

    /** Costs or incomes of a sheet (0: the current one) in the time range. */
    public double sumAmount(long sheetId, long start, long end, boolean isCost) {
        return sumCash(new Filter(sheetId == 0 ? getCurrentSheetId() : sheetId).time(start, end).cost(isCost));
    }

    /**
     * Costs or incomes of the current sheet in the time range, narrowed by child sheet (0: any),
     * member, catalog and user (-1: any).
     */
    public Double sumCashWithFilters(long start, long end, long childId, long memberId, long catalogId, long uid, boolean isCost) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost);
        if (memberId != -1) f.and("USER_MEMBER_ID = ?", memberId);
        if (catalogId != -1) f.and("CATELOG1 = ?", catalogId);
        if (uid != -1) f.and("UID = ?", uid);
        return sumCash(f);
    }

    /** Costs of one child sheet in the time range. */
    public double sumChildCashBetween(long childId, long start, long end) {
        Filter f = new Filter().and("USER_SHEET_CHILD_ID = ?", childId).time(start, end).cost(true);
        return sumCash(f);
    }

    public long getMinCashTime(long childId) {
        return queryLong("SELECT MIN(CASH_TIME) FROM user_bill WHERE USER_SHEET_CHILD_ID = ? AND STATUS > -1", childId);
    }

    /** The time of the child sheet's newest bill that the server already has. */
    public long getMaxSyncedCashTime(long childId) {
        return queryLong("SELECT MAX(CASH_TIME) FROM user_bill WHERE USER_SHEET_CHILD_ID = ? AND STATUS > -1 AND SYNCSTATUS = 9", childId);
    }

    /** The principal of a borrowing: what was borrowed (jieru) or lent. */
    public double sumChildCatelogCashFiltered(boolean jieru, long childId) {
        return sumChildByCode(childId, jieru ? BORROW : LEND);
    }

    /** What of a borrowing was paid back (jieru) or collected. */
    public double sumChildCatelogCash(boolean jieru, long childId) {
        return sumChildByCode(childId, jieru ? REPAY : COLLECT);
    }

    /** The interest of a borrowing: paid (jieru) or received. */
    public double sumChildCatelogCashAlt(boolean jieru, long childId) {
        return sumChildByCode(childId, jieru ? INTEREST_OUT : INTEREST_IN);
    }

    private double sumChildByCode(long childId, String code) {
        return queryDouble("SELECT IFNULL(SUM(b.CASH), 0) FROM user_bill b JOIN catelog c ON c.ID = b.CATELOG1"
                + " WHERE b.USER_SHEET_CHILD_ID = ? AND b.STATUS > -1 AND c.CODE = ?", childId, code);
    }

    /**
     * What the current loan sheet still owes (payable: borrowed less repaid) or is owed (lent
     * less collected), over the time range.
     */
    public double getNetAmount(boolean payable, long start, long end) {
        return sumSheetByCode(payable ? BORROW : LEND, start, end) - sumSheetByCode(payable ? REPAY : COLLECT, start, end);
    }

    private double sumSheetByCode(String code, long start, long end) {
        Filter f = new Filter("b.", getCurrentSheetId()).time(start, end).and("c.CODE = ?", code);
        return queryDouble("SELECT IFNULL(SUM(b.CASH), 0) FROM user_bill b JOIN catelog c ON c.ID = b.CATELOG1 WHERE " + f.sql, f.args());
    }

    private double sumCash(Filter f) {
        return queryDouble("SELECT IFNULL(SUM(CASH), 0) FROM user_bill WHERE " + f.sql, f.args());
    }

    // ---- grouped statistics ----

    /** Cost or income totals of the current sheet per catalog, largest first. */
    public List<UserSheetInfoClass> getCatelogTotals(long start, long end, boolean isCost) {
        Filter f = new Filter(getCurrentSheetId()).time(start, end).cost(isCost);
        List<UserSheetInfoClass> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT CATELOG1, COUNT(1), SUM(CASH) AS total FROM user_bill WHERE " + f.sql
                + " GROUP BY CATELOG1 ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                UserSheetInfoClass info = new UserSheetInfoClass();
                info.setCatelog1(cursor.getLong(0));
                info.setCount(cursor.getInt(1));
                info.setCash(cursor.getDouble(2));
                info.setDirection((short) (isCost ? 0 : 1));
                info.setUid(getUserId());
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Reimbursable costs of the current sheet: still to be reimbursed (allow) or already reimbursed. */
    public UserSheetInfoClass getReimbursableTotal(long start, long end, boolean allow) {
        Filter f = new Filter(getCurrentSheetId()).time(start, end).cost(true).and("BAOXIAO_ALLOW = ?", 1);
        f.and(allow ? "IFNULL(BAOXIAO_HAD, 0) = CAST(? AS INTEGER)" : "BAOXIAO_HAD = ?", allow ? 0 : 1);
        UserSheetInfoClass info = new UserSheetInfoClass();
        Cursor cursor = rawQuery("SELECT COUNT(1), IFNULL(SUM(CASH), 0) FROM user_bill WHERE " + f.sql, f.args());
        try {
            if (cursor.moveToFirst()) {
                info.setCount(cursor.getInt(0));
                info.setCash(cursor.getDouble(1));
            }
        } finally {
            cursor.close();
        }
        info.setDirection((short) 0);
        info.setUid(getUserId());
        return info;
    }

    /** Cost or income totals of the current sheet per member; bills without one go under noMemberName. */
    public List<UserCatelogNameIconCount> getMemberStats(long start, long end, long childId, boolean isCost, String noMemberName) {
        Filter f = new Filter("b.", getCurrentSheetId()).child(childId).time(start, end).cost(isCost);
        List<UserCatelogNameIconCount> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT IFNULL(b.USER_MEMBER_ID, 0), m.NAME, COUNT(1), SUM(b.CASH) AS total FROM user_bill b"
                + " LEFT JOIN user_member m ON m.ID = b.USER_MEMBER_ID WHERE " + f.sql
                + " GROUP BY IFNULL(b.USER_MEMBER_ID, 0) ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                UserCatelogNameIconCount count = newCount(UserCatelogNameIconCount.TYPE.MEMBER, isCost);
                count.setMemberId(cursor.getLong(0));
                count.setCatelogName(cursor.isNull(1) ? noMemberName : cursor.getString(1));
                count.setCount(cursor.getInt(2));
                count.setCash(cursor.getDouble(3));
                list.add(count);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The total of one member's bills; memberId 0 counts the bills without a member. */
    public UserCatelogNameIconCount getMemberStat(long start, long end, long childId, long memberId, boolean isCost, String noMemberName) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost)
                .and("IFNULL(USER_MEMBER_ID, 0) = CAST(? AS INTEGER)", memberId);
        UserCatelogNameIconCount count = total(f, UserCatelogNameIconCount.TYPE.MEMBER, isCost);
        count.setMemberId(memberId);
        com.selravo.wjz.greendao.UserMemberDb member = memberId == 0 ? null : UserMemberStore.getInstance().findMemberById(memberId);
        count.setCatelogName(member == null ? noMemberName : member.getName());
        return count;
    }

    /** The total of one catalog's bills. */
    public UserCatelogNameIconCount getCatelogStat(long start, long end, long childId, long catalogId, boolean isCost, String noCatalogName) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost).and("CATELOG1 = ?", catalogId);
        UserCatelogNameIconCount count = total(f, UserCatelogNameIconCount.TYPE.CATEGORY, isCost);
        nameCatalog(count, catalogId, noCatalogName);
        return count;
    }

    /** The total of one catalog's bills entered by one user of a shared sheet. */
    public UserCatelogNameIconCount getShareStat(long start, long end, long childId, long catalogId, long uid, boolean isCost, String noCatalogName) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost)
                .and("CATELOG1 = ?", catalogId).and("UID = ?", uid);
        UserCatelogNameIconCount count = total(f, UserCatelogNameIconCount.TYPE.CATEGORY_USER, isCost);
        count.setUId(uid);
        nameCatalog(count, catalogId, noCatalogName);
        return count;
    }

    /** The total of one user's bills within one catalog, named after the user. */
    public UserCatelogNameIconCount getCatelogStatByUser(long start, long end, long childId, long catalogId, long uid, boolean isCost, String noUserName) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost)
                .and("CATELOG1 = ?", catalogId).and("UID = ?", uid);
        UserCatelogNameIconCount count = total(f, UserCatelogNameIconCount.TYPE.USER_CATEGORY, isCost);
        count.setCatelogId(catalogId);
        count.setUId(uid);
        String nick = null;
        Cursor cursor = rawQuery("SELECT USER_NICK FROM user_sheet_share WHERE USER_SHEET_ID = ? AND UID = ?", getCurrentSheetId(), uid);
        try {
            if (cursor.moveToFirst()) {
                nick = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        count.setCatelogName(nick == null ? noUserName : nick);
        return count;
    }

    /** Per user of the shared sheet: the totals within one catalog, named after the user. */
    public List<UserCatelogNameIconCount> getShareStats(long start, long end, long childId, long catalogId, int color, boolean isCost, String noUserName) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost).and("CATELOG1 = ?", catalogId);
        HashMap<Long, String> nicks = UserSheetShareManager.getInstance().getUidNickMapBySheetId(getCurrentSheetId());
        List<UserCatelogNameIconCount> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT UID, COUNT(1), SUM(CASH) AS total FROM user_bill WHERE " + f.sql
                + " GROUP BY UID ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                UserCatelogNameIconCount count = newCount(UserCatelogNameIconCount.TYPE.USER_CATEGORY, isCost);
                count.setCatelogId(catalogId);
                count.setUId(cursor.getLong(0));
                String nick = nicks == null ? null : nicks.get(cursor.getLong(0));
                count.setCatelogName(nick == null ? noUserName : nick);
                count.setCount(cursor.getInt(1));
                count.setCash(cursor.getDouble(2));
                count.setColor(color);
                list.add(count);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Per catalog: the totals of one user's bills, named after the catalog. */
    public List<UserCatelogNameIconCount> getCatelogStats(long start, long end, long childId, long uid, int color, boolean isCost, String noCatalogName) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost).and("UID = ?", uid);
        List<UserCatelogNameIconCount> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT CATELOG1, COUNT(1), SUM(CASH) AS total FROM user_bill WHERE " + f.sql
                + " GROUP BY CATELOG1 ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                UserCatelogNameIconCount count = newCount(UserCatelogNameIconCount.TYPE.CATEGORY_USER, isCost);
                nameCatalog(count, cursor.getLong(0), noCatalogName);
                count.setUId(uid);
                count.setCount(cursor.getInt(1));
                count.setCash(cursor.getDouble(2));
                count.setColor(color);
                list.add(count);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private UserCatelogNameIconCount total(Filter f, UserCatelogNameIconCount.TYPE type, boolean isCost) {
        UserCatelogNameIconCount count = newCount(type, isCost);
        Cursor cursor = rawQuery("SELECT COUNT(1), IFNULL(SUM(CASH), 0) FROM user_bill WHERE " + f.sql, f.args());
        try {
            if (cursor.moveToFirst()) {
                count.setCount(cursor.getInt(0));
                count.setCash(cursor.getDouble(1));
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    private UserCatelogNameIconCount newCount(UserCatelogNameIconCount.TYPE type, boolean isCost) {
        UserCatelogNameIconCount count = new UserCatelogNameIconCount();
        count.setType(type);
        count.setIsCost(isCost);
        return count;
    }

    private void nameCatalog(UserCatelogNameIconCount count, long catalogId, String noCatalogName) {
        count.setCatelogId(catalogId);
        com.selravo.wjz.greendao.UserSheetCatalogDb catalog = com.selravo.wjz.logic.BillCatalogHelper.getCatalogById(getCurrentSheetId(), catalogId);
        if (catalog == null) {
            count.setCatelogName(noCatalogName);
        } else {
            count.setCatelogName(catalog.getName());
            count.setCatelogIcon(catalog.getIcon_code());
            count.setIconId(com.selravo.wjz.logic.BillCatalogHelper.getCatalogIconRes(catalog.getIcon_code()));
        }
    }

    /** The catalogs a child sheet spent most on in the time range, largest first. */
    public List<UserSheetCatelogNameIconCostClass> getTopCatelogCosts(long childId, long start, long end) {
        Filter f = new Filter("b.", 0).and("b.USER_SHEET_CHILD_ID = ?", childId).time(start, end).cost(true);
        List<UserSheetCatelogNameIconCostClass> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT c.NAME, c.ICON_CODE, SUM(b.CASH) AS total FROM user_bill b"
                + " JOIN user_sheet_catalog c ON c.CATALOG_ID = b.CATELOG1 AND c.USER_SHEET_ID = b.USER_SHEET_ID WHERE " + f.sql
                + " GROUP BY b.CATELOG1 ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                UserSheetCatelogNameIconCostClass item = new UserSheetCatelogNameIconCostClass();
                item.setCatelog_name(cursor.getString(0));
                item.setCatelog_icon(cursor.getString(1));
                item.setCatelog_cost(cursor.getDouble(2));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The distinct cities of a child sheet's bills in the time range, joined by spaces. */
    public String getCityPlaces(long start, long end, long childId) {
        Filter f = new Filter().and("USER_SHEET_CHILD_ID = ?", childId).time(start, end).and("IFNULL(CITY, '') <> ?", "");
        StringBuilder sb = new StringBuilder();
        Cursor cursor = rawQuery("SELECT DISTINCT CITY FROM user_bill WHERE " + f.sql, f.args());
        try {
            while (cursor.moveToNext()) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return sb.toString();
    }

    /** One user's active bills in the sheet: how many, and over which time span. */
    public MergeSheetInfo getMergeSheetInfo(long uid, long sheetId) {
        MergeSheetInfo info = new MergeSheetInfo();
        info.setUid(uid);
        info.setSheetCount(1);
        Cursor cursor = rawQuery("SELECT COUNT(1), IFNULL(MIN(CASH_TIME), 0), IFNULL(MAX(CASH_TIME), 0) FROM user_bill"
                + " WHERE UID = ? AND USER_SHEET_ID = ? AND STATUS > -1", uid, sheetId);
        try {
            if (cursor.moveToFirst()) {
                info.setBillCount(cursor.getInt(0));
                info.setStartTime(cursor.getLong(1));
                info.setEndTime(cursor.getLong(2));
            }
        } finally {
            cursor.close();
        }
        return info;
    }

    /** Per user: the active sheets held and the active bills in them, with their time span. */
    public List<MergeSheetInfo> getMergeSheetInfos(List<Long> uids) {
        List<MergeSheetInfo> list = new ArrayList<>();
        for (Long uid : uids) {
            MergeSheetInfo info = new MergeSheetInfo();
            info.setUid(uid);
            info.setSheetCount((int) queryLong("SELECT COUNT(1) FROM user_sheet WHERE UID = ? AND STATUS > -1", uid));
            Cursor cursor = rawQuery("SELECT COUNT(1), IFNULL(MIN(b.CASH_TIME), 0), IFNULL(MAX(b.CASH_TIME), 0) FROM user_bill b"
                    + " JOIN user_sheet s ON s.ID = b.USER_SHEET_ID WHERE s.UID = ? AND s.STATUS > -1 AND b.STATUS > -1", uid);
            try {
                if (cursor.moveToFirst()) {
                    info.setBillCount(cursor.getInt(0));
                    info.setStartTime(cursor.getLong(1));
                    info.setEndTime(cursor.getLong(2));
                }
            } finally {
                cursor.close();
            }
            list.add(info);
        }
        return list;
    }

    // ---- charts, home cards and budgets ----

    /** Cost or income totals of the current sheet (or one child of it) per catalog, largest first. */
    public List<UserCatelogNameIconCount> queryPieChartData(long start, long end, long childId, boolean isCost) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost);
        List<UserCatelogNameIconCount> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT CATELOG1, COUNT(1), SUM(CASH) AS total FROM user_bill WHERE " + f.sql
                + " GROUP BY CATELOG1 ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                UserCatelogNameIconCount count = newCount(UserCatelogNameIconCount.TYPE.CATEGORY, isCost);
                nameCatalog(count, cursor.getLong(0), null);
                count.setCount(cursor.getInt(1));
                count.setCash(cursor.getDouble(2));
                list.add(count);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** One entry per day of the range (yyyy年MM月dd日), with that day's costs or incomes. */
    public List<UserSheetInfoClass> queryDailyLineData(long start, long end, long childId, boolean isCost) {
        Filter f = new Filter(getCurrentSheetId()).child(childId).time(start, end).cost(isCost);
        LinkedHashMap<String, UserSheetInfoClass> days = new LinkedHashMap<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateHelper.getDayStartMillis(start));
        while (day.getTimeInMillis() <= end) {
            UserSheetInfoClass info = new UserSheetInfoClass();
            info.setTimeString(DateHelper.formatTime(day.getTimeInMillis(), "yyyy年MM月dd日"));
            info.setCash(0d);
            info.setDirection((short) (isCost ? 0 : 1));
            days.put(info.getTimeString(), info);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Cursor cursor = rawQuery("SELECT CASH_TIME, CASH FROM user_bill WHERE " + f.sql, f.args());
        try {
            while (cursor.moveToNext()) {
                UserSheetInfoClass info = days.get(DateHelper.formatTime(cursor.getLong(0), "yyyy年MM月dd日"));
                if (info != null) {
                    info.setCash(info.getCash() + cursor.getDouble(1));
                    info.setCount(info.getCount() + 1);
                }
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(days.values());
    }

    /** Income, costs and surplus of the current sheet for each month from start to end, oldest first. */
    public List<VMonthCompareItem> getMonthCompare(long start, long end) {
        List<VMonthCompareItem> list = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(DateHelper.getDayStartMillis(start));
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.getTimeInMillis() <= end) {
            long monthStart = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            long monthEnd = month.getTimeInMillis() - 1;
            VMonthCompareItem item = new VMonthCompareItem();
            item.setTimeStemp(monthStart);
            item.setIncome(sumCash(0, monthStart, monthEnd, false));
            item.setCash(sumCash(0, monthStart, monthEnd, true));
            item.setSurplus();
            list.add(item);
        }
        return list;
    }

    /** Costs of the sheet per catalog over all time, largest first. */
    public List<ExpenseCatelogItemEntity> getExpenseCatelogs(long sheetId) {
        return getExpenseCatelogsInRange(sheetId, 0, 0);
    }

    /** Costs of the sheet per catalog in the time range, largest first. */
    public List<ExpenseCatelogItemEntity> getExpenseCatelogsInRange(long sheetId, long start, long end) {
        Filter f = new Filter("b.", sheetId).time(start, end).cost(true);
        List<ExpenseCatelogItemEntity> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT c.NAME, SUM(b.CASH) AS total FROM user_bill b LEFT JOIN user_sheet_catalog c"
                + " ON c.CATALOG_ID = b.CATELOG1 AND c.USER_SHEET_ID = b.USER_SHEET_ID WHERE " + f.sql
                + " GROUP BY b.CATELOG1 ORDER BY total DESC", f.args());
        try {
            while (cursor.moveToNext()) {
                ExpenseCatelogItemEntity item = new ExpenseCatelogItemEntity();
                item.setCatelog_name(cursor.getString(0));
                item.setTotal_cash(cursor.getDouble(1));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The sheet's active bills of its latest `days` days that have bills, newest first. */
    public List<UserBillEntity> getLatestBillEntities(long sheetId, int days) {
        List<UserBillEntity> list = new ArrayList<>();
        String lastDay = null;
        int dayCount = 0;
        HashMap<Long, String> nicks = UserSheetShareManager.getInstance().getUidNickMapBySheetId(sheetId);
        for (UserBillDb row : getDao().queryRaw("WHERE STATUS > -1 AND USER_SHEET_ID = ? ORDER BY CASH_TIME DESC", String.valueOf(sheetId))) {
            String day = DateHelper.formatTime(row.getCash_time(), "yyyyMMdd");
            if (!day.equals(lastDay)) {
                if (++dayCount > days) {
                    break;
                }
                lastDay = day;
            }
            list.add(toEntity(row, nicks));
        }
        return list;
    }

    /** The costs filed under one catalog of the sheet (or child sheet) in the time range, newest first. */
    public List<UserBillEntity> getCatelogBills(long sheetId, long childId, long catalogId, long start, long end) {
        Filter f = new Filter(sheetId).child(childId).time(start, end).cost(true).and("CATELOG1 = ?", catalogId);
        HashMap<Long, String> nicks = UserSheetShareManager.getInstance().getUidNickMapBySheetId(sheetId);
        List<UserBillEntity> list = new ArrayList<>();
        for (UserBillDb row : getDao().queryRaw("WHERE " + f.sql + " ORDER BY CASH_TIME DESC", strings(f.args()))) {
            list.add(toEntity(row, nicks));
        }
        return list;
    }

    private UserBillEntity toEntity(UserBillDb row, HashMap<Long, String> nicks) {
        UserBillEntity entity = new UserBillEntity();
        entity.setId(row.getId());
        entity.setUid(row.getUid());
        entity.setIs_expense(row.getDirection() == 0);
        entity.setCash(row.getCash());
        entity.setAmount(row.getAmmount() == null ? row.getCash() : row.getAmmount());
        entity.setCurrency(row.getCurrency());
        entity.setCash_time(row.getCash_time());
        entity.setContent(row.getContent());
        entity.setRemark(row.getRemark());
        entity.setPic(row.getPic());
        entity.setBaoxiao_allow(row.getBaoxiao_allow());
        entity.setBaoxiao_had(row.getBaoxiao_had() == null ? 0 : row.getBaoxiao_had());
        entity.setUser_name_shared(nicks == null ? null : nicks.get(row.getUid()));
        com.selravo.wjz.greendao.UserSheetCatalogDb catalog = com.selravo.wjz.logic.BillCatalogHelper.getCatalogById(row.getUser_sheet_id(), row.getCatelog1());
        if (catalog != null) {
            entity.setCatelog_name(catalog.getName());
            entity.setCatelog_icon(catalog.getIcon_code());
        }
        return entity;
    }

    /** The month's budget of the sheet (or child sheet) and what was spent in the range. */
    public SheetTotalExpenseEntity getSheetTotalExpense(long sheetId, long childId, long userId, long start, long end, String budgetTime) {
        SheetTotalExpenseEntity entity = new SheetTotalExpenseEntity();
        UserBudgetDb budget = UserBudgetStore.getInstance().findTypeBudget(childId, budgetTime);
        entity.setAmount(budget == null || budget.getBudget() == null ? 0 : budget.getBudget());
        entity.setTotal_cash(sumCashWithin(start, end, sheetId, childId));
        return entity;
    }

    /** Every cost catalog of the sheet with what was spent on it in the range and its budget for budgetTime. */
    public List<UserBudgetBase> getCatelogBudgets(long sheetId, long childId, long userId, long start, long end, String budgetTime) {
        List<UserBudgetBase> list = new ArrayList<>();
        for (com.selravo.wjz.greendao.UserSheetCatalogDb catalog : UserSheetCatalogCache.getInstance().getBySheet(sheetId)) {
            if (catalog.getStatus() > -1 && (catalog.getIsincome() == null || catalog.getIsincome() == 0)) {
                list.add(catelogBudget(sheetId, childId, catalog, start, end, budgetTime));
            }
        }
        return list;
    }

    public UserCatelogBudgetEntity getCatelogBudget(long sheetId, long childId, long userId, long catalogId, long start, long end, String budgetTime) {
        com.selravo.wjz.greendao.UserSheetCatalogDb catalog = com.selravo.wjz.logic.BillCatalogHelper.getCatalogById(sheetId, catalogId);
        return catalog == null ? null : catelogBudget(sheetId, childId, catalog, start, end, budgetTime);
    }

    /** The catalog budgets of the sheet with the number of cost bills and of catalogs that have a budget. */
    public UserCatelogBillList getCatelogBudgetList(long start, long end, String budgetTime, long sheetId, long childId) {
        UserCatelogBillList list = new UserCatelogBillList();
        list.setUser_sheet_id(sheetId);
        list.setUser_sheet_child_id(childId);
        list.setBudgetTime(budgetTime);
        list.setBillCount((int) countBillsInRange(start, end, sheetId, childId, true));
        List<UserBudgetBase> budgets = getCatelogBudgets(sheetId, childId, getUserId(), start, end, budgetTime);
        int withBudget = 0;
        for (UserBudgetBase budget : budgets) {
            if (budget.getBudget() > 0) {
                withBudget++;
            }
        }
        list.setCatelogBudgetList(budgets);
        list.setCount_catelog_budget(withBudget);
        return list;
    }

    private UserCatelogBudgetEntity catelogBudget(long sheetId, long childId, com.selravo.wjz.greendao.UserSheetCatalogDb catalog,
                                                  long start, long end, String budgetTime) {
        Filter f = new Filter(sheetId).child(childId).time(start, end).cost(true).and("CATELOG1 = ?", catalog.getCatalog_id());
        UserCatelogBudgetEntity.Builder builder = new UserCatelogBudgetEntity.Builder()
                .setId(catalog.getCatalog_id())
                .setName(catalog.getName())
                .setIcon(catalog.getIcon_code())
                .setSortOrder(catalog.getSort_order() == null ? 0 : catalog.getSort_order())
                .setTotalCash(sumCash(f));
        Cursor cursor = rawQuery("SELECT ID, BUDGET FROM wjz_user_budget WHERE USER_SHEET_ID = ? AND TYPE = 2 AND TYPE_ID = ?"
                + " AND TIME = ? AND STATUS > -1 AND IFNULL(USER_SHEET_CHILD_ID, 0) = CAST(? AS INTEGER) ORDER BY UPDATED DESC LIMIT 1",
                sheetId, catalog.getCatalog_id(), budgetTime, childId);
        try {
            if (cursor.moveToFirst()) {
                builder.setBudgetId(cursor.getLong(0)).setBudget(cursor.isNull(1) ? null : cursor.getDouble(1));
            }
        } finally {
            cursor.close();
        }
        return builder.build();
    }

    // ---- bill lists grouped by day ----

    /**
     * One page of the current sheet's (or one child's) bills in the time range, grouped by day,
     * newest first: at most pageSize days, each older than minDay (yyyyMMdd) when it is given.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> queryBillsByTime(long start, long end, int pageSize, String minDay, long childId) {
        return sections(olderThan(new Filter(getCurrentSheetId()).child(childId).time(start, end), minDay), pageSize);
    }

    /** One page of the bills of the current sheet that a search request selects, grouped by day. */
    public LinkedHashMap<SectionUserBill, List<UserBill>> queryBillsByRequest(int pageSize, String minDay, BillQueryReq req) {
        return sections(olderThan(requestFilter(getCurrentSheetId(), req), minDay), pageSize);
    }

    private static Filter olderThan(Filter f, String minDay) {
        if (minDay != null && minDay.length() == 8) {
            f.and("CASH_TIME < ?", DateHelper.parseDateToMillis(minDay, "yyyyMMdd"));
        }
        return f;
    }

    public LinkedHashMap<SectionUserBill, List<UserBill>> getSectionBills(BillQueryReq req) {
        return sections(requestFilter(getCurrentSheetId(), req), 0);
    }

    /**
     * One page of a child sheet's bills grouped by day: at most pageSize days, each older than
     * minDay (yyyyMMdd) when it is given.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getSectionBillsByPeriod(long start, long end, int pageSize, String minDay, long childId) {
        Filter f = new Filter().and("USER_SHEET_CHILD_ID = ?", childId).time(start, end);
        if (minDay != null && minDay.length() == 8) {
            f.and("CASH_TIME < ?", DateHelper.parseDateToMillis(minDay, "yyyyMMdd"));
        }
        return sections(f, pageSize);
    }

    /** Income and expenditure of the bills a request selects. */
    public Finance getFinance(BillQueryReq req) {
        Filter f = requestFilter(getCurrentSheetId(), req);
        Finance finance = new Finance();
        Cursor cursor = rawQuery("SELECT IFNULL(SUM(CASE WHEN DIRECTION = 1 THEN CASH ELSE 0 END), 0),"
                + " IFNULL(SUM(CASE WHEN DIRECTION = 0 THEN CASH ELSE 0 END), 0) FROM user_bill WHERE " + f.sql, f.args());
        try {
            if (cursor.moveToFirst()) {
                finance.setIncome(cursor.getDouble(0));
                finance.setExpenditure(cursor.getDouble(1));
            }
        } finally {
            cursor.close();
        }
        return finance;
    }

    /**
     * A request's time range, child sheet, direction (income 0: costs, 1: incomes, unset: both),
     * reimbursable costs by reimbursed flag (0: not yet, 1: reimbursed, unset: any bill), amount
     * range (a bound of 0 is open), catalogs (comma-separated ids, or
     * a list), members, owners (uidlist: the bills of those users; ta in a shared sheet 0: the
     * signed-in user's, 1: the other members'; unset: anyone's), labels and search word.
     */
    private Filter requestFilter(long sheetId, BillQueryReq req) {
        Filter f = new Filter(sheetId).child(req.getUser_sheet_childId()).time(req.getBegin(), req.getEnd());
        if (req.getIncome() != null) f.cost(req.getIncome() == 0);
        if (req.getBaoxiao_had() != null) {
            f.cost(true).and("BAOXIAO_ALLOW = ?", 1).and("IFNULL(BAOXIAO_HAD, 0) = CAST(? AS INTEGER)", req.getBaoxiao_had());
        }
        if (req.getMinAmount() > 0) f.and("CASH >= ?", req.getMinAmount());
        if (req.getMaxAmount() > 0) f.and("CASH <= ?", req.getMaxAmount());
        if (req.getCatelog() != null && req.getCatelog().length() > 0) {
            f.in("CATELOG1", Arrays.asList(req.getCatelog().split(",")));
        }
        f.in("CATELOG1", req.getCateloglist());
        f.in("IFNULL(USER_MEMBER_ID, 0)", req.getMemberlist());
        f.in("UID", req.getUidlist());
        // the owner choice is offered only in a shared sheet (two or more users)
        if (req.getTa() != null && UserSheetShareManager.getInstance().countPendingBySheetId(sheetId) >= 2) {
            f.and(req.getTa() == 0 ? "UID = ?" : "UID <> ?", getUserId());
        }
        if (req.getLabels() != null && req.getLabels().length() > 0) {
            // bills that carry any of the labels (comma-separated) among their keywords
            StringBuilder any = new StringBuilder();
            for (String label : req.getLabels().split(",")) {
                any.append(any.length() == 0 ? "" : " OR ").append("IFNULL(KEYWORDS, '') LIKE ?");
                f.values.add("%" + label.trim() + "%");
            }
            f.sql.append(" AND (").append(any).append(")");
        }
        if (req.getSearch_word() != null && req.getSearch_word().length() > 0) {
            String like = "%" + req.getSearch_word() + "%";
            f.sql.append(" AND (IFNULL(CONTENT, '') LIKE ? OR IFNULL(REMARK, '') LIKE ? OR IFNULL(KEYWORDS_LABEL, '') LIKE ?)");
            f.values.add(like);
            f.values.add(like);
            f.values.add(like);
        }
        return f;
    }

    private LinkedHashMap<SectionUserBill, List<UserBill>> sections(Filter f, int maxDays) {
        clearSession();
        List<UserBillDb> rows = getDao().queryRaw("WHERE " + f.sql + " ORDER BY CASH_TIME DESC", strings(f.args()));
        LinkedHashMap<SectionUserBill, List<UserBill>> map = new LinkedHashMap<>();
        SectionUserBill section = null;
        List<UserBill> bills = null;
        for (UserBillDb row : rows) {
            String day = DateHelper.formatTime(row.getCash_time(), "yyyyMMdd");
            if (section == null || !day.equals(section.getClientSelfUserDate())) {
                if (maxDays > 0 && map.size() >= maxDays) {
                    break;
                }
                section = new SectionUserBill();
                section.setClientSelfUserDate(day);
                bills = new ArrayList<>();
                map.put(section, bills);
            }
            UserBill bill = new UserBill().assignment(row);
            bill.setClientSelfUserDate(day);
            bills.add(bill);
            if (row.getDirection() == 0) {
                section.setCost(section.getCost() + row.getCash());
            } else {
                section.setIncome(section.getIncome() + row.getCash());
            }
        }
        return map;
    }

    // ---- plumbing ----

    private Cursor rawQuery(String sql, Object... args) {
        return getDao().getDatabase().rawQuery(sql, strings(args));
    }

    private static String[] strings(Object[] args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }

    private long queryLong(String sql, Object... args) {
        Cursor cursor = rawQuery(sql, args);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private double queryDouble(String sql, Object... args) {
        Cursor cursor = rawQuery(sql, args);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * A WHERE clause over active bills, built with placeholders, and the values bound to them.
     * prefix qualifies the column names when the query joins other tables.
     */
    private static class Filter {
        final String prefix;
        final StringBuilder sql = new StringBuilder();
        final List<Object> values = new ArrayList<>();

        Filter() {
            this("", 0);
        }

        Filter(long sheetId) {
            this("", sheetId);
        }

        /** sheetId 0 leaves the sheet open, for queries that narrow by child sheet instead. */
        Filter(String prefix, long sheetId) {
            this.prefix = prefix;
            sql.append(prefix).append("STATUS > -1");
            if (sheetId != 0) {
                and(prefix + "USER_SHEET_ID = ?", sheetId);
            }
        }

        Filter and(String condition, Object value) {
            sql.append(" AND ").append(condition);
            values.add(value);
            return this;
        }

        Filter child(long childId) {
            return childId > 0 ? and(prefix + "USER_SHEET_CHILD_ID = ?", childId) : this;
        }

        /** A bound of 0 leaves that side of the range open. */
        Filter time(long start, long end) {
            if (start != 0) {
                and(prefix + "CASH_TIME >= ?", start);
            }
            return end != 0 ? and(prefix + "CASH_TIME <= ?", end) : this;
        }

        Filter cost(boolean isCost) {
            return and(prefix + "DIRECTION = ?", isCost ? 0 : 1);
        }

        /** The column is one of the ids; no ids leave the filter as it is. */
        Filter in(String column, List<?> ids) {
            if (ids == null || ids.isEmpty()) {
                return this;
            }
            StringBuilder marks = new StringBuilder();
            for (Object id : ids) {
                marks.append(marks.length() == 0 ? "" : ", ").append("CAST(? AS INTEGER)");
                values.add(String.valueOf(id).trim());
            }
            sql.append(" AND ").append(column).append(" IN (").append(marks).append(")");
            return this;
        }

        Object[] args() {
            return values.toArray();
        }
    }
}
