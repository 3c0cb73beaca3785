package com.calverex.device.base.info.interactor.repository;

import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;

/**
 * Changes a device's icon: an own picture, a preset icon of its product, or back to the default.
 */
public interface ModifyDevInfoInteractor {

    void modifyDeviceImg(String devId, String devName, File file, ModifyDeviceImgCallback modifyDeviceImgCallback);

    void modifyDeviceImgForDefaultIcon(String devId, String devName, String fileName, ModifyDeviceImgCallback modifyDeviceImgCallback);

    /** Whether the device shows its product's default icon. */
    void isDefaultIcon(String devId, IThingDataCallback<Boolean> callback);

    /** Puts the product's default icon back; the callback gets its url. */
    void resetDefaultIcon(String devId, IThingDataCallback<String> callback);

    interface ModifyDeviceImgCallback {
        void onModifyDeviceImgSuccess(String url);

        void onModifyDeviceImgFailure();
    }
}
