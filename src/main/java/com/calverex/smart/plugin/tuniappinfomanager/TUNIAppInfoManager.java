/*
 * Serves app and environment information to a plugin bridge. Each public method builds a result
 * bean from Android resources, app utilities, services looked up through MicroContext or a bundled
 * asset, and reports it through TUNIResultUtil: success on the success callback, or a
 * TUNIPluginError on the error callback when input or the environment is rejected. getAppInfo
 * reuses getConstants, so both report the same fields. Config lookups come in two forms: a fixed
 * whitelist of bool resource names, and three-part colon-separated keys resolved by AppInfoUtils.
 * The class has no fields of its own beyond two constants, so results depend only on the base
 * plugin's context and on what the lookups return at call time.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.util.Base64Utils;
import com.zenlanex.smart.gzlminiapp.smart_api.AbsMiniAppConfigInjectService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.utils.ThingNetworkUtils;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppTabInfo;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppTabInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppTabInfoResponse;
import com.calverex.smart.plugin.tuniappinfomanager.bean.CloudEnvResult;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigResponse;
import com.calverex.smart.plugin.tuniappinfomanager.bean.MiniAppAvailableRes;
import com.calverex.smart.plugin.tuniappinfomanager.bean.NGConfigParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyMiniProgramParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyMiniProgramResult;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyServiceInfo;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ThirdPartyServiceParams;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.config.ThingRegionEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plugin whose methods each complete a call by invoking one of the two callbacks passed in.
 */
public class TUNIAppInfoManager extends ThingBaseUniPlugin implements ITUNIAppInfoManagerSpec {

    private static final String TAG = "TUNIAppInfoManager";

    /**
     * The context given here is what getContext, getUniContext and getActivity read from in the
     * methods below.
     */
    public TUNIAppInfoManager(TUNIContext tuniContext) {
        super(tuniContext);
    }

    /**
     * Fills every AppInfoBean field synchronously on the calling thread, mixing app metadata,
     * locale values, the server-adjusted timestamp from TimeStampManager and package identifiers.
     */
    @Override
    public AppInfoBean getConstants() {
        AppInfoBean info = new AppInfoBean();
        info.appVersion = ApplicationUtil.getAppVersionName();
        info.appName = AppInfoUtils.getAppName(getUniContext().getContext());
        // The launcher icon is turned into a Base64 string so it can travel inside the result bean
        // as text.
        info.appIcon = AppInfoUtils.bitmapToBase64(AppInfoUtils.getAppIcon(getUniContext().getContext()));
        info.language = AppInfoUtils.getLanguage();
        info.countryCode = AppInfoUtils.getCountryCode();
        info.regionCode = AppInfoUtils.getRegionCode();
        info.serverTimestamp = TimeStampManager.instance().getCurrentTimeStamp();
        info.appEnv = AppInfoUtils.getEnv();
        info.appBundleId = AppInfoUtils.getAppPackageName(getContext());
        info.appScheme = AppInfoUtils.getAppScheme(getContext());
        info.clientId = AppInfoUtils.getAppClientId();
        // appId comes from an integer resource and is sent as its decimal string, for example 1234
        // becomes "1234"; an empty string is used when no context is available.
        info.appId = getContext() == null ? "" : String.valueOf(getContext().getResources().getInteger(R.integer.appId));
        return info;
    }

    /**
     * Always reports success with exactly the bean getConstants builds.
     */
    @Override
    public void getAppInfo(ITUNIChannelCallback<ThingPluginResult<AppInfoBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        AppInfoBean info = getConstants();
        TUNIResultUtil.success(successCallback, info);
    }

    /**
     * Whitelist for getNGConfigByKeys: only these names are looked up, and each must also exist as
     * a bool resource in the application package.
     */
    private static final List<String> BOOL_NG_KEY = new ArrayList<String>(4) {
        {add("is_show_alexa_oem_account");}
        {add("is_show_google_oem_account");}
        {add("is_support_home_manager");}
        {add("is_scene_support");}
    };

