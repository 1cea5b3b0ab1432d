/*
 * Stores one printer name per SSID in a one-table SQLite database named after this class.
 * getSimpleAPInfoDB looks up a row by exact SSID and returns null when none exists;
 * updateSimpleAPInfoDB inserts or replaces the row for an SSID with quotes removed. Each call
 * opens its own helper and closes the database before returning.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SimpleAPInfoDB extends SQLiteOpenHelper {
    private static final String TAG = "SimpeAPInfoDB";
    /**
     * データベース名
     */
    private static final String DB_NAME = getClassName();	            // DB名
    /**
     * データベースバージョン
     */
    private static final int DB_VERSION = 1;							// DBバージョン
    /**
     * テーブル名
     */
    public static final String TABLE_SIMPLEAPINFO = "simleapinfo";  // テーブル名
    /**
     * カラム名(SSID)
     */
    public static final String COLUMN_SSID = "ssid";
    /**
     * カラム名(ディスプレイ名)
     */
    public static final String COLUMN_DEVICEID = "deviceid";

    /**
     * テーブル生成SQL
     */
    private static final String CREATEDB = "create table " + TABLE_SIMPLEAPINFO
            + " ( " + COLUMN_SSID + " text primary key not null, "
            + COLUMN_DEVICEID + " text not null " + " );";

    /**
     * Holder for one row: ssid maps to COLUMN_SSID and printerName to COLUMN_DEVICEID.
     */
    public static class SimpleAPInfo {
        String ssid;
        String printerName;
    }

    /**
     * Matches the SSID exactly as given, with no quote stripping; since ssid is the primary key at
     * most one row can match, and only the first row is read.
     */
    public static SimpleAPInfo getSimpleAPInfoDB(Context context, String ssid) {
        SimpleAPInfo info = null;
        SimpleAPInfoDB dbHelper = new SimpleAPInfoDB(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = {
                COLUMN_SSID,
                COLUMN_DEVICEID
        };
        String select = COLUMN_SSID + "=?";
        String[] where = {
                ssid
        };

        Cursor cursor = db.query(TABLE_SIMPLEAPINFO, columns, select, where,
                null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            EPLog.i(TAG, "getSimpleAPInfoDB found info.");
            int ssidIdx = cursor.getColumnIndex(SimpleAPInfoDB.COLUMN_SSID);
            int deviceidIdx = cursor.getColumnIndex(SimpleAPInfoDB.COLUMN_DEVICEID);
            cursor.moveToFirst();

            info = new SimpleAPInfo();

            info.ssid = cursor.getString(ssidIdx);
            info.printerName = cursor.getString(deviceidIdx);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return info;
    }

    public static boolean updateSimpleAPInfoDB(Context context, SimpleAPInfo apInfo) {
        EPLog.i(TAG, "updateSimpleAPInfoDB ssid = " + apInfo.ssid );
        SimpleAPInfoDB dbHelper = new SimpleAPInfoDB(context);
        //データベースを書き込み可能状態で開く
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SimpleAPInfoDB.COLUMN_SSID, WiFiUtils.removeQuotationsInSSID(apInfo.ssid));
        values.put(SimpleAPInfoDB.COLUMN_DEVICEID, apInfo.printerName);
        // replace deletes any row with the same ssid key before inserting, so each SSID keeps only
        // its latest name.
        db.replace(TABLE_SIMPLEAPINFO, null, values);
        db.close();
        return true;
    }

    /**
     * Private, so instances are created only inside the static lookup and update methods.
     */
    private SimpleAPInfoDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATEDB);    // テーブル生成処理実行
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Uses the name of this class, taken from a stack trace, as the database name.
    private static String getClassName() {
        try {
            throw new Exception();
        } catch (Exception e) {
            // stacks[0] is the frame of this method, so its class name is this class's fully
            // qualified name, which becomes DB_NAME.
            StackTraceElement[] stacks = e.getStackTrace();
            if (stacks != null) {
                return stacks[0].getClassName();
            } else {
                return "com.epson.iprint.wifidirect.SimpeAPInfoDB";
            }
        }
    }

}
