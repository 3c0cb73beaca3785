package com.calverex.smart.ipc.panel.api.playback.contract;

import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

/**
 * What the playback model tells its presenter outside of a request: SD card format results and
 * progress, sleep switches, the cloud banner, and a lost session it may reconnect itself.
 */
public interface IModelListener {
    void onSdcardFormat(boolean success, String errorNo);

    void onSdcardFormatPercent(boolean success, Object percent);

    void onDevSleep(boolean success, String errCode, String errMsg);

    /** True when the listener reconnects the lost session itself. */
    boolean interceptReConnect();

    void onBannerInfoSuccess(CameraCloudBannerBean bean);

    void onBannerInfoFail(CameraCloudBannerBean bean);
}
