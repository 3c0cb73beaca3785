/*
 * ConfigKey pairs a ConfigPath with a key name and serves as the key of both callback tables.
 * Equality and hashing combine the two parts, so keys built separately for the same path and name
 * find the same callbacks.
 */
package com.calverex.smart.android.tangram.model;

import java.util.Arrays;

public final class ConfigKey {
    private ConfigPath mPath;
    private String key;

    public ConfigKey(ConfigPath path, String key) {
        this.mPath = path;
        this.key = key;
    }

    public ConfigPath getPath() {
        return this.mPath;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ConfigKey) {
            ConfigKey key2 = (ConfigKey) obj;
            return this.mPath.equals(key2.mPath) && this.key.equals(key2.key);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Arrays.hashCode(new int[]{this.mPath.hashCode(), this.key.hashCode()});
    }
}
