/*
 * Caches one value per key behind weak references, calling the subclass's create when a key is
 * absent or its value has been collected.
 */
package com.calverex.smart.android.tangram.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用缓存模板
 */
public abstract class CacheValueStorage<K,V> {

    private ConcurrentHashMap<K, WeakReference<V>> storage = new ConcurrentHashMap<>();

    public V get(K key) {
        WeakReference<V> tf = storage.get(key);
        V t = tf == null ? null : tf.get();
        // Two threads missing on the same key can each call create, and the later put replaces the
        // earlier reference.
        if (t == null) {
            t = create(key);
            storage.put(key, new WeakReference<>(t));
        }
        return t;
    }

    protected abstract V create(K key);
}
