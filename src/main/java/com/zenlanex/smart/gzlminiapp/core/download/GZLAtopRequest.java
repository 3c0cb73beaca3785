/*
 * Builds parameter maps for the platform's mini-program API endpoints and sends them through
 * GZLWrapper.INSTANCE, either synchronously, returning a BusinessResultWrapper, or asynchronously
 * through an OnResponseListener. Each public method pairs one API name constant with a fixed API
 * version string and a response class. The three mini-app info calls share
 * getMiniAppInfoApiParams, so they send identical fields. Most requests add the host app's package
 * name as bundleId, read from GZLMiniAppUtil's application context, so that context must be
 * available before such a call. Apart from constant API names the class keeps no state, so its
 * calls need no particular order.
 */
package com.zenlanex.smart.gzlminiapp.core.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigResult;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWhiteListInfoBean;
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionKitBean;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant below is an API name handed to GZLWrapper together with a version string chosen
 * per method.
 */
public class GZLAtopRequest {
    /**
     * 小程序审核通过预览入口，获取接口
     */
    private static final String MINI_APP_CHECK_PREVIEW_TOKEN =
            "thing.m.miniprogram.experience.info.get";

    /**
     * app初始化小程序容器包，获取容器包信息
     */
    private static final String MINI_APP_FRAMEWORK_GET_INFO =
            "thing.m.miniprogram.basiclibrary.get";
    /**
     * APP小程序入口，获取小程序配置列表，所有小程序入口请求写到一个列表中
     */
    private static final String MINI_APP_GET_CONFIG =
            "thing.m.miniprogram.entrance.config.get";
    /**
     * App小程序入口，获取小程序数据包信息，用于指定小程序的执行逻辑和运行环境
     */
    private static final String MINI_APP_GET_INFO =
            "thing.m.miniprogram.info.get";
    /**
     * 获取小程序模版语言，如果多语言里面没有对应的语言，就到这里获取兜底的语言
     */
    private static final String MINI_APP_BASE_LANGUAGE =
            "thing.m.miniprogram.i18n.base.get";
    /**
     * 获取小程序语言，如果传key,返回对应的语言；如果不传key, 传版本version，返回对应版本的全部最新翻译。
     */
    private static final String MINI_APP_LANGUAGE =
            "thing.m.miniprogram.i18n.get";


    /**
     * 进入控制面板的语言
     */
    private static final String PANEL_API_I18N_GET = "thing.m.i18n.get";


    /**
     * 获取小程序权限配置
     */
    private static final String MINI_APP_GET_PERMISSION_CONFIG =
            "thing.m.miniprogram.kit.list.query";


    /**
     * 设备授权检测事件
     */
    private static final String MINI_APP_AUTH_CHECK =
            "thing.m.miniprogram.auth.check";

    /**
     * 小程序白名单
     */
    public static final String MINI_APP_WHITELIST_GET =
            "thing.m.miniprogram.kit.whitelist.query";


    /**
     * 封装获取小程序信息的API参数
     *
     * @param miniAppId               小程序 ID
     * @param channelId               订阅渠道
     * @param jsSdkVersion            js-sdk小版本sdk版本号
     * @param specificMiniAppVersion  小程序版本。版本号格式：数字.数字.数字。示例：2.0.1。
     * @return 返回API请求参数
     */
    private Map<String, Object> getMiniAppInfoApiParams(String miniAppId, String channelId,
                                                        String jsSdkVersion,
                                                        String specificMiniAppVersion,
                                                        String experienceCode) {
        // Top-level keys become individual API parameters, while dependencies, userMark and
        // channelId are packed together as one JSON string under paramsJson.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("miniprogramId", miniAppId);
        apiParams.put("jssdkVersion", jsSdkVersion);
        apiParams.put("bundleId", GZLMiniAppUtil.getAppContext().getPackageName());
        // The version and experience code are added only when non-empty, so with both null the map
        // holds just four keys: miniprogramId, jssdkVersion, bundleId and paramsJson.
        if (!TextUtils.isEmpty(specificMiniAppVersion)) {
            apiParams.put("miniprogramVersion", specificMiniAppVersion);
        }
        if (!TextUtils.isEmpty(experienceCode)) {
            apiParams.put("experienceCode", experienceCode);
        }
        JSONObject jsonObject = new JSONObject();
        // 添加灰度配置信息
        jsonObject.put("dependencies", GZLMiniAppVersion.getCBTGroupVersion());
        // 添加用户白名单标识信息
        jsonObject.put("userMark", GZLMiniAppUtil.getUserMarker());
        // A null channelId is still put, but fastjson's toJSONString leaves null values out by
        // default, so it then does not appear in paramsJson at all.
        jsonObject.put("channelId", channelId);

        apiParams.put("paramsJson", jsonObject.toJSONString());
        return apiParams;
    }

