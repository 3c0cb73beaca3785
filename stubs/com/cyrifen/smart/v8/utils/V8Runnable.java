// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8.utils;

import com.cyrifen.smart.v8.V8;

/** Work run while holding a runtime's lock. */
public interface V8Runnable {
    void run(V8 runtime);
}
