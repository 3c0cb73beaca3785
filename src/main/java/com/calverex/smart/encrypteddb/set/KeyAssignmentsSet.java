/*
 * Stores typed values as strings in the key_value table, one row per pair of key and uid, and
 * reads them back parsed as Integer, Long, Boolean or String. put does an upsert inside a
 * transaction: it looks the pair up through the get overload that takes a database, then inserts a
 * new row or rewrites the existing row's value. The readers use the get overload that opens the
 * database itself, and they fall back to the caller's default when no row or an empty value is
 * found. The public methods are static synchronized and both helpers lock KeyAssignmentsSet.class,
 * so all of them share one lock and run one at a time across threads.
 */
package com.calverex.smart.encrypteddb.set;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calverex.smart.encrypteddb.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Package-private, so code outside this package reaches it only through KeyAssignmentsSetSync and
 * KeyAssignmentsSetAsyc.
 */
class KeyAssignmentsSet {

    public static final int DEFAULT_RESULT = 0;
    /**
     * Sentinel returned by put, and by getInt and getLong, whenever an exception is caught.
     */
    public static final int DATABASE_ERROR = -1;

    /**
     * Returns the new row id after an insert, the number of rows changed after an update, or
     * DATABASE_ERROR if any step throws. The value is stored as String.valueOf(value), so a null
     * value is saved as the text "null".
     */
    public synchronized static long put(final String uid, final String key, final Object value) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getWriteableDatabase();
        long result = 0;
        try {
            database.beginTransaction();
            // The lookup uses the same database object inside the open transaction, so the
            // existence check and the write that follows are committed together.
            ContentValues cv = get(uid, key, database);
            if (cv == null) {
                ContentValues contentValues = toContentValues(key, value, uid);
                result = database.insert("key_value", null, contentValues);
            } else {
                // cv is the row read back with id, key and value, so the update writes id and key
                // back unchanged and replaces only value.
                cv.put(String.valueOf("value"), String.valueOf(value));
                // Matches by key and uid, so every row with that pair is rewritten, and the result
                // counts all of them.
                result = database.update("key_value", cv, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = DATABASE_ERROR;
        } finally {
            // If an exception skipped setTransactionSuccessful, ending the transaction here rolls
            // the insert or update back.
            database.endTransaction();
        }
        return result;
    }

    /**
     * A missing row or an empty string gives defaultValue. A stored "42" gives 42. Text that does
     * not parse, such as "abc", throws NumberFormatException and gives DATABASE_ERROR (-1) instead
     * of the default.
     */
    public synchronized static Integer getInt(String uid, final String key, final Integer defaultValue) {
        Integer resultValue = defaultValue;
        try {
            ContentValues cv = get(uid, key);
            if (cv == null) {
                return resultValue;
            }
            // Both get overloads store value as a String read with Cursor.getString, so this cast
            // matches what they put in.
            String valueStr = (String) cv.get("value");
            if (TextUtils.isEmpty(valueStr)) {
                return resultValue;
            } else {
                resultValue = Integer.valueOf(valueStr);
             }
        } catch (Exception e) {
            e.printStackTrace();
            resultValue = DATABASE_ERROR;
        }
        return resultValue;
    }

    /**
     * Same flow as getInt, parsed with Long.valueOf. A parse failure gives -1L.
     */
    public synchronized static Long getLong(String uid, final String key, final Long defaultValue) {
        Long resultValue = defaultValue;
        try {
            ContentValues cv = get(uid, key);
            if (cv == null) {
                return resultValue;
            }
            String valueStr = (String) cv.get("value");
            if (TextUtils.isEmpty(valueStr)) {
                return resultValue;
            } else {
                resultValue = Long.valueOf(valueStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultValue = (long) DATABASE_ERROR;
        }
        return resultValue;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so a stored "1" or "yes"
     * reads as false.
     */
    public synchronized static Boolean getBoolean(String uid, final String key, final Boolean defaultValue) {
        Boolean resultValue = defaultValue;
        try {
            ContentValues cv = get(uid, key);
            if (cv == null) {
                return resultValue;
            }
            String valueStr = (String) cv.get("value");
            if (TextUtils.isEmpty(valueStr)) {
                return resultValue;
            } else {
                resultValue = Boolean.valueOf(valueStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception this returns false, not defaultValue.
            resultValue = false;
        }
        return resultValue;
    }

    /**
     * Because an empty string counts as absent, a stored "" comes back as defaultValue. An
     * exception gives "".
     */
    public synchronized static String getString(String uid, final String key, final String defaultValue) {
        String resultValue = defaultValue;
        try {
            ContentValues cv = get(uid, key);
            if (cv == null) {
                return resultValue;
            }
            String valueStr = (String) cv.get("value");
            if (TextUtils.isEmpty(valueStr)) {
                return resultValue;
            } else {
                resultValue = valueStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultValue = "";
        }
        return resultValue;
    }

    /**
     * Returns the first matching row as ContentValues with id, key and value, but without uid, or
     * null when nothing matches. A failed query is printed and also gives null, so readers treat
     * it like a missing row.
     */
    private static ContentValues get(final String uid, final String key) {
        synchronized (KeyAssignmentsSet.class) {
            List<ContentValues> list = new ArrayList<ContentValues>();
            try {
                SQLiteDatabase database = DataBaseHelper.getInstance().getWriteableDatabase();

                // The placeholders fill in order as key=? and uid=?, so the arguments must stay in
                // the order key, uid.
                Cursor cursor = database.query("key_value", null, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid}, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        ContentValues cv = new ContentValues();
                        cv.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                        cv.put("key", key);

                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        cv.put("value", value);

                        list.add(cv);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (list.size() <= 0) {
                return null;
            }

            return list.get(0);
        }
    }

    /**
     * Same as the two-argument get, but it queries the caller's database, so put can run it inside
     * its own transaction.
     */
    private static ContentValues get(final String uid, final String key, SQLiteDatabase database) {
        synchronized (KeyAssignmentsSet.class) {
            List<ContentValues> list = new ArrayList<>();
            try {
                Cursor cursor = database.query("key_value", null, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid}, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        ContentValues cv = new ContentValues();
                        cv.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                        cv.put("key", key);

                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        cv.put("value", value);

                        list.add(cv);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (list.size() <= 0) {
                return null;
            }

            return list.get(0);
        }
    }


    /**
     * Parameters come in the order key, value, uid, not put's order uid, key, value. Non-string
     * values are stored as their String.valueOf text.
     */
    private static ContentValues toContentValues(final String key, final Object object, String uid) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", String.valueOf(object));
        cv.put("uid", uid);

        return cv;
    }
}
