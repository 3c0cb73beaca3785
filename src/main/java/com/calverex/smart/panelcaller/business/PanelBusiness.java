/*
 * Issues the panel caller's network requests through the inherited Business request helpers: a
 * single panel UI info lookup, a product reference list lookup, and a batched call that fetches
 * product extension properties and product UI info for a list of product ids in one round trip.
 * The batched call builds one ApiBean per sub-API, sends them through apiBatch, then sorts the
 * returned entries by API name into a ProductBatchDataListBean for the caller's callback. Each
 * request logs its API name right after being queued, so the log line comes before the response.
 */
package com.calverex.smart.panelcaller.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.device.bean.ProductBatchDataListBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.bean.ApiBean;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.panelcaller.bean.PanelInfoReqBean;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.List;

public class PanelBusiness extends Business {
    private static final String TAG = "PanelBusiness";

    public static final String PANEL_INFO_GET = "thing.p.ui.info.get";

    private static final String THING_M_DEVICE_REF_INFO_LIST = "thing.m.device.ref.info.list";

    private static final String THING_NEW_DEVICE_PRODUCT_EXT_PROP_GET = "thing.m.product.ext.prop.batch.get";

    private static final String THING_PRODUCT_UI_INFO_GET = "thing.m.product.ui.info.batch.get";

    public static final String API_BATCH_INVOKE = "thing.m.api.batch.invoke";

    /**
     * Posts pid, scene and extension from the request bean to the version 2.0 panel info API; the
     * response is parsed as a single UiInfo and delivered to listener.
     */
    public void getPanelInfo(PanelInfoReqBean requestId, ResultListener<UiInfo> listener) {
        final ApiParams apiParams = new ApiParams(PANEL_INFO_GET, "2.0");
        apiParams.putPostData("pid", requestId.getPid());
        apiParams.putPostData("scene", requestId.getScene());
        apiParams.putPostData("extension", requestId.getExtension());
        asyncRequest(apiParams, UiInfo.class, listener);

        RNLog.i(TAG, PANEL_INFO_GET);
    }

    /**
     * Unlike the batched sub-calls, the id list is posted as a list rather than as a JSON string,
     * and the response is parsed into a list of ProductBean.
     */
    public void getProducts(List<String> productIds, ResultListener<ArrayList<ProductBean>> listener) {
        ApiParams apiParams = new ApiParams(THING_M_DEVICE_REF_INFO_LIST, "5.4");
        apiParams.putPostData("productIds", productIds);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ProductBean.class, listener);
        RNLog.i(TAG, THING_M_DEVICE_REF_INFO_LIST);
    }


    /**
     * Both sub-calls take the same product ids; the order they are added to the batch does not
     * matter because responses are matched by API name, not by position.
     */
    public void productRefAndPanelInfosList(List<String> productIds, final IThingDataCallback<ProductBatchDataListBean> callback) {
        List<ApiBean> apiBeen = new ArrayList<>();
        apiBeen.add(productRefBeanList(productIds));
        apiBeen.add(productPanelInfoBeanList(productIds));

        apiBatch(apiBeen, new ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {
                // If the batch succeeds with a null result list, neither onSuccess nor onError of
                // the callback is called.
                if (null != bizResult) {
                    ProductBatchDataListBean productDataListBean = new ProductBatchDataListBean();
                    for (ApiResponeBean apiResponeBean : bizResult) {
                        // Entries for any other API name are ignored, and a sub-API whose result
                        // parses to null leaves its part of the bean unset.
                        switch (apiResponeBean.getApi()) {
                            case THING_PRODUCT_UI_INFO_GET:
                                List<ProductPanelInfoBean> productPanelInfoBeans = JSONObject.parseArray(apiResponeBean.getResult(), ProductPanelInfoBean.class);
                                if (null != productPanelInfoBeans) {
                                    productDataListBean.setProductPanelInfoBeans(productPanelInfoBeans);
                                }
                                break;
                            case THING_NEW_DEVICE_PRODUCT_EXT_PROP_GET:
                                List<ProductRefBean> productRefBeans = JSONObject.parseArray(apiResponeBean.getResult(), ProductRefBean.class);
                                if (null != productRefBeans) {
                                    productDataListBean.setProductRefBeans(productRefBeans);

                                    // Standard configs are pulled out of each ref bean into their
                                    // own list, tagged with the owning product id, and then
                                    // cleared from the ref bean so each config is held only in the
                                    // separate list; for three refs where one has a config, the
                                    // list gets one entry and all three refs end up with a null
                                    // config.
                                    List<ProductStandardConfig> productStandardConfigs = new ArrayList<>();
                                    for (ProductRefBean productRefBean : productRefBeans) {
                                        if (null != productRefBean.getStandardConfig()) {
                                            ProductStandardConfig productStandardConfig = productRefBean.getStandardConfig();
                                            productStandardConfig.productId = productRefBean.getProductId();
                                            productStandardConfigs.add(productStandardConfig);
                                        }
                                        productRefBean.setStandardConfig(null);
                                    }
                                    productDataListBean.setProductStandardConfigs(productStandardConfigs);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(productDataListBean);
                    }
                }
            }
        });
        RNLog.i(TAG, API_BATCH_INVOKE+"{"+THING_NEW_DEVICE_PRODUCT_EXT_PROP_GET+","+THING_PRODUCT_UI_INFO_GET+"}");
    }

    private ApiBean productPanelInfoBeanList(List<String> productIds) {
        ApiParams apiParams = new ApiParams(THING_PRODUCT_UI_INFO_GET, "1.0");
        // The ids are sent as one JSON array string under "pids", for example ["a","b"].
        apiParams.putPostData("pids", JSON.toJSONString(productIds));
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    private ApiBean productRefBeanList(List<String> productIds) {
        ApiParams apiParams = new ApiParams(THING_NEW_DEVICE_PRODUCT_EXT_PROP_GET, "1.0");
        apiParams.putPostData("pids", JSON.toJSONString(productIds));
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    /**
     * Passes -1 as the group id, which the overload below treats as no group id.
     */
    public void apiBatch(List<ApiBean> apiBeen, ResultListener<ArrayList<ApiResponeBean>> listener) {
        apiBatch(-1, apiBeen, listener);
    }

    public void apiBatch(long gid, List<ApiBean> apiBeen, ResultListener<ArrayList<ApiResponeBean>> listener) {
        final ApiParams apiParams = new ApiParams(API_BATCH_INVOKE, "1.0");
        apiParams.putPostData("apis", apiBeen);
        // The sub-call list is serialized for the log only when logging is enabled, so the JSON
        // conversion is skipped otherwise.
        if (L.getLogStatus()) {
            RNLog.i(TAG, "apiBatch: " + JSON.toJSONString(apiBeen));
        }
        apiParams.setSessionRequire(true);

        // Only a gid other than -1 is attached to the request, so -1 can never be sent as a real
        // group id.
        if (gid != -1) {
            apiParams.setGid(gid);
        }

        asyncArrayList(apiParams, ApiResponeBean.class, listener);
    }

    @Override
    public void onDestroy() {
        RNLog.i(TAG, "onDestroy");
        super.onDestroy();
    }
}
