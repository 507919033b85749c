/*
 * Reads and writes budget rows for the current user's sheets through the greenDAO DAO returned by
 * getDao() from the DbCache base class. Writes either upsert whole rows or soft-delete them by
 * setting status to -1. The find methods, listActiveBudgets and listBudgetsByChild keep only rows
 * with status greater than -1. When a row at syncstatus 9 is edited it is set back to 1, and
 * listUnsynced returns every row below 9. Records created here use sheet_budget_type 1 with a null
 * time, while findTypeBudget and findChildBudget look up sheet_budget_type 2 rows by an exact time
 * string.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算 本地数据操作
 */
public class UserBudgetStore extends DbCache<UserBudgetDbDao> {

    public UserBudgetStore(UserBudgetDbDao dao) {
        super(dao, "wjz_user_budget");
    }

    /**
     * The registry is looked up by DAO class and the result is cast to this store, so a different
     * type registered for UserBudgetDbDao.class would throw ClassCastException here.
     */
    public static UserBudgetStore getInstance(){
        return (UserBudgetStore)DbCache.DbCacheRegistry.instance.getCache(UserBudgetDbDao.class);
    }

    /**
     * insertOrReplace replaces any row with the same primary key and returns its row id.
     */
    public synchronized long saveBudget(UserBudgetDb dbBudget){
        return getDao().insertOrReplace(dbBudget);
    }

    public synchronized void saveBudgets(List<UserBudgetDb> budgets){
        getDao().insertOrReplaceInTx(budgets);
    }

    /**
     * 根据类型更新预算， 总预算和二级分类预算
     * @param typeId 二级分类, 按月总预算=0
     * @param status 状态， 1= 启用， -1=删除
     */
    public double updateBudget(long typeId,int status,double budget){
        // Finds the current sheet's type 1, sheet_budget_type 1 record for this child, or for the
        // null child when typeId is 0 or less, skipping status -1 rows. If this call writes status
        // -1, the next call will not find the row and creates a fresh one.
        UserBudgetDb budgetDb = findSheetBudget(typeId);
        double oldBudget = 0d;
        if(budgetDb!=null){//如果存在就更新预算
            budgetDb.setStatus(status);
            budgetDb.setUpdated(System.currentTimeMillis());
            // listUnsynced only returns rows below 9, so resetting to 1 puts the edited row back
            // in that list; other syncstatus values are kept.
            if (budgetDb.getSyncstatus() == 9) {
                budgetDb.setSyncstatus(1);
            }
            // On this path the budget is stored as given, negatives included, and oldBudget stays
            // 0, so an update returns 0.
            budgetDb.setBudget(budget);
            getDao().update(budgetDb);

        }else{
            budgetDb = new UserBudgetDb();
            budgetDb.setStatus(status);
            budgetDb.setBudget(budget);
            // Only a newly created record is clamped: a budget of -50 is stored as 0, and 120 as
            // 120.
            if(budget<0){
                budgetDb.setBudget(0d);
            }else {
                budgetDb.setBudget(budget);
            }
            // For a new record the return value is the stored, clamped budget, e.g. 120 for 120
            // and 0 for -50.
            oldBudget = budgetDb.getBudget();
            budgetDb.setId(AppUtils.generateSeed());
            budgetDb.setUid(UserSession.getInstance().getUid());
            budgetDb.setUser_sheet_id(PresenterController.getInstance().getCurrentSheetId());
            // typeId 0 means the sheet-wide budget, stored with a null child id so the isNull
            // branch of findSheetBudget matches it.
            budgetDb.setUser_sheet_child_id(typeId == 0 ? null : typeId);
            budgetDb.setCreated(System.currentTimeMillis());
            budgetDb.setUpdated(System.currentTimeMillis());
            budgetDb.setType_id(null);
            // Type 1, sheet_budget_type 1 and a null time match findSheetBudget's filters, so
            // later calls with the same typeId update this row instead of adding another.
            budgetDb.setType(1);
            budgetDb.setSheet_budget_type(1);
            budgetDb.setTime(null);
            saveBudget(budgetDb);
        }
        return oldBudget;
    }

