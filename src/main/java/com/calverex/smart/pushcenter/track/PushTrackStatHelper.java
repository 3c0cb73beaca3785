/*
 * Forwards a register-tracking call, with its trace id and push channel, to the
 * AbsTrackStatService found through the service manager, or drops it when none is registered.
 */
package com.calverex.smart.pushcenter.track;

import com.calverex.smart.api.MicroContext;

public class PushTrackStatHelper {

    public static void trackRegister(String traceId, String pushChannel) {
        AbsTrackStatService service = (AbsTrackStatService) MicroContext.getServiceManager().findServiceByInterface(AbsTrackStatService.class.getName());
        if (null != service)
            service.trackRegister(traceId, pushChannel);
    }
}
