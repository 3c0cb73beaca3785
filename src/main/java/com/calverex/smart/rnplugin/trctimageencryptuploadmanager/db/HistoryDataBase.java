/*
 * Opens the upload history database at schema version 1 and creates its single table on first
 * open; the DAO made with it reads and writes through this helper's databases.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The P2P upload history in the app's database p2p_upload_history.db, one row a file. */
public class HistoryDataBase extends SQLiteOpenHelper {
    static final String TABLE = "p2p_history_info";
    /**
     * Made once per helper and given this helper, so every DAO call opens its database through it.
     */
    private final HistoryInfoDao historyInfoDao = new HistoryInfoDao(this);

    public HistoryDataBase(Context context) {
        super(context, "p2p_upload_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key that the DAO's CONFLICT_REPLACE inserts key on; numeric columns
        // default to 0.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY NOT NULL, uId TEXT, deviceId TEXT, type TEXT,"
                + " path TEXT, thumbPath TEXT, title TEXT, timestamp INTEGER NOT NULL DEFAULT 0, width INTEGER NOT NULL DEFAULT 0,"
                + " height INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0, duration INTEGER NOT NULL DEFAULT 0, errorCode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public HistoryInfoDao getHistoryInfoDao() {
        return historyInfoDao;
    }
}
