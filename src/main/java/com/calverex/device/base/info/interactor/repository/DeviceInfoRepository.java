package com.calverex.device.base.info.interactor.repository;

import java.io.File;

/**
 * Where a device's own icon is uploaded and saved.
 */
public interface DeviceInfoRepository {

    void uploadDeviceImg(String devId, String devName, File file, UploadDeviceImgCallback uploadDeviceImgCallback);

    interface UploadDeviceImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }
}
