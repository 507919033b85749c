/*
 * Manages user sheet rows through the DAO held by the DbCache base class and coordinates removal
 * of a sheet's dependents in other stores. deleteSheet removes the dependent rows and then the
 * sheet row. deleteSheetCascade asks each dependent store to mark its rows deleted, then
 * soft-deletes the sheet through deleteByUserSheetId and updateIfExists. Queries that include
 * shared sheets are raw SQL that unions the user's own active sheets with active sheets linked to
 * the user in user_sheet_share. mapCursor turns those rows into entities by column name.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.lanrovan.wjz.common.logging.LogManager;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository for the {@code user_sheet} table.
 */
public class UserSheetRepository extends DbCache<UserSheetDbDao> {

    /**
     * Used as the logger name in deleteSheet.
     */
    public static final String TAG = UserSheetRepository.class.getSimpleName();

    public UserSheetRepository(UserSheetDbDao dao) {
        super(dao, "user_sheet");
    }

    public static UserSheetRepository getInstance() {
        return (UserSheetRepository) DbCache.DbCacheRegistry.instance.getCache(UserSheetDbDao.class);
    }

    public synchronized long save(UserSheetDb sheet){
        return getDao().insertOrReplace(sheet);
    }

    /**
     * Uses insertInTx rather than save's insertOrReplace, so a sheet whose id already exists is
     * not replaced.
     */
    public synchronized void saveAll(List<UserSheetDb> sheets) {
        getDao().insertInTx(sheets);
    }

    public synchronized void updateAll(List<UserSheetDb> sheets) {
        getDao().updateInTx(sheets);
    }

    public synchronized void deleteSheet(long userSheetId) {
        // Dependents are removed first, each store by this sheet id, and the sheet row is removed
        // last by key.
        LogManager.getLogger(TAG).log("==> delete user_sheet with id: " + userSheetId);
        UserBudgetStore.getInstance().deleteBySheet(userSheetId);
        UserMemberStore.getInstance().deleteBySheet(userSheetId);
        UserSheetCatalogCache.getInstance().deleteBySheet(userSheetId);
        UserSheetShareManager.getInstance().deleteByUserSheetId(userSheetId);
        UserSheetChildRepository.getInstance().deleteRowsByUserSheetId(userSheetId);
        BillDao.getInstance().deleteBillsBySheet(userSheetId);
        getDao().deleteByKey(userSheetId);
    }

    public synchronized void deleteSheetCascade(long userSheetId) {
        // Each dependent store marks its rows instead of removing them, and the sheet itself is
        // soft-deleted last.
        UserBudgetStore.getInstance().markDeleted(userSheetId);
        UserMemberStore.getInstance().markAllDeleted(userSheetId);
        UserSheetCatalogCache.getInstance().markSheetDeleted(userSheetId);
        UserSheetChildRepository.getInstance().markDeletedByUserSheetId(userSheetId);
        BillDao.getInstance().markBillsDeletedBySheet(userSheetId);
        deleteByUserSheetId(userSheetId);
    }

    /**
     * Mark the sheet as deleted (status=-1) rather than physically removing it.
     * Skips the operation if the sheet does not exist.
     */
    @Override
    public void deleteByUserSheetId(long userSheetId) {
        UserSheetDb sheet = findById(userSheetId);
        if (sheet != null) {
            // Sync status 0 stays 0; any other value, such as 9 or 1, becomes -1.
            if (sheet.getSyncstatus() != 0) {
                sheet.setSyncstatus(-1);
            }
            sheet.setStatus(-1);
            updateIfExists(sheet);
        }
    }

    public UserSheetDb findById(long userSheetId){
        // Returns null when no sheet has this id.
        return getDao().queryBuilder()
                .where(UserSheetDbDao.Properties.Id.eq(userSheetId))
                .limit(1)
                .unique();
    }
    /**
     * Updates the sheet only if it already has a row in the DB.
     * Sheets not found in the database are silently ignored.
     */
    public synchronized void updateIfExists(UserSheetDb sheet) {
        // A null argument or an id with no row returns without writing, so this method never
        // inserts.
        if (sheet == null) {
            return;
        }
        UserSheetDb existing = getDao().queryBuilder().where(
                UserSheetDbDao.Properties.Id.eq(sheet.getId()))
            .build()
            .unique();

        if (existing == null) {
            return;
        }
        // The passed object is written, not the one just loaded, so all of its fields replace the
        // row's fields.
        getDao().update(sheet);
    }

