/*
 * Maps BudgetAdviceDb entities to the budget_advice table through greenDAO's AbstractDao.
 * Properties lists the 13 columns with their ordinals. createTable and dropTable manage the
 * schema, and both bindValues overloads write an entity into a statement by one-based position.
 * The readEntity methods read cursor columns at offset plus ordinal back into an entity. Column
 * order must agree across all of these, and id is the key, which updateKeyAfterInsert copies back
 * from the new row id.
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
 * DAO for table "budget_advice".
*/
public class BudgetAdviceDbDao extends AbstractDao<BudgetAdviceDb, Long> {

    /**
     * Also written out, quoted, in the SQL of createTable and dropTable, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "budget_advice";

    /**
     * Properties of entity BudgetAdviceDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor reads, and true marks the
         * primary key; the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Advice_id = new Property(1, Long.class, "advice_id", false, "ADVICE_ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * Type and Isread are primitive int, so they can never be null; their columns are NOT NULL
         * and are read without an isNull check.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Nav_url = new Property(4, String.class, "nav_url", false, "NAV_URL");
        public final static Property Advice_content = new Property(5, String.class, "advice_content", false, "ADVICE_CONTENT");
        public final static Property Begin_time = new Property(6, String.class, "begin_time", false, "BEGIN_TIME");
        public final static Property End_time = new Property(7, String.class, "end_time", false, "END_TIME");
        public final static Property User_sheet_id = new Property(8, String.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Packages = new Property(9, String.class, "packages", false, "PACKAGES");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
        public final static Property Platform = new Property(11, String.class, "platform", false, "PLATFORM");
        public final static Property Isread = new Property(12, int.class, "isread", false, "ISREAD");
    }


    public BudgetAdviceDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning DaoSession as well, for use inside a session; the one-argument form passes
     * only the config.
     */
    public BudgetAdviceDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "ID" INTEGER PRIMARY KEY makes the column SQLite's rowid, so inserting with a null id
        // lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"budget_advice\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADVICE_ID\" INTEGER ," + // 1: advice_id
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NAV_URL\" TEXT ," + // 4: nav_url
                "\"ADVICE_CONTENT\" TEXT ," + // 5: advice_content
                "\"BEGIN_TIME\" TEXT ," + // 6: begin_time
                "\"END_TIME\" TEXT ," + // 7: end_time
                "\"USER_SHEET_ID\" TEXT ," + // 8: user_sheet_id
                "\"PACKAGES\" TEXT ," + // 9: packages
                "\"VERSION\" TEXT ," + // 10: version
                "\"PLATFORM\" TEXT ," + // 11: platform
                "\"ISREAD\" INTEGER NOT NULL );"); // 12: isread
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"budget_advice\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BudgetAdviceDb entity) {
        // Clearing first leaves every skipped parameter NULL, so a null field is stored as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Statement positions are one-based, each ordinal plus one: id (ordinal 0) goes to
        // position 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long advice_id = entity.getAdvice_id();
        if (advice_id != null) {
            stmt.bindLong(2, advice_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // type is a primitive, so it is always bound and is never left NULL.
        stmt.bindLong(4, entity.getType());
 
        String nav_url = entity.getNav_url();
        if (nav_url != null) {
            stmt.bindString(5, nav_url);
        }
 
        String advice_content = entity.getAdvice_content();
        if (advice_content != null) {
            stmt.bindString(6, advice_content);
        }
 
        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(7, begin_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(8, end_time);
        }
 
        String user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindString(9, user_sheet_id);
        }
 
        String packages = entity.getPackages();
        if (packages != null) {
            stmt.bindString(10, packages);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(12, platform);
        }
        // Position 13 is isread's ordinal 12 plus one, the last column.
        stmt.bindLong(13, entity.getIsread());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BudgetAdviceDb entity) {
        // Same mapping as the DatabaseStatement overload above, but for a plain SQLiteStatement;
        // the two must keep the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long advice_id = entity.getAdvice_id();
        if (advice_id != null) {
            stmt.bindLong(2, advice_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getType());
 
        String nav_url = entity.getNav_url();
        if (nav_url != null) {
            stmt.bindString(5, nav_url);
        }
 
        String advice_content = entity.getAdvice_content();
        if (advice_content != null) {
            stmt.bindString(6, advice_content);
        }
 
        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(7, begin_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(8, end_time);
        }
 
        String user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindString(9, user_sheet_id);
        }
 
        String packages = entity.getPackages();
        if (packages != null) {
            stmt.bindString(10, packages);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(12, platform);
        }
        stmt.bindLong(13, entity.getIsread());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the cursor; offset lets that part
        // start after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BudgetAdviceDb readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals 0 to 12, and each nullable column
        // becomes null when the cursor holds NULL.
        BudgetAdviceDb entity = new BudgetAdviceDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // advice_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nav_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // advice_content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // begin_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // end_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user_sheet_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // packages
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // platform
            cursor.getInt(offset + 12) // isread
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, BudgetAdviceDb entity, int offset) {
        // Fills an existing instance with the same mapping as the method above instead of creating
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdvice_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setNav_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdvice_content(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBegin_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnd_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_sheet_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPackages(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlatform(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsread(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BudgetAdviceDb entity, long rowId) {
        // Puts the row id SQLite assigned into the entity, so an entity inserted with a null id
        // has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BudgetAdviceDb entity) {
        // A null entity gives a null key here instead of throwing; hasKey below dereferences its
        // argument, so it needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BudgetAdviceDb entity) {
        // A null id means the entity has no row key, for example because it was never inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity as well as insert and
        // delete them.
        return true;
    }
    
}
