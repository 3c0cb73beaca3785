// Stand-in for the P2P SDK's interface: sessions to the devices of the device store (see ThingP2PSdk).
package com.calverex.smart.p2p.api;

import com.calverex.smart.p2p.callback.IThingP2PCallback;

public interface IThingP2P {
    int init(String uid);

    void initLogModule();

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
