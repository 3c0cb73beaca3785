/*
 * SQLCipher open helper for an encrypted database holding log, key_value and temporary_log tables.
 * getInstance builds the single instance under double-checked locking: it sets the passphrase,
 * requires the application from MicroContext, and opens and closes a separate file named database
 * under the files directory of the context held by ThingEncryptedDatabase, so
 * ThingEncryptedDatabase.init must run first. Callers then get writable handles through
 * getWriteableDatabase, which supplies the passphrase bytes, and can run their own DDL through
 * createDatabaseSheet.
 */
package com.calverex.smart.encrypteddb;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String CIPHER_DB_NAME = "thingsmart_stat_encrypted.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * volatile so a thread that skips the lock sees a fully constructed helper once another thread
     * publishes it.
     */
    private static volatile DataBaseHelper DBHelper = null;

    /**
     * Set in the same locked block as DBHelper, so it is non-null whenever getInstance has
     * returned normally.
     */
    private static String passPhrase = null;

    public static DataBaseHelper getInstance() {
        if (DBHelper == null) {
            synchronized(DataBaseHelper.class){
                if (DBHelper == null) {
                    passPhrase = getWord("<DB_PASSPHRASE>");
                    if (MicroContext.getApplication() == null) {
                        throw new IllegalArgumentException("EncryptedDb.mContext == null, must init first");
                    }
                    DBHelper = new DataBaseHelper(MicroContext.getApplication());
                    // Uses ThingEncryptedDatabase.mContext, not the MicroContext application;
                    // without a prior init this dereference throws.
                    String databasefile = ThingEncryptedDatabase.mContext.getFilesDir().getAbsolutePath()
                            + "/database";
                    // Opening with the passphrase creates the file if absent; the handle is closed
                    // at once.
                    SQLiteDatabase.openOrCreateDatabase(databasefile, passPhrase.getBytes(), null).close();
                }
            }
        }

        return DBHelper;
    }


    private DataBaseHelper(Context context) {
        super(context, CIPHER_DB_NAME, null, DATABASE_VERSION);
        // SQLCipher's native libraries must be loaded before this helper opens any database.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_LOG_TABLE = "CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY,"
                + "type " + "INTEGER "+ " DEFAULT 0,"
                + "eventId " + "text" + " DEFAULT '',"
                + "timestamp " + "INTEGER "+ " DEFAULT 0,"
                + "log text DEFAULT '');";
        db.execSQL(CREATE_LOG_TABLE);
        String CREATE_KEY_VALUE_TABLE = "CREATE TABLE IF NOT EXISTS key_value (id INTEGER PRIMARY KEY,uid text DEFAULT '',key text DEFAULT '',value text DEFAULT '');";
        db.execSQL(CREATE_KEY_VALUE_TABLE);
        // Fresh databases get the same createId column and temporary_log table that onUpgrade adds
        // for a stored version of 1.
        db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");

        String CREATE_TEMPORARY_LOG_TABLE = "CREATE TABLE IF NOT EXISTS temporary_log (id INTEGER PRIMARY KEY,"
                    + "type " + "INTEGER "+ " DEFAULT 0,"
                    + "eventId " + "text" + " DEFAULT '',"
                    + "timestamp " + "INTEGER "+ " DEFAULT 0,"
                    + "log text DEFAULT '',"
                    + "createId text DEFAULT '',"
                    + "repeatKey text DEFAULT '');";
        db.execSQL(CREATE_TEMPORARY_LOG_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a stored version of 1 is migrated; any other old version changes nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");

                String CREATE_TEMPORARY_LOG_TABLE = "CREATE TABLE IF NOT EXISTS temporary_log (id INTEGER PRIMARY KEY,"
                        + "type " + "INTEGER "+ " DEFAULT 0,"
                        + "eventId " + "text" + " DEFAULT '',"
                        + "timestamp " + "INTEGER "+ " DEFAULT 0,"
                        + "log text DEFAULT '',"
                        + "createId text DEFAULT '',"
                        + "repeatKey text DEFAULT '');";
                db.execSQL(CREATE_TEMPORARY_LOG_TABLE);
                break;
            default:
                break;
        }
    }

    public void createDatabaseSheet(String sheetSql) {
        getWriteableDatabase().execSQL(sheetSql);
    }

    public SQLiteDatabase getWriteableDatabase(){
        // An empty or null passphrase, meaning getInstance has not completed, throws instead of
        // opening the database.
        if (!TextUtils.isEmpty(passPhrase)) {
            return getWritableDatabase(passPhrase.getBytes());
        }
        throw new IllegalArgumentException("EncryptedDb.mContext == null, must init first");
    }

    private static String getWord(String word) {
        return word;
    }


    private class MyErrorHandler implements DatabaseErrorHandler{

        @Override
        public void onCorruption(SQLiteDatabase dbObj) {

        }
    }

}
