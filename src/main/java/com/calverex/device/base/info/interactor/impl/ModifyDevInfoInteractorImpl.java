/*
 * Serves device image and icon requests through two back ends. The DeviceInfoRepository given at
 * construction uploads an image File. The device edit manager handles default-icon uploads,
 * icon-state queries and icon resets. Each method wraps the caller's callback in a listener that
 * turns back-end results into success or error calls, and each listener does nothing when the
 * caller's callback is null. onDestroy forwards to the edit manager's own onDestroy.
 */
package com.calverex.device.base.info.interactor.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.device.base.info.interactor.repository.DeviceInfoRepository;
import com.calverex.device.base.info.interactor.repository.ModifyDevInfoInteractor;
import com.calverex.device.base.info.util.DeviceUtils;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;

/**
 * @description：修改设备信息
 */

public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {

    private final DeviceInfoRepository mUploadDeviceInfoRepository;

    /**
     * Fetched once in the constructor from DeviceBusinessDataManager.getInstance() and reused for
     * every edit-manager request this class makes.
     */
    private IDeviceEditManager deviceEditManager;

    public ModifyDevInfoInteractorImpl(DeviceInfoRepository uploadDeviceInfoRepository) {
        this.mUploadDeviceInfoRepository = uploadDeviceInfoRepository;
        this.deviceEditManager = DeviceBusinessDataManager.getInstance().getDeviceEditManager();
    }

    @Override
    public void modifyDeviceImg(String devId, String devName, File file, final ModifyDeviceImgCallback modifyDeviceImgCallback) {
        // On success the uploaded image's URL is passed straight through. A failure carries no
        // detail beyond the failure call itself.
        mUploadDeviceInfoRepository.uploadDeviceImg(devId, devName, file, new DeviceInfoRepository.UploadDeviceImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgSuccess(url);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgFailure();
                }
            }
        });
    }

    @Override
    public void modifyDeviceImgForDefaultIcon(String devId, String devName, String fileName, final ModifyDeviceImgCallback modifyDeviceImgCallback) {
        // This method passes a file name rather than a File. On success the caller receives
        // bizResult.toString(), such as "true", in the same callback that modifyDeviceImg fills
        // with a URL.
        this.deviceEditManager.uploadDeviceNameAndIconForLocalFile(devId, devName, fileName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgFailure();
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgSuccess(bizResult.toString());
                }
            }
        });
    }

    @Override
    public void isDefaultIcon(String devId, final IThingDataCallback<Boolean> callback) {
        Business.ResultListener<JSONObject> resultListener = new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject t, String s) {
                if (callback != null) {
                    // Back-end failures reach the caller with the response's own error code and
                    // message.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject t, String s) {
                if (callback != null) {
                    // A null body and a body without the defaultIcon key both map to the same
                    // fixed code and "data error", so the caller cannot tell these two cases
                    // apart.
                    if (t == null) {
                        callback.onError("300000", "data error");
                    } else {
                        if (t.containsKey("defaultIcon")) {
                            callback.onSuccess(t.getBoolean("defaultIcon"));
                        } else {
                            callback.onError("300000", "data error");
                        }
                    }
                }
            }
        };
        // Devices for which DeviceUtils.isApDirectDevice returns true are queried through
        // getDeviceLocalInfo, and all others through getDeviceBasicInfo. When that check is false
        // and devId is empty, no request is made and the callback is never invoked.
        if (DeviceUtils.isApDirectDevice(devId)) {
            this.deviceEditManager.getDeviceLocalInfo(devId, resultListener);
        } else if (!TextUtils.isEmpty(devId)) {
            this.deviceEditManager.getDeviceBasicInfo(devId, resultListener);
        }
    }

    @Override
    public void resetDefaultIcon(String devId, final IThingDataCallback<String> callback) {
        // Unlike isDefaultIcon, this method sends every devId to resetDefaultIcon without checking
        // the device type or empty input.
        this.deviceEditManager.resetDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject t, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject t, String s) {
                if (callback != null) {
                    if (t == null) {
                        callback.onError("300000", "data error");
                    } else {
                        // On success the caller gets the newIcon string from the response. A null
                        // body or a missing key yields the same error as in isDefaultIcon.
                        if (t.containsKey("newIcon")) {
                            callback.onSuccess(t.getString("newIcon"));
                        } else {
                            callback.onError("300000", "data error");
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases the edit manager obtained in the constructor.
     */
    public void onDestroy() {
        this.deviceEditManager.onDestroy();
    }
}
