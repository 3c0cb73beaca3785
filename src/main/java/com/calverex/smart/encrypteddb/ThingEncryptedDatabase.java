/*
 * Keeps the first context passed to init and loads the SQLCipher native libraries once;
 * DataBaseHelper later reads this context for its file path.
 */
package com.calverex.smart.encrypteddb;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class ThingEncryptedDatabase {

    static Context mContext;

    public static void init(Context context) {
        if (mContext == null) {
            mContext = context;
            SQLiteDatabase.loadLibs(context);
        }
    }

}
