// Stand-in for the camera SDK middleware's device lookup (its name kept as the code calls it): the
// device bean from the in-process device store.
package com.calverex.smart.camera.middleware;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class bddbqbq {
    private bddbqbq() {
    }

    public static DeviceBean bdpdqbp(String devId) {
        return ThingHomeSdk.getStore().getDeviceBean(devId);
    }
}
