/*
 * Builds requests for cloud storage, camera UI and product or cover configuration endpoints. Each
 * method fills an ApiParams at version "1.0" with the session requirement set, then hands it to
 * the inherited IPCBaseBusiness helpers. asyncRequest is used where the caller gets a raw
 * JSONObject, and asyncArrayList where the result is parsed into a list of the named bean class.
 * No state is kept between calls.
 */
package com.calverex.smart.camera.base.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.bean.CloudUrlBean;
import com.calverex.smart.camera.base.bean.CoverConfigBean;
import com.calverex.smart.camera.base.bean.ProductConfigBean;

import java.util.ArrayList;

public class HBusiness extends IPCBaseBusiness {
    private static String API_ECM_CVAS_BASIC_URL_CONFIG_GET = "m.ecm.cvas.basic.url.config.get";
    private static final String API_CMAERA_UI_CONFIG_URL_GET = "thing.m.ipc.ui.config.get";
    private static final String API_TOKEN_GET = "thing.m.token.get";
    private static final String API_CLOUD_STORAGE_URL_GET = "thing.ia.app.domain.query";
    private static final String API_GET_COVER_CONFIG = "m.ipc.product.cover.config.get";
    private static final String API_GET_PRODUCT_CONFIG = "thing.m.device.product.ref.list";

    /**
     * Most values are top-level post fields, but lang and a fixed bizOwner go into a nested JSON
     * object sent as a string under "param".
     */
    public void getCloudStorageUrlConfig(boolean isSupportMini, String hid, String devId, String utmRtid, String lang, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "1.0");
        apiParams.setSessionRequire(true);
        // The path field is always sent as an empty string.
        apiParams.putPostData("path", "");
        apiParams.putPostData("isSupportMini", isSupportMini);
        apiParams.putPostData("homeId", hid);
        apiParams.putPostData("categoryCode", "security_cloud_service");
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("utmRtid", utmRtid);

        JSONObject param = new JSONObject();
        param.put("lang", lang);
        param.put("bizOwner", "ipc");
        // Serialised with toJSONString, so the server receives the nested object as one string
        // value.
        apiParams.putPostData("param", param.toJSONString());
        asyncRequest(apiParams, listener);
    }

    public void getCloudStorageUrl(Business.ResultListener<ArrayList<CloudUrlBean>> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        apiParams.setSessionRequire(true);
        // The response is parsed into a list of CloudUrlBean.
        asyncArrayList(apiParams, CloudUrlBean.class, listener);
    }

    /**
     * The argument is sent under the key "devId".
     */
    public void getCameraUIConfig(String datId, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_CMAERA_UI_CONFIG_URL_GET, "1.0");
        apiParams.putPostData("devId", datId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, listener);
    }

    /**
     * The id string is sent as given; no joining, splitting or checking is done here.
     */
    public void getProductConfig(String productIds, Business.ResultListener<ArrayList<ProductConfigBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_CONFIG, "1.0");
        apiParams.putPostData("productIds", productIds);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ProductConfigBean.class, listener);
    }

    /**
     * As with getProductConfig, devIds is passed through unchanged and the result is parsed into a
     * list of CoverConfigBean.
     */
    public void getSupportCoverAbility(String devIds, Business.ResultListener<ArrayList<CoverConfigBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_COVER_CONFIG, "1.0");
        apiParams.putPostData("devIds", devIds);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CoverConfigBean.class, listener);
    }
}
