/*
 * Maps SheetTempleteDb entities to rows of the sheet_templete SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads. createTable and
 * dropTable build or remove the table and its two indexes. bindValues copies the twenty fields
 * into a prepared statement, and readKey and both readEntity overloads copy a cursor row back into
 * an entity. The column order is shared by Properties, the CREATE TABLE text, the bind slots and
 * the cursor indexes, so a change to one must be made in all four. The id comes from the entity
 * and is kept after insert rather than taken from SQLite.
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
 * DAO for table "sheet_templete".
 */
public class SheetTempleteDbDao extends AbstractDao<SheetTempleteDb, Long> {

    /**
     * Must match the quoted table name used in createTable, dropTable and the index statements.
     */
    public static final String TABLENAME = "sheet_templete";

    /**
     * Properties of entity SheetTempleteDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, so the bind slot is the ordinal plus one and
         * the cursor index is offset plus the ordinal. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Bg_color = new Property(2, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(3, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
        /**
         * Boxed types, such as Integer here and Long for User_number and Theme_id, mark columns
         * that may hold NULL; primitive types map to NOT NULL columns.
         */
        public final static Property Sort_order = new Property(6, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Home_head = new Property(8, String.class, "home_head", false, "HOME_HEAD");
        public final static Property Home_chart = new Property(9, String.class, "home_chart", false, "HOME_CHART");
        public final static Property Charts = new Property(10, int.class, "charts", false, "CHARTS");
        public final static Property User_number = new Property(11, Long.class, "user_number", false, "USER_NUMBER");
        public final static Property Home_show = new Property(12, int.class, "home_show", false, "HOME_SHOW");
        public final static Property Child_home_head = new Property(13, String.class, "child_home_head", false, "CHILD_HOME_HEAD");
        public final static Property Child_home_chart = new Property(14, String.class, "child_home_chart", false, "CHILD_HOME_CHART");
        public final static Property Theme_id = new Property(15, Long.class, "theme_id", false, "THEME_ID");
        public final static Property Query_condition = new Property(16, String.class, "query_condition", false, "QUERY_CONDITION");
        /**
         * Held as a short in Java, bound with bindLong, which widens it, and read back with
         * getShort.
         */
        public final static Property Allow_share = new Property(17, short.class, "allow_share", false, "ALLOW_SHARE");
        public final static Property Bill_field = new Property(18, String.class, "bill_field", false, "BILL_FIELD");
        public final static Property Allow_location_currentcy = new Property(19, int.class, "allow_location_currentcy", false, "ALLOW_LOCATION_CURRENTCY");
    }