    /**
     * 根据类型更新预算状态， 总预算和二级分类预算
     * @param typeId 二级分类, 按月总预算=0
     * @param status 状态， 1= 启用， -1=删除
     */
    public double updateStatus(long typeId,int status){
        // Same lookup as updateBudget, but an existing row keeps its budget amount and that amount
        // is returned.
        UserBudgetDb budgetDb = findSheetBudget(typeId);
        double oldBudget = 0d;
        if(budgetDb!=null){//如果存在就更新状态
            budgetDb.setStatus(status);
            budgetDb.setUpdated(System.currentTimeMillis());
            if (budgetDb.getSyncstatus() == 9) {
                budgetDb.setSyncstatus(1);
            }
            // e.g. an existing budget of 300 makes the method return 300 while only status,
            // updated time and syncstatus change.
            oldBudget = budgetDb.getBudget();

            getDao().update(budgetDb);

        }else{
            budgetDb = new UserBudgetDb();
            budgetDb.setStatus(status);
            // A new row starts at syncstatus 0 with a zero budget, and the method returns 0.
            budgetDb.setSyncstatus(0);
            budgetDb.setBudget(new Double(0));
            budgetDb.setId(AppUtils.generateSeed());
            budgetDb.setUid(UserSession.getInstance().getUid());
            budgetDb.setUser_sheet_id(PresenterController.getInstance().getCurrentSheetId());
            budgetDb.setUser_sheet_child_id(typeId == 0 ? null : typeId);
            budgetDb.setCreated(System.currentTimeMillis());
            budgetDb.setUpdated(System.currentTimeMillis());
            budgetDb.setType_id(null);
            budgetDb.setType(1);
            budgetDb.setSheet_budget_type(1);
            budgetDb.setTime(null);
            saveBudget(budgetDb);
        }
        return oldBudget;
    }

    /**
     * Hard delete of the current user's budget rows for the sheet;
     * executeDeleteWithoutDetachingEntities leaves entities already loaded in greenDAO's identity
     * scope, so those objects can outlive the rows.
     */
    public synchronized void deleteBySheet(long sheet){
        getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Uid.eq(getUserId()),
                UserBudgetDbDao.Properties.User_sheet_id.eq(sheet)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public synchronized void markDeleted(long sheet){
        clearSession();
        List<UserBudgetDb> budgetDbs =  getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Uid.eq(getUserId()),
                UserBudgetDbDao.Properties.User_sheet_id.eq(sheet)
        ).build().list();
        if(budgetDbs != null && budgetDbs.size() > 0){
            for (UserBudgetDb budgetDb : budgetDbs){
                // Rows at syncstatus 0 keep 0 and every other row becomes -1; all rows get status
                // -1, so the status-filtered lookups skip them.
                if (budgetDb.getSyncstatus() != 0) {
                    budgetDb.setSyncstatus(-1);
                }
                budgetDb.setStatus(-1);
            }
            // The batch is written back in one transaction; an empty result writes nothing.
            saveBudgets(budgetDbs);
        }
    }

