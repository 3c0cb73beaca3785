/*
 * Keeps each mini app's platform configuration as JSON in an MMKV-backed store, refreshes it from
 * the network, and turns it into theme data. getAndUpdatePlatformConfig reads the cached JSON and
 * sends either a panel request, carrying cached timestamps, or a smart request. On success,
 * saveConfigToCacheAndNotify merges the response into the cached JSON, writes it back and calls
 * the listener. The theme methods read the same cached entry and pass it, with the app theme map,
 * to AppThemeReplaceUtil to build a CSS string, a map or a theme script. Cache keys are the mini
 * app ID, or the ID plus "_" plus the channel ID when a channel is given.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.PanelParamBean;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.OnPlatformConfigGetListener;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;

import java.util.Iterator;
import java.util.Map;

public class PlatformConfigServiceImpl extends AbsPlatformConfigService {

    private static final String TAG = "PlatformConfigServiceImpl";

    //获取原始ui配置 / 控制点 / 智控制点 / 私有云 四个选项
    private static final String PARAM_OPTION = "uiContent,cloudDp,powerCode,privateCloudDp";
    //保存数据文件名称
    private static final String KEY_CACHE_FILE_NAME = "miniapp_platform_config_mmkv";
    //无缓存情况下，返回空字符串
    private static final String DEFAULT_NONE_CACHE = "";


    private PlatformConfigBusiness mPlatformConfigBusiness = new PlatformConfigBusiness();
    private IMMKVManagerWrapper mIMMKVManagerWrapper;
    public PlatformConfigServiceImpl(){
        // The store is opened once per service instance with the application context and is reused
        // by all reads and writes.
        mIMMKVManagerWrapper = GZLWrapper.INSTANCE.newMMKVManager(GZLMiniAppUtil.getApplication(), KEY_CACHE_FILE_NAME);
    }

    /**
     * 将处理后的平台配置信息保存到本地缓存，并通知监听者更新状态。
     *
     * @param miniAppId                  小程序ID
     * @param channelId                  OEM渠道ID，可能为空，为空则是正式包
     * @param isIgnoreAiPtChannelCache   是否过滤OEM端配置，过滤则使用标准端配置
     * @param bizResult                  原始的平台配置信息(json字符串)
     * @param hasCache                   缓存中是否有数据
     * @param cache                      本地缓存中的配置信息（json字符串）
     * @param listener                   用于监听处理结果的回调
     */
    private void saveConfigToCacheAndNotify(String miniAppId, String channelId, boolean isIgnoreAiPtChannelCache, String bizResult, boolean hasCache, String cache, OnPlatformConfigGetListener listener) {
        // The key must be built exactly as in getPlatformConfigFromCache, or a later read misses
        // the write; for example ID "app1" with channel "c9" gives "app1_c9".
        String keyWithChannel = miniAppId; // 初始键名：仅小程序ID
        if (!TextUtils.isEmpty(channelId)) {
            keyWithChannel = miniAppId + "_" + channelId; // OEM包的键名：小程序ID + 渠道ID
        }
        //读取配置数据,与存储数据做合并
        JSONObject tempObj = JSON.parseObject(bizResult);
        // Merging needs both an earlier cache and a non-empty response; otherwise the raw response
        // string replaces the stored value.
        if (hasCache && !tempObj.isEmpty()) {
            // With the ignore flag set and a channel present, the merge is skipped and the fresh
            // response overwrites the cache, dropping keys that only the old entry had.
            if (!isIgnoreAiPtChannelCache || TextUtils.isEmpty(channelId)) { // 未过滤OEM端配置或非OEM包
                GZLLog.d(TAG, "config merge....");
                JSONObject oldObj = JSON.parseObject(cache);
                // Response values win: old {"a":{"x":1,"y":2}} merged with new {"a":{"y":3}} gives
                // {"a":{"x":1,"y":3}}.
                updateJsonRecursive(oldObj, tempObj);
                bizResult = oldObj.toJSONString();
            }
        }
        // The write happens before the listener runs, so a listener that reads the cache sees the
        // new data.
        mIMMKVManagerWrapper.set(keyWithChannel, bizResult);
        if (listener != null) {
            // The flag passed on is whether a cache existed before the request, not whether the
            // stored data changed.
            listener.onSuccess(hasCache);
        }
    }



    @Override
    public boolean getAndUpdatePlatformConfig(String miniAppId, String channelId, boolean isIgnoreAiPtChannelCache, boolean isPanel, String pid, OnPlatformConfigGetListener listener) {
        // Returns true at once for a null or empty ID, without any request or cache read.
        if (miniAppId == null || miniAppId.isEmpty()) {
            GZLLog.d(TAG, "getAndUpdatePlatformConfig " + miniAppId);
            return true;
        }
        //先从缓存中获取到data
        String cache = getPlatformConfigFromCache(miniAppId, channelId);
        // The cache counts as present only when the stored string differs from the empty default.
        boolean hasCache = !DEFAULT_NONE_CACHE.equals(cache);
        GZLLog.d(TAG, "------getAndUpdatePlatformConfig hasCache " + hasCache + "\n" + cache);
        GZLLog.d(TAG, "------getAndUpdatePlatformConfig isPanel " + isPanel);
        //更新最新的ui_config，在本地存起来
        if (TextUtils.isEmpty(miniAppId)) {
            GZLLog.e(TAG, "miniAppId is null or empty");
            return hasCache;
        }
        // isPanel selects the panel endpoint, with product ID and options; otherwise the smart
        // endpoint is called with the channel ID.
        if (isPanel) {
            PanelParamBean panelParamBean = new PanelParamBean();
            panelParamBean.setOptions(PARAM_OPTION);
            panelParamBean.setProductId(pid);
            // Timestamps are sent only when a cache exists; without one the bean keeps its default
            // timestamp values.
            if (hasCache){
                //读取缓存中的时间戳
                readTimestamps(cache, panelParamBean);
            }
            GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + panelParamBean);
            mPlatformConfigBusiness.requestPanelMiniAppPlatformConfig(miniAppId, panelParamBean, new OnResponseListener<String>() {
                @Override
                public void onFailure(BusinessResponseWrapper bizResponse, String errorString, String business) {
                    GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
                    if (listener != null) {
                        listener.onError(hasCache);
                    }
                }

                @Override
                public void onSuccess(BusinessResponseWrapper bizResponse, String bizResult, String business) {
                    GZLLog.d(TAG, "------requestPanelMiniAppPlatformConfig bizResult:\n " + bizResult);
                    //读取配置数据,与缓存合并后保存
                    saveConfigToCacheAndNotify(miniAppId, channelId, false, bizResult, hasCache, cache, listener);
                }
            });
        } else {
            mPlatformConfigBusiness.requestSmartMiniAppPlatformConfig(miniAppId, channelId, new OnResponseListener<String>() {
                @Override
                public void onFailure(BusinessResponseWrapper bizResponse, String errorString, String business) {
                    GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
                    if (listener != null) {
                        listener.onError(hasCache);
                    }
                }

                @Override
                public void onSuccess(BusinessResponseWrapper bizResponse, String bizResult, String business) {
                    GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
                    //读取配置数据
                    saveConfigToCacheAndNotify(miniAppId, channelId, isIgnoreAiPtChannelCache, bizResult, hasCache, cache, listener);
                }
            });
        }
        // Returned synchronously, before either callback runs, so the caller can tell at once
        // whether cached config is usable.
        return hasCache;
    }


    @Override
    public String getPlatformConfigFromCache(String miniAppId, String channelId) {
        GZLLog.d(TAG, "call getPlatformConfigFromCache  " + miniAppId);
        if (miniAppId == null) {
            return DEFAULT_NONE_CACHE;
        }
        String keyWithChannel = miniAppId; // 初始键名：仅小程序ID
        if (!TextUtils.isEmpty(channelId)) {
            keyWithChannel = miniAppId + "_" + channelId; // OEM包的键名：小程序ID + 渠道ID
        }
        // An empty channel reads the plain-ID key, matching how saveConfigToCacheAndNotify writes.
        return mIMMKVManagerWrapper.getString(keyWithChannel, DEFAULT_NONE_CACHE);
    }

    @Override
    public String getMergeConfigAppThemeCSS(String miniAppId, String channelId) {
        GZLLog.d(TAG, "call updateAppThemeByPlatformConfigCache  " + miniAppId);
        String cacheConfigFromCache = getPlatformConfigFromCache(miniAppId, channelId);
        // With no cache, the CSS comes straight from the app theme for this mini app.
        if (DEFAULT_NONE_CACHE.equals(cacheConfigFromCache)) {
            GZLLog.d(TAG, "getMergeConfigAppThemeCSS config cache is empty,return APP theme. ");
            return AppThemeUtil.getConfigCSSString(miniAppId);
        }
        Map<String, Object> suppleConfigMap = AppThemeUtil.getConfigMap(miniAppId);
        GZLLog.d(TAG, "getMergeConfigAppThemeCSS config cache is " + cacheConfigFromCache + " replaceThemeColors ...");
        JSONObject jsonObject = JSON.parseObject(cacheConfigFromCache);
        if (jsonObject.isEmpty()) {
            //若数据解析为空，则默认使用APP主题
            return AppThemeUtil.getConfigCSSString(miniAppId);
        }
        // The cached JSON and the theme config util are applied to the app theme map, and the
        // resulting map is turned into CSS.
        Map<String, Object> suppleConfigMapDest = AppThemeReplaceUtil.replaceThemeColors(suppleConfigMap, jsonObject, AppThemeUtil.getThemeConfigUtil(miniAppId));
        return AppThemeUtil.getConfigCSSString(suppleConfigMapDest);
    }

    @Override
    public Map<String, Object> getMergeConfigAppThemeMap(String miniAppId, String channelId) {
        String cacheConfigFromCache = getPlatformConfigFromCache(miniAppId, channelId);
        if (DEFAULT_NONE_CACHE.equals(cacheConfigFromCache)) {
            GZLLog.d(TAG, "getMergeConfigAppThemeMap config cache is empty,return APP theme. ");
            return AppThemeUtil.getConfigMap(miniAppId);
        }
        Map<String, Object> suppleConfigMap = AppThemeUtil.getConfigMap(miniAppId);
        GZLLog.d(TAG, "getMergeConfigAppThemeMap config cache is " + cacheConfigFromCache + " replaceThemeColors ...");
        JSONObject jsonObject = JSON.parseObject(cacheConfigFromCache);
        // Unlike the CSS variant, an empty parsed cache returns the already-loaded app theme map
        // unchanged.
        if (jsonObject.isEmpty()) {
            return suppleConfigMap;
        }
        return AppThemeReplaceUtil.replaceThemeColors(suppleConfigMap, jsonObject, AppThemeUtil.getThemeConfigUtil(miniAppId));

    }

    @Override
    public String getAppThemeJs(String jsName, String miniAppId, String channelId) {
        StringBuilder stringBuilder = new StringBuilder();
        //获取合并配置后的主题CSS
        String theme = getMergeConfigAppThemeCSS(miniAppId, channelId);
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId);
        stringBuilder.append(GZLJSCache.getThemeJsReplaceByConfig(theme)).append("\n");
        // Carriage returns, newlines and tabs are stripped from the theme script, so it ends up on
        // one line before the framework JS is appended after a newline.
        String htmlJoint = stringBuilder.toString().replaceAll("[\\r\\n\\t]+", "");
        // The framework script is looked up by name from the frameworkInfo of the running MiniApp
        // instance.
        String frameworkJsContent = GZLFrameworkManager.getJsByName(miniApp.getFrameworkInfo(), jsName);
        htmlJoint = htmlJoint + "\n" + frameworkJsContent + "\n";
        return htmlJoint;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Copies powerCode.timestamp and uiContent.timestamp into the bean, using 0 for a missing
     * object or field; {"uiContent":{"timestamp":42}} sets power 0 and config 42.
     */
    public static void readTimestamps(String jsonStr, PanelParamBean paramBean) {
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        if (jsonObject.isEmpty()) {
            return;
        }

        long powerCodeTimestamp = 0;
        if (jsonObject.containsKey("powerCode")) {
            JSONObject powerCodeObj = jsonObject.getJSONObject("powerCode");
            if (powerCodeObj.containsKey("timestamp")) {
                powerCodeTimestamp = powerCodeObj.getLongValue("timestamp");
            }
        }
        paramBean.setProductPanelPowerTimestamp(powerCodeTimestamp);

        long uiContentTimestamp = 0;
        if (jsonObject.containsKey("uiContent")) {
            JSONObject uiContentObj = jsonObject.getJSONObject("uiContent");
            if (uiContentObj.containsKey("timestamp")) {
                uiContentTimestamp = uiContentObj.getLongValue("timestamp");
            }
        }
        paramBean.setProductConfigTimestamp(uiContentTimestamp);
    }

    /**
     * Merges newJson into oldJson in place: nested objects present on both sides are merged key by
     * key, and any other value from newJson replaces or adds the old one.
     */
    private static void updateJsonRecursive(JSONObject oldJson, JSONObject newJson) {
        Iterator<String> keys = newJson.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (oldJson.containsKey(key)) {
                if (oldJson.get(key) instanceof JSONObject && newJson.get(key) instanceof JSONObject) {
                    updateJsonRecursive(oldJson.getJSONObject(key), newJson.getJSONObject(key));
                } else {
                    oldJson.put(key, newJson.get(key));
                }
            } else {
                oldJson.put(key, newJson.get(key));
            }
        }
    }
}
