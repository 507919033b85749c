/*
 * greenDAO data-access object for CountryExchangeDb rows in the country_exchange table. The static
 * methods create or drop the table and its ID index. The two bindValues overloads write an entity
 * into an insert or update statement, and the two readEntity overloads build or refill one from a
 * cursor row. All four follow the Properties ordinals: property n is bound as parameter n+1 and
 * read from column offset+n. Only ID, NAME and STATUS are NOT NULL; every other column is optional
 * and maps to a boxed or reference Java type that may be null.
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
 * DAO for table "country_exchange".
 */
public class CountryExchangeDbDao extends AbstractDao<CountryExchangeDb, Long> {

    /**
     * The table name used in the SQL below; QueryBuilder column references come from Properties.
     */
    public static final String TABLENAME = "country_exchange";

    /**
     * Properties of entity CountryExchangeDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 tie each property to its CREATE TABLE position and to the bind and
         * cursor indexes. Reordering one without the others would write or read the wrong columns.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Country_code = new Property(3, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Currency = new Property(4, String.class, "currency", false, "CURRENCY");
        public final static Property Currency_name = new Property(5, String.class, "currency_name", false, "CURRENCY_NAME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        /**
         * Boxed Long rather than long, because the UPDATED column allows NULL.
         */
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property Currency_symbol = new Property(8, String.class, "currency_symbol", false, "CURRENCY_SYMBOL");
        /**
         * Boxed like sort_order, since both INTEGER columns are nullable.
         */
        public final static Property Currency_offen = new Property(9, Integer.class, "currency_offen", false, "CURRENCY_OFFEN");
        public final static Property Sort_order = new Property(10, Integer.class, "sort_order", false, "SORT_ORDER");
    }


    public CountryExchangeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes creation fail when the table or the index already exists; the IF
        // NOT EXISTS prefix turns both into no-ops instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"country_exchange\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"NAME_EN\" TEXT," + // 2: name_en
                "\"COUNTRY_CODE\" TEXT," + // 3: country_code
                "\"CURRENCY\" TEXT," + // 4: currency
                "\"CURRENCY_NAME\" TEXT," + // 5: currency_name
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"UPDATED\" bigint," + // 7: updated
                "\"CURRENCY_SYMBOL\" TEXT," + // 8: currency_symbol
                "\"CURRENCY_OFFEN\" INTEGER," + // 9: currency_offen
                "\"SORT_ORDER\" INTEGER);"); // 10: sort_order
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_country_exchange_ID" +
                " ON country_exchange (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS prefix lets the drop succeed on a database that never had this table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country_exchange\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryExchangeDb entity) {
        // Clearing first is what leaves a skipped optional parameter as NULL; without it a reused
        // statement would keep the previous entity's value at that index.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME is bound with no null check because its column is NOT NULL, so an entity must
        // supply a name before insert.
        stmt.bindString(2, entity.getName());
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(4, country_code);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
 
        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(6, currency_name);
        }
        // Status is an int, so it is always bound, and 0 is stored when it was never set.
        stmt.bindLong(7, entity.getStatus());
 
        // Unboxed only after the null check; a null updated value is left unbound and so stored as
        // NULL.
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }
 
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(9, currency_symbol);
        }
 
        Integer currency_offen = entity.getCurrency_offen();
        if (currency_offen != null) {
            stmt.bindLong(10, currency_offen);
        }
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(11, sort_order);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryExchangeDb entity) {
        // Mirrors the DatabaseStatement overload index for index, for a raw Android statement;
        // both must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(4, country_code);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
 
        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(6, currency_name);
        }
        stmt.bindLong(7, entity.getStatus());
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }
 
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(9, currency_symbol);
        }
 
        Integer currency_offen = entity.getCurrency_offen();
        if (currency_offen != null) {
            stmt.bindLong(10, currency_offen);
        }
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(11, sort_order);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice, at cursor column offset+0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CountryExchangeDb readEntity(Cursor cursor, int offset) {
        // Builds the entity from the columns at offset+0 through offset+10; with offset 4, for
        // instance, currency comes from column 8. Every nullable column is tested with isNull
        // first, so a SQL NULL reaches the entity as null rather than a primitive default.
        CountryExchangeDb entity = new CountryExchangeDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_en
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currency
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currency_name
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currency_symbol
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // currency_offen
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // sort_order
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, CountryExchangeDb entity, int offset) {
        // Overwrites every field of the given entity from the row, using the same offsets as the
        // constructor path, so no field keeps an earlier value.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setName_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrency_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // STATUS is NOT NULL, so it is read without an isNull test.
        entity.setStatus(cursor.getInt(offset + 6));
        // getLong alone would turn NULL into 0; the isNull test keeps it null instead.
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCurrency_symbol(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCurrency_offen(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSort_order(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    public boolean hasKey(CountryExchangeDb entity) {
        // Throws for any entity, so code that checks for a key must not call this on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CountryExchangeDb entity, long rowId) {
        // ID is not a rowid alias, so the entity keeps its own id after insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CountryExchangeDb entity) {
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
        // Returning true lets the greenDAO base class run updates on these entities.
        return true;
    }
    
}
