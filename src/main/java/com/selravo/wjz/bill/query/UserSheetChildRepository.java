/*
 * Reads and writes sheet-child rows through the DAO held by the DbCache base class, and combines
 * them with BillDao sums to build per-child summary models. Edits share one sync-status rule: a
 * row at 9 moves to 1 when it is changed. Deletion takes two forms. deleteChild and
 * deleteRowsByUserSheetId remove rows. The mark methods set status to -1, and the active queries
 * (status > -1) then skip those rows. Several readers scope their queries to the current sheet or
 * user through getCurrentSheetId and getUserId from the base class. The grouping methods return
 * LinkedHashMaps keyed by a yyyyMMdd string, so insertion order is kept.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Repository for the {@code user_sheet_child} table.
 */
public class UserSheetChildRepository extends DbCache<UserSheetChildDbDao> {

    public UserSheetChildRepository(UserSheetChildDbDao dao) {
        super(dao, "user_sheet_child");
    }

    /**
     * Looks up the shared instance in the registry by DAO class; the cast relies on the registry
     * holding a UserSheetChildRepository under that key.
     */
    public static UserSheetChildRepository getInstance() {
        return (UserSheetChildRepository) DbCache.DbCacheRegistry.instance.getCache(UserSheetChildDbDao.class);
    }

    /**
     * insertOrReplace writes a new row or overwrites the row with the same key, and returns the
     * row id.
     */
    public synchronized long save(UserSheetChildDb child) {
        return getDao().insertOrReplace(child);
    }

    public void saveAll(List<UserSheetChildDb> children) {
        getDao().insertOrReplaceInTx(children);
    }

    /**
     * All rows are updated in one transaction and matched by their primary key.
     */
    public synchronized void updateAll(List<UserSheetChildDb> children) {
        getDao().updateInTx(children);
    }

    /**
     * Updates just the name of a single child. A sync status of 9 is set back to 1.
     */
    public void renameChild(long childId, String newName) {
        UserSheetChildDb child = getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Id.eq(childId))
            .build()
            .unique();