    public synchronized List<UserSheetDb> listPendingSync() {
        // Matches any sync status below 9 for the current user, including soft-deleted sheets at
        // -1.
        return getDao().queryBuilder().where(
                        UserSheetDbDao.Properties.Uid.eq(getUserId()),
                        UserSheetDbDao.Properties.Syncstatus.lt(9)
                ).list();
    }

    public long countSheets(long uid) {
        // UNION removes duplicate rows, so a sheet both owned by uid and shared with it is counted
        // once. Both halves require STATUS > -1, and the shared half also requires an active share
        // row.
        StringBuffer sb = new StringBuffer("SELECT COUNT(1) FROM (");
        sb.append("SELECT * FROM ").append(getTableName())
                .append(" WHERE UID = ").append(uid)
                .append(" AND STATUS > -1")
                .append(" UNION ")
                .append("SELECT * FROM ").append(getTableName())
                .append(" WHERE ID IN(SELECT USER_SHEET_ID FROM user_sheet_share")
                .append(" WHERE UID = ").append(uid)
                .append(" AND STATUS > -1 )")
                .append(" AND STATUS > -1").append(") t ");
        Cursor cursor = getDao().getDatabase().rawQuery(sb.toString(), null);
        long countNew = 0;
        // The result is read by its column name COUNT(1); 0 is returned when the cursor is null.
        if (cursor != null) {
            while(cursor.moveToNext()){
                countNew = cursor.getLong(cursor.getColumnIndex("COUNT(1)"));
            }
            cursor.close();
        }
        return countNew;
    }

    public List<UserSheetDb> listSheetsExcluding(long uid, long[] excludeIds) {
        StringBuffer all = new StringBuffer("SELECT * FROM ");
        all.append(getTableName())
                .append(" WHERE UID = ").append(uid)
                .append(" AND STATUS > -1");
        // Ids are joined with commas and the last one closes the list, so {3, 7} gives ID NOT IN (
        // 3,7 ). The same list is applied to both halves of the union, which excludes shared
        // sheets too.
        all.append(" AND ID NOT IN ( ");
        for (int i = 0, size = excludeIds.length; i < size; ++i) {
            all.append(excludeIds[i]);
            if (i < size - 1) {
                all.append(",");
            } else {
                all.append(" ) ");
            }
        }
        all.append(" UNION ")
                .append("SELECT * FROM ").append(getTableName())
                .append(" WHERE ID IN (SELECT USER_SHEET_ID FROM user_sheet_share")
                .append(" WHERE UID = ").append(uid)
                .append(" AND STATUS > -1)")
                .append(" AND STATUS > -1 ");
        all.append(" AND ID NOT IN ( ");
        for (int i = 0, size = excludeIds.length; i < size; ++i) {
            all.append(excludeIds[i]);
            if (i < size - 1) {
                all.append(",");
            } else {
                all.append(" ) ");
            }
        }
        // Ascending creation order; mapCursor closes the cursor.
        all.append(" ORDER BY CREATED ");
        Cursor cursor = getDao().getDatabase().rawQuery(all.toString(), null);
        return mapCursor(cursor);
    }

    public List<FuseUserSheetInfo> listFusedSheets(long uid, long excludeSheetId, long templateId) {
        // Id greater than or less than excludeSheetId means id not equal to it, so only that one
        // sheet is left out.
        WhereCondition colExclude = UserSheetDbDao.Properties.Id.gt(excludeSheetId);
        WhereCondition colActive  = UserSheetDbDao.Properties.Id.lt(excludeSheetId);
        WhereCondition colId = getDao().queryBuilder().or(colExclude, colActive);

        WhereCondition colTemplate1 = UserSheetDbDao.Properties.Sheet_templete_id.eq(1);
        WhereCondition colTemplate2 = UserSheetDbDao.Properties.Sheet_templete_id.eq(2);
        // Templates 1 and 2 form one group: passing either matches sheets of both, while any other
        // id matches only itself.
        WhereCondition colTemplate = (templateId == 1 || templateId == 2) ?
            getDao().queryBuilder().or(colTemplate1, colTemplate2) :
            UserSheetDbDao.Properties.Sheet_templete_id.eq(templateId);
        QueryBuilder<UserSheetDb> qb = getDao().queryBuilder().where(
            UserSheetDbDao.Properties.Uid.eq(uid),
            colTemplate,
            UserSheetDbDao.Properties.Status.gt(-1),
            colId);
        List<UserSheetDb> sheets = qb.list();
        List<FuseUserSheetInfo> list = null;
        // Returns null when no sheet matches. If sheets match but each has pending shares, an
        // empty list is returned.
        if (sheets.size() > 0) {
            list = new ArrayList<>();
            for (UserSheetDb sheet : sheets) {
                long pending = UserSheetShareManager.getInstance().countPendingBySheetId(sheet.getId());
                // Only sheets with no pending share are kept, so the count passed to assignment is
                // always 0.
                if (pending == 0) {
                    list.add(new FuseUserSheetInfo().assignment(sheet, pending));
                }
            }
        }
        return list;
    }

