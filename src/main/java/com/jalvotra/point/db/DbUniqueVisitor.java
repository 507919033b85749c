/*
 * Row model and table definition for stored visitor events; PointDatabaseHelper creates the table
 * from createTableSql and maps each column onto these fields.
 */
package com.jalvotra.point.db;

public class DbUniqueVisitor {

    private static final String TABLE_UNIQUE_VISITOR = "TBL_UNIQUE_VISITOR";

    /**
     * Filled from the '_id' column when rows are read; insertVisitor neither sets nor uses it.
     */
    public long rowId;

    /**
     * Stored in the NOT NULL 'key' column and holds the event code.
     */
    public String key;
    public String parameter;
    /**
     * Event time in milliseconds since the epoch, as UniqueVisitorReporter sets it from
     * Date.getTime.
     */
    public long time;
    /**
     * Set from the app info's user id when a visitor event is saved.
     */
    public String uuid;

    public String getTableName() {
        return TABLE_UNIQUE_VISITOR;
    }

    public static String createTableSql() {
        // IF NOT EXISTS lets both onCreate and onUpgrade run this without failing on an existing
        // table.
        return "CREATE TABLE IF NOT EXISTS " +
                TABLE_UNIQUE_VISITOR +
                " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'key' TEXT NOT NULL ," +
                "'parameter' TEXT," +
                "'time' INTEGER NOT NULL ," +
                "'uuid' TEXT" +
                ");";
    }

    @Override
    public String toString() {
        return "DBUniqueVisitor{" +
                "id=" + rowId +
                ", key='" + key + '\'' +
                ", parameter='" + parameter + '\'' +
                ", time=" + time +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
