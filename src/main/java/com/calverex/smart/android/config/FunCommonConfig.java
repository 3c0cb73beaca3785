/*
 * Thin accessors over the global MMKV store. The Matter CSA vendor id is kept as an int under a
 * fixed key, and arbitrary strings are kept under keys the caller gives. Each getter returns the
 * given default when nothing is stored.
 */
package com.calverex.smart.android.config;

import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager;

public class FunCommonConfig {
    public static String KEY_CONFIG_MATTER_CSA_VID = "matter_cas_vid";

    public void setMatterCSAVid(int vid) {
        GlobalMMKVManager.getMMKVManager().putInt(KEY_CONFIG_MATTER_CSA_VID, vid);
    }

    public int getMatterCSAVid(int defVid) {
        return GlobalMMKVManager.getMMKVManager().getInt(KEY_CONFIG_MATTER_CSA_VID, defVid);

    }

    public void setCommonValue(String key, String value) {
        GlobalMMKVManager.getMMKVManager().putString(key, value);
    }

    public String getCommonValue(String key, String def) {
        return GlobalMMKVManager.getMMKVManager().getString(key, def);

    }

}
