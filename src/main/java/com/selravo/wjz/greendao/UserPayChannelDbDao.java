/*
 * Maps UserPayChannelDb to the user_pay_channel table for greenDAO; at eight columns, it is the
 * smallest of these DAOs. AbstractDao uses bindValues to write an entity into a reused statement,
 * readEntity and readKey to read one back from a cursor, and updateKeyAfterInsert to put the rowid
 * on the entity. Positions are shared: ordinal n in Properties is column n in createTable, bind
 * index n + 1 and cursor offset + n.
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
 * DAO for table "user_pay_channel".
*/
public class UserPayChannelDbDao extends AbstractDao<UserPayChannelDb, Long> {

    /**
     * Kept equal to the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "user_pay_channel";

    /**
     * Properties of entity UserPayChannelDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        /**
         * Sort_order, at ordinal 5, is therefore bound at index 6 and read from offset + 5.
         */
        public final static Property Sort_order = new Property(5, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(7, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserPayChannelDbDao(DaoConfig config) {
        super(config);
    }
    
    public UserPayChannelDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, ID becomes the SQLite rowid. Only NAME and SORT_ORDER allow
        // NULL, matching the two boxed fields.
        db.execSQL("CREATE TABLE " + constraint + "\"user_pay_channel\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"CREATED\" INTEGER NOT NULL ," + // 3: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 4: updated
                "\"SORT_ORDER\" INTEGER ," + // 5: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 7: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_pay_channel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPayChannelDb entity) {
        // Wipes earlier bindings, so a null name or sort_order, both skipped below, is written as
        // NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    /**
     * Same indexes as the DatabaseStatement overload. Changing one without the other would make
     * the two write paths disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPayChannelDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column; offset is where its columns begin in the cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserPayChannelDb readEntity(Cursor cursor, int offset) {
        // name and sort_order are guarded by isNull, so a NULL sort_order becomes null rather than
        // 0. The other six columns are NOT NULL and are read directly.
        UserPayChannelDb entity = new UserPayChannelDb( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // updated
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort_order
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7) // syncstatus
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserPayChannelDb entity, int offset) {
        // Refills an existing instance rather than making a new one, using the same offsets as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setSort_order(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSyncstatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserPayChannelDb entity, long rowId) {
        // The rowId equals the id bound at index 1, because ID is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserPayChannelDb entity) {
        // Returns null only for a null entity; an id that was never set reads as 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPayChannelDb entity) {
        // Throws on every call, because a primitive id has no separate unset state.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
