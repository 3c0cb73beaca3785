// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

public interface Releasable {
    void close();

    void release();
}
