// Stand-in for the camera SDK's view of the home SDK (its device cache and gateway handles).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.home.sdk.cloud.CloudGateway;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingUser;

public interface IThingIPCHomeProxy {
    IThingIPCDevice getDataInstance();

    default IThingGateway newGatewayInstance(String devId) {
        return new CloudGateway(devId);
    }

    /** The home SDK's camera channel: a wake-up message whose content is the CRC32 of the camera's
     *  local key (4 bytes, high first) wakes that camera: it reports wireless_awake true. */
    default IThingHomeCamera getCameraInstance() {
        return (topicId, content) -> {
            String devId = topicId != null && topicId.startsWith("m/w/") ? topicId.substring(4) : null;
            com.calverex.smart.sdk.bean.DeviceBean bean = devId == null ? null : getDataInstance().getDeviceBean(devId);
            if (bean == null || bean.getLocalKey() == null || content == null || content.length != 4) {
                return;
            }
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(bean.getLocalKey().getBytes());
            int sum = (int) crc.getValue();
            if (java.nio.ByteBuffer.wrap(content).getInt() == sum) {
                com.calverex.smart.android.camera.sdk.ThingIPCSdk.createIPCDpHelper(devId).publishDps("wireless_awake", true, null);
            }
        };
    }

    default IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }
}
