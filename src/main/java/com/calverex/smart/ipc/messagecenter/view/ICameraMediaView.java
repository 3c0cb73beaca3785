package com.calverex.smart.ipc.messagecenter.view;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

/**
 * What a message media page shows of its message: the delete's result, the cloud storage banner
 * and the camera's cloud storage state.
 */
public interface ICameraMediaView {
    void finishActivity();

    void deleteMessageSuccess(String msgId);

    void deleteMessageFail();

    void cloudBanner(CameraCloudBannerBean cloudBannerBean);

    void cloudServiceStatus(CloudStatusBean bean);

    void showToast(int txtId);
}
