/*
 * greenDAO data-access object that maps CatalogDb entities to and from the catelog table. The
 * static createTable and dropTable issue the DDL. The Properties ordinals fix the column order
 * that both bindValues overloads and both readEntity overloads rely on: property n is statement
 * parameter n+1 and cursor column offset+n. The key is the entity's own id, kept as it is on
 * insert rather than replaced by the SQLite row id.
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
 * DAO for table "catelog".
 */
public class CatalogDbDao extends AbstractDao<CatalogDb, Long> {

    public static final String TABLENAME = "catelog";

    /**
     * Properties of entity CatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 must match the CREATE TABLE column order and the index arithmetic below.
         * Adding a column means shifting every later ordinal, bind index and cursor offset
         * together.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Pid = new Property(2, long.class, "pid", false, "PID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sort_order = new Property(4, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Isincome = new Property(8, short.class, "isincome", false, "ISINCOME");
    }


    public CatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the table statement and the index statement both fail if their
        // object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"catelog\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"PID\" INTEGER NOT NULL ," + // 2: pid
                "\"NAME\" TEXT NOT NULL ," + // 3: name
                "\"SORT_ORDER\" INTEGER," + // 4: sort_order
                "\"CREATED\" bigint NOT NULL ," + // 5: created
                "\"UPDATED\" bigint NOT NULL ," + // 6: updated
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"ISINCOME\" INTEGER NOT NULL );"); // 8: isincome
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_catelog_ID" +
                " ON catelog (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"catelog\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogDb entity) {
        // Clearing first makes any nullable parameter skipped below bind as NULL, instead of
        // keeping the value left from the previously bound entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        stmt.bindLong(3, entity.getPid());
        // Name is bound without a null check, to match its NOT NULL column, so the entity must
        // carry a name.
        stmt.bindString(4, entity.getName());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(5, sort_order);
        }
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getIsincome());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogDb entity) {
        // Same mapping as the DatabaseStatement overload, for a raw Android statement; any change
        // to one must be made to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        stmt.bindLong(3, entity.getPid());
        stmt.bindString(4, entity.getName());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(5, sort_order);
        }
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getIsincome());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the row, so with offset 3 it is read from
        // cursor column 3.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CatalogDb readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its property ordinal; for example, with offset 2 the
        // name comes from cursor column 5. The nullable CODE and SORT_ORDER are tested with isNull
        // first, so a SQL NULL becomes Java null.
        CatalogDb entity = new CatalogDb( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.getLong(offset + 2), // pid
            cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort_order
            cursor.getLong(offset + 5), // created
            cursor.getLong(offset + 6), // updated
            cursor.getInt(offset + 7), // status
            cursor.getShort(offset + 8) // isincome
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, CatalogDb entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPid(cursor.getLong(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setSort_order(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        // ISINCOME is stored in an INTEGER column but is read back as a short.
        entity.setIsincome(cursor.getShort(offset + 8));
     }
    
    @Override
    public boolean hasKey(CatalogDb entity) {
        // Throws for every entity, so nothing that calls this check can use it with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CatalogDb entity, long rowId) {
        // The ID column is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CatalogDb entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the greenDAO base class run updates on entities of this type.
        return true;
    }
    
}
