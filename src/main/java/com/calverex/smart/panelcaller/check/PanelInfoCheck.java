/*
 * A step in a BaseClickDeal chain that makes sure a device's product bean has its schema and panel
 * info before the next step runs. onDeal returns 4 to stop on bad input and 2 to continue at once.
 * It returns 0 to pause while a cloud request runs; that path later resumes through dealNext or
 * ends through onWaitingForNextInterrupted inside the callback. Panel-info refreshes replace the
 * product bean on the held deviceBean, which is what later steps receive.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.model.PanelCallerDeviceInfoModel;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

/**
 * 从云端获取 productConfig 的 panel ui 信息
 */
public class PanelInfoCheck extends BaseClickDeal<DeviceBean> {

    private final static String TAG = "PanelInfoCheck";
    private Activity mActivity;
    private DeviceBean deviceBean;

    /**
     * Used for the schema fetch and released in onCancel.
     */
    private PanelCallerDeviceInfoModel panelCallerDeviceInfoModel;

    public PanelInfoCheck(Activity mActivity, IPanelCallerCallback callerCallback) {
        this.mActivity = mActivity;
        // panelCallerCallback is inherited from BaseClickDeal.
        this.panelCallerCallback = callerCallback;

        panelCallerDeviceInfoModel = new PanelCallerDeviceInfoModel(mActivity);
    }

    @Override
    public int onDeal(DeviceBean data) {
        boolean isHasLocalCache = false;
        // Null data or product bean ends the chain with code "1111".
        if (data == null || data.getProductBean() == null) {
            RNLog.e(TAG, "error:data==null || data.getProductBean()==null");
            onWaitingForNextInterrupted("1111", null, "error:data==null || data.getProductBean()==null", true);
            // 出错中断，不执行下一个
            return 4;
        }
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        RNLog.i(TAG, "onDeal 1");
        // Kept in a field so callbacks and updateProductBean update the same device object.
        deviceBean = data;
        // A missing schema is fetched first. The chain then continues with the returned device, or
        // with code "1002" when the result is null or the request fails.
        if (data.getProductBean() != null && deviceBean.getProductBean().getsSchema() == null) {
            RNLog.i(TAG,"deviceBean.getProductBean().getsSchema():"+deviceBean.getProductBean().getsSchema());
            showCommonLoading(mActivity);
            panelCallerDeviceInfoModel.getProductExpandProperties(deviceBean, new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    RNLog.i(TAG, "getProductExpandProperties: success");
                    if (result != null) {
                        dealNext(result);
                    } else {
                        onWaitingForNextInterrupted("1002", null,
                                "PanelInfoCheck getProductExpandProperties: result==null",
                                true);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    String tempErrorMessage = "" + "  getProductExpandProperties: onError errorCode="
                        + errorCode + ",errorMessage=" + errorMessage;
                    RNLog.e(TAG, tempErrorMessage);
                    String uiMessage = NetworkErrorHandler.getErrorMessageByCode(mActivity, errorCode);
                    onWaitingForNextInterrupted("1002", uiMessage,
                            TAG + tempErrorMessage,
                            true);
                }
            });
            // 卡住，等待回调后再执行下一个
            return 0;
        }
        RNLog.i(TAG, "onDeal 2");
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        ProductPanelInfoBean productPanelInfoBean = thingDevicePlugin
            .getThingSmartDeviceInstance()
            .getDeviceProductPanelInfoBeanByVer(data.getProductId(), data.getProductVer());

        // Panel info already available for this product version, so nothing needs fetching.
        if (productPanelInfoBean != null) {
            RNLog.i(TAG, "onDeal 3");
            return 2;
        }
        RNLog.i(TAG, "onDeal 4");
        //判断本地是否有缓存 productPanelInfoBean
        ProductPanelInfoBean productPanelInfoBeanLocal = thingDevicePlugin
            .getThingSmartDeviceInstance()
            .getDeviceProductPanelInfoBeanLocalByVer(deviceBean.getProductId(), deviceBean.getProductVer());
        if (productPanelInfoBeanLocal != null) {
            isHasLocalCache = true;
        }
        if (isHasLocalCache) {
            // 有缓存，先用缓存，后更新 不阻塞，立即执行下一个
            RNLog.i(TAG, "update productBean quietly i18nTime");
            // The cache is used now and the refresh runs in the background without a callback; its
            // only effect is replacing deviceBean's product bean.
            updateProductBean(data, null);
            return 2;
        } else {
            //  无缓存，阻塞等待，优先获取最新数据，回来后再执行下一个
            showCommonLoading(mActivity);
            RNLog.i(TAG, "getDevicePanelInfoBean: start i18nTime");
            updateProductBean(data, new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    // Continues with the field rather than result; updateProductBean passes that
                    // same field back.
                    dealNext(deviceBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    String tempError = "PanelInfoCheck getProductPanelInfoBean:errorCode=" + errorCode + ",errorMessage="
                        + errorMessage;
                    RNLog.e(TAG, tempError);
                    String uiMessage = NetworkErrorHandler.getErrorMessageByCode(mActivity, errorCode);
                    onWaitingForNextInterrupted("1002", uiMessage,
                        tempError,
                        true);
                }
            });
            // 卡住，等待回调后再执行下一个
            return 0;
        }
    }

    /**
     * Fetches panel info from the cloud. On a non-null result, it re-reads the product bean by id
     * and version and sets it on the held deviceBean, so the i18n configuration is picked up. The
     * callback is optional.
     */
    private void updateProductBean(DeviceBean data, IThingDataCallback<DeviceBean> callback) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        thingDevicePlugin
            .getThingSmartDeviceInstance()
            .getProductPanelInfoBean(data.getProductId(), data.getProductVer(), new IThingDataCallback<ProductPanelInfoBean>() {
                @Override
                public void onSuccess(ProductPanelInfoBean result) {
                    RNLog.i(TAG, "updateProductBean: success 1 i18nTime = " + (result != null ? result.getI18nTime() : null));
                    if (result != null) {
                        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
                        ProductBean productBean = thingDevicePlugin
                            .getThingSmartDeviceInstance().getProductBeanByVer(deviceBean.getProductId(), deviceBean.getProductVer());
                        // 重置 productBean，用于更新增加 i18n配置信息
                        deviceBean.setProductBean(productBean);
                        RNLog.i(TAG, "updateProductBean: success 2 i18nTime = " + deviceBean.getI18nTime());
                    }
                    // Success is passed on even when the result is null, leaving the product bean
                    // unchanged.
                    if (callback != null) {
                        callback.onSuccess(deviceBean);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    RNLog.e(TAG, "updateProductBean: onError");
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
    }

    /**
     * 聚合流程取消
     */
    @Override
    public void onCancel() {
        RNLog.w(TAG, "onCancel");
        // Releases the model used for the schema fetch.
        if (panelCallerDeviceInfoModel != null) {
            panelCallerDeviceInfoModel.onDestroy();
        }
    }
}