    /**
     * 获取当前的WiFi SSID
     *
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void getCurrentWifiSSID(ITUNIChannelCallback<ThingPluginResult<SystemWirelessInfoBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Always succeeds; ssId carries whatever ThingNetworkUtils.getSSID returns.
        SystemWirelessInfoBean bean = new SystemWirelessInfoBean();
        bean.ssId = ThingNetworkUtils.getSSID();
        TUNIResultUtil.success(successCallback, bean);
    }

    /**
     * 获取指定的特定key
     *
     * @param params          入参
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void getNGConfigByKeys(NGConfigParams params, ITUNIChannelCallback<ThingPluginResult<ConfigResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // An empty key list is rejected with INTERNAL_ERROR before any resource is touched.
        if (params.keys.isEmpty()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INTERNAL_ERROR, "keys is empty");
            return;
        }

        ConfigResponse response = new ConfigResponse();
        HashMap<String, Object> config = new HashMap<>();

        Resources resources = MicroContext.getApplication().getResources();
        // Keys outside the whitelist are skipped without error, so for keys ["is_scene_support",
        // "foo"] the response map holds only is_scene_support.
        for (String key : params.keys) {
            if (BOOL_NG_KEY.contains(key)) {
                // Resolves the resource id by name at runtime from the application's resources and
                // package name, which is why the whitelist entries must match bool resource names
                // exactly.
                int resourceId = resources.getIdentifier(key, "bool", MicroContext.getApplication().getPackageName());
                // The packaged bool value and the key are passed to PackConfig.staticValueBoolean,
                // and its return value, not the raw resource, is what goes into the map.
                config.put(key, PackConfig.staticValueBoolean(key, resources.getBoolean(resourceId)));
            }
        }

        response.config = config;
        TUNIResultUtil.success(successCallback, response);
    }

    /**
     * 获取指定的特定key
     *
     * @param params          入参
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void getConfigByKeys(ConfigParams params, ITUNIChannelCallback<ThingPluginResult<ConfigResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Same empty-list rule as getNGConfigByKeys: INTERNAL_ERROR and no further work.
        if (params.keys.isEmpty()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INTERNAL_ERROR, "keys is empty");
            return;
        }

        // The whole call fails with DEVICEKIT_SERVICE_NULL when TangramApiService is not
        // registered, before any key is parsed.
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "TangramApiService is null");
            return;
        }

        ConfigResponse response = new ConfigResponse();
        HashMap<String, Object> config = new HashMap<>();

        for (String key : params.keys) {
            // Each key must have exactly three colon-separated parts; keys with more or fewer
            // parts are skipped and simply absent from the response.
            String[] split = key.split(":");
            if (split.length != 3) {
                continue;
            }
            // The first two parts are rejoined as the lookup key and the third is passed
            // separately, so "a:b:c" queries AppInfoUtils with "a:b" and "c"; the map entry keeps
            // the full original key "a:b:c".
            config.put(key, AppInfoUtils.getConfigByKeysReturnBoolean(split[0] + ":" + split[1], split[2]));
        }

        response.config = config;
        TUNIResultUtil.success(successCallback, response);
    }

    /**
     * 获取第三方服务信息
     *
     * @param params          入参
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void getThirdPartyServiceInfo(ThirdPartyServiceParams params, ITUNIChannelCallback<ThingPluginResult<List<ThirdPartyServiceInfo>>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // An empty type list is reported as INCORRECT_PARAM, unlike the key-list checks above,
        // which use INTERNAL_ERROR.
        if (params.types.size() == 0) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "types is empty");
            return;
        }
        // Requests are refused for the international region type, after the parameter check, so an
        // empty list there still gets INCORRECT_PARAM.
        if (ThingAppConfig.getRegionType() == ThingRegionEnum.INTERNATION) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INTERNAL_ERROR, "internation not support");
            return;
        }

        ArrayList<ThirdPartyServiceInfo> list = new ArrayList<>();
        // One result is produced per requested type, in request order, and duplicate types yield
        // duplicate entries.
        for (int type : params.types) {
            ThirdPartyServiceInfo info = new ThirdPartyServiceInfo();
            info.type = type;
            // Types 0, 1 and 2 each fill an install URL, an installed flag from
            // ApplicationUtil.isAppInstalled and an availability flag; any other type value is
            // still added with only its type set.
            switch (type) {
                case 0:
                    info.appInstallUrl = new String(Base64Utils.decode("aHR0cHM6Ly9zai5xcS5jb20vbXlhcHAvZGV0YWlsLmh0bT9hcGtOYW1lPWNvbS50ZW5jZW50LnFxbXVzaWM="));
                    info.isAppInstalled = ApplicationUtil.isAppInstalled( new String(Base64Utils.decode("Y29tLnRlbmNlbnQucXFtdXNpYw==")) );
                    // Availability means only that the named ThirdPartyTool string is non-empty:
                    // types 0 and 1 both check "qqAppKey", type 2 checks "wxAppKey".
                    info.available = !TextUtils.isEmpty(ThirdPartyTool.getString("qqAppKey"));
                    break;
                case 1:
                    info.appInstallUrl = new String(Base64Utils.decode("aHR0cHM6Ly9zai5xcS5jb20vYXBwZGV0YWlsL2NvbS50ZW5jZW50Lm1vYmlsZXFx"));
                    info.isAppInstalled = ApplicationUtil.isAppInstalled( new String(Base64Utils.decode("Y29tLnRlbmNlbnQubW9iaWxlcXE=")) );
                    info.available = !TextUtils.isEmpty(ThirdPartyTool.getString("qqAppKey"));
                    break;
                case 2:
                    info.appInstallUrl = new String(Base64Utils.decode("aHR0cHM6Ly9zai5xcS5jb20vYXBwZGV0YWlsL2NvbS50ZW5jZW50Lm1t"));
                    info.isAppInstalled = ApplicationUtil.isAppInstalled( new String(Base64Utils.decode("Y29tLnRlbmNlbnQubW0=")) );
                    info.available = !TextUtils.isEmpty(ThirdPartyTool.getString("wxAppKey"));
                    break;
            }
            list.add(info);
        }

        TUNIResultUtil.success(successCallback, list);
    }

    @Override
    public void openThirdPartyMiniProgram(ThirdPartyMiniProgramParams params, ITUNIChannelCallback<ThingPluginResult<ThirdPartyMiniProgramResult>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
    }

    /**
     * 获取云环境
     *
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void getCloudEnv(ITUNIChannelCallback<ThingPluginResult<CloudEnvResult>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // 0 is the reported environment whenever the private cloud service is missing or throws.
        int env = 0;
        // Any exception from the lookup or the getCloudEnv call is logged and swallowed, so this
        // method always reports success.
        try {
            AbsPlugPrivateCloudService plugPrivateCloudService = (AbsPlugPrivateCloudService) MicroContext.findServiceByInterface(AbsPlugPrivateCloudService.class.getName());
            if (plugPrivateCloudService != null) {
                env = plugPrivateCloudService.getCloudEnv();
            }
        } catch (Exception ex) {
            L.e(TAG, "getCloudEnv error:" + ex.getMessage());
        }
        CloudEnvResult result = new CloudEnvResult();
        result.env = env;
        TUNIResultUtil.success(successCallback, result);
    }

    /**
     * 获取当前小程序是否可用
     *
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void isMiniAppAvailable(ITUNIChannelCallback<ThingPluginResult<MiniAppAvailableRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        MiniAppAvailableRes res = new MiniAppAvailableRes();
        // Availability means only that an AbsMiniAppConfigInjectService is registered; a missing
        // service or a lookup exception leaves it false, and the method still reports success.
        res.availalble = false;

        try {
            AbsMiniAppConfigInjectService miniAppConfigInjectService = (AbsMiniAppConfigInjectService) MicroContext.findServiceByInterface(AbsMiniAppConfigInjectService.class.getName());
            if (miniAppConfigInjectService != null) {
                res.availalble = true;
            }
        } catch (Exception exception) {
            L.e(TAG, "isMiniAppAvailable error:" + exception.getMessage());
        }
        TUNIResultUtil.success(successCallback, res);
    }

    /**
     * 获取APP TabBar配置
     *
     * @param successCallback success回调函数
     * @param errorCallback   error回调函数
     */
    @Override
    public void getAppTabInfo(ITUNIChannelCallback<ThingPluginResult<AppTabInfoResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        AppTabInfoResponse appTabInfoResponse = new AppTabInfoResponse();
        // The tab layout comes from the bundled asset tab_config.json, read through the current
        // activity and parsed into AppTabInfoBean.
        String config =  AppInfoUtils.readAssetFile(getActivity(), "tab_config.json");
        AppTabInfoBean appTabInfoBeans = JSON.parseObject(config, AppTabInfoBean.class);
        List<AppTabInfo> appTabInfoBeanList = new ArrayList<>();
        // A null parse result, a missing tab list or an empty tab list all lead to a successful
        // response with an empty tabInfo list.
        if (appTabInfoBeans != null && appTabInfoBeans.tabList != null && !appTabInfoBeans.tabList.isEmpty()) {
            for (AppTabInfoBean.AppTabInfoInnerBean bean: appTabInfoBeans.tabList) {
                AppTabInfo appTabInfo = new AppTabInfo();
                // Each known config name maps to a fixed bridge key, a localized label and a pair
                // of thingfile drawable paths for the normal and selected icons; list order
                // follows the config file.
                switch (bean.name) {
                    case "thing_personal":
                        appTabInfo.key = "userCenter";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_me);
                        appTabInfo.iconPath = "thingfile://res/drawable/userCenter_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/userCenter_selected";
                        break;
                    case "thing_device":
                        appTabInfo.key = "home";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_family);
                        appTabInfo.iconPath = "thingfile://res/drawable/home_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/home_selected";
                        break;
                    case "thing_scene":
                        appTabInfo.key = "scene";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_scene);
                        appTabInfo.iconPath = "thingfile://res/drawable/scene_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/scene_selected";
                        break;
                    case "thing_smart_tab":
                        appTabInfo.key = "smart";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_intelligence);
                        appTabInfo.iconPath = "thingfile://res/drawable/smart_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/smart_selected";
                        break;
                    case "mall":
                        appTabInfo.key = "mall";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_mall);
                        appTabInfo.iconPath = "thingfile://res/drawable/mall_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/mall_selected";
                        break;
                    case "outdoor":
                        appTabInfo.key = "outdoor";
                        // outdoor and devicePanelA reuse the family label string, and
                        // thing_scene_light shares its label with thing_lightapp_scene.
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_family);
                        appTabInfo.iconPath = "thingfile://res/drawable/outdoor_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/outdoor_selected";
                        break;
                    case "thing_lightapp_scene":
                        appTabInfo.key = "lightScene";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_light_scene);
                        appTabInfo.iconPath = "thingfile://res/drawable/lightScene_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/lightScene_selected";
                        break;
                    case "thing_scene_light":
                        appTabInfo.key = "light";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_light_scene);
                        appTabInfo.iconPath = "thingfile://res/drawable/light_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/light_selected";
                        break;
                    case "thing_diy_room":
                        appTabInfo.key = "room";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.home_adv_room_tab);
                        appTabInfo.iconPath = "thingfile://res/drawable/room_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/room_selected";
                        break;
                    case "devicePanelA":
                        appTabInfo.key = "devicePanelA";
                        appTabInfo.text = getContext() == null ? "" : getContext().getResources().getString(R.string.thing_home_nav_family);
                        appTabInfo.iconPath = "thingfile://res/drawable/devicePanelA_normal";
                        appTabInfo.selectedIconPath = "thingfile://res/drawable/devicePanelA_selected";
                        break;
                }

                // Names not matched by the switch leave key empty, so they are dropped here
                // instead of producing a blank tab.
                if (!TextUtils.isEmpty(appTabInfo.key)) {
                    appTabInfoBeanList.add(appTabInfo);
                }
            }
        }

        // Reports success even when no config entry was recognized, with an empty list in that
        // case.
        appTabInfoResponse.tabInfo = appTabInfoBeanList;
        TUNIResultUtil.success(successCallback, appTabInfoResponse);
    }

}
