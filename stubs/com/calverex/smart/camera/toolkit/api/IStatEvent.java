// Stand-in for the native camera SDK manager's statistics hook: where the camera's link and
// version events go.
package com.calverex.smart.camera.toolkit.api;

import java.util.Map;

public interface IStatEvent {
    void sendIPCExtraDataLog(Map<String, Object> maps);

    void sendCameraLog(String log, Map<String, Object> maps);

    String getClientTraceId(String devId);

    void sendFullLinkStartLog(String devId, Object clientTraceId);

    void sendFullLinkLog(String eventName, String trackType, Object traceId, String jsonPublic, String jsonPrivate, long timeout);

    void uploadCameraLog(int errCode, String errMessage);

    void sendIPCSDKVisionLog(String sdkVision);
}
