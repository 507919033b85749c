/*
 * Maps UserSheetShareDb to the user_sheet_share SQLite table for greenDAO's AbstractDao, keyed by
 * the entity's own long id. createTable builds the table and four indexes. bindValues writes an
 * entity into a reused insert or update statement, and readEntity and readKey read a cursor row
 * back. The Properties ordinals, the column list, the 1-based bind indexes and the cursor offsets
 * follow one order and must change together. Because the caller chooses the id, an insert keeps
 * that id instead of the SQLite row id.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "user_sheet_share".
*/
public class UserSheetShareDbDao extends AbstractDao<UserSheetShareDb, Long> {

    /**
     * createTable writes the table name out literally, so changing this constant alone does not
     * rename the table.
     */
    public static final String TABLENAME = "user_sheet_share";

    /**
     * Properties of entity UserSheetShareDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset and as the bind
         * index minus one. Only Id is the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property User_nick = new Property(1, String.class, "user_nick", false, "USER_NICK");
        public final static Property User_head = new Property(2, String.class, "user_head", false, "USER_HEAD");
        public final static Property Uid = new Property(3, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(4, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Own_uid = new Property(5, Long.class, "own_uid", false, "OWN_UID");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(10, int.class, "syncstatus", false, "SYNCSTATUS");
    };


    public UserSheetShareDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix goes on the table and on all four indexes, so with ifNotExists true a
        // repeated call on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_SHEET_ID, OWN_UID and SORT_ORDER accept NULL. USER_NICK, USER_HEAD and the
        // primitive-backed columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_share\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NICK\" TEXT NOT NULL ," + // 1: user_nick
                "\"USER_HEAD\" TEXT NOT NULL ," + // 2: user_head
                "\"UID\" bigint NOT NULL ," + // 3: uid
                "\"USER_SHEET_ID\" bigint," + // 4: user_sheet_id
                "\"OWN_UID\" bigint," + // 5: own_uid
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 10: syncstatus
        // Indexes on UID, USER_SHEET_ID and OWN_UID let queries by sharing user, shared sheet or
        // owner avoid a full scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_ID ON user_sheet_share" +
                " (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_UID ON user_sheet_share" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_USER_SHEET_ID ON user_sheet_share" +
                " (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_OWN_UID ON user_sheet_share" +
                " (\"OWN_UID\");");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetShareDb entity) {
        // Clearing first stops a reused statement from carrying over a value into a slot skipped
        // below. For example, after a share with own_uid 7, a share with own_uid null would
        // otherwise still write 7 to slot 6.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // user_nick and user_head are bound with no null check, so both must be set before saving.
        stmt.bindString(2, entity.getUser_nick());
        stmt.bindString(3, entity.getUser_head());
        stmt.bindLong(4, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        // Bound only when present; after clearBindings an unbound slot is stored as NULL.
        if (user_sheet_id != null) {
            stmt.bindLong(5, user_sheet_id);
        }
 
        Long own_uid = entity.getOwn_uid();
        if (own_uid != null) {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement. Keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetShareDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getUser_nick());
        stmt.bindString(3, entity.getUser_head());
        stmt.bindLong(4, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(5, user_sheet_id);
        }
 
        Long own_uid = entity.getOwn_uid();
        if (own_uid != null) {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column, at the start of this entity's columns.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSheetShareDb readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start, so joined rows can be read as well as plain
        // ones. The three nullable columns are checked with isNull, so NULL stays null instead of
        // becoming a number.
        UserSheetShareDb entity = new UserSheetShareDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // user_nick
            cursor.getString(offset + 2), // user_head
            cursor.getLong(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_sheet_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // own_uid
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10) // syncstatus
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserSheetShareDb entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets and null handling as the
        // other readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUser_nick(cursor.getString(offset + 1));
        entity.setUser_head(cursor.getString(offset + 2));
        entity.setUid(cursor.getLong(offset + 3));
        entity.setUser_sheet_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setOwn_uid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setSyncstatus(cursor.getInt(offset + 10));
     }
    
    @Override
    public boolean hasKey(UserSheetShareDb entity) {
        // Any call throws UnsupportedOperationException, since a primitive long id is never null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserSheetShareDb entity, long rowId) {
        // ID is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSheetShareDb entity) {
        // Null only for a null entity; otherwise the boxed id, 0 if it was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows by key.
        return true;
    }
    
}
