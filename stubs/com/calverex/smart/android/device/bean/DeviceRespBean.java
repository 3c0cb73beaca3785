// Stand-in for the device SDK's device response bean (the cloud's device record; the cloud SDK layer
// is not part of this app): the device id and the dps the cloud holds for it while it is offline.
package com.calverex.smart.android.device.bean;

public class DeviceRespBean {
    private String devId;
    /** JSON object of dp code to value. */
    private String cache;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }
}