    /**
     * 请求小程序包信息
     *
     * @param miniAppId               小程序 ID
     * @param channelId               订阅渠道
     * @param jsSdkVersion            js-sdk小版本sdk版本号
     * @param specificMiniAppVersion  小程序版本。版本号格式：数字.数字.数字。示例：2.0.1。
     * @return 返回结果
     */
    public BusinessResultWrapper<MiniAppInfo> requestMiniAppInfoSync(String miniAppId,
                                                                     String channelId,
                                                                     String jsSdkVersion,
                                                                     String specificMiniAppVersion) {
        // Passes null as the experience code, so this request never carries experienceCode;
        // otherwise it matches the preview variants, with the same endpoint and version 4.0.
        Map<String, Object> apiParams = getMiniAppInfoApiParams(miniAppId, channelId, jsSdkVersion,
                specificMiniAppVersion, null);
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_GET_INFO, "4.0",
                apiParams, MiniAppInfo.class);
    }

    /**
     * Synchronous counterpart of requestPreviewMiniAppInfo: it sends the same parameters,
     * including experienceCode when non-empty, but returns the result instead of giving it to a
     * listener.
     */
    public BusinessResultWrapper<MiniAppInfo> requestPreviewMiniAppInfoSync(String miniAppId,
                                                                            String channelId,
                                                                            String jsSdkVersion,
                                                                            String specificMiniAppVersion,
                                                                            String experienceCode) {
        Map<String, Object> apiParams = getMiniAppInfoApiParams(miniAppId, channelId, jsSdkVersion,
                specificMiniAppVersion, experienceCode);
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_GET_INFO, "4.0",
                apiParams, MiniAppInfo.class);
    }

    /**
     * 请求体验版小程序包信息
     *
     * @param miniAppId               小程序 ID
     * @param channelId               订阅渠道
     * @param jsSdkVersion            js-sdk小版本sdk版本号
     * @param specificMiniAppVersion  小程序版本。版本号格式：数字.数字.数字。示例：2.0.1。
     * @param experienceCode          预览码
     * @param listener                获取请求响应监听
     */
    public void requestPreviewMiniAppInfo(String miniAppId, String channelId,
                                          String jsSdkVersion,
                                          String specificMiniAppVersion,
                                          String experienceCode,
                                          OnResponseListener<MiniAppInfo> listener) {
        Map<String, Object> apiParams = getMiniAppInfoApiParams(miniAppId, channelId, jsSdkVersion,
                specificMiniAppVersion, experienceCode);
        // The outcome reaches the caller only through listener; nothing is returned here.
        GZLWrapper.INSTANCE.asyncRequest(MINI_APP_GET_INFO, "4.0",
                apiParams, MiniAppInfo.class, listener);
    }

    /**
     * 请求小程序容器信息
     *
     * @param containerVersion 容器版本号，例如“1.1.0”。（获取容器包不能使用小版本号）
     * @return 返回结果
     */
    public BusinessResultWrapper<MiniAppFrameworkInfo> requestMiniAppFrameworkInfoSync(String containerVersion) {
        // Unlike the info request, the user marker goes in as a top-level whiteMark parameter
        // rather than inside a JSON string.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("containerVersion", containerVersion);
        apiParams.put("bundleId", GZLMiniAppUtil.getAppContext().getPackageName());
        apiParams.put("whiteMark", GZLMiniAppUtil.getUserMarker());
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_FRAMEWORK_GET_INFO, "1.0",
                apiParams, MiniAppFrameworkInfo.class);
    }

    /**
     * 通过二维码/自定义字符串获取入口配置url
     *
     * @param entranceCodes           自行定义的入口标签
     * @return 返回结果
     */
    public BusinessResultWrapper<CodeConfigResult> getConfigByCodeSync(JSONArray entranceCodes) {
        // A null array yields a null result instead of a wrapper, so callers must null-check the
        // return value before reading it.
        if (entranceCodes == null) {
            return null;
        }

        Map<String, Object> apiParams = new HashMap<>();
        // The codes are serialised to a JSON string, e.g. an array holding "a" and "b" is sent as
        // ["a","b"].
        apiParams.put("entranceCodes", entranceCodes.toJSONString());
        apiParams.put("bundleId", GZLMiniAppUtil.getAppContext().getPackageName());
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_GET_CONFIG, "1.0",
                apiParams, CodeConfigResult.class);
    }

    /**
     * 获取小程序兜底语言
     *
     * @param version                 版本
     * @param listener                获取请求响应监听
     */
    public void requestMiniAppBaseLanguage(String langKey, String version, OnResponseListener<String> listener) {
        // Unlike requestMiniAppLanguage, neither a mini-program ID nor bundleId is sent; only
        // langKey and version go out, at API version 1.0.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("langKey", langKey);
        apiParams.put("version", version);
        GZLWrapper.INSTANCE.asyncRequest(MINI_APP_BASE_LANGUAGE, "1.0",
                apiParams, String.class, listener);
    }

    /**
     * 获取小程序语言
     *
     * @param miniAppId               小程序 ID (例如："gx.pc.demo")
     * @param channelId               订阅渠道
     * @param langKey                 要获取的语言Key
     * @param version                 版本
     * @param listener                获取请求响应监听
     */
    public void requestMiniAppLanguage(String miniAppId, String channelId, String langKey, String version, OnResponseListener<String> listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // The key is spelled miniProgramId here, which differs from the miniprogramId key used in
        // getMiniAppInfoApiParams.
        apiParams.put("miniProgramId", miniAppId);
        apiParams.put("langKey", langKey);
        apiParams.put("version", version);
        apiParams.put("bundleId", GZLMiniAppUtil.getAppContext().getPackageName());
        // The response is parsed as a plain String, so any structure it holds is left for the
        // listener to interpret.
        GZLWrapper.INSTANCE.asyncRequest(MINI_APP_LANGUAGE, "2.0",
                apiParams, String.class, listener);
    }

    /**
     * 获取小程序语言
     *
     * @param miniAppId               小程序 ID (例如："gx.pc.demo")
     * @param channelId               订阅渠道
     * @param langKey                 要获取的语言Key
     * @param version                 版本
     */
    public BusinessResultWrapper<String> requestMiniAppLanguageSync(String miniAppId, String channelId, String langKey, String version) {
        // Same parameter set and API version as requestMiniAppLanguage, so a change to one should
        // be made to both; the result is returned instead of being delivered to a listener.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("miniProgramId", miniAppId);
        apiParams.put("langKey", langKey);
        apiParams.put("version", version);
        apiParams.put("bundleId", GZLMiniAppUtil.getAppContext().getPackageName());
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_LANGUAGE, "2.0",
                apiParams, String.class);
    }

    /**
     * 获取IOT平台翻译
     * @param productId  产品 ID
     */
    public void getPanelI18n(String productId, OnResponseListener<String> listener) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("productId", productId);
        // moduleName, endId and osId are fixed literals shared with getPanelI18nSync; endId and
        // osId are put as Integers, not strings.
        apiParams.put("moduleName", "h5");
        apiParams.put("endId", 2);
        apiParams.put("osId", 0);
        GZLWrapper.INSTANCE.asyncRequest(PANEL_API_I18N_GET, "2.0",
                apiParams, String.class, listener);
    }

    /**
     * 同步获取IOT平台翻译
     * @param productId  产品 ID
     */
    public BusinessResultWrapper<String> getPanelI18nSync(String productId) {
        // Same fixed parameters as getPanelI18n, returning the result rather than calling a
        // listener.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("productId", productId);
        apiParams.put("moduleName", "h5");
        apiParams.put("endId", 2);
        apiParams.put("osId", 0);
        return GZLWrapper.INSTANCE.syncRequest(PANEL_API_I18N_GET, "2.0",
                apiParams, String.class);
    }

    /**
     * 获取小程序权限配置
     *
     * @param kitVersionList                 获取能力包的ID
     */
    public void queryPermissionConfig(ArrayList<PermissionKitBean> kitVersionList, OnResponseListener<JSONObject> listener) {
        // The kit list and queryType sit in a nested map under the key paramJson (not paramsJson
        // as in the info request) and are handed to asyncRequest as a Map, not a pre-serialised
        // string.
        Map<String, Object> apiParams = new HashMap<>();
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("kitVersionList", kitVersionList);
        paramJson.put("queryType", 2);
        apiParams.put("paramJson", paramJson);
        GZLWrapper.INSTANCE.asyncRequest(MINI_APP_GET_PERMISSION_CONFIG, "1.0",
                apiParams, JSONObject.class, listener);
    }

    /**
     * 设备授权检测事件
     *
     * @param miniAppId                 小程序Id
     */
    public void queryMiniAppNeedAuth(String miniAppId, OnResponseListener<Boolean> listener) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("miniProgramId", miniAppId);
        // Only the mini-program ID is sent, and the response is parsed as a Boolean.
        GZLWrapper.INSTANCE.asyncRequest(MINI_APP_AUTH_CHECK, "1.0",
                apiParams, Boolean.class, listener);
    }

    /**
     * 请求白名单
     */
    public void queryWhiteList(OnResponseListener<MiniWhiteListInfoBean> result) {
        // The parameter map stays empty, so the request carries only the API name and version 1.0.
        Map<String, Object> params = new HashMap<>();
        GZLWrapper.INSTANCE.asyncRequest(MINI_APP_WHITELIST_GET,
                "1.0", params, MiniWhiteListInfoBean.class, result);
    }

}
