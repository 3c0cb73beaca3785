// Stand-in for SQLCipher's Room open-helper factory: the native cipher engine does not load on this
// host, so the database is opened, unencrypted, by the platform's SQLite; the passphrase is kept.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    /** The hook runs around keying, which does not happen here. */
    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook) {
        this(passphrase);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
