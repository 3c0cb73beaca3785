/*
 * Wraps the device business managers for cellular card data. Each method forwards to
 * IDeviceIotCardManager or IDeviceCommonManager and turns their Business.ResultListener replies
 * into IThingDataCallback calls. On failure it passes on the response's error code and message.
 * Both managers are taken once from the DeviceBusinessDataManager singleton at construction, and
 * onDestroy passes the destroy call on to each.
 */
package com.calverex.smart.sim.model;

import android.content.Context;
import android.net.Uri;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.common.IDeviceCommonManager;
import com.calverex.smart.device.common.bean.ValueAddedUrlBean;
import com.calverex.smart.device.iotcard.IDeviceIotCardManager;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.Locale;

public class IotCardModel extends BaseModel implements IIotCardModel {

    /**
     * 蜂窝卡相关功能接口api
     */
    private final IDeviceIotCardManager deviceIotCardManager;

    /**
     * 通用功能接口，如获取增值服务链接
     */
    private final IDeviceCommonManager commonManager;

    /**
     * The managers are fetched here and kept in final fields; onDestroy skips either one if it is
     * null.
     */
    public IotCardModel(Context context) {
        super(context);
        deviceIotCardManager = DeviceBusinessDataManager.getInstance().getDeviceIotCardManager();
        commonManager = DeviceBusinessDataManager.getInstance().getCommonManager();
    }

    @Override
    public void onDestroy() {
        if (deviceIotCardManager != null) {
            deviceIotCardManager.onDestroy();
        }
        if (commonManager != null) {
            commonManager.onDestroy();
        }
    }

    @Override
    public void syncRealNameResult(String iccid, String devId, final IThingDataCallback<Boolean> callback) {
        // With a null callback the sync request is still sent, and its reply is ignored.
        deviceIotCardManager.syncRealNameState(iccid, devId, 2, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean boolModel, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean boolModel, String s) {
                // The Boolean is delivered as received and may be null; the presenter treats null
                // the same as false.
                if (callback != null) {
                    callback.onSuccess(boolModel);
                }
            }
        });
    }

    @Override
    public void fetchIotCardInfo(String iccid, String devId, final IThingDataCallback<IotCardInfoBean> callback) {
        // The card info bean from onSuccess is passed through unchanged and may be null.
        deviceIotCardManager.queryIotCardInfo(iccid, devId, new Business.ResultListener<IotCardInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, IotCardInfoBean iotCardInfoBean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, IotCardInfoBean iotCardInfoBean, String s) {
                if (callback != null) {
                    callback.onSuccess(iotCardInfoBean);
                }
            }
        });
    }

    @Override
    public void getRealNameAuthData(String devId, final IThingDataCallback<RealNameAuthBean> callback) {
        // The query takes only the device id, and the iccid comes back inside RealNameAuthBean.
        deviceIotCardManager.queryRealNameAuthData(devId, new Business.ResultListener<RealNameAuthBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RealNameAuthBean realNameAuthBean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RealNameAuthBean realNameAuthBean, String s) {
                if (callback != null) {
                    callback.onSuccess(realNameAuthBean);
                }
            }
        });
    }

    @Override
    public void getValueAddedUrl(final String uuid, final long homeId, final IThingDataCallback<Uri> callback) {
        // Requests the value-added URLs under "cloud_camera_store" and builds the store page URI
        // from the entry whose key is "ipc".
        commonManager.getValueAddedUrl("cloud_camera_store", new Business.ResultListener<ArrayList<ValueAddedUrlBean>>() {

            @Override
            public void onFailure(
                BusinessResponse bizResponse, ArrayList<ValueAddedUrlBean> valueAddedUrlBeans, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }


            @Override
            public void onSuccess(
                BusinessResponse bizResponse, ArrayList<ValueAddedUrlBean> valueAddedUrlBeans, String s) {
                if (callback != null) {
                    String domain = "";
                    // If several entries are keyed "ipc", the last one wins; with none, domain
                    // stays "" and the URI is only the query string.
                    for (ValueAddedUrlBean cloudUrlBean : valueAddedUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            domain = "https://" + cloudUrlBean.getAppDomain();
                        }
                    }
                    // The uuid fills both instanceId and deviceId. For example, uuid "u1",
                    // language "en" and homeId 5 give
                    // "?instanceId=u1&deviceId=u1&lang=en&homeId=5". The presenter appends
                    // "&serveType=traffic" and relies on this query already being started.
                    String params = "?instanceId=" + uuid + "&deviceId=" + uuid + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + homeId;
                    callback.onSuccess(Uri.parse(domain + params));
                }
            }
        });
    }
}
