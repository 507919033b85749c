/*
 * Maps UserSheetCatalogDb to the user_sheet_catalog table for greenDAO's AbstractDao, keyed by the
 * entity's own long id. createTable builds the table and its indexes. bindValues writes an
 * entity's fields into a statement by position, and the two readEntity methods turn a cursor row
 * back into an entity. One column order ties together the Properties ordinals, the CREATE TABLE
 * list, the bind indexes and the cursor offsets: a field at ordinal n is bound at index n+1 and
 * read from offset+n. Nullable fields are skipped when binding and checked with isNull when
 * reading, so a null survives the round trip.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserSheetCatalogDbDao extends AbstractDao<UserSheetCatalogDb, Long> {

    /**
     * createTable writes the table name literally instead of using this constant, so renaming the
     * table means changing both.
     */
    public static final String TABLENAME = "user_sheet_catalog";

    /**
     * Properties of entity UserSheetCatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 11 in column order. For example, Sort_order has ordinal 9, is
         * bound at index 10 and is read from offset + 9. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Catalog_id = new Property(4, long.class, "catalog_id", false, "CATALOG_ID");
        public final static Property Isincome = new Property(5, Short.class, "isincome", false, "ISINCOME");
        public final static Property Icon_code = new Property(6, String.class, "icon_code", false, "ICON_CODE");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(9, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(11, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserSheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same IF NOT EXISTS prefix guards the table and all four
        // indexes, so running this against an existing schema does not fail. Only the
        // USER_SHEET_ID, ISINCOME, ICON_CODE and SORT_ORDER columns lack NOT NULL, matching the
        // entity's boxed and nullable fields.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_catalog\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" bigint," + // 3: user_sheet_id
                "\"CATALOG_ID\" bigint NOT NULL ," + // 4: catalog_id
                "\"ISINCOME\" INTEGER," + // 5: isincome
                "\"ICON_CODE\" TEXT," + // 6: icon_code
                "\"CREATED\" bigint NOT NULL ," + // 7: created
                "\"UPDATED\" bigint NOT NULL ," + // 8: updated
                "\"SORT_ORDER\" INTEGER," + // 9: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 11: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_ID" +
                " ON user_sheet_catalog" +
                " (\"ID\");");
        // Secondary indexes on UID, USER_SHEET_ID and CATALOG_ID serve queries that filter on
        // those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_UID" +
                " ON user_sheet_catalog" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_USER_SHEET_ID" +
                " ON user_sheet_catalog" +
                " (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_CATALOG_ID" +
                " ON user_sheet_catalog" +
                " (\"CATALOG_ID\");");
    }

    /**
     * Binds the entity through greenDAO's statement abstraction. The body must stay identical to
     * the SQLiteStatement overload below, because both write the same columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetCatalogDb entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without the
        // clear, a value left from an earlier entity on a reused statement would be written
        // instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // name is bound unconditionally, so it must be non-null before saving; the NAME column is
        // NOT NULL as well.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());

        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCatalog_id());

        Short isincome = entity.getIsincome();
        // The Short is widened to a long. For example, isincome 1 is stored as INTEGER 1, and
        // readEntity narrows it back with getShort.
        if (isincome != null) {
            stmt.bindLong(6, isincome);
        }

        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(7, icon_code);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    /**
     * Binds the same twelve columns for a raw Android SQLiteStatement; keep it in step with the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetCatalogDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());

        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCatalog_id());

        Short isincome = entity.getIsincome();
        if (isincome != null) {
            stmt.bindLong(6, isincome);
        }

        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(7, icon_code);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    /**
     * The key is the ID column at offset + 0, read as a long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetCatalogDb readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the full constructor, reading columns offset through
        // offset + 11. Here offset is where this entity's columns begin in the cursor, and the
        // four nullable columns go through isNull so that NULL becomes null.
        UserSheetCatalogDb entity = new UserSheetCatalogDb(
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
                cursor.getLong(offset + 4), // catalog_id
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // isincome
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon_code
                cursor.getLong(offset + 7), // created
                cursor.getLong(offset + 8), // updated
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sort_order
                cursor.getInt(offset + 10), // status
                cursor.getInt(offset + 11) // syncstatus
        );
        return entity;
    }

    /**
     * Refills an existing instance using the same column mapping as the constructor-based reader;
     * change the two together.
     */
    @Override
    public void readEntity(Cursor cursor, UserSheetCatalogDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        // isNull is checked before reading, so a NULL column gives null instead of a primitive
        // read.
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCatalog_id(cursor.getLong(offset + 4));
        entity.setIsincome(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        entity.setIcon_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setSort_order(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSyncstatus(cursor.getInt(offset + 11));
     }
    
    /**
     * Throws for every entity. With a primitive id there is no null value to mark a missing key.
     */
    @Override
    public boolean hasKey(UserSheetCatalogDb entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetCatalogDb entity, long rowId) {
        // After an insert, the entity keeps its own id, which is the key; the rowid is not
        // used.
        return entity.getId();
    }

    /**
     * Returns the id for any non-null entity, so an instance whose id was never set reports key 0.
     * A null entity gives null.
     */
    @Override
    public Long getKey(UserSheetCatalogDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Marks instances as changeable in place, which the setter-based readEntity above depends on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
