/*
 * Maps SheetCatalogDb objects to rows of the sheet_catalog table and back. Property ordinals set
 * the one column order used by createTable, both bindValues overloads and both readEntity methods.
 * Ordinal n is bound as parameter n+1 and read at offset+n. The key is the entity's primitive id,
 * which the caller must set; after insert the key is taken from the entity, not from the database.
 * Sheet template id and sort order are the only nullable columns, and their boxed fields carry
 * null through binding and reading.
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
 * DAO for table "sheet_catalog".
*/
public class SheetCatalogDbDao extends AbstractDao<SheetCatalogDb, Long> {

    public static final String TABLENAME = "sheet_catalog";

    /**
     * Properties of entity SheetCatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id and Catalog_id are primitives and always written; Sheet_templete_id and Sort_order
         * are boxed and may be null, matching the columns without NOT NULL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Catalog_id = new Property(1, long.class, "catalog_id", false, "CATALOG_ID");
        public final static Property Sheet_templete_id = new Property(2, Long.class, "sheet_templete_id", false, "SHEET_TEMPLETE_ID");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(5, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public SheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is also used by the three index statements, so a repeat call with ifNotExists
        // true leaves the table and its indexes in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID has no AUTOINCREMENT, so the entity's id is the row's key and must be set before
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_catalog\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATALOG_ID\" bigint NOT NULL ," + // 1: catalog_id
                "\"SHEET_TEMPLETE_ID\" bigint," + // 2: sheet_templete_id
                "\"CREATED\" bigint NOT NULL ," + // 3: created
                "\"UPDATED\" bigint NOT NULL ," + // 4: updated
                "\"SORT_ORDER\" INTEGER," + // 5: sort_order
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
        // Indexes on ID, CATALOG_ID and SHEET_TEMPLETE_ID serve queries that filter by those
        // columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_catalog_ID ON sheet_catalog" +
                " (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_catalog_CATALOG_ID ON sheet_catalog" +
                " (\"CATALOG_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_catalog_SHEET_TEMPLETE_ID ON sheet_catalog" +
                " (\"SHEET_TEMPLETE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetCatalogDb entity) {
        // Clearing first means a null template id or sort order stays unbound and is stored as
        // NULL, rather than keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCatalog_id());
 
        // A null template id leaves parameter 3 unbound, so the row stores NULL.
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(3, sheet_templete_id);
        }
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
 
        // The Integer sort order is widened to long by bindLong; null leaves parameter 6 as NULL.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        // STATUS is NOT NULL and the getter yields an int, so it is bound without a check.
        stmt.bindLong(7, entity.getStatus());
    }

    /**
     * Android SQLiteStatement counterpart of the overload above; any change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetCatalogDb entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCatalog_id());
 
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(3, sheet_templete_id);
        }
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SheetCatalogDb readEntity(Cursor cursor, int offset) {
        // Example: a row with SORT_ORDER NULL and SHEET_TEMPLETE_ID 12 gives getSort_order() ==
        // null and getSheet_templete_id() == 12; the primitive fields are read directly because
        // their columns are NOT NULL.
        SheetCatalogDb entity = new SheetCatalogDb(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // catalog_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sheet_templete_id
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // updated
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort_order
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, SheetCatalogDb entity, int offset) {
        // Refills an existing instance in place, in the same order and with the same null handling
        // as the constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCatalog_id(cursor.getLong(offset + 1));
        entity.setSheet_templete_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setSort_order(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    public boolean hasKey(SheetCatalogDb entity) {
        // Any call throws, since the primitive id is always present and cannot be tested for
        // absence.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final Long updateKeyAfterInsert(SheetCatalogDb entity, long rowId) {
        // The rowId from SQLite is ignored; the key is the id already on the entity, bound as
        // parameter 1.
        return entity.getId();
    }
    
    @Override
    public Long getKey(SheetCatalogDb entity) {
        // Returns null only for a null entity; otherwise it boxes the primitive id.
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
