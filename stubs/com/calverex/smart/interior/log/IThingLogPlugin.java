// Stand-in for the SDK's log plugin interface (the SDK's own event log; the SDK is not part of this app).
package com.calverex.smart.interior.log;

import java.util.Map;

public interface IThingLogPlugin {
    void event(String eventId, Map<String, Object> params);
}
