/*
 * Keeps downloaded resources in an in-process LRU map keyed by string, with a lazily created
 * shared instance alongside a public constructor. put marks each entry's stream before storing it,
 * and get resets the stream, so a cached entry can be read again from the start on every hit.
 * Every operation does nothing, or returns null, when the map or the key is null.
 */
package com.calverex.stencil.component.webview.cache;

import android.util.LruCache;

import com.calverex.smart.utils.SmartLog;

import java.io.IOException;

public class MemoryCache {

    private static final String TAG = "MemoryCache";

    private static MemoryCache memoryCache = null;

    /**
     * Synchronized so that concurrent first calls all receive the same instance.
     */
    public static synchronized MemoryCache getInstance() {
        if (memoryCache == null) {
            memoryCache = new MemoryCache();
        }
        return memoryCache;
    }

    private LruCache<String, WrapFileInfo> mLruCache;

    public MemoryCache() {
        // Capacity is the maximum heap in bytes divided by 10240, counted in the kilobyte units
        // sizeOf returns, which is a tenth of the heap. For example, 268435456 bytes gives 26214
        // units, about 25.6 MB of entries.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 10240);
        mLruCache = new LruCache<String, WrapFileInfo>(maxMemory) {
            @Override
            protected int sizeOf(String key, WrapFileInfo value) {
                // Entries are weighed in whole kilobytes, so a file under 1024 bytes counts as
                // zero and never pushes anything out.
                return (int) value.size / 1024;
            }
        };
    }


    public WrapFileInfo get(String key) {
        WrapFileInfo info = null;
        if (mLruCache != null && key != null) {
            info = mLruCache.get(key);
        }
        if (info != null) {
            if (SmartLog.getLogStatus()) {
                SmartLog.d(TAG, "get from cache, " + key + " size:" + info.size + " total:" + mLruCache.size());
            }
            try {
                // Rewinds to the mark set in put so the caller reads from the first byte. If the
                // reset fails, the entry is still returned, with its stream wherever the last
                // reader left it.
                info.inputStream.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return info;
        }
        return null;
    }

    public void put(String key, WrapFileInfo value) {
        if (mLruCache == null || key == null || value == null) {
            return;
        }
        // The unlimited read limit keeps the mark valid across the whole stream for later resets.
        value.inputStream.mark(Integer.MAX_VALUE);
        mLruCache.put(key, value);
        if (SmartLog.getLogStatus()) {
            SmartLog.d(TAG, "put cache, " + key + " size:" + value.size + " total:" + mLruCache.size());
        }
    }

    public void remove(String key) {
        if (mLruCache == null || key == null) {
            return;
        }
        mLruCache.remove(key);
        if (SmartLog.getLogStatus()) {
            SmartLog.d(TAG, "remove cache, " + key);
        }
    }

    public void evictAll() {
        if (mLruCache != null) {
            mLruCache.evictAll();
        }
    }

    public boolean isEnabled() {
        return mLruCache != null;
    }
}
