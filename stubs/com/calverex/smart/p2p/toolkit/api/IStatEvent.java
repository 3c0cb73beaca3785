// Stand-in for the P2P SDK's statistics hook: the host hands in where the P2P link's events go.
package com.calverex.smart.p2p.toolkit.api;

import java.util.Map;

public interface IStatEvent {
    void sendAPMLog(String log, String e);

    void sendAPMLog(String log, Map map);

    void sendLog(String log);

    void sendNativeLog(String content);

    String getConnectTraceId(String devId);

    void sendConnectFullLinkLog(String devId, String trackType, Object traceId, String step, String sessionTraceId);
}
