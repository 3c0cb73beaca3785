// Stand-in for SQLCipher's SQLiteOpenHelper (net.sqlcipher): opens the database through the platform SQLite (not encrypted) and runs onCreate/onUpgrade by user_version.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Unlike SQLCipher's helper, which keys the database with the password before reading
 * user_version, this helper hands the password to openOrCreateDatabase, which drops it, so a plain
 * file is opened and versioned.
 */
public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase(byte[] password) {
        if (database != null && database.isOpen()) {
            return database;
        }
        java.io.File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), password, null);
        int current = db.db.getVersion();
        if (current != version) {
            db.beginTransaction();
            try {
                if (current == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, current, version);
                }
                db.db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        onOpen(db);
        database = db;
        return db;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return getWritableDatabase(password == null ? null : password.getBytes());
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
