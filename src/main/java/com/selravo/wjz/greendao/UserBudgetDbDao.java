/*
 * Maps UserBudgetDb to the wjz_user_budget table for greenDAO. AbstractDao calls bindValues to
 * fill a prepared insert or update statement from an entity, readEntity and readKey to turn a
 * cursor row back into an entity or its key, and updateKeyAfterInsert once a row is inserted. One
 * column position is shared by four places: the Properties ordinal, the column order in
 * createTable, the bind index (ordinal plus one) and the cursor offset (offset plus ordinal).
 * Adding or moving a column therefore means changing all four together. createTable and dropTable
 * are static and work on the Database directly, without a DAO instance.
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
 * DAO for table "wjz_user_budget".
*/
public class UserBudgetDbDao extends AbstractDao<UserBudgetDb, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "wjz_user_budget";

    /**
     * Properties of entity UserBudgetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal that fixes its bind index and cursor offset. For
         * example, Budget at ordinal 4 is bound at index 5 and read from offset + 4. Only Id has
         * the primary-key flag set.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Type_id = new Property(3, Long.class, "type_id", false, "TYPE_ID");
        public final static Property Budget = new Property(4, Double.class, "budget", false, "BUDGET");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property User_sheet_id = new Property(7, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property User_sheet_child_id = new Property(8, Long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Sheet_budget_type = new Property(9, int.class, "sheet_budget_type", false, "SHEET_BUDGET_TYPE");
        public final static Property Created = new Property(10, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(11, long.class, "updated", false, "UPDATED");
        public final static Property Syncstatus = new Property(12, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserBudgetDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form links the DAO to a DaoSession; the config-only form leaves it without one.
     */
    public UserBudgetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. Only columns
        // backed by primitive fields carry NOT NULL, so the boxed fields are the only ones that
        // may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"wjz_user_budget\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TYPE_ID\" INTEGER ," + // 3: type_id
                "\"BUDGET\" REAL ," + // 4: budget
                "\"STATUS\" INTEGER ," + // 5: status
                "\"TIME\" TEXT ," + // 6: time
                "\"USER_SHEET_ID\" INTEGER NOT NULL ," + // 7: user_sheet_id
                "\"USER_SHEET_CHILD_ID\" INTEGER ," + // 8: user_sheet_child_id
                "\"SHEET_BUDGET_TYPE\" INTEGER NOT NULL ," + // 9: sheet_budget_type
                "\"CREATED\" INTEGER NOT NULL ," + // 10: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 11: updated
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 12: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wjz_user_budget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBudgetDb entity) {
        // greenDAO reuses prepared statements, so clearing first makes every parameter NULL. A
        // field skipped below for being null then stores NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        // Bound unconditionally, so an id that was never set inserts as key 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getType());
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(4, type_id);
        }
 
        Double budget = entity.getBudget();
        if (budget != null) {
            stmt.bindDouble(5, budget);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is unboxed and widened to long, because bindLong is the only integer
            // binder.
            stmt.bindLong(6, status);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getUser_sheet_id());
 
        Long user_sheet_child_id = entity.getUser_sheet_child_id();
        if (user_sheet_child_id != null) {
            stmt.bindLong(9, user_sheet_child_id);
        }
        stmt.bindLong(10, entity.getSheet_budget_type());
        stmt.bindLong(11, entity.getCreated());
        stmt.bindLong(12, entity.getUpdated());
        stmt.bindLong(13, entity.getSyncstatus());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain SQLiteStatement. Both must
     * change together, or rows written through one path would differ from rows written through the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBudgetDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getType());
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(4, type_id);
        }
 
        Double budget = entity.getBudget();
        if (budget != null) {
            stmt.bindDouble(5, budget);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getUser_sheet_id());
 
        Long user_sheet_child_id = entity.getUser_sheet_child_id();
        if (user_sheet_child_id != null) {
            stmt.bindLong(9, user_sheet_child_id);
        }
        stmt.bindLong(10, entity.getSheet_budget_type());
        stmt.bindLong(11, entity.getCreated());
        stmt.bindLong(12, entity.getUpdated());
        stmt.bindLong(13, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0, so it is read from the first of this entity's columns. offset
        // lets the same code read an entity whose columns start later in a wider cursor, such as a
        // join.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserBudgetDb readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because getLong, getInt and getDouble can
        // return 0 for a NULL, which would turn a missing budget into 0.0 instead of null.
        // Primitive columns are read directly, relying on their NOT NULL constraint.
        UserBudgetDb entity = new UserBudgetDb( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // type_id
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // budget
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.getLong(offset + 7), // user_sheet_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // user_sheet_child_id
            cursor.getInt(offset + 9), // sheet_budget_type
            cursor.getLong(offset + 10), // created
            cursor.getLong(offset + 11), // updated
            cursor.getInt(offset + 12) // syncstatus
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserBudgetDb entity, int offset) {
        // Refills an existing instance field by field, with the same offsets and NULL handling as
        // the constructor form, so a refresh keeps the caller's object.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setType_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBudget(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_sheet_id(cursor.getLong(offset + 7));
        entity.setUser_sheet_child_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSheet_budget_type(cursor.getInt(offset + 9));
        entity.setCreated(cursor.getLong(offset + 10));
        entity.setUpdated(cursor.getLong(offset + 11));
        entity.setSyncstatus(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBudgetDb entity, long rowId) {
        // Because ID is the rowid alias, the rowId SQLite returns equals the id bound at index 1.
        // Writing it back keeps the entity and its row keyed alike.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBudgetDb entity) {
        // Returns null only for a null entity; an entity whose id was never set yields 0, not
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBudgetDb entity) {
        // Throws on every call, because the primitive long id has no unset state that differs from
        // a real key of 0.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
