// Stand-in for the P2P SDK's native library loader hook: the host may hand in its own loader.
package com.calverex.smart.p2p.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName);
}
