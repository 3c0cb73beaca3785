/*
 * Maps P2PHistoryInfo objects to rows of the history table and back. Inserts and deletes go to the
 * helper's writable database. Every read goes through query, which filters with bound arguments,
 * sorts newest first by timestamp and copies each column into a new P2PHistoryInfo, so the
 * single-row lookups return the newest match or null.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The queries on the P2P upload history (HistoryDataBase). */
public class HistoryInfoDao {
    private final HistoryDataBase dataBase;

    HistoryInfoDao(HistoryDataBase dataBase) {
        this.dataBase = dataBase;
    }

    /** Adds a row, or replaces the row of the same id. */
    public void insertHistoryInfo(P2PHistoryInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("uId", info.getUId());
        values.put("deviceId", info.getDeviceId());
        values.put("type", info.getType());
        values.put("path", info.getPath());
        values.put("thumbPath", info.getThumbPath());
        values.put("title", info.getTitle());
        values.put("timestamp", info.getTimestamp());
        values.put("width", info.getWidth());
        values.put("height", info.getHeight());
        values.put("size", info.getSize());
        values.put("duration", info.getDuration());
        // A null error code is stored as NULL.
        values.put("errorCode", info.getErrorCode());
        // With CONFLICT_REPLACE, a second insert of the same id deletes the old row and writes
        // this one, so re-saving an entry never duplicates it.
        dataBase.getWritableDatabase().insertWithOnConflict(HistoryDataBase.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public P2PHistoryInfo getUploadHistoryListById(String id) {
        List<P2PHistoryInfo> rows = query("id = ?", id);
        // id is the primary key, so at most one row matches; none gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row of a file saved between the two times (milliseconds), if any. */
    public P2PHistoryInfo getUploadHistoryByFileAndTime(String path, long from, long to) {
        // BETWEEN includes both ends, and the text arguments compare as numbers against the
        // INTEGER column: with from 1000 and to 2000, rows at 1000 and 2000 both match, and the
        // newer one is returned.
        List<P2PHistoryInfo> rows = query("path = ? AND timestamp BETWEEN ? AND ?", path, String.valueOf(from), String.valueOf(to));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A user's rows for a device, newest first. */
    public List<P2PHistoryInfo> getUploadHistoryListByDeviceIdAndUid(String uid, String deviceId) {
        // Both values must match exactly; an empty list when none do.
        return query("uId = ? AND deviceId = ?", uid, deviceId);
    }

    public void deleteUploadHistoryListById(P2PHistoryInfo info) {
        // Only the info's id is used; when no row has it, nothing is deleted.
        dataBase.getWritableDatabase().delete(HistoryDataBase.TABLE, "id = ?", new String[]{info.getId()});
    }

    private List<P2PHistoryInfo> query(String selection, String... args) {
        List<P2PHistoryInfo> rows = new ArrayList<>();
        // Passing null columns reads every column; try-with-resources closes the cursor even when
        // a column lookup throws.
        try (Cursor cursor = dataBase.getReadableDatabase().query(HistoryDataBase.TABLE, null, selection, args,
                null, null, "timestamp DESC")) {
            while (cursor.moveToNext()) {
                P2PHistoryInfo info = new P2PHistoryInfo();
                // getColumnIndexOrThrow throws when a name is missing, so these names must match
                // the table made in HistoryDataBase.onCreate.
                info.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                info.setUId(cursor.getString(cursor.getColumnIndexOrThrow("uId")));
                info.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("deviceId")));
                info.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                info.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow("thumbPath")));
                info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                info.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                info.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                info.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                info.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
                info.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
                info.setErrorCode(cursor.getString(cursor.getColumnIndexOrThrow("errorCode")));
                rows.add(info);
            }
        }
        return rows;
    }
}
