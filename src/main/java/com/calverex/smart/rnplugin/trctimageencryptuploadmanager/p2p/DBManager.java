/*
 * Stores the history of files sent over P2P in one encrypted SQLCipher table, p2p_upload_history,
 * and reads it back as P2PHistoryInfo objects. The single instance creates the table when it is
 * first built. After that, each public method opens the writable database from DataBaseHelper,
 * runs one statement and catches any exception, returning -1, null or an empty list instead.
 * Writes go through toContentValues and reads go through toBean, so both must change together with
 * SQL_CREATE_TABLE when a column is added. The public methods are synchronized on the instance, so
 * calls from different threads run one at a time.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p;

import android.content.ContentValues;

import com.calverex.smart.encrypteddb.DataBaseHelper;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db.P2PHistoryInfo;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DBManager {

    /**
     * Values written to the type column, matched by getUploadHistoryListByType.
     */
    public interface HistoryInfo {
        //image , video
        String TYPE_IMAGE = "image";
        String TYPE_VIDEO = "video";
    }

    /**
     * Declared before SQL_CREATE_TABLE so it is already set when that initializer runs; instance
     * field initializers run in textual order.
     */
    private String TABLE_NAME = "p2p_upload_history";

    private final String KEY_ID = "id";
    private final String KEY_PATH = "path";
    private final String KEY_TYPE = "type";
    private final String KEY_THUMB_PATH = "thumbPath";
    private final String KEY_DEVICE_ID = "deviceId";
    private final String KEY_TIMESTAMP = "timestamp";
    private final String KEY_WIDTH = "width";
    private final String KEY_HEIGHT = "height";
    private final String KEY_SIZE = "size";
    private final String KEY_TITLE = "title";
    private final String KEY_DURATION = "duration";

    /**
     * id is INTEGER PRIMARY KEY, so SQLite assigns it on insert when the value is left out, which
     * toContentValues does. IF NOT EXISTS keeps an existing table and its rows when the app starts
     * again, which also means a column added here does not reach a table that already exists.
     */
    private final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_TYPE + " text DEFAULT ''," +
            KEY_THUMB_PATH + " text DEFAULT ''," +
            KEY_DEVICE_ID + " text DEFAULT ''," +
            KEY_TITLE + " text DEFAULT ''," +
            KEY_TIMESTAMP + " INTEGER " + " DEFAULT 0," +
            KEY_WIDTH + " INTEGER " + " DEFAULT 0," +
            KEY_HEIGHT + " INTEGER " + " DEFAULT 0," +
            KEY_SIZE + " INTEGER " + " DEFAULT 0," +
            KEY_DURATION + " INTEGER " + " DEFAULT 0," +
            KEY_PATH + " text DEFAULT ''" + ");";


    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile DBManager instance = null;

    /**
     * Double-checked locking: the outer check avoids the class lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two instances and running
     * the table creation twice.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager() {
        DataBaseHelper.getInstance().createDatabaseSheet(SQL_CREATE_TABLE);
    }

    /**
     * A null where clause removes every row; the result is the number of rows deleted, or -1 if
     * the database call threw.
     */
    public synchronized long deleteAll() {
        long delete = -1;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            delete = db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * Returns the row id SQLite assigned to the new record, which is the id column here, or -1 on
     * failure; that id is what getUploadHistoryById and deleteById later take as fileId.
     */
    public synchronized long insert(P2PHistoryInfo historyInfo) {
        long insert = -1;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            ContentValues values = toContentValues(historyInfo);
            insert = db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }

    public synchronized int deleteById(String deviceId, String fileId) {
        int delete = -1;
        try {
            // A fileId that is not a number throws here, and the method returns -1 without
            // touching the database; rows are matched by id alone.
            long id = Long.parseLong(fileId);
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            delete = db.delete(TABLE_NAME, String.format("%s=?", KEY_ID), new Long[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }


    public synchronized ArrayList<P2PHistoryInfo> findAll() {
        ArrayList<P2PHistoryInfo> listBeans = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            // All columns, no filter and no ORDER BY, so rows come back in whatever order SQLite
            // returns them.
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);
            // moveToFirst is false on an empty table, so the loop never runs and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    //loop
                    P2PHistoryInfo feedbackMsg = toBean(cursor);
                    listBeans.add(feedbackMsg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listBeans;
    }


    public synchronized ArrayList<P2PHistoryInfo> getUploadHistoryListByType(String type) {
        ArrayList<P2PHistoryInfo> listHistory = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, "type=?", new String[]{type}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    //loop
                    P2PHistoryInfo historyInfo = toBean(cursor);
                    listHistory.add(historyInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listHistory;
    }

    public synchronized ArrayList<P2PHistoryInfo> getUploadHistoryListByDeviceId(String deviceId) {
        ArrayList<P2PHistoryInfo> listHistory = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            // Sorted by timestamp descending, so the record with the largest timestamp comes
            // first.
            Cursor cursor = db.query(TABLE_NAME, null, "deviceId=?", new String[]{deviceId}, null, null, KEY_TIMESTAMP + " desc", null);
            if (cursor.moveToFirst()) {
                do {
                    //loop
                    P2PHistoryInfo historyInfo = toBean(cursor);
                    listHistory.add(historyInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listHistory;
    }

    /**
     * The text argument is compared with the INTEGER timestamp column; SQLite applies the column's
     * numeric affinity, so "42" matches a stored 42. Only the first matching row is returned, or
     * null if none matches.
     */
    public synchronized P2PHistoryInfo getUploadHistoryByTime(String time) {
        P2PHistoryInfo historyInfo = null;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, KEY_TIMESTAMP + "=?", new String[]{time}, null, null, null, null);
            if (cursor.moveToFirst()) {
                historyInfo = toBean(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyInfo;
    }

    public synchronized P2PHistoryInfo getUploadHistoryById(String deviceId, String fileId) {
        P2PHistoryInfo historyInfo = null;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            // Matches on id only; a missing row and a failed query both give null.
            Cursor cursor = db.query(TABLE_NAME, null, KEY_ID + "=?", new String[]{fileId}, null, null, null, null);
            if (cursor.moveToFirst()) {
                historyInfo = toBean(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyInfo;
    }


    /**
     * Maps the row under the cursor by looking up each column by name, so column order in the
     * table does not matter. id is read as a string; width, height, size and duration are read as
     * int.
     */
    private synchronized P2PHistoryInfo toBean(Cursor cursor) {
        P2PHistoryInfo historyInfo = new P2PHistoryInfo();
        historyInfo.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
        historyInfo.setThumbPath(cursor.getString(cursor.getColumnIndex(KEY_THUMB_PATH)));
        historyInfo.setDeviceId(cursor.getString(cursor.getColumnIndex(KEY_DEVICE_ID)));
        historyInfo.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
        historyInfo.setTimestamp(cursor.getLong(cursor.getColumnIndex(KEY_TIMESTAMP)));
        historyInfo.setPath(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
        historyInfo.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
        historyInfo.setWidth(cursor.getInt(cursor.getColumnIndex(KEY_WIDTH)));
        historyInfo.setHeight(cursor.getInt(cursor.getColumnIndex(KEY_HEIGHT)));
        historyInfo.setSize(cursor.getInt(cursor.getColumnIndex(KEY_SIZE)));
        historyInfo.setDuration(cursor.getInt(cursor.getColumnIndex(KEY_DURATION)));
        return historyInfo;
    }

    /**
     * id is left out so the database assigns it; every other column in SQL_CREATE_TABLE is copied
     * from the bean.
     */
    private ContentValues toContentValues(P2PHistoryInfo historyInfo) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, historyInfo.getType());
        values.put(KEY_THUMB_PATH, historyInfo.getThumbPath());
        values.put(KEY_PATH, historyInfo.getPath());
        values.put(KEY_DEVICE_ID, historyInfo.getDeviceId());
        values.put(KEY_TIMESTAMP, historyInfo.getTimestamp());
        values.put(KEY_TITLE, historyInfo.getTitle());
        values.put(KEY_WIDTH, historyInfo.getWidth());
        values.put(KEY_HEIGHT, historyInfo.getHeight());
        values.put(KEY_DURATION, historyInfo.getDuration());
        values.put(KEY_SIZE, historyInfo.getSize());
        return values;
    }
}
