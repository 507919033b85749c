/*
 * Stores sheet members through a greenDAO DAO from the DbCache base class, with upserts, batch
 * updates, hard deletes and soft deletes that set status -1. Members with uid 0 and sheet id 0 are
 * shared: findUniqueMember, listUniqueMembers and getUpdatedTime include them alongside the
 * requested sheet. Syncstatus follows the same scheme as the budget store: below 9 is listed as
 * unsynced, and rows at 0 are left out of the latest-update query. listMembersWithBills instead
 * runs raw SQL that joins bills to members.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserMemberDbDao;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 成员
 */
public class UserMemberStore extends DbCache<UserMemberDbDao>{

    public UserMemberStore(UserMemberDbDao dao) {
        super(dao, "user_member");
    }

    public static UserMemberStore getInstance(){
        // The registry entry for UserMemberDbDao.class is cast to this store, so a different type
        // there throws ClassCastException.
        return (UserMemberStore) DbCacheRegistry.instance.getCache(UserMemberDbDao.class);
    }

    public synchronized long saveMember(UserMemberDb member){
        return getDao().insertOrReplace(member);
    }

    /**
     * No clearSession call and no status filter, so soft-deleted members are found too.
     */
    public UserMemberDb findMemberById(long memberId){
        return getDao().queryBuilder().where(
                UserMemberDbDao.Properties.Id.eq(memberId)
        ).unique();
    }

