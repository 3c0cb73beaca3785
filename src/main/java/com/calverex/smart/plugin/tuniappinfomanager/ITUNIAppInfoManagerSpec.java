/*
 * Declares the app-info operations the plugin channel can call. Every method except getConstants
 * returns nothing and answers through callbacks: success gets a ThingPluginResult wrapping a typed
 * bean, list or result, and error gets an untyped ThingPluginResult. getConstants instead returns
 * an AppInfoBean directly. Per the Javadoc, config lookups take keys built as colon-separated
 * type, feature and sub page key, and openThirdPartyMiniProgram is marked deprecated.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

/**
 * Declares ten methods. getConfigByKeys and getNGConfigByKeys differ only in their parameter bean,
 * ConfigParams versus NGConfigParams, and both answer with ConfigResponse.
 * getThirdPartyServiceInfo answers with a List rather than a single bean.
 */
public interface ITUNIAppInfoManagerSpec {
      
    /**
     * get app info
     * 
     */
    void getAppInfo(ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> error);


    /**
     * get app Tab info
     *
     */
    void getAppTabInfo(ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.AppTabInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> error);


    /**
     * 字符串keys业务规范 例如 类型:功能点:功能点子pageKey
     * 获取小程序或者轻应用场景化配置字符串
     * 
     */
    void getConfigByKeys(com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigParams options, ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigResponse>> success, ITUNIChannelCallback<ThingPluginResult> error);


    /**
     * 字符串keys业务规范 例如 类型:功能点:功能点子pageKey
     * 获取小程序或者轻应用场景化配置字符串
     *
     */
    void getNGConfigByKeys(com.calverex.smart.plugin.tuniappinfomanager.bean.NGConfigParams options, ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigResponse>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * 获取第三方服务信息
     *
     */
    void getThirdPartyServiceInfo(com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyServiceParams options, ITUNIChannelCallback<ThingPluginResult<java.util.List<com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyServiceInfo>>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * 打开第三方服务
     *
     */
    @Deprecated
    void openThirdPartyMiniProgram(com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyMiniProgramParams options, ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyMiniProgramResult>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * get app info constants parameter
     *
     */
    com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean getConstants();
    /**
     * get current wifi SSID
     * 
     */
    void getCurrentWifiSSID(ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * is mini app Available
     * 
     */
    void isMiniAppAvailable(ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.MiniAppAvailableRes>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * get app cloud environment
     * 
     */
    void getCloudEnv(ITUNIChannelCallback<ThingPluginResult<com.calverex.smart.plugin.tuniappinfomanager.bean.CloudEnvResult>> success, ITUNIChannelCallback<ThingPluginResult> error);

 }
