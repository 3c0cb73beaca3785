// Stand-in for SQLCipher's corruption handler type (net.sqlcipher): its native library does not load on the JVM.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
