/*
 * Reads configuration constants by field name through reflection. Public fields of registered
 * delegate classes are searched newest first, then the class named by DEFAULT_CLZ_NAME, which is
 * loaded once. The first Field found is cached by name, and addValueDelegate clears that cache so
 * a new delegate can take precedence. Each typed method returns its default when the field is
 * missing, not static, unreadable or of another type.
 */
package com.calverex.smart.thingpackconfig;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class PackConfigStatic {
    private static final String DEFAULT_CLZ_NAME = "com.smart.app.ThingNGConfig";


    private final CopyOnWriteArrayList<Class<?>> delegates = new CopyOnWriteArrayList<>();
    // 缓存已找到的字段，避免使用反射多次
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * 不要add太多
     * @param class_ 优先查找的类
     */
    public void addValueDelegate(Class<?> class_) {
        this.delegates.add(class_);
        // Cleared because a cached field from an older delegate or from the default class would
        // otherwise shadow the new one.
        this.cache.clear();
    }

    public boolean valueBoolean(String name, boolean defaultValue) {
        Boolean value = getConfig(name, Boolean.class);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public Boolean valueBooleanObj(String name, Boolean defaultValue) {
        Boolean value = getConfig(name, Boolean.class);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public int valueInteger(String name, int defaultValue) {
        Integer value = getConfig(name, Integer.class);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public Integer valueIntegerObj(String name, Integer defaultValue) {
        Integer value = getConfig(name, Integer.class);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public String valueString(String name, String defaultValue) {
        String value = getConfig(name, String.class);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }


    private <T> T getConfig(String name, Class<T> type) {
        try {
            // The cache is keyed by name only, and names never found are not cached, so every
            // lookup of them repeats the reflection search.
            Field resolve = (Field) this.cache.get(name);
            if (resolve == null) {

                // 优先查找delegates中的静态类字段
                for (int i = this.delegates.size() - 1; i >= 0; i--) {
                    // Delegates are tried from the last added back, so with delegates [A, B] both
                    // declaring x, B.x wins; a missing field moves on to the next delegate.
                    try {
                        resolve = delegates.get(i).getField(name);
                    } catch (NoSuchFieldException e) {
                        // 字段不存在，继续查找
                    }

                    if (resolve != null) {
                        break;
                    }
                }

                // 如果delegate都没查找到，则查找默认配置类
                if (resolve == null) {
                    Class<?> de = getDefaultClz();
                    if (de != null) {
                        try {
                            resolve = de.getField(name);
                        } catch (NoSuchFieldException e) {
                            // 字段不存在
                        }
                    }
                }
                if (resolve != null) {
                    resolve.setAccessible(true);
                    this.cache.put(name, resolve);
                }

            }

            if (resolve != null) {
                // Passing null reads a static field, and a primitive value comes back boxed, so a
                // boolean field casts to Boolean; a type mismatch throws ClassCastException and
                // ends in null.
                Object value = resolve.get(null);
                return type.cast(value);
            }

        } catch (Throwable e) {
            // Any failure is logged and turns into null, so callers fall back to their default.
            L.e("PackConfig", "cannot find field  " + name + " " + e.getMessage());
        }
        return null;
    }

    private static Class<?> DEFAULT_CLZ = null;

    private static volatile boolean initCalled = false;

    /**
     * 加载默认配置类，找不到时返回null
     */
    private static Class<?> getDefaultClz() {
        // Double-checked init: initCalled is volatile and written after DEFAULT_CLZ, so a thread
        // that sees it true also sees the loaded class.
        if (initCalled) {
            return DEFAULT_CLZ;
        }

        synchronized (PackConfigStatic.class) {
            if (!initCalled) {
                try {
                    DEFAULT_CLZ = Class.forName(DEFAULT_CLZ_NAME);
                } catch (ClassNotFoundException e) {
                    L.w("PackConfig", "cannot find " + DEFAULT_CLZ_NAME);
                }
                // Set even when loading failed, so a missing default class is looked up only once
                // and stays null.
                initCalled = true;
            }
        }
        return DEFAULT_CLZ;
    }

}
