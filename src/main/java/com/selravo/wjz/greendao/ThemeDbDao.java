/*
 * Maps ThemeDb entities to the theme table for greenDAO's AbstractDao. createTable and dropTable
 * manage the schema, bindValues writes the eleven fields into statement slots 1 to 11, and readKey
 * and both readEntity overloads read them back from a cursor starting at an offset. Property
 * ordinals, CREATE TABLE column order, bind slots and cursor indexes must stay aligned. Only
 * sort_order and theme_img_cover may be NULL, and the id comes from the entity and is kept after
 * insert.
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
 * DAO for table "theme".
 */
public class ThemeDbDao extends AbstractDao<ThemeDb, Long> {

    /**
     * Must match the quoted table name in the CREATE TABLE, DROP TABLE and index statements.
     */
    public static final String TABLENAME = "theme";

    /**
     * Properties of entity ThemeDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the column position; the bind slot is the ordinal plus one and the
         * cursor index is offset plus the ordinal.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Theme_color = new Property(2, String.class, "theme_color", false, "THEME_COLOR");
        public final static Property Theme_img_head = new Property(3, String.class, "theme_img_head", false, "THEME_IMG_HEAD");
        public final static Property Theme_img_menu = new Property(4, String.class, "theme_img_menu", false, "THEME_IMG_MENU");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        /**
         * Integer is the only boxed numeric type here, so sort_order is the only numeric column
         * that may be NULL.
         */
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Theme_img_cover = new Property(10, String.class, "theme_img_cover", false, "THEME_IMG_COVER");
    }


    /**
     * Passes config and session to AbstractDao, which executes the statements using the mapping
     * below.
     */
    public ThemeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both the table and its index, so with ifNotExists true the call can be
        // repeated safely on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four text columns after ID are NOT NULL, matching the unchecked bindString calls in
        // bindValues. ID is bigint, so SQLite does not treat it as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"theme\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"THEME_COLOR\" TEXT NOT NULL ," + // 2: theme_color
                "\"THEME_IMG_HEAD\" TEXT NOT NULL ," + // 3: theme_img_head
                "\"THEME_IMG_MENU\" TEXT NOT NULL ," + // 4: theme_img_menu
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"THEME_IMG_COVER\" TEXT);"); // 10: theme_img_cover
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_theme_ID ON theme" +
                " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; without it, dropping an absent table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theme\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeDb entity) {
        // Resets every slot to NULL, so an absent sort_order or theme_img_cover is stored as NULL
        // rather than a value left from an earlier bind.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        // theme_color, theme_img_head and theme_img_menu are bound unconditionally, and Android's
        // bindString rejects null, so these fields must be set before every insert or update.
        stmt.bindString(3, entity.getTheme_color());
        stmt.bindString(4, entity.getTheme_img_head());
        stmt.bindString(5, entity.getTheme_img_menu());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        // A null sort_order leaves slot 9 NULL; a value of 2 binds 2 there.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
 
        String theme_img_cover = entity.getTheme_img_cover();
        if (theme_img_cover != null) {
            stmt.bindString(11, theme_img_cover);
        }
    }

    /**
     * Performs the same bindings on a raw SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeDb entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getTheme_color());
        stmt.bindString(4, entity.getTheme_img_head());
        stmt.bindString(5, entity.getTheme_img_menu());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
 
        String theme_img_cover = entity.getTheme_img_cover();
        if (theme_img_cover != null) {
            stmt.bindString(11, theme_img_cover);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, which starts at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ThemeDb readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull because getInt returns 0 for NULL. For example,
        // with offset 0 and a NULL in column 8, sort_order becomes null, not 0. NOT NULL columns
        // are read directly.
        ThemeDb entity = new ThemeDb(
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // theme_color
            cursor.getString(offset + 3), // theme_img_head
            cursor.getString(offset + 4), // theme_img_menu
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // theme_img_cover
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, ThemeDb entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same order as the
        // constructor overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setTheme_color(cursor.getString(offset + 2));
        entity.setTheme_img_head(cursor.getString(offset + 3));
        entity.setTheme_img_menu(cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setTheme_img_cover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    public boolean hasKey(ThemeDb entity) {
        // Always throws; the primitive id cannot be null, so there is no unkeyed state.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ThemeDb entity, long rowId) {
        // ID is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ThemeDb entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true allows AbstractDao to refresh existing instances through the setter-based
        // readEntity.
        return true;
    }
    
}
