// Stand-in for SQLCipher's keying hook: called before and after a database is keyed; with no cipher
// engine on this host nothing is keyed, so the stand-in factory never calls it.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
