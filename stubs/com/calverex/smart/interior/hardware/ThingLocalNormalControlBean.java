// Stand-in for the LAN SDK's frame to a device: device, payload, the device's local key and frame type.
package com.calverex.smart.interior.hardware;

import com.alibaba.fastjson.JSONObject;

public class ThingLocalNormalControlBean {
    private String devId;
    private JSONObject data;
    private String localKey;
    private int frameTypeEnum;

    public String getDevId() {
        return devId;
    }

    public ThingLocalNormalControlBean setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    public ThingLocalNormalControlBean setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public ThingLocalNormalControlBean setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public int getFrameTypeEnum() {
        return frameTypeEnum;
    }

    public ThingLocalNormalControlBean setFrameTypeEnum(int frameTypeEnum) {
        this.frameTypeEnum = frameTypeEnum;
        return this;
    }
}
