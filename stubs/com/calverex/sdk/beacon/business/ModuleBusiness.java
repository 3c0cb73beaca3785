// Stand-in for the beacon SDK's device records (the SDK layer is not part of this app): the record of a
// device of the in-process store, with its meta (a beacon's "beaconData" tells its version).
package com.calverex.sdk.beacon.business;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;

public final class ModuleBusiness {
    private ModuleBusiness() {
    }

    public static DeviceRespBean getDeviceRespBean(String devId) {
        DeviceBean d = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d == null) return null;
        DeviceRespBean r = new DeviceRespBean();
        r.setDevId(d.getDevId());
        r.setName(d.getName());
        r.setProductId(d.getProductId());
        r.setMeta(d.getMeta() == null ? new HashMap<>() : new HashMap<>(d.getMeta()));
        return r;
    }
}
