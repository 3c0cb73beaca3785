// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A runtime of the stand-in engine: its global object (with "window" and "JSON") and the scripts
 * it was given, in order. No script runs: the host plays the mini program and calls the Java
 * methods the container registered on the global object.
 */
public class V8 extends V8Object {
    private final V8Locker locker = new V8Locker();
    private final List<String> scripts = new ArrayList<>();

    protected V8() {
        super(null);
        this.v8 = this;
        add("window", new V8Object(this));
        V8Object json = new V8Object(this);
        json.add("stringify", new V8Function(this, (self, args) -> JSON.toJSONString(plain(args == null ? null : args.get(0)))));
        add("JSON", json);
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    public void executeVoidScript(String script, String scriptName, int lineNumber) {
        if (isReleased()) {
            throw new IllegalStateException("runtime released");
        }
        if (script != null) {
            scripts.add(script);
        }
    }

    public void executeVoidScript(String script) {
        executeVoidScript(script, null, 0);
    }

    /**
     * The scripts given so far (what a real engine would have run).
     */
    public List<String> getExecutedScripts() {
        return Collections.unmodifiableList(scripts);
    }

    public V8Locker getLocker() {
        return locker;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    private static Object plain(Object value) {
        if (value instanceof V8Array) {
            List<Object> list = new ArrayList<>();
            for (Object item : ((V8Array) value).toList()) {
                list.add(plain(item));
            }
            return list;
        }
        if (value instanceof V8Function) {
            return null;
        }
        if (value instanceof V8Object) {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            V8Object object = (V8Object) value;
            for (String key : object.getKeys()) {
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        return value;
    }
}
