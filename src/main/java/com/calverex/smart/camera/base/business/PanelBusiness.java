/*
 * Builds requests for device product abilities, share permissions, upload signatures, package
 * detection service settings and two-way call ability. Each method sets up ApiParams at version
 * "1.0" with the session requirement, then passes it to the inherited asyncRequest with a result
 * class, to asyncArrayList for lists, or to asyncRequest without a class for a raw JSONObject. The
 * three public ability getters differ only by a fixed ability code, and all go through
 * getProductAbility.
 */
package com.calverex.smart.camera.base.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.bean.IPCServiceConfigBean;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO;
import com.calverex.smart.ipc.panel.api.bean.SharedDeviceAuthorizedBean;

import java.io.File;
import java.util.ArrayList;

public class PanelBusiness extends IPCBaseBusiness {
    private static final String API_GET_PRODUCT_ABILITY = "m.life.app.device.product.ability";
    private static final String API_GET_DEVICE_SHARED_PERMISSION = "m.ipc.shared.authorize.get";
    private static final String API_GET_IPC_SERVICE_CONFIG = "m.ipc.service.device.config.query";
    private static final String API_UPDATE_IPC_SERVICE_CONFIG = "m.ipc.service.device.config.update";
    private static final String API_GET_IPC_UPLOAD_SIGN = "m.ipc.upload.sign.get";
    private static final String API_GET_IPC_TWOWAY_CALL = "m.ipc.twoway.call.ability.get";

    /**
     * Each of these getters passes its own fixed ability code; otherwise the requests are
     * identical.
     */
    public void getDeviceSharePermissionAbility(String devId, Business.ResultListener<ProductAbilityVO> listener) {
        getProductAbility(devId, "tyabirs9fm", listener);
    }

    public void getBirdIdentityAbility(String devId, Business.ResultListener<ProductAbilityVO> listener) {
        getProductAbility(devId, "tyabi4gts3", listener);
    }

    public void getIPCSettingAbility(String devId, Business.ResultListener<ProductAbilityVO> listener) {
        getProductAbility(devId, "tyabidh5pw", listener);
    }

    /**
     * Sends the device id under "deviceId" with the given code, and parses the reply into
     * ProductAbilityVO.
     */
    private void getProductAbility(String devId, String abilityCode, Business.ResultListener<ProductAbilityVO> listener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_ABILITY, "1.0");
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("abilityCode", abilityCode);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ProductAbilityVO.class, listener);
    }

    /**
     * This endpoint takes the id under "devId", not "deviceId"; each API keeps its own key names.
     */
    public void getDeviceSharePermission(String devId, Business.ResultListener<ArrayList<SharedDeviceAuthorizedBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_DEVICE_SHARED_PERMISSION, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SharedDeviceAuthorizedBean.class, listener);
    }

    public void getUploadSign(String devId, String requestNo, File file, String contentType, String businessType, Business.ResultListener<ImageUrlGetBean> listener) {
        // With a null or missing file, no request is sent and the listener is never called, so a
        // caller waiting on it gets no reply.
        if (null != file && file.exists()) {
            ApiParams apiParams = new ApiParams(API_GET_IPC_UPLOAD_SIGN, "1.0");
            apiParams.putPostData("businessType", businessType);
            apiParams.putPostData("deviceId", devId);
            apiParams.putPostData("fileName", file.getName());
            // Size in bytes from File.length.
            apiParams.putPostData("fileSize", file.length());
            apiParams.putPostData("contentType", contentType);
            // A secret is always requested; callers cannot turn this off.
            apiParams.putPostData("needSecret", true);
            apiParams.putPostData("requestNo", requestNo);
            apiParams.setSessionRequire(true);
            asyncRequest(apiParams, ImageUrlGetBean.class, listener);
        }
    }

    /**
     * Both the read and the update use the same serviceBusinessType; the update also sends a
     * config code.
     */
    public void getPackageDetectionServiceConfig(String devId, Business.ResultListener<IPCServiceConfigBean> listener) {
        ApiParams apiParams = new ApiParams(API_GET_IPC_SERVICE_CONFIG, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("serviceBusinessType", "aiPackageDetect");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, IPCServiceConfigBean.class, listener);
    }

    public void updatePackageDetectionServiceConfig(String devId, boolean enable, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_UPDATE_IPC_SERVICE_CONFIG, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("configCode", "ai_package");
        // The flag is sent as a number: true becomes 1, false becomes 0.
        apiParams.putPostData("enableState", enable ? 1 : 0);
        apiParams.putPostData("serviceBusinessType", "aiPackageDetect");
        apiParams.setSessionRequire(true);
        // The reply is parsed as a Boolean.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * No bean class is given, so the listener receives the raw JSONObject.
     */
    public void getTwoWayCallAbility(String devId, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_GET_IPC_TWOWAY_CALL, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, listener);
    }
}
