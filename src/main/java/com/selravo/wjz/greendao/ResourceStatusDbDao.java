/*
 * Maps ResourceStatusDb objects to rows of resource_status, whose key is a nullable id that SQLite
 * assigns on insert. Property ordinals fix the column order used by createTable, the bindValues
 * overloads and the readEntity methods. A column with ordinal n is bound as parameter n+1 and read
 * at offset+n. After an insert with no id, the new row id is written back into the entity, so
 * hasKey and getKey then report it.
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
 * DAO for table "resource_status".
*/
public class ResourceStatusDbDao extends AbstractDao<ResourceStatusDb, Long> {

    public static final String TABLENAME = "resource_status";

    /**
     * Properties of entity ResourceStatusDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long mapped to _id so it can be null before insert; the other fields are
         * primitives or a String that must be set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property SheetTemplateId = new Property(2, long.class, "sheetTemplateId", false, "SHEET_TEMPLATE_ID");
        public final static Property ResourceId = new Property(3, long.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
    }

    public ResourceStatusDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused for the three index statements, so a repeat call with ifNotExists
        // true leaves the table and all its indexes in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so leaving it NULL on insert makes SQLite pick
        // an id larger than any it has used in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"resource_status\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" bigint NOT NULL ," + // 1: uid
                "\"SHEET_TEMPLATE_ID\" bigint NOT NULL ," + // 2: sheetTemplateId
                "\"RESOURCE_ID\" bigint NOT NULL ," + // 3: resourceId
                "\"TYPE\" TEXT NOT NULL ," + // 4: type
                "\"IS_READ\" INTEGER NOT NULL );"); // 5: isRead
        // These indexes on UID, SHEET_TEMPLATE_ID and RESOURCE_ID serve queries that filter by
        // those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_resource_status_UID ON resource_status" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_resource_status_SHEET_TEMPLATE_ID ON resource_status" +
                " (\"SHEET_TEMPLATE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_resource_status_RESOURCE_ID ON resource_status" +
                " (\"RESOURCE_ID\");");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceStatusDb entity) {
        // Clearing first keeps a null id unbound, and so NULL, instead of carrying over the id
        // bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSheetTemplateId());
        stmt.bindLong(4, entity.getResourceId());
        // TYPE is bound without a null check and its column is NOT NULL, so the entity must have a
        // type before insert or update.
        stmt.bindString(5, entity.getType());
        stmt.bindLong(6, entity.getIsRead());
    }

    /**
     * Android SQLiteStatement counterpart of the overload above; keep both binding the same
     * parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceStatusDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSheetTemplateId());
        stmt.bindLong(4, entity.getResourceId());
        stmt.bindString(5, entity.getType());
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ResourceStatusDb readEntity(Cursor cursor, int offset) {
        // Only id is null-checked; the other columns are NOT NULL and are read directly.
        ResourceStatusDb entity = new ResourceStatusDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // sheetTemplateId
            cursor.getLong(offset + 3), // resourceId
            cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5) // isRead
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, ResourceStatusDb entity, int offset) {
        // Refills an existing instance in place, in the same order and with the same null handling
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setSheetTemplateId(cursor.getLong(offset + 2));
        entity.setResourceId(cursor.getLong(offset + 3));
        entity.setType(cursor.getString(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
     }
    
    @Override
    public boolean hasKey(ResourceStatusDb entity) {
        // An entity has a key once its id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final Long updateKeyAfterInsert(ResourceStatusDb entity, long rowId) {
        // Example: inserting an entity whose id is null, SQLite assigns row id 7; the entity's id
        // becomes 7 and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResourceStatusDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
