/*
 * Maps ExchangeRateDb objects to rows of the exchange_rate table and back. The ordinals in
 * Properties fix one column order shared by createTable, both bindValues overloads and both
 * readEntity methods. A column with ordinal n is therefore statement parameter n+1 and cursor
 * position offset+n. The key is the entity's primitive id, which the caller sets; it is written as
 * given and read back from the entity after insert, never taken from the database.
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
 * DAO for table "exchange_rate".
*/
public class ExchangeRateDbDao extends AbstractDao<ExchangeRateDb, Long> {

    public static final String TABLENAME = "exchange_rate";

    /**
     * Properties of entity ExchangeRateDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, key flag and column name; for
         * example Exchange has ordinal 3, so it is bound as parameter 4 and read at offset + 3.
         * Boxed types mark the fields that may hold null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property From_currency = new Property(1, String.class, "from_currency", false, "FROM_CURRENCY");
        public final static Property To_currency = new Property(2, String.class, "to_currency", false, "TO_CURRENCY");
        public final static Property Exchange = new Property(3, Double.class, "exchange", false, "EXCHANGE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Updated = new Property(5, Long.class, "updated", false, "UPDATED");
    }


    /**
     * The config comes from DaoSession and already carries that session's identity scope.
     */
    public ExchangeRateDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the index statement, so a repeat call with ifNotExists true
        // leaves both the table and its index in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID has no AUTOINCREMENT, so every row takes its id from the entity; the columns without
        // NOT NULL are the ones whose fields are boxed.
        db.execSQL("CREATE TABLE " + constraint + "\"exchange_rate\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"FROM_CURRENCY\" TEXT," + // 1: from_currency
                "\"TO_CURRENCY\" TEXT," + // 2: to_currency
                "\"EXCHANGE\" REAL," + // 3: exchange
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"UPDATED\" bigint);"); // 5: updated
        db.execSQL("CREATE INDEX " + constraint + "IDX_exchange_rate_ID ON exchange_rate" +
                " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"exchange_rate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExchangeRateDb entity) {
        // Clearing first matters because null fields are skipped: their parameters stay unbound
        // and are stored as NULL, instead of keeping the value bound for the previous entity when
        // the statement is reused.
        stmt.clearBindings();
 
        // The id is a primitive, so it is always bound, with no null check.
        stmt.bindLong(1, entity.getId());
 
        String from_currency = entity.getFrom_currency();
        if (from_currency != null) {
            stmt.bindString(2, from_currency);
        }
 
        String to_currency = entity.getTo_currency();
        if (to_currency != null) {
            stmt.bindString(3, to_currency);
        }
 
        // A null rate leaves parameter 4 unbound, so the row stores NULL rather than 0.
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(4, exchange);
        }
        // STATUS is NOT NULL and the getter yields an int, so it is bound without a check.
        stmt.bindLong(5, entity.getStatus());
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
    }

    /**
     * Binds the same values for the Android SQLiteStatement type; any change to one overload has
     * to be made in the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExchangeRateDb entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String from_currency = entity.getFrom_currency();
        if (from_currency != null) {
            stmt.bindString(2, from_currency);
        }
 
        String to_currency = entity.getTo_currency();
        if (to_currency != null) {
            stmt.bindString(3, to_currency);
        }
 
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(4, exchange);
        }
        stmt.bindLong(5, entity.getStatus());
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ExchangeRateDb readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that a NULL cell becomes null in the entity,
        // rather than whatever getDouble or getLong return for NULL; for example a row with
        // EXCHANGE NULL yields getExchange() == null.
        ExchangeRateDb entity = new ExchangeRateDb(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from_currency
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to_currency
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // exchange
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // updated
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, ExchangeRateDb entity, int offset) {
        // Refills an existing instance in place, using the same column order and null handling as
        // the constructor form above; the two must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setFrom_currency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo_currency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExchange(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    public boolean hasKey(ExchangeRateDb entity) {
        // Any call throws, since the primitive id is always present and cannot be tested for
        // absence.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final Long updateKeyAfterInsert(ExchangeRateDb entity, long rowId) {
        // The rowId from SQLite is ignored; the key is the id the entity already had, which was
        // bound as parameter 1.
        return entity.getId();
    }
    
    @Override
    public Long getKey(ExchangeRateDb entity) {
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
