/*
 * Holds debug strings in memory as a map from language to that language's key/value map, both kept
 * in insertion order, with no persistence and no locking of its own.
 */
package com.calverex.smart.dynamic.string.debug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存化存储语言
 */
public class DebugMemoryRepository implements IDebugStringRepository {

    private Map<String, Map<String, String>> strings;

    public DebugMemoryRepository() {
        strings = new LinkedHashMap<>();
    }

    @Override
    public void setStrings(String language, Map<String, String> newStrings) {

        if (!strings.containsKey(language)) {
            // The caller's map is stored as is, so later merges for this language write into that
            // same map object.
            strings.put(language, newStrings);
        } else {
            for (Map.Entry<String, String> entry : newStrings.entrySet()) {
                strings.get(language).put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setString(String language, String key, String value) {
        if (!strings.containsKey(language)) {

            // The first string for an unseen language creates a small map for that language.
            LinkedHashMap<String, String> tmpMap =  new LinkedHashMap<String, String>(4);
            tmpMap.put(key, value);

            strings.put(language, tmpMap);
        } else {
            strings.get(language).put(key, value);
        }
    }


    @Override
    public String getString(String language, String key) {
        if (null == strings) {
            strings = new LinkedHashMap<>();
            return null;
        }

        if (!strings.containsKey(language)) {
            return null;
        }

        if (!strings.get(language).containsKey(key)) {
            return null;
        }

        return strings.get(language).get(key);
    }

    @Override
    public Map<String, String> getStrings(String language) {
        if (null == strings) {
            strings = new LinkedHashMap<>();
            return new LinkedHashMap<>();
        }
        if (!strings.containsKey(language)) {
            return new LinkedHashMap<>();
        }
        // Returns a copy, so callers can change the result without touching the stored strings.
        return new LinkedHashMap<>(strings.get(language));
    }

    @Override
    public Map<String, Map<String, String>> getStringResources() {
        // Unlike getStrings, this returns the live internal map.
        return strings;
    }

    @Override
    public void clearString() {
        strings.clear();
    }

    @Override
    public void loadString() {

    }
}
