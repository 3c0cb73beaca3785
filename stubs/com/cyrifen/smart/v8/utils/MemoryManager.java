// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8.utils;

import com.cyrifen.smart.v8.V8;

/**
 * Releases, in one go, the handles of a runtime made while it was managed.
 */
public class MemoryManager {
    private final V8 v8;
    private boolean released;

    public MemoryManager(V8 v8) {
        this.v8 = v8;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
