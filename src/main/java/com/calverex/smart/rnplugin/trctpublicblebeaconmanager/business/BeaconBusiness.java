/*
 * Sends one device location track point to the "thing.m.device.track.add" API, version 1.0, as an
 * asynchronous request that needs a session. The device id, longitude and latitude are posted as
 * strings.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class BeaconBusiness extends Business {
    private static final String THING_M_DEVICE_TRACK_ADD = "thing.m.device.track.add";

    public void addDeviceTrackAdd(String devId, String lon, String lat) {
        ApiParams apiParams = new ApiParams(THING_M_DEVICE_TRACK_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        asyncRequest(apiParams);
    }
}
