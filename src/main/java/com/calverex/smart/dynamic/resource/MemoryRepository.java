/*
 * String store held only in memory, mapping a tag to a key-to-value map, both kept in insertion
 * order. Values come only from the two setters, and getString passes each hit through
 * Xml2StringUtil.transform. A missing tag or key gives null, and getStrings gives a copy.
 */
package com.calverex.smart.dynamic.resource;

import com.calverex.smart.dynamic.resource.transform.Xml2StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

class MemoryRepository implements StringRepository {

    private Map<String, Map<String, String>> strings = new LinkedHashMap<>();

    @Override
    public void setStrings(String tag, Map<String, String> map) {
        // For a new tag the caller's map itself becomes the stored map, so later merges write into
        // that same object and it must accept put.
        if (!strings.containsKey(tag)) {
            strings.put(tag, map);
        } else {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                strings.get(tag).put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setString(String tag, String key, String value) {
        if (!strings.containsKey(tag)) {
            Map<String, String> tmpMap = new LinkedHashMap<>(4);
            tmpMap.put(key, value);
            strings.put(tag, tmpMap);
        } else {
            strings.get(tag).put(key, value);
        }
    }

    @Override
    public void loadString() {
    }

    @Override
    public String getString(String tag, String key) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return null;
        }
        if (!strings.containsKey(tag)) {
            return null;
        }
        Map<String, String> strings = this.strings.get(tag);
        if (strings == null || !strings.containsKey(key)) {
            return null;
        }
        String result = strings.get(key);
        return Xml2StringUtil.transform(result);
    }

    @Override
    public Map<String, String> getStrings(String tag) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return new LinkedHashMap<>();
        }
        if (!strings.containsKey(tag)) {
            return new LinkedHashMap<>();
        }
        // Returns a copy so callers can change the result without touching the repository.
        return new LinkedHashMap<>(strings.get(tag));
    }

    @Override
    public void clearString() {
        strings.clear();
    }
}