    /**
     * 根据名称查找成员
     */
    public UserMemberDb findMemberByName(long sheetId, String memberName) {
        clearSession();
        // limit(1) keeps unique() from failing when two members of a sheet share a name; with no
        // ordering, the query does not fix which one is returned.
        return getDao().queryBuilder().where(
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId),
                UserMemberDbDao.Properties.Name.eq(memberName)
        ).limit(1).unique();
    }

    public UserMemberDb findUniqueMember(long sheetId, String name){
        clearSession();

        // Rows with uid 0 and sheet 0 are treated as available to every sheet.
        WhereCondition emptySheet = getDao().queryBuilder().and(
                UserMemberDbDao.Properties.Uid.eq(0),
                UserMemberDbDao.Properties.User_sheet_id.eq(0)
        );

        WhereCondition nameAndStatus = getDao().queryBuilder().or(
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId),
                emptySheet
        );

        // No status filter here, so a soft-deleted member with that name can still be returned.
        return getDao().queryBuilder().where(
                UserMemberDbDao.Properties.Name.eq(name),
                nameAndStatus
        ).limit(1).unique();
    }

    /**
     * 保存成员列表
     */
    public void saveMembers(List<UserMemberDb> dbMembers){
        getDao().insertOrReplaceInTx(dbMembers);
    }

    /**
     * 更新多个成员
     */
    public void updateMembers(List<UserMemberDb> memberDbs){
        // updateInTx writes only rows whose keys already exist, all in one transaction.
        getDao().updateInTx(memberDbs);
    }

    /**
     * 将成员状态置为无效状态
     * @param memberId 成员id
     */

    public synchronized void markDeleted(long memberId){
        // A missing id does nothing; an existing member keeps syncstatus 0 if it had it, and
        // otherwise moves to -1.
        UserMemberDb dbMember = getDao().queryBuilder().where(
                UserMemberDbDao.Properties.Id.eq(memberId)
        ).unique();

        if(dbMember != null){
            if (dbMember.getSyncstatus() != 0) {
                dbMember.setSyncstatus(-1);
            }
            dbMember.setStatus(-1);
            getDao().update(dbMember);
        }
    }

    /**
     * 查询账本内状态为1的成员
     * @param sheetId 账本id
     */
    public List<UserMemberDb> listActiveMembers(long sheetId) {

        // Only status exactly 1; members at -1 or any other status are left out.
        List<UserMemberDb> list = getDao().queryBuilder().where(
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId),
                UserMemberDbDao.Properties.Status.eq(1)
        ).list();

        return list;
    }

    public List<UserMemberDb> listMembers(long sheetId) {
        // Every status, soft-deleted members included.
        List<UserMemberDb> list = getDao().queryBuilder().where(
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)
        ).list();

        return list;
    }

    public List<UserMemberDb> listUniqueMembers(long sheetId){

        WhereCondition emptySheet = getDao().queryBuilder().and(
                UserMemberDbDao.Properties.Uid.eq(0),
                UserMemberDbDao.Properties.User_sheet_id.eq(0)
        );

        WhereCondition normalSheet = getDao().queryBuilder().or(
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId),
                emptySheet
        );

        // Active members of the sheet plus active shared members with uid 0 and sheet 0.
        return getDao().queryBuilder().where(
                normalSheet,
                UserMemberDbDao.Properties.Status.eq(1)
        ).list();
    }

    public List<UserMemberDb> listMembersWithBills() {
        List<UserMemberDb> list = new ArrayList<>();
        Cursor cursor = null;
        long sheetId = getCurrentSheetId();
        // Joins the current sheet's bills with status above -1 to their members; group by b.id
        // yields each member once, however many bills they have.
        String sql = "select b.id,b.name from user_bill a,user_member b where a.user_member_id=b.id  and a.user_sheet_id="
                + sheetId + " and a.status>-1 group by b.id;";
        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            // count drives the loop after moveToFirst, so an empty result skips it; only id and
            // name are read, and user_sheet_id is filled from the current sheet.
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                UserMemberDb dbMember = new UserMemberDb();
                dbMember.setId(cursor.getLong(0));
                dbMember.setName(cursor.getString(1));
                dbMember.setUser_sheet_id(sheetId);
                cursor.moveToNext();
                list.add(dbMember);
            }
        } catch (Exception e) {
            // A failed query is printed and the rows read so far are returned; the cursor is
            // closed in finally either way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public synchronized void deleteBySheet(long sheetId){
        // Hard delete of the current user's members in the sheet; entities already loaded stay
        // attached in greenDAO's identity scope.
        getDao().queryBuilder().where(
                UserMemberDbDao.Properties.Uid.eq(getUserId()),
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public synchronized void markAllDeleted(long sheetId){
        clearSession();
        List<UserMemberDb> memberDbs = getDao().queryBuilder().where(
                UserMemberDbDao.Properties.Uid.eq(getUserId()),
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)
        ).build().list();
        if(memberDbs != null && memberDbs.size() > 0){
            for (UserMemberDb member : memberDbs){
                // Same rule as markDeleted; the batch is then written in one transaction by
                // saveMembers, and an empty sheet writes nothing.
                if (member.getSyncstatus() != 0) {
                    member.setSyncstatus(-1);
                }
                member.setStatus(-1);
            }

            saveMembers(memberDbs);
        }
    }

    public List<UserMemberDb> listUnsyncedMembers(long sheetId){
        clearSession();
        // Below 9 also covers rows at syncstatus 0 and -1.
        return getDao().queryBuilder().where(
                UserMemberDbDao.Properties.Uid.eq(getUserId()),
                UserMemberDbDao.Properties.Syncstatus.lt(9),
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)
        ).list();
    }

    /**
     * 获取指定sheet的最后更新时间 , 包含删除的数据
     */
    @Override
    public long getUpdatedTime(long sheetId){
        clearSession();

        WhereCondition modifySyncstatus = getDao().queryBuilder().and(
                UserMemberDbDao.Properties.Syncstatus.notEq(0),
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)
        );

        // Shared uid-0 rows count regardless of sheet, so their edits move every sheet's latest
        // update time.
        WhereCondition uidSyncStatus = getDao().queryBuilder().and(
                UserMemberDbDao.Properties.Uid.eq(0),
                UserMemberDbDao.Properties.Syncstatus.notEq(0)
        );
        WhereCondition uniqueCond = getDao().queryBuilder().or(uidSyncStatus,modifySyncstatus);

        UserMemberDb dbmember = getDao().queryBuilder().where(
                uniqueCond
        ).orderDesc(UserMemberDbDao.Properties.Updated).limit(1).unique();

        // Newest Updated value among the matched rows, or 0 when none match.
        return (dbmember == null) ? 0 : dbmember.getUpdated();
    }
}
