/*
 * Keeps debug language strings in memory and mirrors each language to an MMKV store, so strings
 * saved through setStrings survive a restart. Reads and writes go to a wrapped
 * DebugMemoryRepository, and the disk copy is loaded into it on a background thread when the
 * repository is built. Each MMKV key is a language, and its value is that language's map flattened
 * into key=V=value pairs joined by pipes. Public methods are synchronized on the instance, and the
 * background loader locks the same monitor before writing into memory.
 */
package com.calverex.smart.dynamic.string.debug;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 磁盘存储语言文件
 */
public class DebugDiskRepository implements IDebugStringRepository {

    private IDebugStringRepository memoryStringRepository;

    private MMKV sharedPreferences;
    private static final String SHARED_PREF_NAME = "thing_dynamic_string_debug";

    private static final String KEY_VALUE_DIV = "=V=";
    /**
     * The pipe is escaped because String.split takes a regular expression.
     */
    private static final String STRING_DIV = "\\|";

    DebugDiskRepository() {
        memoryStringRepository = new DebugMemoryRepository();
        initData();
    }

    private void initData() {
        initSharedPreferences();
        loadStrings();
    }

    @Override
    public synchronized void clearString() {
        if (null != sharedPreferences)
            sharedPreferences.clearAll();
        if (null != memoryStringRepository)
            memoryStringRepository.clearString();
    }

    /**
     * Does nothing, because loading happens once, from the constructor.
     */
    @Override
    public void loadString() {

    }

    @Override
    public synchronized String getString(String language, String key) {
        return memoryStringRepository.getString(language, key);
    }

    @Override
    public synchronized void setString(String language, String key, String value) {
        // Only memory is updated here; the value reaches disk only when a later setStrings call
        // for the same language saves the merged map.
        memoryStringRepository.setString(language, key, value);
    }

    @Override
    public synchronized Map<String, String> getStrings(String language) {
        return memoryStringRepository.getStrings(language);
    }

    @Override
    public synchronized void setStrings(String language, Map<String, String> strings) {
        memoryStringRepository.setStrings(language, strings);
        // Saves the merged map read back from memory, not just the new entries, so the stored
        // value holds the whole language.
        saveStrings(language, memoryStringRepository.getStrings(language));
    }

    @Override
    public synchronized Map<String, Map<String, String>> getStringResources() {
        return memoryStringRepository.getStringResources();
    }

    private void initSharedPreferences() {
        if (null == sharedPreferences) {
            sharedPreferences = MMKV.mmkvWithID(SHARED_PREF_NAME);
        }

    }

    private void loadStrings() {
       // The constructor returns before this task runs, so getters may see no saved strings until
       // it finishes.
       ThreadEnv.io().execute(()->{
           String[] keys = sharedPreferences.allKeys();
           if (null != keys && keys.length > 0) {
               String valueStr;
               for (String key : keys) {
                   valueStr = sharedPreferences.getString(key, "");
                   Map<String, String> map = deserializeKeyValues(valueStr);
                   synchronized (DebugDiskRepository.this) {
                       memoryStringRepository.setStrings(key, map);
                   }
               }
           }
       });
    }

    private void saveStrings(String language, Map<String, String> strings) {
        // An empty map is never written, which also keeps serializeKeyValues from working on an
        // empty builder.
        if (null != strings && strings.size() != 0) {
            String valueStr = serializeKeyValues(strings);
            sharedPreferences.putString(language, valueStr);
        }
    }

    private Map<String, String> deserializeKeyValues(String valueStr) {
        Map<String, String> map = new LinkedHashMap<>();
        String[] values = valueStr.split(STRING_DIV);
        //有时候取单个字符串
        if (values.length < 2) {
            if (valueStr.contains(KEY_VALUE_DIV)) {
                String[] keyValues = valueStr.split(KEY_VALUE_DIV);
                if (keyValues.length == 2) {
                    map.put(keyValues[0], keyValues[1]);
                    return map;
                }
            }
            return map;
        }

        for (String item : values) {
            String[] keyValues = item.split(KEY_VALUE_DIV);
            // Items that do not split into exactly two parts are dropped, including pairs whose
            // value is empty, since split removes trailing empty parts.
            if (keyValues.length == 2) {
                map.put(keyValues[0], keyValues[1]);
            }
        }
        return map;
    }

    private String serializeKeyValues(Map<String, String> map) {

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey()).append(KEY_VALUE_DIV).append(entry.getValue()).append("|");
        }
        // Drops the trailing pipe, so {a=1, b=2} becomes "a=V=1|b=V=2"; this needs at least one
        // entry.
        builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

}
