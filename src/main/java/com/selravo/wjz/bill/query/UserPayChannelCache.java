/*
 * Reads and writes the user_pay_channel table through the greenDAO DAO held by the DbCache base,
 * mixing query-builder lookups with one raw SQL join against user_bill. markDeleted soft-deletes a
 * row by setting status -1 and changing its syncstatus. The sync queries pick rows by syncstatus
 * and update time for the current user or uid 0.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserPayChannelDbDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserPayChannelCache extends DbCache<UserPayChannelDbDao> {

    public UserPayChannelCache(UserPayChannelDbDao dao) {
        super(dao, "user_pay_channel");
    }

    public static UserPayChannelCache getInstance() {
        return (UserPayChannelCache) DbCache.DbCacheRegistry.instance.getCache(UserPayChannelDbDao.class);
    }

    /**
     * Soft-deletes by id. A syncstatus of 0 stays 0, any other value becomes -1, and status always
     * becomes -1. An unknown id does nothing.
     */
    public synchronized void markDeleted(long id) {
        UserPayChannelDb item = getDao().queryBuilder().where(UserPayChannelDbDao.Properties.Id.eq(id)).unique();
        if (item != null) {
            if (item.getSyncstatus() != 0) {
                item.setSyncstatus(-1);
            }
            item.setStatus(-1);
            getDao().update(item);
        }
    }

    public List<UserPayChannelDb> getUsedChannels() {
        List<UserPayChannelDb> items = new ArrayList<>();
        // Joins the current sheet's bills with status above -1 to their channels. group by b.id
        // gives one row per channel, so each used channel appears once, with only id and name
        // filled.
        final String sql = "select b.id,b.name from user_bill a,user_pay_channel b where a.user_pay_channel_id=b.id and a.user_sheet_id="+getCurrentSheetId()+" and a.status>-1 group by b.id;";
        Cursor cur = null;
        try{
            cur = getDaoSession().getDatabase().rawQuery(sql, null);
            int count = cur.getCount();
            cur.moveToFirst();
            // Walks exactly getCount() rows. On any exception the rows read so far are returned,
            // and the cursor is still closed in finally.
            for (int i = 0; i < count; ++i) {

                UserPayChannelDb catelog = new UserPayChannelDb();


                catelog.setId(cur.getLong(0));

                catelog.setName(cur.getString(1));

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

    public UserPayChannelDb findByUidAndName(long userId,String name) {
        // the user's own channels and the shared ones (uid 0)
        WhereCondition userCondition = getDao().queryBuilder().or(UserPayChannelDbDao.Properties.Uid.eq(userId),UserPayChannelDbDao.Properties.Uid.eq(0));
        // limit(1) makes unique() return the first match rather than fail when both the user and
        // uid 0 have a channel with this name.
        return getDao().queryBuilder().where(UserPayChannelDbDao.Properties.Name.eq(name),userCondition)
                .limit(1).unique();
    }

    public void save(UserPayChannelDb channel) {
        getDao().insertOrReplace(channel);
    }

    public UserPayChannelDb getById(long id) {
        return getDao().load(id);
    }

    public void saveAll(List<UserPayChannelDb> channels) {
        getDao().insertOrReplaceInTx(channels);
    }

    public List<UserPayChannelDb> getDeletedChannels() {
        QueryBuilder<UserPayChannelDb> qb = getDao().queryBuilder();
        WhereCondition userCondition = qb.or(UserPayChannelDbDao.Properties.Uid.eq(getUserId()),UserPayChannelDbDao.Properties.Uid.eq(0));
        // Returns rows of the current user or uid 0 whose status is above -1, so rows soft-deleted
        // by markDeleted are left out.
        return qb
                .where(UserPayChannelDbDao.Properties.Status.gt(-1),userCondition)
                .list();
    }

    public List<UserPayChannelDb> getPendingSync() {
        // Only the current user's rows are chosen, not uid 0 ones, and any syncstatus below 9
        // qualifies, including the -1 set by markDeleted.
        return getDao().queryBuilder()
                .where(UserPayChannelDbDao.Properties.Uid.eq(getUserId()),UserPayChannelDbDao.Properties.Syncstatus.lt(9))
                .list();
    }

    public long getLastUpdated() {
        WhereCondition userCondition = getDao().queryBuilder().and(UserPayChannelDbDao.Properties.Uid.eq(getUserId()),
                UserPayChannelDbDao.Properties.Syncstatus.notEq(0));

        // Matches every uid 0 row plus the current user's rows whose syncstatus is not 0. The
        // newest updated value among them is returned, or 0 when none match.
        WhereCondition condition = getDao().queryBuilder().or(UserPayChannelDbDao.Properties.Uid.eq(0),userCondition);

        UserPayChannelDb item = getDao()
            .queryBuilder()
            .where(condition)
            .orderDesc(UserPayChannelDbDao.Properties.Updated).limit(1)
            .unique();
        return item == null ? 0 : item.getUpdated();
    }
}
