package com.calverex.smart.camera.chaos.middleware;

import com.calverex.loguploader.api.LogUploaderService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.utils.AppUtils;

/** The camera middleware's state logs: a line goes to the app's log uploader, when one is registered. */
public final class StateServiceUtil {

    private StateServiceUtil() {
    }

    public static void sendNativeLog(String content) {
        LogUploaderService service = MicroContext.getServiceManager().findServiceByInterface(LogUploaderService.class.getName());
        if (service != null) {
            service.customLog(AppUtils.getContext(), content);
        }
    }
}
