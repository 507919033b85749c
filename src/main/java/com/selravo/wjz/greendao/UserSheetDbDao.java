/*
 * Maps UserSheetDb to the user_sheet SQLite table for greenDAO's AbstractDao, keyed by the
 * entity's own long id. createTable builds the table and its indexes. On writes, AbstractDao calls
 * bindValues to fill an insert or update statement; on reads, readEntity and readKey turn a cursor
 * row back into an entity. One column order runs through all of these: the Properties ordinals,
 * the CREATE TABLE column list, the 1-based bind indexes and the cursor offsets. They must stay
 * aligned, so a new column has to go in at the same position in each. Because the caller chooses
 * the id, an insert keeps that id as the key instead of taking the SQLite row id.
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
 * DAO for table "user_sheet".
*/
public class UserSheetDbDao extends AbstractDao<UserSheetDb, Long> {

    /**
     * createTable writes the table name out literally, so changing this constant alone does not
     * rename the table.
     */
    public static final String TABLENAME = "user_sheet";

    /**
     * Properties of entity UserSheetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It is the cursor offset in readEntity and the
         * bind index minus one. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Sheet_templete_id = new Property(3, Long.class, "sheet_templete_id", false, "SHEET_TEMPLETE_ID");
        public final static Property Bg_color = new Property(4, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(5, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Begin_of_month = new Property(10, int.class, "begin_of_month", false, "BEGIN_OF_MONTH");
        public final static Property Currency = new Property(11, String.class, "currency", false, "CURRENCY");
        public final static Property Theme_id = new Property(12, Long.class, "theme_id", false, "THEME_ID");
        public final static Property Syncstatus = new Property(13, int.class, "syncstatus", false, "SYNCSTATUS");
    };


    public UserSheetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on each of its four indexes, so with ifNotExists
        // true the call can be repeated on an existing database without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and every column backed by a primitive field are NOT NULL. The other String and
        // boxed columns accept NULL and are left unbound when their value is null.
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"SHEET_TEMPLETE_ID\" bigint," + // 3: sheet_templete_id
                "\"BG_COLOR\" TEXT," + // 4: bg_color
                "\"BG_IMAGE\" TEXT," + // 5: bg_image
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"BEGIN_OF_MONTH\" INTEGER NOT NULL ," + // 10: begin_of_month
                "\"CURRENCY\" TEXT," + // 11: currency
                "\"THEME_ID\" bigint," + // 12: theme_id
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 13: syncstatus
        // Each of the four indexes covers one column, so queries filtering on UID,
        // SHEET_TEMPLETE_ID or THEME_ID can use them.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_ID ON user_sheet" +
                " (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_UID ON user_sheet" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_SHEET_TEMPLETE_ID ON user_sheet" +
                " (\"SHEET_TEMPLETE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_THEME_ID ON user_sheet" +
                " (\"THEME_ID\");");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetDb entity) {
        // Clearing first matters because statements are reused: a nullable slot skipped below
        // would otherwise keep the previous entity's value. For example, bind a sheet with
        // theme_id 5 and then one with theme_id null; without the clear, slot 13 would still write
        // 5 instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // name is bound without a null check, so it must be set before saving; its column is NOT
        // NULL.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        Long sheet_templete_id = entity.getSheet_templete_id();
        // Nullable values are bound only when present. A skipped slot holds NULL after
        // clearBindings.
        if (sheet_templete_id != null) {
            stmt.bindLong(4, sheet_templete_id);
        }
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getBegin_of_month());
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(12, currency);
        }
 
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(13, theme_id);
        }
        stmt.bindLong(14, entity.getSyncstatus());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Edit both
     * together so both write paths store identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(4, sheet_templete_id);
        }
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getBegin_of_month());
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(12, currency);
        }
 
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(13, theme_id);
        }
        stmt.bindLong(14, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of this entity's columns at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSheetDb readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. With offset 0 this reads a plain
        // query; with a higher offset it reads a joined row where these columns follow another
        // entity's. Nullable columns are tested with isNull first, so a NULL comes back as null
        // rather than a number such as 0.
        UserSheetDb entity = new UserSheetDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sheet_templete_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bg_color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bg_image
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // begin_of_month
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // currency
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // theme_id
            cursor.getInt(offset + 13) // syncstatus
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserSheetDb entity, int offset) {
        // Refills an existing instance instead of creating one, with the same offsets and null
        // handling as the other readEntity. Here too a NULL currency replaces the CNY default with
        // null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setSheet_templete_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBg_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBg_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setBegin_of_month(cursor.getInt(offset + 10));
        entity.setCurrency(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTheme_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSyncstatus(cursor.getInt(offset + 13));
     }
    
    @Override
    public boolean hasKey(UserSheetDb entity) {
        // Any call throws UnsupportedOperationException; a primitive long id has no null state to
        // test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserSheetDb entity, long rowId) {
        // ID is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSheetDb entity) {
        // Returns null only for a null entity. For any other entity it boxes the id, which is 0 if
        // it was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table by their key.
        return true;
    }
    
}
