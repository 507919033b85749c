/*
 * Maps UserSheetChildDb to the user_sheet_child table for greenDAO's AbstractDao, keyed by the
 * entity's own long id. createTable creates the table with three indexes. bindValues fills
 * statements by position, and the two readEntity methods rebuild or refill an entity from a cursor
 * row. The Properties ordinals, column list, bind indexes and cursor offsets share one order:
 * ordinal n is bound at index n+1 and read at offset+n. Nullable fields are skipped when null at
 * bind time and tested with isNull at read time.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserSheetChildDbDao extends AbstractDao<UserSheetChildDb, Long> {

    /**
     * The SQL in createTable repeats this name literally, so renaming the table means editing
     * both.
     */
    public static final String TABLENAME = "user_sheet_child";

    /**
     * Properties of entity UserSheetChildDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 11 in column order. For example, Finished has ordinal 10, is
         * bound at index 11 and is read from offset + 10. Id alone is the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Bg_color = new Property(4, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(5, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Finished = new Property(10, int.class, "finished", false, "FINISHED");
        public final static Property Syncstatus = new Property(11, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserSheetChildDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix, when requested, applies to the table and to each of its three
        // indexes. Only USER_SHEET_ID, BG_COLOR, BG_IMAGE and SORT_ORDER accept NULL, matching the
        // entity's boxed and String fields other than name.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_child\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" bigint," + // 3: user_sheet_id
                "\"BG_COLOR\" TEXT," + // 4: bg_color
                "\"BG_IMAGE\" TEXT," + // 5: bg_image
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"FINISHED\" INTEGER NOT NULL ," + // 10: finished
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 11: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_child_ID" +
                " ON user_sheet_child" +
                " (\"ID\");");
        // Secondary indexes cover UID and USER_SHEET_ID only; other columns are not indexed.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_child_UID" +
                " ON user_sheet_child" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_child_USER_SHEET_ID" +
                " ON user_sheet_child" +
                " (\"USER_SHEET_ID\");");
    }

    /**
     * Binds through greenDAO's statement abstraction. Keep it identical to the SQLiteStatement
     * overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetChildDb entity) {
        // Cleared first because null fields are not bound. Otherwise a reused statement would keep
        // the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // The name is bound without a null check, so it must be set; its column is NOT NULL as
        // well.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());

        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }

        // The two string fields are handled independently. For example, with bg_color null and
        // bg_image set, index 5 stays NULL and index 6 receives the image string.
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
        // finished is a primitive int and is always bound, so a value the caller never set is
        // stored as 0.
        stmt.bindLong(11, entity.getFinished());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    /**
     * Binds the same twelve columns for a raw Android SQLiteStatement; keep it in step with the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetChildDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());

        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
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
        stmt.bindLong(11, entity.getFinished());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    /**
     * The key is the ID column at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetChildDb readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, reading columns offset through offset
        // + 11. Here offset is the first of this entity's columns in the cursor.
        UserSheetChildDb entity = new UserSheetChildDb(
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bg_color
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bg_image
                cursor.getLong(offset + 6), // created
                cursor.getLong(offset + 7), // updated
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10), // finished
                cursor.getInt(offset + 11) // syncstatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetChildDb entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor-based
        // reader; change them together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Each nullable column is tested with isNull first, so NULL becomes null rather than a
        // read value.
        entity.setBg_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBg_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setFinished(cursor.getInt(offset + 10));
        entity.setSyncstatus(cursor.getInt(offset + 11));
     }
    
    /**
     * Throws for every entity. A primitive id has no null value to mark an absent key.
     */
    @Override
    public boolean hasKey(UserSheetChildDb entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetChildDb entity, long rowId) {
        // ID is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }

    /**
     * Returns the id for any non-null entity, so an instance whose id was never set reports 0. A
     * null entity gives null.
     */
    @Override
    public Long getKey(UserSheetChildDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Marks instances as changeable in place, which the setter-based readEntity above relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
