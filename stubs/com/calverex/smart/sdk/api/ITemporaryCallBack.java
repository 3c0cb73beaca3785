// Stand-in for the SDK's temporary-event callback type (the vendor SDK is not part of this app).
package com.calverex.smart.sdk.api;

import java.util.List;
import java.util.Map;

public interface ITemporaryCallBack {
    /**
     * Gets the attributes of the stored temporary events of repeatKey and returns those to report
     * under eventId (null: none).
     */
    List<Map<String, Object>> onHandler(String eventId, String repeatKey, List<Map<String, Object>> list);
}
