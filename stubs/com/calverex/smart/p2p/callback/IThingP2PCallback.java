// Stand-in for the P2P SDK's connect callback: the session handle (>= 0) or an error code (< 0).
package com.calverex.smart.p2p.callback;

public interface IThingP2PCallback {
    void onResult(int handle);
}
