/*
 * Maps UserBillDb objects to rows of the user_bill SQLite table and back, on top of greenDAO's
 * AbstractDao. Properties fixes each field's ordinal, Java type and column name. createTable lays
 * out the columns in that same ordinal order. The two bindValues overloads write an entity into a
 * prepared statement at parameter ordinal + 1, and readKey and both readEntity forms read a cursor
 * row at offset + ordinal. These four places must change together: adding, removing or reordering
 * a column means editing the Properties ordinals, the CREATE TABLE list, every bind index and
 * every cursor index.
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
 * DAO for table "user_bill".
*/
public class UserBillDbDao extends AbstractDao<UserBillDb, Long> {

    /**
     * Table name handed to the base DAO. It must equal the quoted name in createTable and the ON
     * clause of every index, which are written out literally rather than built from this constant.
     */
    public static final String TABLENAME = "user_bill";

    /**
     * Properties of entity UserBillDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset added in readEntity and one less than the bind index in
         * bindValues, so Id (ordinal 0) is read at offset + 0 and bound at parameter 1. Id is the
         * only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * A primitive type such as long here marks a column declared NOT NULL that is always
         * bound. A boxed type such as Long for Id or Short for Baoxiao_had marks a nullable column
         * that is skipped on bind when null and null-checked on read.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
        /**
         * Updated and Cash_time are each given an index in createTable; Created, between Uid and
         * Updated, is not.
         */
        public final static Property Updated = new Property(3, long.class, "updated", false, "UPDATED");
        /**
         * Cash is a primitive double, so its column is NOT NULL and it is always bound with
         * bindDouble at parameter 5.
         */
        public final static Property Cash = new Property(4, double.class, "cash", false, "CASH");
        public final static Property Cash_time = new Property(5, long.class, "cash_time", false, "CASH_TIME");
        public final static Property Baoxiao_allow = new Property(6, int.class, "baoxiao_allow", false, "BAOXIAO_ALLOW");
        /**
         * Boxing as Short lets this column be NULL. bindValues widens it to a long, and readEntity
         * narrows it back with getShort.
         */
        public final static Property Baoxiao_had = new Property(7, Short.class, "baoxiao_had", false, "BAOXIAO_HAD");
        public final static Property Pic = new Property(8, String.class, "pic", false, "PIC");
        /**
         * Direction is a short like Baoxiao_had, but it is primitive and its column is NOT NULL,
         * so it is always bound and read without an isNull check.
         */
        public final static Property Direction = new Property(9, short.class, "direction", false, "DIRECTION");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        /**
         * Catelog1 is primitive, NOT NULL and indexed in createTable.
         */
        public final static Property Catelog1 = new Property(11, long.class, "catelog1", false, "CATELOG1");
        public final static Property Way = new Property(12, int.class, "way", false, "WAY");
        public final static Property Lng = new Property(13, Double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(14, Double.class, "lat", false, "LAT");
        public final static Property Keywords = new Property(15, String.class, "keywords", false, "KEYWORDS");
        public final static Property Client = new Property(16, String.class, "client", false, "CLIENT");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        public final static Property Sound = new Property(18, String.class, "sound", false, "SOUND");
        public final static Property Poi = new Property(19, String.class, "poi", false, "POI");
        public final static Property Keywords_label = new Property(20, String.class, "keywords_label", false, "KEYWORDS_LABEL");
        public final static Property Address = new Property(21, String.class, "address", false, "ADDRESS");
        public final static Property Multi_id = new Property(22, String.class, "multi_id", false, "MULTI_ID");
        /**
         * Integer rather than int: BILL_MODE and BAOXIAO_HAD are the only INTEGER columns without
         * NOT NULL.
         */
        public final static Property Bill_mode = new Property(23, Integer.class, "bill_mode", false, "BILL_MODE");
        public final static Property Currency = new Property(24, String.class, "currency", false, "CURRENCY");
        public final static Property Exchange = new Property(25, Double.class, "exchange", false, "EXCHANGE");
        public final static Property Ammount = new Property(26, Double.class, "ammount", false, "AMMOUNT");
        public final static Property Cash_ammount = new Property(27, Double.class, "cash_ammount", false, "CASH_AMMOUNT");
        public final static Property Jz_currency = new Property(28, String.class, "jz_currency", false, "JZ_CURRENCY");
        /**
         * User_sheet_id, User_sheet_child_id and Cid (ordinals 29 to 31) are primitive longs, NOT
         * NULL, and each has its own index in createTable.
         */
        public final static Property User_sheet_id = new Property(29, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property User_sheet_child_id = new Property(30, long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Cid = new Property(31, long.class, "cid", false, "CID");
        public final static Property Status = new Property(32, int.class, "status", false, "STATUS");
        public final static Property City = new Property(33, String.class, "city", false, "CITY");
        /**
         * User_member_id and User_pay_channel_id are boxed Longs, so, unlike the three ids above,
         * they may be NULL. Both are still indexed.
         */
        public final static Property User_member_id = new Property(34, Long.class, "user_member_id", false, "USER_MEMBER_ID");
        public final static Property User_pay_channel_id = new Property(35, Long.class, "user_pay_channel_id", false, "USER_PAY_CHANNEL_ID");
        public final static Property User_pay_channel_name = new Property(36, String.class, "user_pay_channel_name", false, "USER_PAY_CHANNEL_NAME");
        /**
         * The last ordinal is 37, giving 38 columns in all. It is bound at parameter 38 and read
         * at offset + 37.
         */
        public final static Property Syncstatus = new Property(37, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    /**
     * The config carries this table's metadata and the session ties the DAO to the others created
     * with it. Both go straight to AbstractDao.
     */
    public UserBillDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is put on the table and on every index. With ifNotExists true, a
        // repeated call creates nothing and raises no error. With false, SQLite rejects the CREATE
        // for a table or index that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, as the trailing comments show. Each NOT NULL column
        // matches a primitive-typed property, and each nullable one matches a boxed or String
        // property.
        db.execSQL("CREATE TABLE " + constraint + "\"user_bill\" (" +
                "\"ID\" bigint PRIMARY KEY ," + // 0: id
                "\"UID\" bigint NOT NULL ," + // 1: uid
                "\"CREATED\" bigint NOT NULL ," + // 2: created
                "\"UPDATED\" bigint NOT NULL ," + // 3: updated
                "\"CASH\" bigint NOT NULL ," + // 4: cash
                "\"CASH_TIME\" bigint NOT NULL ," + // 5: cash_time
                "\"BAOXIAO_ALLOW\" INTEGER NOT NULL ," + // 6: baoxiao_allow
                "\"BAOXIAO_HAD\" INTEGER," + // 7: baoxiao_had
                "\"PIC\" TEXT," + // 8: pic
                "\"DIRECTION\" INTEGER NOT NULL ," + // 9: direction
                "\"CONTENT\" TEXT," + // 10: content
                "\"CATELOG1\" bigint NOT NULL ," + // 11: catelog1
                "\"WAY\" INTEGER NOT NULL ," + // 12: way
                "\"LNG\" bigint," + // 13: lng
                "\"LAT\" bigint," + // 14: lat
                "\"KEYWORDS\" TEXT," + // 15: keywords
                "\"CLIENT\" TEXT," + // 16: client
                "\"REMARK\" TEXT," + // 17: remark
                "\"SOUND\" TEXT," + // 18: sound
                "\"POI\" TEXT," + // 19: poi
                "\"KEYWORDS_LABEL\" TEXT," + // 20: keywords_label
                "\"ADDRESS\" TEXT," + // 21: address
                "\"MULTI_ID\" TEXT," + // 22: multi_id
                "\"BILL_MODE\" INTEGER," + // 23: bill_mode
                "\"CURRENCY\" TEXT," + // 24: currency
                "\"EXCHANGE\" bigint," + // 25: exchange
                "\"AMMOUNT\" bigint," + // 26: ammount
                "\"CASH_AMMOUNT\" bigint," + // 27: cash_ammount
                "\"JZ_CURRENCY\" TEXT," + // 28: jz_currency
                "\"USER_SHEET_ID\" bigint NOT NULL ," + // 29: user_sheet_id
                "\"USER_SHEET_CHILD_ID\" bigint NOT NULL ," + // 30: user_sheet_child_id
                "\"CID\" bigint NOT NULL ," + // 31: cid
                "\"STATUS\" INTEGER NOT NULL ," + // 32: status
                "\"CITY\" TEXT," + // 33: city
                "\"USER_MEMBER_ID\" bigint," + // 34: user_member_id
                "\"USER_PAY_CHANNEL_ID\" bigint," + // 35: user_pay_channel_id
                "\"USER_PAY_CHANNEL_NAME\" TEXT," + // 36: user_pay_channel_name
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 37: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_ID ON user_bill" +
                " (\"ID\");");
        // Each statement names a distinct index, because index names share one namespace per
        // SQLite database; reusing a name would make the second CREATE fail.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_UID ON user_bill" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_UPDATED ON user_bill" +
                " (\"UPDATED\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_CASH_TIME ON user_bill" +
                " (\"CASH_TIME\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_CATELOG1 ON user_bill" +
                " (\"CATELOG1\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_SHEET_ID ON user_bill" +
                " (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_SHEET_CHILD_ID ON user_bill" +
                " (\"USER_SHEET_CHILD_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_CID ON user_bill" +
                " (\"CID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_MEMBER_ID ON user_bill" +
                " (\"USER_MEMBER_ID\");");
        // Last index. An additional indexed column needs its own statement here, carrying the same
        // constraint prefix so repeated runs stay harmless.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_PAY_CHANNEL_ID ON user_bill" +
                " (\"USER_PAY_CHANNEL_ID\");");
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillDb entity) {
        // Resets every parameter to NULL first. A null field below is simply left unbound, so if
        // the statement is reused without this step, that parameter would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // Parameter 1 is the id. A null id is left unbound and therefore stays NULL after
        // clearBindings.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 7 come from primitive getters and are bound unconditionally, because
        // their columns are NOT NULL.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getCreated());
        stmt.bindLong(4, entity.getUpdated());
        stmt.bindDouble(5, entity.getCash());
        stmt.bindLong(6, entity.getCash_time());
        stmt.bindLong(7, entity.getBaoxiao_allow());
 
        // The boxed Short is unboxed and widened to long for bindLong; for example, a value of 1
        // is bound as 1L at parameter 8.
        Short baoxiao_had = entity.getBaoxiao_had();
        if (baoxiao_had != null) {
            stmt.bindLong(8, baoxiao_had);
        }
 
        // Each optional String is bound only when non-null. An empty string is still bound as
        // text, so it reads back as an empty string, not null.
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(9, pic);
        }
        // Direction is a primitive short in a NOT NULL column, so it is bound even when it is
        // zero.
        stmt.bindLong(10, entity.getDirection());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getCatelog1());
        stmt.bindLong(13, entity.getWay());
 
