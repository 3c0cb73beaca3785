/*
 * Reads the key from preferences once, storing a fresh one first when none is there, and returns
 * the cached copy afterwards.
 */
package com.calverex.smart.android.tangram.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;

import java.security.SecureRandom;

/**
 * The key the stored config files are encrypted with: made at random on first use and kept in the
 * app's private preferences.
 */
public final class SecurityKeyStore {

    private static final String PREFS = "tangram_key_store";
    private static final String KEY = "runtime_key";
    private static volatile String sKey;

    private SecurityKeyStore() {
    }

    /**
     * Synchronized so two first callers cannot store different keys. The host adapter's context is
     * read without a null check, so the adapter must be in place first.
     */
    public static synchronized String loadRuntimeKey() {
        if (sKey == null) {
            Context ctx = TangramCoreDependence.getInstance().getMicroContextInterface().getContext();
            SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = sp.getString(KEY, null);
            if (stored == null) {
                // 32 random bytes, which Base64 with NO_WRAP turns into one 44-character line.
                byte[] raw = new byte[32];
                new SecureRandom().nextBytes(raw);
                stored = Base64.encodeToString(raw, Base64.NO_WRAP);
                // commit writes synchronously, so the key is saved before it is returned.
                sp.edit().putString(KEY, stored).commit();
            }
            sKey = stored;
        }
        return sKey;
    }
}
