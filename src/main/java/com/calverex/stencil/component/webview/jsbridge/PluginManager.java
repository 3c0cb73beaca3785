/*
 * Holds the process-wide registry of bridge plugin classes by name, which PluginEntryManager
 * instantiates per web view, and a table of aliases mapping an object/method pair to another
 * plugin's name and method.
 */
package com.calverex.stencil.component.webview.jsbridge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge's API classes by name, and alias names (object.method) that stand for another API's
 * method.
 */
public class PluginManager {
    private static final Map<String, Class<? extends ApiPlugin>> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ALIASES = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends ApiPlugin> clazz) {
        if (name != null && clazz != null) {
            // A later registration under the same name replaces the class; web views that already
            // created an instance keep it.
            PLUGINS.put(name, clazz);
        }
    }

    public static void unregisterPlugin(String name) {
        // The name must not be null, since ConcurrentHashMap.remove throws NullPointerException on
        // a null key.
        PLUGINS.remove(name);
    }

    public static Class<? extends ApiPlugin> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }

    public static void registerAlias(String aliasObject, String aliasMethod, String object, String method) {
        Map<String, String> orig = new HashMap<>();
        orig.put("name", object);
        orig.put("method", method);
        // Both parts are joined with "::", so registerAlias("A", "b", "C", "d") stores "A::b"
        // mapped to name C and method d; a null part becomes the text "null" in the key.
        ALIASES.put(aliasObject + "::" + aliasMethod, orig);
    }

    /** The API ("name", "method") an alias stands for, or null. */
    public static Map<String, String> getOriginalPlugin(String objectName, String methodName) {
        return ALIASES.get(objectName + "::" + methodName);
    }
}
