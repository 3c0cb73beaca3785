// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8.debug.mirror;

import com.cyrifen.smart.v8.Releasable;
import com.cyrifen.smart.v8.V8Object;

/** A debugger's view of a JS object. */
public class ObjectMirror implements Releasable {
    protected V8Object v8Object;

    ObjectMirror(final V8Object v8Object) {
        this.v8Object = v8Object.twin();
    }

    public boolean isFunction() {
        return false;
    }

    @Override
    public void close() {
        if (!v8Object.isReleased()) {
            v8Object.close();
        }
    }

    @Override
    @Deprecated
    public void release() {
        close();
    }
}
