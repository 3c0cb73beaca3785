package com.calverex.smart.encrypteddb;

import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import java.util.UUID;

/**
 * Room open-helper factory that encrypts one database with SQLCipher. Each database name gets its
 * own passphrase, made once and kept in the security preferences, so the file opens again with
 * the key it was created with.
 */
public class ThingRoomEncryptFactory implements SupportSQLiteOpenHelper.Factory {

    private static final String KEY_PREFIX = "thing_room_encrypt_";

    private final SupportFactory factory;

    public ThingRoomEncryptFactory(String dbName) {
        String key = KEY_PREFIX + dbName;
        String passphrase = ThingSecurityPreferenceGlobalUtil.getString(key);
        if (TextUtils.isEmpty(passphrase)) {
            passphrase = MD5Util.md5AsBase64(dbName + "_" + UUID.randomUUID());
            ThingSecurityPreferenceGlobalUtil.set(key, passphrase);
        }
        factory = new SupportFactory(SQLiteDatabase.getBytes(passphrase.toCharArray()));
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return factory.create(configuration);
    }
}
