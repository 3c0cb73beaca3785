// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JS object of the stand-in engine: its properties are kept in a map; Java methods registered
 * on it become function properties that the host (or a test playing the script) calls.
 */
public class V8Object extends V8Value {
    protected final Map<String, Object> properties;

    public V8Object(V8 v8) {
        this(v8, new LinkedHashMap<>());
    }

    protected V8Object(V8 v8, Map<String, Object> properties) {
        super(v8);
        this.properties = properties;
    }

    public V8Object add(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public boolean contains(String key) {
        return key != null && properties.containsKey(key);
    }

    public String[] getKeys() {
        return properties.keySet().toArray(new String[0]);
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public V8Object getObject(String key) {
        Object value = properties.get(key);
        return value instanceof V8Object ? ((V8Object) value).twin() : null;
    }

    public String getString(String key) {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * A handle on the same object (shares its properties).
     */
    public V8Object twin() {
        return new V8Object(v8, properties);
    }

    public V8Object registerJavaMethod(Object receiver, String javaMethodName, String jsFunctionName, Class<?>[] parameterTypes) {
        try {
            Method method = receiver.getClass().getMethod(javaMethodName, parameterTypes);
            properties.put(jsFunctionName, new V8Function(v8, (self, args) -> {
                Object[] values = new Object[parameterTypes.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = args != null && i < args.length() ? args.get(i) : null;
                }
                return method.invoke(receiver, values);
            }));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no method " + javaMethodName, e);
        }
        return this;
    }

    public Object executeFunction(String name, V8Array parameters) {
        Object function = properties.get(name);
        if (!(function instanceof V8Function)) {
            throw new IllegalStateException(name + " is not a function");
        }
        return ((V8Function) function).call(this, parameters);
    }

    public Object executeJSFunction(String name, Object... parameters) {
        V8Array array = new V8Array(v8);
        for (Object parameter : parameters) {
            array.push(parameter);
        }
        return executeFunction(name, array);
    }

    public String executeStringFunction(String name, V8Array parameters) {
        Object result = executeFunction(name, parameters);
        return result == null ? null : result.toString();
    }

    public V8Object executeObjectFunction(String name, V8Array parameters) {
        Object result = executeFunction(name, parameters);
        return result instanceof V8Object ? (V8Object) result : null;
    }
}
