/*
 * Keeps the in-memory strings of MemoryRepository and mirrors each language tag to a key-value
 * store as one JSON object string. Every write updates memory first, then serializes the tag's
 * whole current map. loadString rebuilds memory from those strings, and clearString empties both
 * layers.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;

import com.calverex.smart.mmkv.MMKV;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The strings in memory, each language also kept on disk as a JSON object so that the next start
 * reads them back in {@link #loadString()}.
 */
class DiskRepository extends MemoryRepository {

    private static final String STORE = "thing_dynamic_strings";
    private final MMKV store;

    DiskRepository(Context context) {
        // initialize has to run before mmkvWithID opens the named store, so the order of these two
        // calls matters.
        MMKV.initialize(context);
        store = MMKV.mmkvWithID(STORE);
    }

    @Override
    public void setStrings(String tag, Map<String, String> map) {
        super.setStrings(tag, map);
        save(tag);
    }

    @Override
    public void setString(String tag, String key, String value) {
        super.setString(tag, key, value);
        save(tag);
    }

    private void save(String tag) {
        store.putString(tag, new JSONObject(getStrings(tag)).toString());
    }

    @Override
    public void loadString() {
        String[] tags = store.allKeys();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            try {
                JSONObject json = new JSONObject(store.getString(tag, "{}"));
                Map<String, String> map = new LinkedHashMap<>();
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, json.getString(key));
                }
                // super.setStrings fills memory only; the overridden setStrings would write the
                // same JSON straight back to disk.
                super.setStrings(tag, map);
            } catch (org.json.JSONException e) {
                // A tag whose stored text does not parse is dropped from disk and never reaches
                // memory; the other tags still load.
                store.remove(tag);
            }
        }
    }

    @Override
    public void clearString() {
        super.clearString();
        store.clearAll();
    }
}
