/*
 * Gathers app, device and user details into maps for web pages and statistics. genAppInfo builds
 * the JSON object for H5 pages and reads battery and SIM operator through the hybrid context when
 * one is given. getExtraInfo builds the shared tracking parameters, and getAppCommonInfo returns
 * the same keys without iapType. Values come from ThingSmartNetWork static fields and PackConfig
 * at call time.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {

    /**
     * 生成H5需要的应用及设备信息
     */
    public static JSONObject genAppInfo(HybridContext hybridContext) {

        // Key names here differ from the other two methods (appVersion, os, osSystem against
        // appVer, platform, sysVer), so each consumer must read the set it receives.
        JSONObject appInfo = new JSONObject();
        appInfo.put("appVersion", ThingSmartNetWork.mAppVersion);
        appInfo.put("os", "Android");
        appInfo.put("osSystem", Build.VERSION.RELEASE);
        // Here platform holds the device model, while the other two methods put "Android" under
        // that key.
        appInfo.put("platform", Build.MODEL);
        appInfo.put("lang", ThingUtil.getLang(ThingSmartNetWork.mAppContext));
        // Without a hybrid context the ele and countryCode keys are left out entirely rather than
        // set empty.
        if (hybridContext != null) {

            BatteryManager batteryManager = (BatteryManager) hybridContext.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // Battery level in percent, sent as a string; e.g. 87 becomes "87".
                int mElectricity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                appInfo.put("ele", mElectricity + "");
            }
        }
        appInfo.put("ttid", ThingSmartNetWork.getTtid());
        IThingUserPlugin mUserPlugin = PluginManager.service(IThingUserPlugin.class);
        // service and phoneCode appear only when the user plugin is registered and it holds a
        // user.
        if (null != mUserPlugin) {
            User user = mUserPlugin.getUserInstance().getUser();
            if (null != user) {
                appInfo.put("service", user.getRegFrom());
                appInfo.put("phoneCode", user.getPhoneCode());
            }
        }
        if (hybridContext != null) {
            TelephonyManager tm = (TelephonyManager) hybridContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // 当前手机的sim卡运营商码
                String countryCode = tm.getSimOperator();
                // getSimOperator returns the MCC+MNC digits, or an empty string when no SIM is
                // ready, so the key can be present but empty.
                appInfo.put("countryCode", countryCode);
            }
        }

        appInfo.put("clientId", ThingSmartNetWork.mAppId);

        // The resource boolean is passed as the default for the is_support_google_iap key.
        boolean hasGooglePay = PackConfig.getBoolean("is_support_google_iap", MicroContext.getApplication().getApplicationContext().getResources().getBoolean(R.bool.is_support_google_iap));
        boolean isHuaweiPackage = PackConfig.staticValueBoolean("is_huawei_pkg", false);
        // iapType is "2" only when that flag is on and is_huawei_pkg is off; otherwise the key is
        // absent rather than set to another value.
        if (hasGooglePay && !isHuaweiPackage) {
            appInfo.put("iapType", "2");
        }


        return appInfo;
    }

    /**
     * 获取数据埋点统一的参数信息
     */
    public static Map<String, String> getExtraInfo() {
        final Map<String, String> extra = new HashMap<>();
        extra.put("clientId", ThingSmartNetWork.mAppId);
        extra.put("ttid", ThingSmartNetWork.getTtid());
        extra.put("appVer", ThingSmartNetWork.mAppVersion);
        extra.put("platform", "Android");
        extra.put("sysVer", Build.VERSION.RELEASE);
        extra.put("sdkVersion", ThingSmartNetWork.mSdkVersion);
        //时间格式
        extra.put("hourFormat", DateFormat.is24HourFormat(ThingSdk.getApplication().getApplicationContext()) ? "24" : "12");

        // Same iapType rule and config keys as genAppInfo.
        boolean hasGooglePay = PackConfig.getBoolean("is_support_google_iap", MicroContext.getApplication().getApplicationContext().getResources().getBoolean(R.bool.is_support_google_iap));
        boolean isHuaweiPackage = PackConfig.staticValueBoolean("is_huawei_pkg", false);
        if (hasGooglePay && !isHuaweiPackage) {
            extra.put("iapType", "2");
        }

        return extra;
    }

    /**
     * 获取H5需要的app的一些信息
     */
    public static Map<String, String> getAppCommonInfo() {
        // Same keys and values as getExtraInfo, but never with iapType.
        final Map<String, String> data = new HashMap<>();
        data.put("clientId", ThingSmartNetWork.mAppId);
        data.put("ttid", ThingSmartNetWork.getTtid());
        data.put("appVer", ThingSmartNetWork.mAppVersion);
        data.put("platform", "Android");
        data.put("sysVer", Build.VERSION.RELEASE);
        data.put("sdkVersion", ThingSmartNetWork.mSdkVersion);
        data.put("hourFormat", DateFormat.is24HourFormat(ThingSdk.getApplication().getApplicationContext()) ? "24" : "12");
        return data;
    }

    /**
     * 是否是debug版本
     *
     * @return true : debug
     */
    public static boolean isDebug() {
        // NestedWebViewClient uses this to expose the popup bridge on any page.
        return WebContainerHelper.isDebug();
    }


    public static String getFlavor() {
        return WebContainerHelper.getFlavor();
    }
}