    public List<UserSheetDb> listByTemplate(long templateId) {
        // Matches every user and every status, including soft-deleted sheets.
        QueryBuilder<UserSheetDb> qb = getDao().queryBuilder().where(
                UserSheetDbDao.Properties.Sheet_templete_id.eq(templateId));
        return qb.list();
    }

    public List<UserSheetDb> listSheetsForUser(long uid){
        // Same union as countSheets, ordered by creation time ascending.
        StringBuffer sb = new StringBuffer("SELECT * FROM ");
        sb.append(getTableName())
                .append(" WHERE UID = ").append(uid)
                .append(" AND STATUS > -1 ")
                .append("UNION SELECT * FROM ")
                .append(getTableName())
                .append(" WHERE ID IN (SELECT USER_SHEET_ID FROM user_sheet_share")
                .append(" WHERE UID = ").append(uid)
                .append(" AND STATUS > -1)").append(" AND STATUS > -1")
                .append(" ORDER BY CREATED");

        Cursor cursor = getDao().getDatabase().rawQuery(sb.toString(), null);
        return mapCursor(cursor);
    }

    /**
     * Columns are read by upper-case name from SELECT * rows. The cursor is closed after reading,
     * and a null cursor gives an empty list.
     */
    private List<UserSheetDb> mapCursor(Cursor cursor) {
        List<UserSheetDb> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserSheetDb ret = new UserSheetDb();
                ret.setId(cursor.getLong(cursor.getColumnIndex("ID")));
                ret.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                ret.setUid(cursor.getLong(cursor.getColumnIndex("UID")));
                ret.setSheet_templete_id(cursor.getLong(cursor.getColumnIndex("SHEET_TEMPLETE_ID")));
                ret.setBg_color(cursor.getString(cursor.getColumnIndex("BG_COLOR")));
                ret.setBg_image(cursor.getString(cursor.getColumnIndex("BG_IMAGE")));
                ret.setCreated(cursor.getLong(cursor.getColumnIndex("CREATED")));
                ret.setUpdated(cursor.getLong(cursor.getColumnIndex("UPDATED")));
                ret.setSort_order(cursor.getInt(cursor.getColumnIndex("SORT_ORDER")));
                ret.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
                ret.setSyncstatus(cursor.getInt(cursor.getColumnIndex("SYNCSTATUS")));
                ret.setBegin_of_month(cursor.getInt(cursor.getColumnIndex("BEGIN_OF_MONTH")));
                ret.setTheme_id(cursor.getLong(cursor.getColumnIndex("THEME_ID")));
                ret.setCurrency(cursor.getString(cursor.getColumnIndex("CURRENCY")));
                list.add(ret);
            }
            cursor.close();
        }
        return list;
    }

    public long getLatestUpdated() {
        clearSession();
        // notEq(0) matches any nonzero sync status. The newest updated time among the current
        // user's matching sheets is returned, or 0 when there are none.
        WhereCondition syncCond = UserSheetDbDao.Properties.Syncstatus.notEq(0);
        QueryBuilder<UserSheetDb> qb = getDao().queryBuilder().where(
                UserSheetDbDao.Properties.Uid.eq(getUserId()), syncCond)
                .orderDesc(UserSheetDbDao.Properties.Updated).limit(1);
        UserSheetDb sheet = qb.unique();
        return sheet == null ? 0 : sheet.getUpdated();
    }

}
