/*
 * Loads device and product data from the cloud for panels, stores it in the device plugin's cache,
 * and returns DeviceBean objects. The device path first fetches biz properties for a batch of
 * device ids. It attaches each property bean to that device's cached response bean and collects
 * the distinct product ids. It then hands both lists to getProductExpandPropertiesInfosList, which
 * fetches product refs, standard configs and panel infos, caches them, copies ref and config onto
 * each response bean, and reads the finished DeviceBean from the cache. getProductBean is a
 * separate one-product lookup through the same PanelBusiness, which onDestroy releases.
 */
package com.calverex.smart.panelcaller.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.bean.ProductBatchDataListBean;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.panelcaller.business.PanelBusiness;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PanelCallerSilentUpdateModel extends BaseModel {
    private static final String TAG = "PanelCallerSilentUpdateModel";
    /**
     * Shared by getProductBean and getProductExpandPropertiesInfosList and released in onDestroy.
     */
    private PanelBusiness mPanelBusiness = new PanelBusiness();

    public PanelCallerSilentUpdateModel(Context context) {
        super(context);
    }

    /**
     * Wraps the id in a one-element list for the batch call. An empty or null productId returns at
     * once without invoking the callback at all.
     */
    public void getProductBean(String productId, IThingResultCallback<ProductBean> callback) {
        if(!TextUtils.isEmpty(productId)){
            mPanelBusiness.getProducts(Collections.singletonList(productId), new Business.ResultListener<ArrayList<ProductBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ProductBean> bizResult, String apiName) {
                    RNLog.e(TAG, "error: getProducts failure:" + bizResponse.errorMsg);
                    if (callback != null) {
                        callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductBean> bizResult, String apiName) {
                    if (callback != null) {
                        // Only the first product is passed on; a null or empty list is reported as
                        // success with null, not as an error.
                        if(bizResult!=null && bizResult.size()>0){
                            callback.onSuccess(bizResult.get(0));
                        }else{
                            callback.onSuccess(null);
                        }

                    }
                }

            });
        }
    }


    /**
     * Single-device form of getDeviceExpandPropertiseList: the id is wrapped in a list and the
     * product step's list result is narrowed to its first DeviceBean. Errors from either the
     * property batch or the product step are forwarded unchanged.
     */
    public void getDeviceExpandPropertise(String devId,IThingDataCallback<DeviceBean> thingDataCallback){
        List<String> devIds = new ArrayList<>();
        devIds.add(devId);
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        devicePlugin.getThingSmartDeviceInstance().getDeviceBizPropBeanBatch(devIds, new IThingDataCallback<List<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(List<DeviceBizPropBean> result) {
                // A null or empty batch result is reported as success with null.
                if(result!=null && result.size()>0){
                    List<String> pIds = new ArrayList<>();
                    List<DeviceRespBean> deviceRespBeans = new ArrayList<>();
                    for(DeviceBizPropBean deviceBizPropBean:result){
                        // Each device's response bean is looked up in the device list cache by the
                        // id carried in the property result, and the property bean is attached to
                        // it.
                        DeviceRespBean deviceBean = devicePlugin.getDevListCacheManager().getDevRespBean(deviceBizPropBean.getDevId());
                        deviceBean.setDeviceBizPropBean(deviceBizPropBean);
                        deviceRespBeans.add(deviceBean);
                        // pIds keeps first-seen order without duplicates, so each product is
                        // requested once: devices with products p1, p2, p1 give [p1, p2].
                        if(!pIds.contains(deviceBean.getProductId())){
                            pIds.add(deviceBean.getProductId());
                        }
                    }

                    getProductExpandPropertiesInfosList(deviceRespBeans, pIds, new IThingDataCallback<List<DeviceBean>>() {
                        @Override
                        public void onSuccess(List<DeviceBean> result) {
                            // The product step returns one DeviceBean per response bean in the
                            // same order, so with a single device id element 0 belongs to that
                            // device.
                            if(result!=null && result.size()>0){
                                thingDataCallback.onSuccess(result.get(0));
                            }else{
                                thingDataCallback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            thingDataCallback.onError(errorCode,errorMessage);
                        }
                    });
                } else {
                    thingDataCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                thingDataCallback.onError(errorCode,errorMessage);
            }
        });
    }

    /**
     * Fetches biz properties for all devIds, attaches them to the cached device beans, then loads
     * product info for the distinct products. A null or empty property result is reported as
     * success with null.
     */
    public void getDeviceExpandPropertiseList(List<String> devIds, IThingDataCallback<List<DeviceBean>> thingDataCallback) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        devicePlugin.getThingSmartDeviceInstance().getDeviceBizPropBeanBatch(devIds, new IThingDataCallback<List<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(List<DeviceBizPropBean> result) {
                if(result!=null && result.size()>0){
                    List<String> pIds = new ArrayList<>();
                    List<DeviceRespBean> deviceRespBeans = new ArrayList<>();
                    for (DeviceBizPropBean deviceBizPropBean : result) {
                        DeviceRespBean deviceBean = devicePlugin.getDevListCacheManager().getDevRespBean(deviceBizPropBean.getDevId());
                        deviceBean.setDeviceBizPropBean(deviceBizPropBean);
                        deviceRespBeans.add(deviceBean);
                        if (!pIds.contains(deviceBean.getProductId())) {
                            pIds.add(deviceBean.getProductId());
                        }
                    }

                    // The caller's callback is passed straight through, so it receives one
                    // DeviceBean per property result, in the order of that result.
                    getProductExpandPropertiesInfosList(deviceRespBeans, pIds, thingDataCallback);
                } else {
                    thingDataCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                thingDataCallback.onError(errorCode, errorMessage);
            }
        });
    }


    /***
     * 获取产品面板信息
     */
    public void getProductExpandPropertiesInfosList(List<DeviceRespBean> deviceRespBeans, List<String> productIds, IThingDataCallback<List<DeviceBean>> thingDataCallback) {
        RNLog.i(TAG,"productInfoBatch");
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);

        // One batch request returns three lists. Each non-empty list is written into the plugin
        // cache before any device is assembled, because the loop below reads refs and configs back
        // from that cache, not from the response.
        mPanelBusiness.productRefAndPanelInfosList(productIds, new IThingDataCallback<ProductBatchDataListBean>() {
            @Override
            public void onSuccess(ProductBatchDataListBean result) {
                if (result != null) {
                    List<ProductRefBean> productRefBeans = result.getProductRefBeans();
                    List<ProductStandardConfig> productStandardConfigs = result.getProductStandardConfigs();
                    List<ProductPanelInfoBean> productPanelInfoBeans = result.getProductPanelInfoBeans();

                    if (productRefBeans != null && productRefBeans.size() > 0) {
                        // The cast requires the batch bean to hold ArrayList instances; any other
                        // List type would throw ClassCastException here.
                        devicePlugin.getThingSmartDeviceInstance().putProductRefList((ArrayList<ProductRefBean>) productRefBeans);
                    }
                    if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                        devicePlugin.getThingSmartDeviceInstance().putStandardProductConfig((ArrayList<ProductStandardConfig>) productStandardConfigs);
                    }
                    if (productPanelInfoBeans != null && productPanelInfoBeans.size() > 0) {
                        for (ProductPanelInfoBean productPanelInfoBean : productPanelInfoBeans) {
                            // Panel infos are stored one at a time, keyed by each bean's own id.
                            devicePlugin.getThingSmartDeviceInstance().putDeviceProductPanelInfoBean(productPanelInfoBean.getId(),productPanelInfoBean);
                        }
                    }
                    RNLog.i(TAG, "getProductRefInfo  onSuccess beans: productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);
                    List<DeviceBean> deviceBeans = new ArrayList<>();
                    // For each response bean in input order, ref and config are looked up by
                    // product id and set on the bean, then the DeviceBean is read from the cache
                    // by device id. The output therefore matches deviceRespBeans in length and
                    // order.
                    for (DeviceRespBean deviceRespBean : deviceRespBeans) {
                        deviceRespBean.setProductRefBean(devicePlugin.getThingSmartDeviceInstance().getProductRefBean(deviceRespBean.getProductId()));
                        deviceRespBean.setProductStandardConfig(devicePlugin.getThingSmartDeviceInstance().getStandardProductConfig(deviceRespBean.getProductId()));
                        deviceBeans.add(devicePlugin.getThingSmartDeviceInstance().getDev(deviceRespBean.getDevId()));
                    }
                    if (thingDataCallback != null) {
                        thingDataCallback.onSuccess(deviceBeans);
                    }

                } else {
                    // A null batch result is reported as success with null, the same way an empty
                    // property batch is reported upstream.
                    thingDataCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failures are logged and forwarded with the same code and message.
                RNLog.e(TAG, "getProductInfoBean " + "onError code: " + errorCode + " msg:" + errorMessage);

                if (thingDataCallback != null) {
                    thingDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mPanelBusiness.onDestroy();
    }
}
