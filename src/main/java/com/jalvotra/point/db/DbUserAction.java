/*
 * Row model and table definition for stored user-action logs, which
 * PointDatabaseHelper.queryUserActions reads back and which can be sorted by row id.
 */
package com.jalvotra.point.db;

import android.support.annotation.NonNull;

public class DbUserAction implements Comparable<DbUserAction> {

    private static final String TABLE_USER_ACTION_LOG = "TBL_USER_ACTION_LOG";

    /**
     * An integer key, unlike the text key of the visitor table.
     */
    public int key;
    /**
     * Stored in the 'info' column; the table has no 'parameter' column.
     */
    public String parameter;
    public long time;
    public long uid;
    /**
     * Filled from the '_id' column when rows are read.
     */
    public long rowId;



    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " +
                TABLE_USER_ACTION_LOG +
                " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'key' INTEGER NOT NULL ," +
                "'info' TEXT," +

                "'time' INTEGER NOT NULL ," +
                "'uid' INTEGER" +
                ");";
    }

    @Override
    public String toString() {
        return "DBUserAction{" +
                "key=" + key +
                ", parameter='" + parameter + '\'' +
                ", time=" + time +
                ", uid=" + uid +
                ", id=" + rowId +
                '}';
    }

    @Override
    public int compareTo(@NonNull DbUserAction another) {
        return compareRowId(another);
    }

    public int compareRowId(DbUserAction another) {
        // Larger row ids sort first, so a sorted list runs from the newest insert to the oldest.
        return this.rowId > another.rowId ? -1 : 1;
    }
}
