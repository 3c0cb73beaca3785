package com.calverex.smart.device.info.sdk;

import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;

/**
 * Entry to the device info kit: a manager whose queries run through a {@link DeviceDetailInfoModel}
 * of the device asked for.
 */
public class ThingDeviceInfoKit {

    public static IDeviceDetailInfoManager getNewDeviceDetailInfoManager() {
        return new IDeviceDetailInfoManager() {
            private DeviceDetailInfoModel model;

            @Override
            public void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback) {
                if (model != null) {
                    model.onDestroy();
                }
                model = new DeviceDetailInfoModel(devId);
                model.getDeviceDetailInfo(devId, callback);
            }

            @Override
            public void onDestroy() {
                if (model != null) {
                    model.onDestroy();
                    model = null;
                }
            }
        };
    }
}
