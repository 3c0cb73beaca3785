/*
 * Fetches three kinds of data from the health service through HealthBusiness: region and category
 * lists, per-product config and per-product validation rules. Results are cached in
 * ThingSecurityPreferenceGlobalUtil. Config and validation entries are cached under the product ID
 * plus the LOCAL_CONFIG or LOCAL_VALIDATE suffix. getCategoryConfig falls back to its cache when
 * the request fails. getValidateList only reads the validation cache, so it returns data only
 * after getLocalValidate has succeeded for that product. Any callback may be null; results are
 * then still cached on success, but no one is notified.
 */
package com.calverex.smart.health.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.health.atop.HealthBusiness;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.atop.bean.LocalValidateVO;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public class LocalCategoryUtils {

    /**
     * Appended to the product ID to form a cache key, so product ID "p1" becomes the key
     * "p1_local_validate".
     */
    public static final String LOCAL_VALIDATE = "_local_validate";
    public static final String LOCAL_CONFIG = "_local_config";

    public interface LocalCategoryCallback {
        void onSuccess(LocalCategoryBean result);
        void onFailure(String errorMsg);
    }

    public interface LocalCategoryConfigCallback {
        void onSuccess(LocalConfigBean result);
        void onFailure(String errorMsg);
    }

    /**
     * 获取配置的地区和目录列表
     * @param callback 回调
     */
    public static void getLocalCategoryList(LocalCategoryCallback callback) {
        L.i("health_data_center", "start getLocalCategoryInfo");
        // Failures are reported directly with no cached fallback, even though a successful call
        // stores the country and category lists.
        new HealthBusiness().getLocalCategoryInfo(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e("health_data_center", "getLocalCategoryList: " + bizResponse.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // A missing or empty result produces an empty bean and leaves the previously
                // stored lists untouched.
                if (bizResult == null || bizResult.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(new LocalCategoryBean());
                    }
                } else {
                    String response = JSON.toJSONString(bizResult);
                    L.i("health_data_center","bizResult:" + response);
                    // The result is serialized and parsed back to map it onto LocalCategoryBean.
                    // Its country and category lists are then stored under fixed keys, not per
                    // product.
                    LocalCategoryBean categoryBean = JSONObject.parseObject(JSONObject.toJSONString(bizResult), LocalCategoryBean.class);
                    ThingSecurityPreferenceGlobalUtil.set("LocalCountryCodeList", JSONObject.toJSONString(categoryBean.countryList));
                    ThingSecurityPreferenceGlobalUtil.set("LocalCategoryCodeList", JSONObject.toJSONString(categoryBean.categoryList));
                    if (callback != null) {
                        callback.onSuccess(categoryBean);
                    }
                }
            }
        });
    }

    /**
     * 获取对应产品ID的配置，请求失败时使用缓存
     * @param productId 产品ID
     * @param callback 回调
     */
    public static void getCategoryConfig(String productId, LocalCategoryConfigCallback callback) {
        L.i("health_data_center", "getCategoryConfig productId: " + productId);
        new HealthBusiness().getLocalConfig(productId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e("health_data_center", "getCategoryConfig: " + bizResponse.getErrorMsg());
                // On a failed request, the config last cached for this product is parsed and
                // returned as a success. The caller sees the error only when there is no cache.
                String bean = ThingSecurityPreferenceGlobalUtil.getString(productId + LOCAL_CONFIG);
                if (TextUtils.isEmpty(bean)) {
                    if (callback != null) {
                        callback.onFailure(bizResponse.getErrorMsg());
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(JSONObject.parseObject(bean, LocalConfigBean.class));
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // An empty result is reported as an empty bean without overwriting the cache, so a
                // later failure can still fall back to the older config.
                if (bizResult == null || bizResult.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(new LocalConfigBean());
                    }
                } else {
                    String response = JSONObject.toJSONString(bizResult);
                    LocalConfigBean configBean = JSONObject.parseObject(response, LocalConfigBean.class);
                    if (callback != null) {
                        callback.onSuccess(configBean);
                    }
                    // The callback runs before this write, so code inside the callback cannot yet
                    // read the new cached value.
                    ThingSecurityPreferenceGlobalUtil.set(productId + LOCAL_CONFIG, JSONObject.toJSONString(configBean));
                }
            }
        });
    }

    /**
     * 获取当前PID的校验配置
     * @param productId PID
     * @param callback 回调
     */
    public static void getLocalValidate(String productId, IThingResultCallback<String> callback) {
        L.i("health_data_center", "getLocalValidate productId: " + productId);
        new HealthBusiness().getLocalValidate(productId, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                L.e("health_data_center", productId + "getLocalValidate onFailure:" + bizResponse.errorMsg);
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                // The whole list is passed on as a JSON string and cached unchanged;
                // getValidateList later parses it into LocalValidateVO objects.
                String response = JSONObject.toJSONString(bizResult);
                if (callback != null) {
                    callback.onSuccess(response);
                }
                ThingSecurityPreferenceGlobalUtil.set(productId + LOCAL_VALIDATE, response);
            }
        });
    }

    /**
     * 获取缓存中的PID校验配置
     * @param productId PID
     * @return 校验配置
     */
    public static List<LocalValidateVO> getValidateList(String productId) {
        // Returns null both when nothing is cached for this product and when the cached text fails
        // to parse, so callers cannot tell the two apart.
        try {
            String data = ThingSecurityPreferenceGlobalUtil.getString(productId + LOCAL_VALIDATE);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return JSONArray.parseArray(data, LocalValidateVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
