// Stand-in for the P2P SDK's interface: sessions to the devices of the device store (see ThingP2PSdk).
package com.calverex.smart.p2p.api;

import com.calverex.smart.p2p.callback.IThingP2PCallback;

public interface IThingP2P {
    int init(String uid);

    /** init with the app's name and version (kept only for the transport's log). */
    default int init(String uid, String appName, String appVersion) {
        return init(uid);
    }

    void initLogModule();

    /**
     * Opens a session to the device ahead of its use; 0 when opened, -23 when one is open already,
     * an error code (below 0) when the device cannot be reached.
     */
    int startPreConnect(String devId, String traceId);

    /** Closes the device's pre-connected session; -1 when there is none. */
    int closePreConnect(String devId, int reason);

    int deInit();

    /** Opens a session to the device; the callback gets its handle. Returns the attempt's trace id. */
    String connect(String devId, int mode, int timeout, IThingP2PCallback callback);

    int connectBreak(String traceId);

    int disConnect(int handle);

    /** >= 0 while the session is open. */
    int activeCheck(int handle);

    void resendOffer(String devId);

    void setRemoteOnline(String devId);
}
