/*
 * Maps UserMemberDb to the user_member table for greenDAO. bindValues copies an entity into a
 * reused prepared statement for inserts and updates. readEntity and readKey rebuild an entity or
 * its key from a cursor row, and updateKeyAfterInsert stores the rowid back on the entity. The
 * nine columns keep the same position everywhere: Property ordinal n is bound at index n + 1 and
 * read from offset + n, and createTable lists the columns in that order.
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
 * DAO for table "user_member".
*/
public class UserMemberDbDao extends AbstractDao<UserMemberDb, Long> {

    /**
     * Same name as the one quoted in createTable and dropTable; those strings do not read this
     * constant.
     */
    public static final String TABLENAME = "user_member";

    /**
     * Properties of entity UserMemberDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
        /**
         * An example of the position rule: Sort_order, at ordinal 6, is bound at index 7 and read
         * from offset + 6.
         */
        public final static Property Sort_order = new Property(6, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(8, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserMemberDbDao(DaoConfig config) {
        super(config);
    }
    
    public UserMemberDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. NAME, USER_SHEET_ID and
        // SORT_ORDER are the only columns without NOT NULL, matching the boxed fields of
        // UserMemberDb.
        db.execSQL("CREATE TABLE " + constraint + "\"user_member\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" INTEGER ," + // 3: user_sheet_id
                "\"CREATED\" INTEGER NOT NULL ," + // 4: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 5: updated
                "\"SORT_ORDER\" INTEGER ," + // 6: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 8: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_member\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMemberDb entity) {
        // Clearing makes every parameter NULL. A null name, user_sheet_id or sort_order, whose
        // binds are skipped below, then stores NULL instead of a value left from an earlier
        // entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    /**
     * Mirror of the DatabaseStatement overload for a plain SQLiteStatement; the two must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMemberDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the cursor; offset is where that slice
        // begins.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserMemberDb readEntity(Cursor cursor, int offset) {
        // The isNull tests keep a NULL from becoming 0, since the cursor's numeric getters can
        // return 0 for NULL. status and syncstatus are read directly because their columns are NOT
        // NULL.
        UserMemberDb entity = new UserMemberDb( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
            cursor.getLong(offset + 4), // created
            cursor.getLong(offset + 5), // updated
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort_order
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8) // syncstatus
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserMemberDb entity, int offset) {
        // Overwrites every field of the given instance in place, using the same offsets as the
        // constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
        entity.setSort_order(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSyncstatus(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserMemberDb entity, long rowId) {
        // ID is the rowid alias, so rowId is the id that was bound at index 1. Setting it again
        // leaves the entity's key as it was.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserMemberDb entity) {
        // A stored entity never yields null here; one whose id was never set yields 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMemberDb entity) {
        // Throws on every call, since the primitive id cannot express "no key yet".
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