    /**
     * Below 9 includes rows at -1 and at 0, so soft-deleted rows are returned as well.
     */
    public synchronized List<UserBudgetDb> listUnsynced(long sheet){
        clearSession();
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Uid.eq(getUserId()),
                UserBudgetDbDao.Properties.Syncstatus.lt(9),
                UserBudgetDbDao.Properties.User_sheet_id.eq(sheet)
        ).list();
    }

    /**
     * 获取指定账本的最后更新时间
     */
    @Override
    public long getUpdatedTime(long time){
        clearSession();
        // Matches every syncstatus except 0; there is no uid or status filter, so soft-deleted
        // rows count too.
        WhereCondition unModifySyncStatus = getDao().queryBuilder().or(
                UserBudgetDbDao.Properties.Syncstatus.gt(0),
                UserBudgetDbDao.Properties.Syncstatus.lt(0)
        );

        // The parameter named time is compared with User_sheet_id; the newest updated value is
        // returned, or 0 when no row matches.
        UserBudgetDb dbBill = getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.User_sheet_id.eq(time),
                unModifySyncStatus
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).unique();

        return (dbBill == null) ? 0 : dbBill.getUpdated();
    }

    /**
     * 获取指定日期的最后更新时间
     */
    public long getLatestUpdatedByTime(long sheetId , long childId , long typeId , String time){
        clearSession();
        // Same rule as getUpdatedTime, written as notEq(0).
        WhereCondition unModifySyncStatus = UserBudgetDbDao.Properties.Syncstatus.notEq(0);

        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId));
        // childId 0 selects the null-child row; any other value, negatives included, matches that
        // exact child id.
        if(childId == 0){
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(childId));
        }
        // The time string is matched exactly, so the caller's format must equal the stored one.
        conditions.add(UserBudgetDbDao.Properties.Time.eq(time));

        UserBudgetDb dbBill = getDao().queryBuilder().where(
                unModifySyncStatus,
                conditions.toArray(new WhereCondition[conditions.size()])
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).unique();

        return (dbBill == null) ? 0 : dbBill.getUpdated();
    }

    /**
     * 获取指定日期的未同步数据
     */
    public synchronized List<UserBudgetDb> listUnsyncedByTime(long sheetId , long childId , long typeId , String time){
        clearSession();
        // Returns every matching row below syncstatus 9, with no uid filter and no ordering.
        WhereCondition unModifySyncStatus = UserBudgetDbDao.Properties.Syncstatus.lt(9);

        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId));
        if(childId == 0){
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(childId));
        }
        conditions.add(UserBudgetDbDao.Properties.Time.eq(time));

        return getDao().queryBuilder().where(
                unModifySyncStatus,
                conditions.toArray(new WhereCondition[conditions.size()])
        ).list();
    }

    /**
     * 查询二级分类预算
     * @param typeId 分类id
     */
    public UserBudgetDb findTypeBudget(long typeId ,String time){
        clearSession();
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(getCurrentSheetId()));
        // Unlike the childId == 0 tests elsewhere, any typeId of 0 or less selects the null child
        // here.
        if(typeId > 0) {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(typeId));
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        }
        conditions.add(UserBudgetDbDao.Properties.Time.eq(time));
        conditions.add(UserBudgetDbDao.Properties.Type.eq(1));
        // Sheet_budget_type 2 with an exact time picks a dated budget, not the sheet-wide record
        // that updateBudget writes.
        conditions.add(UserBudgetDbDao.Properties.Sheet_budget_type.eq(2));
        // orderDesc on Updated with limit 1 returns the newest of several matches and keeps
        // unique() from failing on duplicates; null when nothing matches.
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Status.gt(-1),
                conditions.toArray(new WhereCondition[conditions.size()])
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).build().unique();
    }
    /**
     * 查询账本预算
     * @param typeId 分类id
     */
    public UserBudgetDb findSheetBudget(long typeId){
        clearSession();
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(getCurrentSheetId()));
        if(typeId > 0) {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(typeId));
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        }
        conditions.add(UserBudgetDbDao.Properties.Type.eq(1));
        // No time filter, so sheet_budget_type 1 records are found whatever their time value.
        conditions.add(UserBudgetDbDao.Properties.Sheet_budget_type.eq(1));
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Status.gt(-1),
                conditions.toArray(new WhereCondition[conditions.size()])
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).build().unique();
    }

    /**
     * No status filter, so a soft-deleted budget is still returned.
     */
    public UserBudgetDb findById(long budgetId){
        clearSession();
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Id.eq(budgetId)
        ).limit(1).build().unique();
    }
    /**
     * 查询某个日期预算情况
     */
    public UserBudgetDb findBudgetByType(long typeId ,String date , int budgetType){
        clearSession();
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(getCurrentSheetId()));
        if(typeId > 0) {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(typeId));
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        }
        conditions.add(UserBudgetDbDao.Properties.Time.eq(date));
        conditions.add(UserBudgetDbDao.Properties.Type.eq(1));
        // budgetType is compared directly with sheet_budget_type, so 2 gives the same row as
        // findTypeBudget for the same child and date.
        conditions.add(UserBudgetDbDao.Properties.Sheet_budget_type.eq(budgetType));
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Status.gt(-1),
                conditions.toArray(new WhereCondition[conditions.size()])
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).build().unique();
    }



    /**
     * Same filters as findTypeBudget, but with an explicit sheet id, and only a child id of
     * exactly 0 selects the null child.
     */
    public UserBudgetDb findChildBudget(long user_sheet_id , long user_sheet_child_id , long user_sheet_budget_id , String time){
        clearSession();
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(user_sheet_id));
        if(user_sheet_child_id == 0) {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(user_sheet_child_id));
        }

        conditions.add(UserBudgetDbDao.Properties.Time.eq(time));
        conditions.add(UserBudgetDbDao.Properties.Type.eq(1));
        conditions.add(UserBudgetDbDao.Properties.Sheet_budget_type.eq(2));
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Status.gt(-1),
                conditions.toArray(new WhereCondition[conditions.size()])
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).build().unique();
    }

    /**
     * 获取生效的预算列表
     */
    public List<UserBudgetDb> listActiveBudgets(long sheetId, long childId, long typeId) {
        clearSession();

        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId));
        if (childId == 0) {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(childId));
        }

        // No sheet_budget_type or time filter, so both sheet-wide and dated budgets of this child
        // are returned.
        conditions.add(UserBudgetDbDao.Properties.Type.eq(1));

        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Status.gt(-1),
                conditions.toArray(new WhereCondition[conditions.size()])
        ).build().list();
    }

    /**
     * 按子类查询预算列表
     */
    public List<UserBudgetDb> listBudgetsByChild(long sheetId, long childId, long time){
        clearSession();
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId));
        if (childId == 0) {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.isNull());
        } else {
            conditions.add(UserBudgetDbDao.Properties.User_sheet_child_id.eq(childId));
        }
        // Only sheet, child and status are filtered; neither type nor the time argument narrows
        // the result.
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Status.gt(-1),
                conditions.toArray(new WhereCondition[conditions.size()])
        ).build().list();
    }


    /**
     * 根据id删除预算
     */
    public void deleteById(long budgetId){
        // Hard delete by primary key regardless of user, status or syncstatus.
        getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.Id.eq(budgetId)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The budget of the current sheet (childId 0) or of one child sheet; the same as findSheetBudget.
     */
    public UserBudgetDb findBySheetChildId(long childId) {
        return findSheetBudget(childId);
    }

    public UserBudgetDb findBudget(int childId) {
        // The int is widened to long and handled as findSheetBudget handles it.
        return findSheetBudget(childId);
    }

    public UserBudgetDb findBudgetByMonth(int childId, String month) {
        // Resolves to the sheet_budget_type 2 record for that exact month string.
        return findTypeBudget(childId, month);
    }

    public double saveBudget(long childId, int status, double budget) {
        // Returns as updateBudget does: 0 when a record is updated, the clamped budget when one is
        // created.
        return updateBudget(childId, status, budget);
    }

    /**
     * The sheet-level budget (no child sheet, type 1) of the given sheet, newest first.
     */
    public UserBudgetDb findBySheetId(long sheetId) {
        // sheet_budget_type and time are not filtered, so a dated budget updated later than the
        // sheet-wide one is returned instead.
        clearSession();
        return getDao().queryBuilder().where(
                UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBudgetDbDao.Properties.User_sheet_child_id.isNull(),
                UserBudgetDbDao.Properties.Type.eq(1),
                UserBudgetDbDao.Properties.Status.gt(-1)
        ).orderDesc(UserBudgetDbDao.Properties.Updated).limit(1).unique();
    }
}
