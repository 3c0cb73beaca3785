package com.calverex.smart.camera.chaos.middleware.log;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.bean.CameraLinkLogBean;
import com.calverex.smart.camera.base.log.ThingCameraL;

/**
 * Writes the camera SDK's link log records into the camera link log.
 */
public final class CameraLinkLogUtil {
    private static final String TAG = "CameraLinkLog";

    private CameraLinkLogUtil() {
    }

    public static void sendCameraLinkLog(CameraLinkLogBean bean) {
        if (bean != null) {
            ThingCameraL.i(TAG, "sdk", "link", JSON.toJSONString(bean));
        }
    }
}