        if (child != null) {
            child.setName(newName);
            // Only 9 is changed; any other sync status, such as 0 or -1, is left as it is.
            if (child.getSyncstatus() == 9) {
                child.setSyncstatus(1);
            }
            getDao().update(child);
        }
    }

    /**
     * Updates name, background image, and updated timestamp of a child.
     */
    public void updateChild(long childId, String bgImage, String name, long updatedMs) {
        UserSheetChildDb child = getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Id.eq(childId))
            .build()
            .unique();

        if (child != null) {
            child.setName(name);
            // A null or empty image keeps the current background, while the name is always
            // overwritten with whatever was passed.
            if (StringUtil.isNotEmpty(bgImage)) {
                child.setBg_image(bgImage);
            }
            child.setUpdated(updatedMs);
            if (child.getSyncstatus() == 9) {
                child.setSyncstatus(1);
            }
            getDao().update(child);
        }
    }

    /**
     * Returns a single child of the given user sheet, ordered by its creation time.
     */
    public UserSheetChildDb findFirstByUserSheetId(long userSheetId) {
        // Sorting newest-first and taking one row yields the most recently created child; unique()
        // returns null when the sheet has no children.
        return getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId))
            .orderDesc(UserSheetChildDbDao.Properties.Created)
            .limit(1)
            .unique();
    }

    public void deleteChild(long childId) {
        // The child's bills are deleted first, then the child row. The bulk delete bypasses the
        // session, so an entity for this child that was already loaded is not detached.
        BillDao.getInstance().deleteBillsBySheetChild(childId);
        getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Id.eq(childId))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
    }

    public void deleteRowsByUserSheetId(long userSheetId) {
        // Removes every child row of the sheet whatever its status; unlike deleteChild, it leaves
        // bills untouched.
        getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Soft-deletes every child of the sheet and writes them back in one transaction through
     * saveAll.
     */
    public void markDeletedByUserSheetId(long userSheetId) {
        clearSession();
        List<UserSheetChildDb> children = getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId))
            .build()
            .list();

        if (children != null && children.size() > 0) {
            for (UserSheetChildDb child : children) {
                // A child at sync status 9 or 1 becomes -1, while one at 0 keeps 0; status becomes
                // -1 in every case.
                if (child.getSyncstatus() != 0) {
                    child.setSyncstatus(-1);
                }
                child.setStatus(-1);
            }
            saveAll(children);
        }
    }

    public void markDeleted(long childId) {
        UserSheetChildDb child = getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Id.eq(childId))
            .build()
            .unique();

        if (child != null) {
            // Unlike markDeletedByUserSheetId, only a sync status of 9 becomes -1 here, so a child
            // at 1 keeps 1 even though its status becomes -1.
            if (child.getSyncstatus() == 9) {
                child.setSyncstatus(-1);
            }
            child.setStatus(-1);
            getDao().update(child);
        }
    }

    /**
     * Stores the finished value as given, with no range check, and applies the 9-to-1 sync rule;
     * an unknown id is ignored.
     */
    public void setFinished(long childId, int finished) {
        UserSheetChildDb child = getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Id.eq(childId))
            .build()
            .unique();

        if (child != null) {
            if (child.getSyncstatus() == 9) {
                child.setSyncstatus(1);
            }
            child.setFinished(finished);
            getDao().update(child);
        }
    }

    /**
     * Active means status greater than -1, so soft-deleted children are excluded; no ordering is
     * applied.
     */
    public List<UserSheetChildDb> listActiveChildren(long userSheetId) {
        return getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId),
                   UserSheetChildDbDao.Properties.Status.gt(-1))
            .list();
    }

    public List<UserSheetChildDb> getActiveChildren(long userSheetId) {
        return getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId),
                   UserSheetChildDbDao.Properties.Status.gt(-1))
            .list();
    }

    public List<TravelSheetChildModel> buildTravelModels(int year) {
        // Clear the session cache before loading
        getDaoSession().clear();
        List<TravelSheetChildModel> result = new ArrayList<>();
        // Children come from the current sheet, active only and newest created first, and each
        // becomes one model in that order.
        List<UserSheetChildDb> children = listActiveOfCurrentUser(year);

        for (int i = 0, size = children.size(); i < size; i++) {
            TravelSheetChildModel model = new TravelSheetChildModel();
            UserSheetChildDb child = children.get(i);
            long childId = child.getId();

            model.setSheet_child_id(childId);
            model.setUid(child.getUid());
            model.setName(child.getName());
            model.setPic(child.getBg_image());
            model.setFinished(child.getFinished());

            BillDao billDao = BillDao.getInstance();
            // The model's displayed range always comes from the child's own bills (earliest cash
            // time to latest synced cash time), even when a year is given.
            long start = billDao.getMinCashTime(childId);
            long end   = billDao.getMaxSyncedCashTime(childId);
            model.setStartTime(start);
            model.setEndTime(end);

            // For a positive year, the totals and top categories are computed over that calendar
            // year instead. The displayed range and the totals can then cover different spans;
            // with year 0, both use the bill range.
            if (year > 0) {
                start = DateHelper.getYearStart(year).getTime();
                end   = DateHelper.getYearEnd(year).getTime();
            }

            model.setCostAll(billDao.sumChildCashBetween(childId, start, end));
            model.setLists(billDao.getTopCatelogCosts(childId, start, end));
            result.add(model);
        }
        return result;
    }

    /**
     * Fills only the range and totals; unlike buildTravelModels, it sets no id, uid, name, picture
     * or finished flag, and it has no year filter.
     */
    public TravelSheetChildModel buildTravelModel(long childId) {
        TravelSheetChildModel model = new TravelSheetChildModel();
        BillDao billDao = BillDao.getInstance();

        long start = billDao.getMinCashTime(childId);
        long end   = billDao.getMaxSyncedCashTime(childId);
        model.setStartTime(start);
        model.setEndTime(end);

        model.setCostAll(billDao.sumChildCashBetween(childId, start, end));
        model.setLists(billDao.getTopCatelogCosts(childId, start, end));
        return model;
    }

    public LinkedHashMap<String, List<BorrowingBillClass>> getBorrowingBillsGroupedByDay() {
        LinkedHashMap<String, List<BorrowingBillClass>> result = new LinkedHashMap<>();
        Cursor cursor = null;
        // The sheet id is concatenated into the SQL. group by created returns one row per distinct
        // created value, and the column positions 0 to 4 read below follow this select list.
        String sql = "select id,name,bg_image,created,finished " +
            "from user_sheet_child  where user_sheet_id=" +
            getCurrentSheetId() + " and status>-1  group by created order by created desc;";
        try {
            List<BorrowingBillClass> flat = new ArrayList<>();
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            // With zero rows the loop body never runs, and an empty map is returned.
            int count = cursor.getCount();
            cursor.moveToFirst();

            for (int i = 0; i < count; ++i) {
                BorrowingBillClass bill = new BorrowingBillClass();
                bill.setId(cursor.getLong(0));
                bill.setMemberName(cursor.getString(1));
                bill.setBg_image(cursor.getString(2));
                bill.setCreated(cursor.getLong(3));
                bill.setFinished(cursor.getInt(4));

                BillDao billDao = BillDao.getInstance();
                // The two branches differ only in the flag passed to all three sums: true when
                // isJieru holds, false otherwise.
                if (bill.isJieru()) {
                    bill.setBenjin(billDao.sumChildCatelogCashFiltered(true, bill.getId()));
                    bill.setAmount(billDao.sumChildCatelogCash(true, bill.getId()));
                    bill.setLixi(billDao.sumChildCatelogCashAlt(true, bill.getId()));
                } else {
                    bill.setBenjin(billDao.sumChildCatelogCashFiltered(false, bill.getId()));
                    bill.setAmount(billDao.sumChildCatelogCash(false, bill.getId()));
                    bill.setLixi(billDao.sumChildCatelogCashAlt(false, bill.getId()));
                }

                flat.add(bill);
                cursor.moveToNext();
            }

            // Rows arrive newest first, so day keys keep newest-first order, and so does each
            // day's list. For example, rows created at 18:00 and 09:00 on one day and one row on
            // the day before give two keys, the first mapping to the 18:00 row, then the 09:00
            // row.
            for (int i = 0, size = flat.size(); i < size; ++i) {
                BorrowingBillClass entry = flat.get(i);
                String dayKey = DateHelper.formatTime(entry.getCreated(), "yyyyMMdd");
                List<BorrowingBillClass> group = result.get(dayKey);
                if (group == null) {
                    group = new ArrayList<>();
                    group.add(entry);
                    result.put(dayKey, group);
                } else {
                    result.get(dayKey).add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public LinkedHashMap<String, List<InvestmentCostIncomeClass>> getInvestmentGroupedByDay(int year) {
        LinkedHashMap<String, List<InvestmentCostIncomeClass>> result = new LinkedHashMap<>();
        List<UserSheetChildDb> children = listActiveOfCurrentUser(year);
        int size = children.size();
        List<InvestmentCostIncomeClass> flat = new ArrayList<>();

        // The bounds stay 0 when year is 0 or negative and are passed unchanged to
        // sumCashForSheet.
        long yearStart = 0;
        long yearEnd   = 0;
        if (year > 0) {
            yearStart = DateHelper.getYearStart(year).getTime();
            yearEnd   = DateHelper.getYearEnd(year).getTime();
        }

        for (int i = 0; i < size; ++i) {
            UserSheetChildDb child = children.get(i);
            InvestmentCostIncomeClass entry = new InvestmentCostIncomeClass();
            entry.setName(child.getName());
            entry.setUser_sheet_child_id(child.getId());
            entry.setTime(child.getUpdated());
            BillDao billDao = BillDao.getInstance();
            // Income and cost come from the same sum, with the final flag false for income and
            // true for cost.
            entry.setIncome(billDao.sumCashForSheet(child.getId(), yearStart, yearEnd, false));
            entry.setCost(billDao.sumCashForSheet(child.getId(), yearStart, yearEnd, true));
            flat.add(entry);
        }

        for (int i = 0, listSize = flat.size(); i < listSize; ++i) {
            InvestmentCostIncomeClass entry = flat.get(i);
            // Keys use the updated time while the list is ordered by created, so each day key sits
            // where its first child in created order falls.
            String dayKey = DateHelper.formatTime(entry.getTime(), "yyyyMMdd");
            List<InvestmentCostIncomeClass> group = result.get(dayKey);
            if (group == null) {
                group = new ArrayList<>();
                group.add(entry);
                result.put(dayKey, group);
            } else {
                result.get(dayKey).add(entry);
            }
        }
        return result;
    }

    public UserSheetChildDb findById(long childId) {
        // Calls unique() on the builder directly; returns null when no row matches.
        return getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Id.eq(childId))
            .unique();
    }

    public List<UserSheetChildDb> listPendingSync(long userSheetId) {
        // Returns the current user's children of this sheet with any sync status below 9, such as
        // 0, 1 after an edit, or -1 after a soft delete.
        return getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.Uid.eq(getUserId()),
                   UserSheetChildDbDao.Properties.Syncstatus.lt(9),
                   UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId))
            .list();
    }

    public List<UserSheetChildDb> listActiveOfCurrentUser(int year) {
        // Only the status condition goes into the list, which is spread into where as varargs
        // after the sheet condition.
        List<WhereCondition> conds = new ArrayList<>();
        conds.add(UserSheetChildDbDao.Properties.Status.gt(-1));

        return getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(getCurrentSheetId()),
                   conds.toArray(new WhereCondition[conds.size()]))
            .orderDesc(UserSheetChildDbDao.Properties.Created)
            .list();
    }

    @Override
    public long getUpdatedTime(long userSheetId) {
        // Either the >0 or the <0 condition matches any nonzero sync status. The newest updated
        // time among those rows is returned, or 0 when none match.
        WhereCondition syncCond = getDao().queryBuilder().or(
            UserSheetChildDbDao.Properties.Syncstatus.gt(0),
            UserSheetChildDbDao.Properties.Syncstatus.lt(0));

        UserSheetChildDb child = getDao().queryBuilder()
            .where(UserSheetChildDbDao.Properties.User_sheet_id.eq(userSheetId), syncCond)
            .orderDesc(UserSheetChildDbDao.Properties.Updated)
            .limit(1)
            .unique();

        return child == null ? 0 : child.getUpdated();
    }

    public TravelSheetChildModel getTravelModel(long childId) {
        return buildTravelModel(childId);
    }

    public long insert(UserSheetChildDb child) {
        return save(child);
    }

    public void updateSheetChild(long childId, String bgImage, String name, long updatedMs) {
        updateChild(childId, bgImage, name, updatedMs);
    }
}