        // Coordinates are optional. A null lng or lat leaves parameter 14 or 15 NULL, which
        // readEntity turns back into null.
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(14, lng);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(15, lat);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(16, keywords);
        }
 
        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(17, client);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(19, sound);
        }
 
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(20, poi);
        }
 
        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(21, keywords_label);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(22, address);
        }
 
        String multi_id = entity.getMulti_id();
        if (multi_id != null) {
            stmt.bindString(23, multi_id);
        }
 
        // bill_mode unboxes to int and widens for bindLong at parameter 24. If it is absent, the
        // column stays NULL.
        Integer bill_mode = entity.getBill_mode();
        if (bill_mode != null) {
            stmt.bindLong(24, bill_mode);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(25, currency);
        }
 
        // The three optional doubles, exchange, ammount and cash_ammount, go to parameters 26 to
        // 28 in ordinal order.
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(26, exchange);
        }
 
        Double ammount = entity.getAmmount();
        if (ammount != null) {
            stmt.bindDouble(27, ammount);
        }
 
        Double cash_ammount = entity.getCash_ammount();
        if (cash_ammount != null) {
            stmt.bindDouble(28, cash_ammount);
        }
 
        String jz_currency = entity.getJz_currency();
        if (jz_currency != null) {
            stmt.bindString(29, jz_currency);
        }
        // Parameters 30 to 33 are NOT NULL columns taken from primitive getters, so they are set
        // on every call.
        stmt.bindLong(30, entity.getUser_sheet_id());
        stmt.bindLong(31, entity.getUser_sheet_child_id());
        stmt.bindLong(32, entity.getCid());
        stmt.bindLong(33, entity.getStatus());
 
        // City is ordinal 33, so it binds at 34. The gap left by status keeps parameter numbers
        // one above the ordinals.
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(34, city);
        }
 
        // The two optional Long ids bind directly as longs. A null leaves the column NULL, which
        // readEntity reads back as null.
        Long user_member_id = entity.getUser_member_id();
        if (user_member_id != null) {
            stmt.bindLong(35, user_member_id);
        }
 
        Long user_pay_channel_id = entity.getUser_pay_channel_id();
        if (user_pay_channel_id != null) {
            stmt.bindLong(36, user_pay_channel_id);
        }
 
        String user_pay_channel_name = entity.getUser_pay_channel_name();
        if (user_pay_channel_name != null) {
            stmt.bindString(37, user_pay_channel_name);
        }
        // The last placeholder, 38, is ordinal 37 plus one. Any shift in this numbering would
        // write syncstatus into a different column.
        stmt.bindLong(38, entity.getSyncstatus());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillDb entity) {
        // Same mapping as the DatabaseStatement overload above, but for Android's SQLiteStatement.
        // The two must stay identical, or rows written through one path would differ from rows
        // written through the other. The clearBindings call is needed here for the same reason.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 7 are NOT NULL columns bound unconditionally, exactly as in the overload
        // above.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getCreated());
        stmt.bindLong(4, entity.getUpdated());
        stmt.bindDouble(5, entity.getCash());
        stmt.bindLong(6, entity.getCash_time());
        stmt.bindLong(7, entity.getBaoxiao_allow());
 
        Short baoxiao_had = entity.getBaoxiao_had();
        if (baoxiao_had != null) {
            stmt.bindLong(8, baoxiao_had);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(9, pic);
        }
        // Direction, a primitive short, is always bound here as in the other overload.
        stmt.bindLong(10, entity.getDirection());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getCatelog1());
        stmt.bindLong(13, entity.getWay());
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(14, lng);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(15, lat);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(16, keywords);
        }
 
        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(17, client);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(19, sound);
        }
 
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(20, poi);
        }
 
        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(21, keywords_label);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(22, address);
        }
 
        String multi_id = entity.getMulti_id();
        if (multi_id != null) {
            stmt.bindString(23, multi_id);
        }
 
        Integer bill_mode = entity.getBill_mode();
        if (bill_mode != null) {
            stmt.bindLong(24, bill_mode);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(25, currency);
        }
 
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(26, exchange);
        }
 
        Double ammount = entity.getAmmount();
        if (ammount != null) {
            stmt.bindDouble(27, ammount);
        }
 
        Double cash_ammount = entity.getCash_ammount();
        if (cash_ammount != null) {
            stmt.bindDouble(28, cash_ammount);
        }
 
        String jz_currency = entity.getJz_currency();
        if (jz_currency != null) {
            stmt.bindString(29, jz_currency);
        }
        stmt.bindLong(30, entity.getUser_sheet_id());
        stmt.bindLong(31, entity.getUser_sheet_child_id());
        stmt.bindLong(32, entity.getCid());
        stmt.bindLong(33, entity.getStatus());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(34, city);
        }
 
        Long user_member_id = entity.getUser_member_id();
        if (user_member_id != null) {
            stmt.bindLong(35, user_member_id);
        }
 
        Long user_pay_channel_id = entity.getUser_pay_channel_id();
        if (user_pay_channel_id != null) {
            stmt.bindLong(36, user_pay_channel_id);
        }
 
        String user_pay_channel_name = entity.getUser_pay_channel_name();
        if (user_pay_channel_name != null) {
            stmt.bindString(37, user_pay_channel_name);
        }
        // Final parameter, matching ordinal 37.
        stmt.bindLong(38, entity.getSyncstatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id, at the start of this entity's block of columns. Offset is where that
        // block begins in the row; a plain query uses 0. A NULL id yields null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserBillDb readEntity(Cursor cursor, int offset) {
        // Builds a new entity whose constructor arguments run in ordinal order 0 to 37, each read
        // from column offset + ordinal. For example, with offset 5, uid comes from column 6 and
        // syncstatus from column 42. Nullable columns are checked with isNull first so they come
        // back as Java null; NOT NULL columns are read directly.
        UserBillDb entity = new UserBillDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // created
            cursor.getLong(offset + 3), // updated
            cursor.getDouble(offset + 4), // cash
            cursor.getLong(offset + 5), // cash_time
            cursor.getInt(offset + 6), // baoxiao_allow
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // baoxiao_had
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pic
            cursor.getShort(offset + 9), // direction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getLong(offset + 11), // catelog1
            cursor.getInt(offset + 12), // way
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // lng
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // lat
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // keywords
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // client
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remark
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sound
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // poi
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // keywords_label
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // address
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // multi_id
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // bill_mode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // currency
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // exchange
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // ammount
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // cash_ammount
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // jz_currency
            cursor.getLong(offset + 29), // user_sheet_id
            cursor.getLong(offset + 30), // user_sheet_child_id
            cursor.getLong(offset + 31), // cid
            cursor.getInt(offset + 32), // status
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // city
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // user_member_id
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // user_pay_channel_id
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // user_pay_channel_name
            cursor.getInt(offset + 37) // syncstatus
        );
        return entity;
    }
    
    /**
     * Overwrites every field of an existing entity instead of allocating a new one. It reads the
     * same cursor positions as the constructor form, so the two readEntity methods must be changed
     * together.
     */
    @Override
    public void readEntity(Cursor cursor, UserBillDb entity, int offset) {
        // The id is null-checked like the other boxed fields, so a NULL key stays null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setCreated(cursor.getLong(offset + 2));
        entity.setUpdated(cursor.getLong(offset + 3));
        entity.setCash(cursor.getDouble(offset + 4));
        entity.setCash_time(cursor.getLong(offset + 5));
        entity.setBaoxiao_allow(cursor.getInt(offset + 6));
        // getShort narrows the stored integer back to the short held by the Short field.
        entity.setBaoxiao_had(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Direction is NOT NULL, so it is read with no isNull check.
        entity.setDirection(cursor.getShort(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCatelog1(cursor.getLong(offset + 11));
        entity.setWay(cursor.getInt(offset + 12));
        entity.setLng(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setLat(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setKeywords(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setClient(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSound(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPoi(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setKeywords_label(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAddress(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMulti_id(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // bill_mode becomes an Integer only when the column is non-NULL; otherwise the field is
        // set to null.
        entity.setBill_mode(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCurrency(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExchange(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setAmmount(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setCash_ammount(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setJz_currency(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // user_sheet_id, user_sheet_child_id, cid and status are NOT NULL columns read directly
        // with getLong or getInt.
        entity.setUser_sheet_id(cursor.getLong(offset + 29));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 30));
        entity.setCid(cursor.getLong(offset + 31));
        entity.setStatus(cursor.getInt(offset + 32));
        entity.setCity(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUser_member_id(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setUser_pay_channel_id(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setUser_pay_channel_name(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // The last field is read at offset + 37, matching its ordinal.
        entity.setSyncstatus(cursor.getInt(offset + 37));
     }
    
    @Override
    public boolean hasKey(UserBillDb entity) {
        // An entity counts as having a key exactly when its id is non-null; an id of 0 still
        // counts as a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserBillDb entity, long rowId) {
        // ID is not an alias of the SQLite row id, so the entity keeps its own id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserBillDb entity) {
        // Returns null for a null entity instead of throwing. Otherwise it returns the id, which
        // may itself be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true. UserBillDb has a setter for every column, which the in-place readEntity
        // above relies on.
        return true;
    }
    
}
