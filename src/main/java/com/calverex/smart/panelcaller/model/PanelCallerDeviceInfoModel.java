/*
 * Fetches batch product data for a device's product, stores it in the device plugin's cache, and
 * refreshes the device bean's product information from that cache before calling back. The entry
 * point sends the device's single product id to PanelBusiness. On success it writes reference
 * beans, standard configs and panel infos into the plugin instance, then reads this product's
 * reference and standard config back out. It then copies the standard function and status schemas
 * into a new StandSchema on the versioned ProductBean. The DeviceBean passed in is mutated and
 * handed to the callback, and onDestroy releases the PanelBusiness.
 */
package com.calverex.smart.panelcaller.model;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.bean.ProductBatchDataListBean;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panelcaller.business.PanelBusiness;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.StandSchema;

import java.util.ArrayList;
import java.util.List;

public class PanelCallerDeviceInfoModel extends BaseModel {

    private final static String TAG = "PanelCallerSilentUpdateModel";

    private PanelBusiness mPanelBusiness = new PanelBusiness();

    public PanelCallerDeviceInfoModel(Context ctx) {
        super(ctx);
    }

    /**
     * 拉取产品扩展信息并填充到 deviceBean
     */
    public void getProductExpandProperties(final DeviceBean deviceBean , final IThingDataCallback<DeviceBean> thingDataCallback){

        RNLog.i(TAG, "getProductExpandPropertiesInfosList");

        // A null device bean ends the call with only a log line. The callback is never invoked, so
        // a caller waiting on it gets no answer.
        if (null == deviceBean){
            RNLog.e(TAG,"deviceBean == null");
            return;
        }

        List<String> productIds = new ArrayList<>();
        productIds.add(deviceBean.getProductId());

        final IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // Without the device plugin nothing is fetched, and, as with a null bean, the callback is
        // not called.
        if (null != devicePlugin && null != mPanelBusiness){

            mPanelBusiness.productRefAndPanelInfosList(productIds, new IThingDataCallback<ProductBatchDataListBean>() {
                @Override
                public void onSuccess(ProductBatchDataListBean productBatchDataListBean) {

                    RNLog.i(TAG,"productRefAndPanelInfosList success");

                    // A null batch result skips everything below, including the callback, so
                    // neither onSuccess nor onError reaches the caller.
                    if (productBatchDataListBean!= null) {
                        List<ProductRefBean> productRefBeans = productBatchDataListBean.getProductRefBeans();
                        List<ProductStandardConfig> productStandardConfigs = productBatchDataListBean.getProductStandardConfigs();
                        List<ProductPanelInfoBean> productPanelInfoBeans = productBatchDataListBean.getProductPanelInfoBeans();
                        if (productRefBeans != null && productRefBeans.size() > 0) {
                            // The cast requires the returned list to be an ArrayList at runtime;
                            // any other List type throws ClassCastException. A null or empty list
                            // leaves this part of the cache untouched.
                            devicePlugin.getThingSmartDeviceInstance().putProductRefList((ArrayList<ProductRefBean>) productRefBeans);
                        }
                        if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                            devicePlugin.getThingSmartDeviceInstance().putStandardProductConfig((ArrayList<ProductStandardConfig>) productStandardConfigs);
                        }
                        if (productPanelInfoBeans != null && productPanelInfoBeans.size() > 0) {
                            for (ProductPanelInfoBean productPanelInfoBean : productPanelInfoBeans) {
                                // Panel infos are stored one by one, keyed by each bean's getId
                                // value.
                                devicePlugin.getThingSmartDeviceInstance().putDeviceProductPanelInfoBean(productPanelInfoBean.getId(), productPanelInfoBean);
                            }
                        }

                        RNLog.i(TAG,"getProductRefInfo " + " onSuccess beans: " + "productRefBeans:" + productRefBeans + " " + "productStandardConfigs:" + productStandardConfigs);

                        /*
                         * 设置 deviceBean 中的相关数据
                         */
                        if (deviceBean != null) {
                            // Values are read back from the plugin cache rather than from the
                            // response. When the response lists were empty, the device bean gets
                            // whatever the cache held before, possibly null.
                            deviceBean.setProductRefBean(devicePlugin.getThingSmartDeviceInstance().getProductRefBean(deviceBean.getProductId()));
                            ProductStandardConfig config = devicePlugin.getThingSmartDeviceInstance().getStandardProductConfig(deviceBean.getProductId());
                            deviceBean.setProductStandardConfig(config);
                            IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
                            // The ProductBean is looked up by both product id and product version.
                            // If the cache lacks that version, this returns null and the device
                            // keeps its existing ProductBean.
                            ProductBean productBean = plugin.getThingSmartDeviceInstance().getProductBeanByVer(deviceBean.getProductId(), deviceBean.getProductVer());
                            // The schema is rebuilt only when both the product bean and the
                            // standard config exist. Otherwise the device bean still receives the
                            // reference bean and config set above.
                            if (null != productBean && null != config) {
                                // 访问标准功能
                                List<ProductStandardConfig.FunctionSchemaBean> functionStandardSchemaList = config.functionSchemaList;
                                // 访问标准状态
                                List<ProductStandardConfig.StatusSchemaBean> statusStandardSchemaList = config.statusSchemaList;
                                StandSchema standSchema = new StandSchema();
                                // 生成功能列表
                                if (functionStandardSchemaList != null) {
                                    List<StandSchema.FunctionSchemaListBean> functionSchemaList = new ArrayList<>();
                                    StandSchema.FunctionSchemaListBean schemaFunBean = null;
                                    for (ProductStandardConfig.FunctionSchemaBean funBean : functionStandardSchemaList) {
                                        schemaFunBean = new StandSchema.FunctionSchemaListBean();
                                        schemaFunBean.setStandardCode(funBean.standardCode);// 功能标准
                                        schemaFunBean.setStandardType(funBean.standardType);// 功能标准类型
                                        schemaFunBean.setStrategyCode(funBean.strategyCode);// 转换编码
                                        schemaFunBean.setStrategyValue(funBean.strategyValue);// 转换数值
                                        functionSchemaList.add(schemaFunBean);
                                    }
                                    standSchema.setFunctionSchemaList(functionSchemaList);
                                }
                                // 生成状态列表
                                if (statusStandardSchemaList != null) {
                                    List<StandSchema.StatusSchemaListBean> statusSchemaList = new ArrayList<>();
                                    StandSchema.StatusSchemaListBean schemaStatusBean = null;
                                    for (ProductStandardConfig.StatusSchemaBean statusBean : statusStandardSchemaList) {
                                        schemaStatusBean = new StandSchema.StatusSchemaListBean();
                                        // Status entries carry the DP code where function entries
                                        // carry the standard code; the other three fields are
                                        // copied the same way.
                                        schemaStatusBean.setDpCode(statusBean.dpCode); // DP 编码
                                        schemaStatusBean.setStandardType(statusBean.standardType); // 标准类型
                                        schemaStatusBean.setStrategyCode(statusBean.strategyCode); // 转换编码
                                        schemaStatusBean.setStrategyValue(statusBean.strategyValue); // 转换数值
                                        statusSchemaList.add(schemaStatusBean);
                                    }
                                    standSchema.setStatusSchemaList(statusSchemaList);
                                }
                                // Any schema already on this ProductBean is replaced, and the bean
                                // is then attached to the device.
                                productBean.setsSchema(standSchema);
                                deviceBean.setProductBean(productBean);
                            }

                        }

                        // A null callback is allowed; the cache is still filled and the device
                        // bean is still updated.
                        if (null != thingDataCallback){
                            thingDataCallback.onSuccess(deviceBean);
                        }
                    }
                }

                @Override
                public void onError(String code, String error) {
                    RNLog.e(TAG,"error: productRefAndPanelInfosList onError code: " + code + " msg:" + error);
                    // Errors from the batch request are passed on with their code and message
                    // unchanged, and the device bean is left as it was.
                    if (null != thingDataCallback){
                        thingDataCallback.onError(code, error);
                    }
                }
            });
        }else {
            RNLog.e(TAG,"devicePlugin == null or mPanelBusiness == null");
        }
    }

    @Override
    public void onDestroy() {
        RNLog.w(TAG, "onDestroy");
        // Forwards teardown to the PanelBusiness instance created with this model.
        mPanelBusiness.onDestroy();
    }
}
