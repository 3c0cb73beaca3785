/*
 * Decides whether an SSID looks like a device access-point hotspot, and compares SSIDs while
 * ignoring known suffixes. isAPMode and isSuitableAP share a lazily built static list of SSID
 * prefixes, filled on first use from the assets JSON, the theme attribute or a fallback. Both then
 * match the lower-cased SSID against that list and a fixed set of markers. isAPMode also merges
 * hotspot names from ActivatorContext on every call. isApTypeInScope instead checks the third
 * octet of the current Wi-Fi IP address.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.activator.ui.kit.constant.CommonConfig;
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BindDeviceUtils {

    private BindDeviceUtils() {
    }

    /**
     * Shared by both checks and guarded only by their synchronized methods. Once non-null it is
     * never rebuilt, so a later asset or theme change is not picked up.
     */
    private static List<String> mSSIDList;

    public static synchronized boolean isAPMode(Context context) {
        // Prefixes come from ap_mode_ssid in the assets JSON, else the ap_default_ssid theme
        // attribute, else "SmartLife". A value like "A|B" splits into [A, B], and "ESP" is added
        // in every case.
        if (mSSIDList == null) {
            mSSIDList = new ArrayList<>();
            StringAssets stringAssets = AssetsUtils.getDataFromAssets(context, AssetsUtils.ASSETS_CONTENT);
            String ssid;
            if (stringAssets.getAp_mode_ssid() != null) {
                ssid = stringAssets.getAp_mode_ssid();
            } else {
                // The TypedArray must be recycled after reading. getString(0) can return null when
                // the attribute is unset, which falls through to the default below.
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                ssid = typedArray.getString(0);
                typedArray.recycle();
            }
            if (TextUtils.isEmpty(ssid)) {
                ssid = "SmartLife";
                mSSIDList.add(ssid);
            } else {
                String[] apssidSplit = ssid.split("\\|");
                mSSIDList.addAll(Arrays.asList(apssidSplit));
            }
            mSSIDList.add("ESP");
        }
        // Runs on each call, outside the null check, so hotspots added later are still merged;
        // contains() keeps duplicates out.
        for (String hotSpot : ActivatorContext.INSTANCE.getThirdCategoryDetailHotSpotListByPid()) {
            if (!mSSIDList.contains(hotSpot)) {
                mSSIDList.add(hotSpot);
            }
        }

        String currentSSID = Wifi.INSTANCE.getCurrentSsid();
        if (TextUtils.isEmpty(currentSSID)) {
            return false;
        }
        // Lower-casing here pairs with the lower-cased literals and list entries, making the match
        // case-insensitive. Example: "SL-1234" becomes "sl-1234" and matches through
        // contains("sl").
        currentSSID = currentSSID.toLowerCase();
        return isStartWithDefaultSSID(currentSSID)
                || currentSSID.startsWith("ThingSmart".toLowerCase())
                || currentSSID.contains("SmartLife".toLowerCase())
                || currentSSID.contains("-TLinkAP-".toLowerCase())
                || currentSSID.contains("undefined".toLowerCase())
                || currentSSID.contains("GEENI".toLowerCase())
                || currentSSID.contains("SL".toLowerCase());
    }

    /**
     * Same test as isAPMode but for a caller-supplied SSID, and without merging the
     * ActivatorContext hotspots. If isAPMode ran first, those merged names are already in the
     * shared list and count here too.
     */
    public static synchronized boolean isSuitableAP(Context context, String ssid) {
        if (mSSIDList == null) {
            mSSIDList = new ArrayList<>();
            StringAssets stringAssets = AssetsUtils.getDataFromAssets(context, AssetsUtils.ASSETS_CONTENT);
            String s;
            if (stringAssets.getAp_mode_ssid() != null) {
                s = stringAssets.getAp_mode_ssid();
            } else {
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                s = typedArray.getString(0);
                typedArray.recycle();
            }
            if (TextUtils.isEmpty(s)) {
                s = "SmartLife";
                mSSIDList.add(s);
            } else {
                String[] apssidSplit = s.split("\\|");
                mSSIDList.addAll(Arrays.asList(apssidSplit));
            }
            mSSIDList.add("ESP");
        }

        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        ssid = ssid.toLowerCase();
        return isStartWithDefaultSSID(ssid)
                || ssid.startsWith("ThingSmart".toLowerCase())
                || ssid.contains("SmartLife".toLowerCase())
                || ssid.contains("-TLinkAP-".toLowerCase())
                || ssid.contains("undefined".toLowerCase())
                || ssid.contains("GEENI".toLowerCase())
                || ssid.contains("SL".toLowerCase());
    }

    /**
     * Returns true at the first list entry that prefixes curSsid. Both sides are lower-case, since
     * curSsid arrives already lowered. Example: for the list ["ESP"] and "esp_01", the result is
     * true.
     */
    private static boolean isStartWithDefaultSSID(String curSsid) {
        boolean isDesSsid = false;
        if (null != mSSIDList) {
            for (String defSsid : mSSIDList) {
                if (curSsid.startsWith(defSsid.toLowerCase())) {
                    isDesSsid = true;
                    break;
                }
            }
        }
        return isDesSsid;
    }

    /**
     * 比较两个ssid是否相同
     * 忽略CommonConfig.AP_SUFFIX_LIST的后缀
     */
    public static boolean isSameSsidRemoveSuffix(String srcSsid, String targetSsid) {
        // Equal strings, including two nulls, match before any suffix is stripped.
        if (TextUtils.equals(srcSsid, targetSsid)) {
            return true;
        }
        if (TextUtils.isEmpty(srcSsid) || TextUtils.isEmpty(targetSsid)) {
            return false;
        }
        // Each suffix in list order is stripped at most once from whichever side ends with it.
        // Several stacked suffixes are all removed only if they appear in that order.
        for (String suffix : CommonConfig.AP_SUFFIX_LIST) {
            if (srcSsid.endsWith(suffix)) {
                srcSsid = srcSsid.substring(0, srcSsid.length() - suffix.length());
            }
            if (targetSsid.endsWith(suffix)) {
                targetSsid = targetSsid.substring(0, targetSsid.length() - suffix.length());
            }
        }
        return TextUtils.equals(srcSsid, targetSsid);
    }


    private static final int AP_TYPE_175 = 175;
    private static final int AP_TYPE_176 = 176;

    public static boolean isApTypeInScope(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info is treated as out of scope.
        if (null == wifiMgr) {
            return false;
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (null == wifiInfo) {
            return false;
        }
        int ip = wifiInfo.getIpAddress();
        // 获取IP地址的第三段，这个才是AP热点的类型，为175/176
        int type = (ip >> 16) & 0xFF;
        return type == AP_TYPE_175 || type == AP_TYPE_176;
    }
}
