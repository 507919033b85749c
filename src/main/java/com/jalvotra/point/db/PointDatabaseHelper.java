/*
 * Owns the SQLite database behind the module, which holds the visitor table and the user-action
 * log table. A fresh install gets both tables in onCreate, and a version-1 database gains the
 * visitor table in onUpgrade. The visitor table can be inserted into, read in full and trimmed up
 * to an id; the user-action table can be read and trimmed the same way. Callers trim with the
 * largest id they read, so rows added since then stay. All data methods are synchronized on the
 * helper, and PointSdk keeps one instance, so they do not interleave.
 */
package com.jalvotra.point.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrovan.lib.common.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class PointDatabaseHelper extends SQLiteOpenHelper {

    public PointDatabaseHelper(Context context, String name, int version) {
        // Passes no cursor factory; the name and version come from PointSdk.init.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("PointSDK", DbUserAction.createTableSql());
        Logger.debug("PointSDK", DbUniqueVisitor.createTableSql());
        // Both tables are created only on a fresh database; an existing one goes through onUpgrade
        // instead.
        db.execSQL(DbUserAction.createTableSql());
        db.execSQL(DbUniqueVisitor.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //oldVersion 也就是已安装的旧版本，从版本1升级到版本2时新增访客表
        Logger.debug("PointSDK", String.valueOf(oldVersion));
        // Only the exact step from 1 to 2 is handled, and any other version pair runs no SQL.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL(DbUniqueVisitor.createTableSql());

        }

    }

    /**
     * rowId is not written, because SQLite assigns '_id' through AUTOINCREMENT.
     */
    public synchronized void insertVisitor(DbUniqueVisitor visitor) {
        ContentValues values = new ContentValues();
        values.put("key", visitor.key);
        values.put("parameter", visitor.parameter);
        values.put("time", visitor.time);
        values.put("uuid", visitor.uuid);
        getReadableDatabase().insert(visitor.getTableName(), null, values);
    }

    public synchronized List<DbUniqueVisitor> queryVisitors() {
        String sql = "SELECT * FROM TBL_UNIQUE_VISITOR";
        // Reads every row of the table, with no limit or order clause.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        List<DbUniqueVisitor> logs = new ArrayList<>();

        if (cursor != null) {
            try {
                // An empty table makes moveToFirst return false, and an empty list is returned.
                if (cursor.moveToFirst()) {
                    do {

                        String key = cursor.getString(cursor.getColumnIndex("key"));
                        String parameter = cursor.getString(cursor.getColumnIndex("parameter"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                        long rowid = cursor.getLong(cursor.getColumnIndex("_id"));

                        DbUniqueVisitor uniqueVisitor = new DbUniqueVisitor();

                        uniqueVisitor.key = key;
                        uniqueVisitor.parameter = parameter;
                        uniqueVisitor.time = time;
                        uniqueVisitor.uuid = uuid;
                        uniqueVisitor.rowId = rowid;

                        logs.add(uniqueVisitor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any error while reading is printed and the rows read so far are returned; the
                // cursor is closed either way.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return logs;
    }

    public synchronized void deleteVisitorsUpTo(long rowid) {
        // Example: with ids 3, 4 and 9 read and a new row 10 inserted during the upload, passing 9
        // removes 3, 4 and 9 and keeps 10. Because AUTOINCREMENT keeps ids rising, this bound does
        // not reach rows added later.
        String sql = "DELETE FROM TBL_UNIQUE_VISITOR WHERE _id <= " + rowid;
        getReadableDatabase().execSQL(sql);
    }

    public synchronized List<DbUserAction> queryUserActions() {
        String sql = "SELECT * FROM TBL_USER_ACTION_LOG";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        List<DbUserAction> logs = new ArrayList<>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {

                        int key = cursor.getInt(cursor.getColumnIndex("key"));
                        // The parameter is read from the 'info' column, matching
                        // DbUserAction.createTableSql.
                        String parameter = cursor.getString(cursor.getColumnIndex("info"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                        long rowid = cursor.getLong(cursor.getColumnIndex("_id"));

                        DbUserAction loginAction = new DbUserAction();

                        loginAction.key = key;
                        loginAction.parameter = parameter;
                        loginAction.time = time;
                        loginAction.uid = uid;
                        loginAction.rowId = rowid;

                        logs.add(loginAction);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return logs;
    }

    public synchronized void deleteUserActionsUpTo(long rowid) {
        // Same id-bound delete as deleteVisitorsUpTo, applied to the user-action log.
        String sql = "DELETE FROM TBL_USER_ACTION_LOG WHERE _id <= " + rowid;
        getReadableDatabase().execSQL(sql);
    }
}
