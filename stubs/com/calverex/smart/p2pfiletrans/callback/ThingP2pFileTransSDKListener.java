// Stand-in for the P2P file transfer SDK's log listener.
package com.calverex.smart.p2pfiletrans.callback;

public interface ThingP2pFileTransSDKListener {
    void sendApmLog(String eventId, String value);

    void sendNativeLog(String content);

    void sendFullLinkLog(String eventName, String trackType, String traceId, String jsonPublic, String jsonPrivate, long timeout);
}
