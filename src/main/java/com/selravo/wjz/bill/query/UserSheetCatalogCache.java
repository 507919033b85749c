/*
 * Manages the user_sheet_catalog table, the per-sheet bill catalogs, through the greenDAO DAO held
 * by DbCache. Reads mix builder queries with raw SQL that joins user_bill to count bills per
 * catalog and to build name and icon summaries, with icon codes turned into resources by
 * BillCatalogHelper. Single-row and per-sheet deletion is soft: status becomes -1 and syncstatus
 * is adjusted, while deleteBySheet removes rows outright. Several reads clear the session first,
 * so they return rows as stored rather than entities cached in the session.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.VUserCatelogManager;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserSheetCatalogCache extends DbCache<UserSheetCatalogDbDao> {

    public UserSheetCatalogCache(UserSheetCatalogDbDao dao) {
        super(dao, "user_sheet_catalog");
    }

    public static UserSheetCatalogCache getInstance() {
        return (UserSheetCatalogCache) DbCache.DbCacheRegistry.instance.getCache(UserSheetCatalogDbDao.class);
    }

    public synchronized long insertCatalog(UserSheetCatalogDb catalog) {
        return getDao().insert(catalog);
    }

    /**
     * Clears the session, dropping cached entities, then writes the whole list in one transaction,
     * replacing rows that have the same key.
     */
    public synchronized void replaceAll(List<UserSheetCatalogDb> catalogs) {
        clearSession();
        getDao().insertOrReplaceInTx(catalogs);
    }

    public synchronized long upsert(UserSheetCatalogDb catalog) {
        return getDao().insertOrReplace(catalog);
    }

    public synchronized void upsertAll(List<UserSheetCatalogDb> catalogs) {
        getDao().insertOrReplaceInTx(catalogs);
    }

    /**
     * LEFT JOINs the sheet's live catalogs of one income type to per-catalog bill counts, so
     * catalogs without bills still appear, with a NULL count. SQLite sorts NULL lowest, so those
     * catalogs come after used ones, and ties fall back to SORT_ORDER.
     */
    public List<VUserCatelogManager> getCatalogsWithCount(long userSheetId, short isIncome) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM (SELECT * FROM user_sheet_catalog WHERE user_sheet_id = ").append(userSheetId)
                .append(" AND isincome = ").append(isIncome).append(" AND STATUS > -1) a LEFT JOIN ")
                .append("(SELECT COUNT(1) con ,catelog1 FROM user_bill WHERE user_sheet_id = ").append(userSheetId)
                .append(" AND STATUS > -1 GROUP BY catelog1) b ON a.catalog_id = b.catelog1 ")
                .append("ORDER BY con DESC, SORT_ORDER ASC");

        Cursor cursor = getDao().getDatabase().rawQuery(sql.toString(), null);
        List<VUserCatelogManager> catalogs = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VUserCatelogManager catelog = new VUserCatelogManager();
                catelog.setId(cursor.getLong(cursor.getColumnIndex("ID")));
                // For a catalog with no bills, con is NULL, which getLong reads as 0.
                catelog.setCount(cursor.getLong(cursor.getColumnIndex("con")));
                catelog.setIcon_code(cursor.getString(cursor.getColumnIndex("ICON_CODE")));
                catelog.setCatelogid(cursor.getLong(cursor.getColumnIndex("CATALOG_ID")));
                catelog.name.set(cursor.getString(cursor.getColumnIndex("NAME")));
                catalogs.add(catelog);
            }
            cursor.close();
        }
        return catalogs;
    }

    public List<UserSheetCatalogDb> getSpecialCatalogs(long userSheetId) {
        // Selects the sheet's rows whose catalog id is 82 or 85 and whose status is exactly 1, of
        // either income type.
        WhereCondition condition = getDao().queryBuilder().or(UserSheetCatalogDbDao.Properties.Catalog_id.eq(82),
                UserSheetCatalogDbDao.Properties.Catalog_id.eq(85));

        return getDao().queryBuilder()
            .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(userSheetId),condition,
                    UserSheetCatalogDbDao.Properties.Status.eq(1))
            .list();

    }

    public List<UserSheetCatalogDb> getSortedCatalogs(long userSheetId, boolean forIncome) {
        long otherId = 82;
        short isIncome = 1;
        long skipId = 85;
        // Example: forIncome false gives isIncome 1, drops catalog 85 from the main list and
        // appends catalog 82 at the end. forIncome true gives isIncome 0, drops 82 and appends 85.
        if (forIncome) {
            otherId = 85;
            isIncome = 0;
            skipId = 82;
        }
        // every catalog except skipId
        WhereCondition condition = getDao().queryBuilder().or(UserSheetCatalogDbDao.Properties.Catalog_id.gt(skipId),
                UserSheetCatalogDbDao.Properties.Catalog_id.lt(skipId));

        List<UserSheetCatalogDb> userSheetCatalogs = getDao().queryBuilder()
            .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(userSheetId),
                UserSheetCatalogDbDao.Properties.Isincome.eq(isIncome),
                condition,
                UserSheetCatalogDbDao.Properties.Status.eq(1))
            .list();
        // A raw Comparator orders by sort_order ascending. Collections.sort is stable, so rows
        // with equal sort orders keep their query order.
        Collections.sort(userSheetCatalogs, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareBySortOrder((UserSheetCatalogDb) lhs, (UserSheetCatalogDb) rhs);
            }

            public int compareBySortOrder(UserSheetCatalogDb left, UserSheetCatalogDb right) {
                return left.getSort_order().compareTo(right.getSort_order());
            }
        });

        // The trailing rows are matched only by sheet, catalog id and status 1, without the
        // isincome filter. They are added after sorting, so they always sit last.
        List<UserSheetCatalogDb> others = getDao().queryBuilder()
            .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(userSheetId),
                UserSheetCatalogDbDao.Properties.Catalog_id.eq(otherId),
                UserSheetCatalogDbDao.Properties.Status.eq(1))
            .list();
        userSheetCatalogs.addAll(others);
        return userSheetCatalogs;
    }

    /**
     * Looks up one catalog of the current sheet by its catalog id. When no row matches, an empty
     * UserCatelogNameIconCount is returned; on an exception, the object comes back with whatever
     * fields were already set.
     */
    public UserCatelogNameIconCount getCatalogNameIcon(long catelogId) {
        Cursor cur = null;
        UserCatelogNameIconCount catelog = new UserCatelogNameIconCount();
        long sheetId = getCurrentSheetId();
        StringBuffer sql = new StringBuffer();
        sql.append("select ").append(UserSheetCatalogDbDao.Properties.Catalog_id.columnName).append(" , ")
            .append(UserSheetCatalogDbDao.Properties.Name.columnName).append(" , ")
            .append(UserSheetCatalogDbDao.Properties.Icon_code.columnName)
            .append(" from user_sheet_catalog").append(" where ")
            .append(UserSheetCatalogDbDao.Properties.User_sheet_id.columnName)
            .append(" = ").append(sheetId)
            .append(" and ").append(UserSheetCatalogDbDao.Properties.Catalog_id.columnName)
            .append(" = ").append(catelogId).append(";");

        try {
            cur = getDaoSession().getDatabase().rawQuery(sql.toString(), null);
            cur.moveToFirst();
            if (cur == null || cur.getCount() == 0) {
                return catelog;
            }
            catelog.setCatelogId(cur.getLong(0));
            catelog.setCatelogName(cur.getString(1));
            String iconCode = cur.getString(2);
            catelog.setCatelogIcon(iconCode);
            catelog.setIconId(BillCatalogHelper.getCatalogIconRes(iconCode));
        } catch (Exception cause) {
            cause.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return catelog;
    }

    public List<UserCatelogNameIconCount> getCatalogSummaries() {
        List<UserCatelogNameIconCount> items = new ArrayList<>();
        // Counts the current sheet's bills with status above -1 for each catalog, matched to
        // catalog rows of the same sheet. Ordering by isincome, then count, groups each income
        // type from most to least used.
        final String sql = "select b.catalog_id,b.name,b.isincome,b.icon_code,count(1) as cnt from user_bill a,user_sheet_catalog b where a.catelog1=b.catalog_id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id="+getCurrentSheetId()+" and a.status>-1 group by b.catalog_id order by isincome,cnt desc;";
        Cursor cur = null;
        try{
            cur = getDaoSession().getDatabase().rawQuery(sql, null);
            int count = cur.getCount();
            cur.moveToFirst();
            // Reads getCount() rows in order. An exception stops the loop and returns the rows
            // built so far.
            for (int i = 0; i < count; ++i) {

                UserCatelogNameIconCount catelog = new UserCatelogNameIconCount();


                catelog.setCatelogId(cur.getLong(0));

                catelog.setCatelogName(cur.getString(1));

                catelog.setIsincome(cur.getShort(2));

                String iconCode = cur.getString(3);
                catelog.setCatelogIcon(iconCode);
                catelog.setIconId(BillCatalogHelper.getCatalogIconRes(iconCode));

                catelog.setCount(cur.getInt(4));

                cur.moveToNext();

                items.add(catelog);
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return items;
    }

    /**
     * Same soft delete as markDeleted for pay channels: syncstatus 0 stays 0, other values become
     * -1, and status becomes -1. getById finds the row by primary key Id, not by catalog id.
     */
    public synchronized void markDeleted(long id) {
        UserSheetCatalogDb item = getById(id);
        if (item != null) {
            if (item.getSyncstatus() != 0) {
                item.setSyncstatus(-1);
            }
            item.setStatus(-1);
            getDao().update(item);
        }
    }

    /**
     * Hard-deletes every row of the sheet in one statement. Entities already loaded in the session
     * are not detached, so the session may still hold them until it is cleared.
     */
    public synchronized void deleteBySheet(long sheetId) {
        getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Clears the session so the query loads fresh entities, then marks each one as markDeleted
     * does. replaceAll writes them back, clearing the session again and saving all of them in one
     * transaction. A sheet with no rows is left untouched.
     */
    public synchronized void markSheetDeleted(long sheetId) {
        clearSession();
        List<UserSheetCatalogDb> items = getDao()
                .queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId))
                .build().list();

        if (null != items && items.size() > 0) {
            for (UserSheetCatalogDb item : items) {
                if (item.getSyncstatus() != 0) {
                    item.setSyncstatus(-1);
                }
                item.setStatus(-1);
            }

            replaceAll(items);
        }
    }

    public UserSheetCatalogDb getById(long catalogId) {
        return getDao()
            .queryBuilder()
            .where(UserSheetCatalogDbDao.Properties.Id.eq(catalogId))
            .unique();
    }

    /**
     * Short.valueOf boxes isIncome for the comparison. limit(1) keeps unique() from failing when a
     * name repeats within a sheet and income type.
     */
    public UserSheetCatalogDb findByName(long userSheetId,short isIncome, String name) {
        return getDao()
                .queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(userSheetId)
                        ,UserSheetCatalogDbDao.Properties.Isincome.eq(Short.valueOf(isIncome))
                        ,UserSheetCatalogDbDao.Properties.Name.eq(name))
                .limit(1)
                .unique();
    }

    /**
     * Counts every row of the sheet and income type, including soft-deleted ones with status -1.
     */
    public long countByIncome(long sheetId, short isIncome) {
        return getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId),
                        UserSheetCatalogDbDao.Properties.Isincome.eq(isIncome))
                .count();
    }

    public List<UserSheetCatalogDb> getBySheet(long sheetId) {
        // Clears the application's DaoSession so the list reflects the table rather than entities
        // cached in the session.
        MyApplication.getAppContext().getDaoSession().clear();
        return getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId))
                .orderAsc(UserSheetCatalogDbDao.Properties.Isincome)
                .orderAsc(UserSheetCatalogDbDao.Properties.Sort_order)
                .list();
    }

    /**
     * Orders by sort_order descending, so the result is the largest sort_order in the sheet, or 0
     * for a sheet with no rows.
     */
    public int getFirstSortOrder(long sheetId) {
        UserSheetCatalogDb item = getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId))
                .orderDesc(UserSheetCatalogDbDao.Properties.Sort_order)
                .limit(1)
                .unique();
        return item != null ? item.getSort_order() : 0;
    }

    /**
     * Returns the current user's rows of this sheet with syncstatus below 9, read after clearing
     * the session.
     */
    public List<UserSheetCatalogDb> getPendingSyncBySheet(long sheetId) {
        MyApplication.getAppContext().getDaoSession().clear();
        return getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.Uid.eq(getUserId()),
                        UserSheetCatalogDbDao.Properties.Syncstatus.lt(9),
                        UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId))
                .list();
    }

    @Override
    public long getUpdatedTime(long sheetId) {
        // gt(0) or lt(0) selects rows whose syncstatus is not 0. The newest updated value among
        // the sheet's matching rows is returned, or 0 when there are none.
        WhereCondition userCondition = getDao().queryBuilder().or(UserSheetCatalogDbDao.Properties.Syncstatus.gt(0) ,
                UserSheetCatalogDbDao.Properties.Syncstatus.lt(0));

        UserSheetCatalogDb item = (UserSheetCatalogDb) getDao()
                .queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId),userCondition)
                .orderDesc(UserSheetCatalogDbDao.Properties.Updated)
                .limit(1)
                .unique();
        return item == null ? 0 : item.getUpdated();
    }

    /**
     * Runs the same query as getFirstSortOrder. The descending order makes the result the largest
     * sort_order of the sheet, or 0 when the sheet is empty.
     */
    public int getMinSortOrder(long sheetId) {
        UserSheetCatalogDb item = getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId))
                .orderDesc(UserSheetCatalogDbDao.Properties.Sort_order)
                .limit(1)
                .unique();
        return item == null ? 0 : item.getSort_order();
    }

    /**
     * Can return several rows, one for each stored row with this catalog id in the sheet. The
     * session is cleared first, so they are read from the table.
     */
    public List<UserSheetCatalogDb> getBySheetAndCatalog(long userSheetId, long catalogId) {
        clearSession();
        return getDao().queryBuilder()
                .where(UserSheetCatalogDbDao.Properties.Catalog_id.eq(catalogId),
                        UserSheetCatalogDbDao.Properties.User_sheet_id.eq(userSheetId))
                .build().list();
    }
}
