/*
 * Reads and writes share records of user sheets through a greenDAO DAO, which is passed to the
 * DbCache base with the table name user_sheet_share. Callers get the shared instance from the
 * DbCache registry, then count, list, find, save or delete shares by sheet id and uid.
 * countPendingBySheetId, countPendingByUid and listBySheetIdOrderByCreated keep only status
 * greater than -1, and the other queries ignore status. Two methods read raw SQL cursors into
 * uid-to-nickname maps.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.greendao.UserSheetShareDbDao;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.HashMap;
import java.util.List;

/**
 * The type User sheet share manager.
 */
public class UserSheetShareManager extends DbCache<UserSheetShareDbDao> {


    /**
     * Instantiates a new User sheet share manager.
     *
     * @param dao the dao
     */
    public UserSheetShareManager(UserSheetShareDbDao dao) {
        super(dao, "user_sheet_share");
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static UserSheetShareManager getInstance() {
        // The registry is keyed by DAO class, so the cast throws ClassCastException if the cache
        // registered under UserSheetShareDbDao is of another type.
        return (UserSheetShareManager) DbCache.DbCacheRegistry.instance.getCache(UserSheetShareDbDao.class);
    }

    /**
     * query record by sheet id and delete
     */
    public void deleteByUserSheetId(final long sheetId){
        // Deletes in one SQL statement, and entities already held in the session's identity scope
        // are left attached rather than detached.
        getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * insert list to db
     */
    public void saveAll(List<UserSheetShareDb> userSheetShareDbs ){
        // Runs as one transaction, and a row whose key already exists is replaced, not duplicated.
        getDao().insertOrReplaceInTx(userSheetShareDbs);
    }

    /**
     * count the shares of the sheet whose status is not -1
     */
    public long countPendingBySheetId(long sheetId){
        // Greater than -1 drops -1 and every lower status: a share with status 0 is counted, and
        // one with -1 or -2 is not.
        long cnt = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Status.gt(-1))
                .count();
        return cnt;
    }

    public long countPendingByUid(long sheetId,long uid){
        long cnt = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Uid.eq(uid),
                UserSheetShareDbDao.Properties.Status.gt(-1) )
                .count();
        return cnt;
    }

    /**
     *
     * @param id userSheetId
     */
    public List<UserSheetShareDb> listBySheetIdOrderByCreated(long id){
        // Clearing the session first makes the query read fresh entities from the database rather
        // than identity-scope instances.
        getDaoSession().clear();
        List<UserSheetShareDb> shareDbList = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(id),UserSheetShareDbDao.Properties.Status.gt(-1))
                .orderAsc(UserSheetShareDbDao.Properties.Created)
                .list();
        return shareDbList;
    }

    public UserSheetShareDb findBySheetIdAndUid(long id ,long uid){
        // limit(1) keeps unique from throwing when several rows match; with no match the result is
        // null, and status is not checked.
        UserSheetShareDb userSheetShareDb = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(id),UserSheetShareDbDao.Properties.Uid.eq(uid))
                .limit(1)
                .unique();

        return userSheetShareDb;
    }

    public HashMap<Long, String> getUidNickMap() {
        HashMap<Long, String> uidNick = new HashMap<>();
        String sql = "select uid,user_nick from " + getTableName() + " ;";
        Cursor c = null;
        try {
            c = getDaoSession().getDatabase().rawQuery(sql, null);
            // The row count bounds the loop, so with zero rows nothing is read and an empty map
            // comes back.
            int count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                long uid = c.getLong(0);
                String userNick = c.getString(1);
                // A uid found in several rows keeps the nickname of the last row read.
                uidNick.put(uid, userNick);
                c.moveToNext();
            }
        } catch (Exception e) {
            // Failures are only printed, and rows read before the failure stay in the returned
            // map.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return uidNick;
    }

    /**
     * uid -> user_nick of the sheet's shares, null when there are none
     *
     * @param sheetID
     */
    public HashMap<Long, String> getUidNickMapBySheetId(long sheetID) {
        clearSession();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select uid, user_nick ");
        stringBuilder.append("from user_sheet_share ");
        stringBuilder.append("where user_sheet_share.user_sheet_id = ").append(sheetID).append(";");
        LogManager.getLogger("sql").log("==> execute sql :" + stringBuilder.toString());
        Cursor cursor = getDao().getDatabase()
                .rawQuery(stringBuilder.toString(), null);

        // Stays null unless the cursor has rows, so a sheet without shares yields null rather than
        // an empty map.
        HashMap<Long, String> uidNick = null;
        if (cursor != null && cursor.getCount() != 0) {
            uidNick = new HashMap<>();
            if (cursor.moveToFirst()) {
                do {
                    long uid = cursor.getLong(0);
                    String userNick = cursor.getString(1);
                    uidNick.put(uid, userNick);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uidNick;
    }

    @Override
    public long getUpdatedTime(long id) {
        // Newest Updated value among the current user's shares of this sheet, or 0 when there is
        // none.
        UserSheetShareDb t =  getDao().queryBuilder().where(UserSheetShareDbDao.Properties.Uid.eq(getUserId()),
                UserSheetShareDbDao.Properties.User_sheet_id.eq(id))
                .orderDesc(UserSheetShareDbDao.Properties.Updated)
                .limit(1)
                .unique();
        return t == null ? 0:t.getUpdated();
    }


    public int countByUid(long uid){
        // Loads every matching entity only to count them, with no status filter.
        List<UserSheetShareDb> list = getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.Uid.eq(uid))
                .list();
        return list==null? 0:list.size();
    }

    public long getShareCount(long sheetId) {
        return countPendingBySheetId(sheetId);
    }

    public HashMap<Long, String> getUserNameMap(long sheetId) {
        return getUidNickMapBySheetId(sheetId);
    }
}
