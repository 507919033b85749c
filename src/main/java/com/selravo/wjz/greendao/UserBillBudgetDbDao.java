/*
 * Maps UserBillBudgetDb entities to the user_bill_budget table for greenDAO's AbstractDao.
 * bindValues writes the nine fields into slots 1 to 9, readKey and the readEntity overloads read
 * them back from a cursor, and dropTable removes the table. Only status may be NULL. After an
 * insert, the entity's id is replaced with the row id that SQLite returned.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_bill_budget".
 */
public class UserBillBudgetDbDao extends AbstractDao<UserBillBudgetDb, Long> {
    /**
     * Must match the quoted name used in dropTable.
     */
    public static final String TABLENAME = "user_bill_budget";

    /**
     * Properties of entity UserBillBudgetDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        /**
         * Budget is the only floating-point field; it is bound with bindDouble and read with
         * getDouble.
         */
        public final static Property Budget = new Property(2, double.class, "budget", false, "BUDGET");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        public final static Property User_sheet_id = new Property(5, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        /**
         * Boxed Integer, so status is the one field that may be NULL.
         */
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property User_sheet_child_id = new Property(7, long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Syncstatus = new Property(8, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserBillBudgetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true, so dropping a missing table can be made a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bill_budget\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillBudgetDb entity) {
        // Resets every slot to NULL, so a null status is stored as NULL instead of a stale value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindDouble(3, entity.getBudget());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getUser_sheet_id());
 
        // A null status leaves slot 7 NULL; a status of 1 binds 1 there.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
        stmt.bindLong(8, entity.getUser_sheet_child_id());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillBudgetDb entity) {
        // Performs the same bindings for a raw SQLiteStatement; both overloads must match.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindDouble(3, entity.getBudget());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getUser_sheet_id());
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
        stmt.bindLong(8, entity.getUser_sheet_child_id());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, which begins at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserBillBudgetDb readEntity(Cursor cursor, int offset) {
        // status is checked with isNull because getInt returns 0 for NULL. For example, with
        // offset 2, status is read from column 8, and NULL there stays null.
        UserBillBudgetDb entity = new UserBillBudgetDb(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getDouble(offset + 2), // budget
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // updated
            cursor.getLong(offset + 5), // user_sheet_id
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.getLong(offset + 7), // user_sheet_child_id
            cursor.getInt(offset + 8) // syncstatus
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserBillBudgetDb entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field order as the
        // constructor overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setBudget(cursor.getDouble(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setUser_sheet_id(cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 7));
        entity.setSyncstatus(cursor.getInt(offset + 8));
     }
    
    @Override
    public boolean hasKey(UserBillBudgetDb entity) {
        // Always throws; the primitive id is never null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserBillBudgetDb entity, long rowId) {
        // The id bound at slot 1 is replaced by the returned row id. For example, an insert that
        // yields row id 42 leaves getId() returning 42, and 42 is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserBillBudgetDb entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao write reloaded rows into existing instances.
        return true;
    }
    
}