    /**
     * Hands the config and session to AbstractDao, which runs the statements and queries; this
     * class supplies only the column mapping.
     */
    public SheetTempleteDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The table and both indexes use the same prefix, so with ifNotExists true the whole call
        // can be repeated on an existing schema without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals. NOT NULL marks the primitive-typed
        // fields plus NAME. ID is declared bigint rather than INTEGER, so in SQLite it is not an
        // alias of the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_templete\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"BG_COLOR\" TEXT," + // 2: bg_color
                "\"BG_IMAGE\" TEXT," + // 3: bg_image
                "\"CREATED\" bigint NOT NULL ," + // 4: created
                "\"UPDATED\" bigint NOT NULL ," + // 5: updated
                "\"SORT_ORDER\" INTEGER," + // 6: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"HOME_HEAD\" TEXT," + // 8: home_head
                "\"HOME_CHART\" TEXT," + // 9: home_chart
                "\"CHARTS\" INTEGER NOT NULL ," + // 10: charts
                "\"USER_NUMBER\" bigint," + // 11: user_number
                "\"HOME_SHOW\" INTEGER NOT NULL ," + // 12: home_show
                "\"CHILD_HOME_HEAD\" TEXT," + // 13: child_home_head
                "\"CHILD_HOME_CHART\" TEXT," + // 14: child_home_chart
                "\"THEME_ID\" INTEGER," + // 15: theme_id
                "\"QUERY_CONDITION\" TEXT," + // 16: query_condition
                "\"ALLOW_SHARE\" INTEGER NOT NULL ," + // 17: allow_share
                "\"BILL_FIELD\" TEXT," + // 18: bill_field
                "\"ALLOW_LOCATION_CURRENTCY\" INTEGER NOT NULL );"); // 19: allow_location_currentcy
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_templete_ID ON sheet_templete" +
                " (\"ID\");");
        // Indexes THEME_ID so queries that filter or join sheets by theme avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_templete_THEME_ID ON sheet_templete" +
                " (\"THEME_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the statement adds IF EXISTS, so dropping a missing table does nothing
        // instead of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_templete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetTempleteDb entity) {
        // Clearing first resets every slot to NULL. A nullable field skipped below is then stored
        // as NULL instead of the value a previous entity bound to a reused statement.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        // Bound with no null check; Android's bindString rejects null, so name must be set before
        // every insert or update, matching its NOT NULL column.
        stmt.bindString(2, entity.getName());
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(3, bg_color);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(4, bg_image);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
 
        // Boxed fields are bound only when present. For example, a null sort_order leaves slot 7
        // NULL from clearBindings, while 5 binds 5 at slot 7.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
 
        String home_head = entity.getHome_head();
        if (home_head != null) {
            stmt.bindString(9, home_head);
        }
 
        String home_chart = entity.getHome_chart();
        if (home_chart != null) {
            stmt.bindString(10, home_chart);
        }
        stmt.bindLong(11, entity.getCharts());
 
        Long user_number = entity.getUser_number();
        if (user_number != null) {
            stmt.bindLong(12, user_number);
        }
        stmt.bindLong(13, entity.getHome_show());
 
        String child_home_head = entity.getChild_home_head();
        if (child_home_head != null) {
            stmt.bindString(14, child_home_head);
        }
 
        String child_home_chart = entity.getChild_home_chart();
        if (child_home_chart != null) {
            stmt.bindString(15, child_home_chart);
        }
 
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(16, theme_id);
        }
 
        String query_condition = entity.getQuery_condition();
        if (query_condition != null) {
            stmt.bindString(17, query_condition);
        }
        // allow_share is widened from short to long for slot 18.
        stmt.bindLong(18, entity.getAllow_share());
 
        String bill_field = entity.getBill_field();
        if (bill_field != null) {
            stmt.bindString(19, bill_field);
        }
        stmt.bindLong(20, entity.getAllow_location_currentcy());
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but on a raw Android
     * statement; the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetTempleteDb entity) {
        stmt.clearBindings();
 
        // Slots are 1-based, the Property ordinal plus one: id, ordinal 0, goes to slot 1, and
        // allow_location_currentcy, ordinal 19, goes to slot 20.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(3, bg_color);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(4, bg_image);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
 
        String home_head = entity.getHome_head();
        if (home_head != null) {
            stmt.bindString(9, home_head);
        }
 
        String home_chart = entity.getHome_chart();
        if (home_chart != null) {
            stmt.bindString(10, home_chart);
        }
        stmt.bindLong(11, entity.getCharts());
 
        Long user_number = entity.getUser_number();
        if (user_number != null) {
            stmt.bindLong(12, user_number);
        }
        stmt.bindLong(13, entity.getHome_show());
 
        String child_home_head = entity.getChild_home_head();
        if (child_home_head != null) {
            stmt.bindString(14, child_home_head);
        }
 
        String child_home_chart = entity.getChild_home_chart();
        if (child_home_chart != null) {
            stmt.bindString(15, child_home_chart);
        }
 
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(16, theme_id);
        }
 
        String query_condition = entity.getQuery_condition();
        if (query_condition != null) {
            stmt.bindString(17, query_condition);
        }
        stmt.bindLong(18, entity.getAllow_share());
 
        String bill_field = entity.getBill_field();
        if (bill_field != null) {
            stmt.bindString(19, bill_field);
        }
        stmt.bindLong(20, entity.getAllow_location_currentcy());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. offset lets that block start anywhere
        // in a wider result row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SheetTempleteDb readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, so the argument order must match
        // that constructor. Nullable columns are checked with isNull first because getInt and
        // getLong return 0 for NULL. For example, with offset 3 and a NULL in cursor column 9,
        // sort_order becomes null rather than 0. NOT NULL columns are read directly.
        SheetTempleteDb entity = new SheetTempleteDb(
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bg_color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bg_image
            cursor.getLong(offset + 4), // created
            cursor.getLong(offset + 5), // updated
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort_order
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // home_head
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // home_chart
            cursor.getInt(offset + 10), // charts
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // user_number
            cursor.getInt(offset + 12), // home_show
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // child_home_head
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // child_home_chart
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // theme_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // query_condition
            cursor.getShort(offset + 17), // allow_share
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bill_field
            cursor.getInt(offset + 19) // allow_location_currentcy
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, SheetTempleteDb entity, int offset) {
        // Fills an existing instance instead of allocating one. AbstractDao uses this when it
        // reloads an entity in place, and the index-to-field mapping is the same as in the
        // constructor overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setBg_color(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBg_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
        entity.setSort_order(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setHome_head(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHome_chart(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCharts(cursor.getInt(offset + 10));
        entity.setUser_number(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setHome_show(cursor.getInt(offset + 12));
        entity.setChild_home_head(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChild_home_chart(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTheme_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setQuery_condition(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAllow_share(cursor.getShort(offset + 17));
        entity.setBill_field(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAllow_location_currentcy(cursor.getInt(offset + 19));
     }
    
    @Override
    public boolean hasKey(SheetTempleteDb entity) {
        // Every call throws. The primitive long id can never be null, so there is no unkeyed state
        // to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SheetTempleteDb entity, long rowId) {
        // ID is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SheetTempleteDb entity) {
        // A null entity yields null rather than an exception; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write query results into existing instances through the
        // setter-based readEntity.
        return true;
    }
    
}
