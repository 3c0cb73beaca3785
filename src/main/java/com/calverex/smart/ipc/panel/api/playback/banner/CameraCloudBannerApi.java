/*
 * Fetches the cloud-storage entrance banner configuration for one device. It posts the device id
 * to a session-required API, version "1.0", and hands the parsed CameraCloudBannerBean to the
 * listener asynchronously.
 */
package com.calverex.smart.ipc.panel.api.playback.banner;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class CameraCloudBannerApi extends Business {

    private static final String API_CLOUD_STORAGE_BANNER_URL_GET = "smartlife.m.protect.device.cloud.entrance.config";

    public void getCloudBannerInfo(String deviceId, ResultListener<CameraCloudBannerBean> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_BANNER_URL_GET, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraCloudBannerBean.class, listener);
    }
}
