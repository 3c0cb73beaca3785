// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

/**
 * A handle on a value of the engine; released handles must not be used.
 */
public abstract class V8Value implements Releasable {
    protected V8 v8;
    protected boolean released;

    protected V8Value(V8 v8) {
        this.v8 = v8;
    }

    public V8 getRuntime() {
        return v8;
    }

    public boolean isReleased() {
        return released || (v8 != null && v8 != this && v8.isReleased());
    }

    public void close() {
        released = true;
    }

    @Override
    public void release() {
        close();
    }
}
