// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

import java.util.ArrayList;
import java.util.List;

/**
 * A JS array of the stand-in engine.
 */
public class V8Array extends V8Object {
    private final List<Object> items;

    public V8Array(V8 v8) {
        this(v8, new ArrayList<>());
    }

    private V8Array(V8 v8, List<Object> items) {
        super(v8);
        this.items = items;
    }

    public V8Array push(Object value) {
        items.add(value);
        return this;
    }

    public int length() {
        return items.size();
    }

    public Object get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public V8Object getObject(int index) {
        Object value = get(index);
        return value instanceof V8Object ? (V8Object) value : null;
    }

    @Override
    public V8Array twin() {
        return new V8Array(v8, items);
    }

    public List<Object> toList() {
        return new ArrayList<>(items);
    }
}
