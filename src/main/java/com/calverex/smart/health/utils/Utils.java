/*
 * Shared helpers for the health module. They resolve the BLE, home-data and user services from
 * PluginManager, and decide from preference-stored JSON lists whether a device's data follows the
 * local-data path. They also look up data point metadata in a device's product schema, round
 * numbers, split logs and build a device identifier. The device checks call getCategoryList and
 * isLocalCountry, which read the user service and secure global preferences, so their answers
 * follow changes to those stored lists. Schema helpers return a fallback at each missing plugin,
 * device, schema or entry: the current time, an empty object or null.
 */
package com.calverex.smart.health.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.bean.HealthDataCenterTypeEnum;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {

    /**
     * This and the two accessors below resolve the plugin on every call and give null when it is
     * absent, so callers here test the result before use.
     */
    public static IThingBleManager getBleManager() {
        IThingBlePlugin mThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        return mThingBlePlugin == null ? null : mThingBlePlugin.getThingBleManager();
    }
    public static IThingHomeDataManager getDataInstance() {
        IThingHomePlugin mThingHomePlugin = PluginManager.service(IThingHomePlugin.class);
        return mThingHomePlugin == null ? null : mThingHomePlugin.getDataInstance();
    }

    public static IThingUser getUserInstance() {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        return userPlugin == null ? null : userPlugin.getUserInstance();
    }

    /**
     * Null when there is no user service or no logged-in user.
     */
    public static String getBindUser() {
        IThingUser iThingUser = Utils.getUserInstance();
        if (iThingUser != null && iThingUser.getUser() != null) {
            return iThingUser.getUser().getUid();
        }
        return null;
    }

    public static boolean isLocalCountry() {
        String localCountryCodeStr = ThingSecurityPreferenceGlobalUtil.getString("LocalCountryCodeList");
        List<String> localCountryCodeList = new ArrayList<>();
        if (!TextUtils.isEmpty(localCountryCodeStr)) {
            try {
                // If the stored text fails to parse, the list stays empty and the method answers
                // false.
                localCountryCodeList = JSONArray.parseArray(localCountryCodeStr, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        IThingUser iThingUser = Utils.getUserInstance();
        if (iThingUser != null) {
            User user = iThingUser.getUser();
            // The user's phone country code is matched against the stored list.
            if (user != null && localCountryCodeList.contains(user.getPhoneCode())) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getCategoryList() {
        List<String> categoryCodeList = new ArrayList<>();
        String LocalCategoryInfo = ThingSecurityPreferenceGlobalUtil.getString("LocalCategoryCodeList");
        // Only a missing or empty preference falls back to the built-in defaults; stored text that
        // fails to parse yields an empty list, so no category matches.
        if (TextUtils.isEmpty(LocalCategoryInfo)) {
            categoryCodeList.addAll(Utils.defaultCategoryCodeList());
        } else {
            try {
                categoryCodeList.addAll(JSONArray.parseArray(LocalCategoryInfo, String.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return categoryCodeList;
    }

    /**
     * Builds a new mutable ArrayList on each call.
     */
    public static List<String> defaultCategoryCodeList() {
        List<String> categoryCodeList = new ArrayList<>();
        categoryCodeList.add("tzc1");
        categoryCodeList.add("tzc");
        categoryCodeList.add("xyj");
        categoryCodeList.add("sb");
        categoryCodeList.add("xyy");
        categoryCodeList.add("ts");
        return categoryCodeList;
    }

    /**
     * 是否是支持文档中需要数据的更新的设备使用云端优先
     * @param devId
     * @return
     */
    public static boolean isLocalDataDevice(String devId) {
        return isLocalDataDevice(devId, HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD);
    }

    /**
     * 是否是支持文档中需要数据的更新的设备使用云端优先
     * @param devId
     * @return
     */
    public static boolean isLocalDataDevice(String devId, HealthDataCenterTypeEnum healthDataCenterTypeEnum) {
        if (Utils.getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return false;
        }

        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            L.w("health_data_center", "isLocalDataDevice deviceBean is null");
            return false;
        }

        boolean isCategory = false;
        String category = deviceBean.getProductBean().getCategory();
        // The cloud type needs both a local-country user and a category from the configurable
        // list; any other type checks only the built-in defaults and skips the country test.
        if (healthDataCenterTypeEnum == HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD) {
            if (!Utils.isLocalCountry()) {
                return false;
            }

            if (Utils.getCategoryList().contains(category)) {
                isCategory = true;
            }
        } else {
            if (Utils.defaultCategoryCodeList().contains(category)) {
                isCategory = true;
            }
        }

        return isCategory;
    }

    /**
     * 是否是支持文档中需要数据的更新的设备使用云端优先
     * @param deviceBean
     * @return
     */
    public static boolean isLocalDataCategory(DeviceBean deviceBean) {
        // Unlike isLocalDataDevice, this ignores the user's country and the data center type,
        // testing only the configurable category list.
        if (deviceBean == null) {
            L.w("health_data_center", "isLocalDataDevice deviceBean is null");
            return false;
        }
        String category = deviceBean.getProductBean().getCategory();
        return Utils.getCategoryList().contains(category);
    }

    public static int getApiVersion() {
        try {
            // Reads the health database's schema version; opening it writably may create or
            // migrate it, and any exception yields 0.
            return HealthDataBase.getInstance().getOpenHelper().getWritableDatabase().getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param minuend    被减数
     * @param subtrahend 减数
     * @param scale      四舍五入精度位数
     */
    public static String getDifference(String minuend, String subtrahend, int scale) {

        double dDMinuend = 0;
        if (!TextUtils.isEmpty(minuend)) {
            dDMinuend = Double.parseDouble(minuend);
        }

        double dDSubtrahend = 0;
        if (!TextUtils.isEmpty(subtrahend)) {
            dDSubtrahend = Double.parseDouble(subtrahend);
        }
        // Empty inputs count as 0, and non-numeric text throws NumberFormatException. BigDecimal
        // receives the exact binary value of the double difference: "0.3" minus "0.1" is
        // 0.19999999999999998, which at scale 2 rounds to "0.20".
        return new BigDecimal(dDMinuend - dDSubtrahend).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    public static Float setFloatScale(float value, int scale) {
        // BigDecimal cannot represent NaN or infinity and would throw, so those map to 0.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        // Rounding applies to the float's exact binary value: 2.675f is slightly below 2.675, so
        // scale 2 gives 2.67.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Resolves the function code to its dp id through the product schema, then returns that id's
     * entry from the device's dp report times. Every missing link returns the current time in
     * milliseconds instead.
     */
    public static long getDpTime(String devId, String functionCode) {
        if (Utils.getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return System.currentTimeMillis();
        }

        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return System.currentTimeMillis();
        }

        ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
        if (null == schemaInfo) {
            L.w("health_data_center", "schemaInfo is null");
            return System.currentTimeMillis();
        }
        SchemaBean schemaBean = schemaInfo.getDpCodeSchemaMap().get(functionCode);
        if (null == schemaBean) {
            return System.currentTimeMillis();
        }

        Map<String, Long> getDpsTime = deviceBean.getDpsTime();
        String dpId = schemaBean.getId();
        // A linear scan for the key equal to dpId; the first match is returned.
        for (Map.Entry<String, Long> entry : getDpsTime.entrySet()) {
            if (entry.getKey().equals(dpId)) {
                L.i("health_data_center", "getDpsTime:" + JSONObject.toJSONString(entry));
                return entry.getValue().longValue();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Same lookup chain as getDpTime, but each miss gives a new empty JSONObject.
     */
    public static JSONObject getDpProperty(String devId, String functionCode) {
        if (Utils.getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return new JSONObject();
        }

        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new JSONObject();
        }

        ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
        if (null == schemaInfo) {
            L.w("health_data_center", "schemaInfo is null");
            return new JSONObject();
        }
        SchemaBean schemaBean = schemaInfo.getDpCodeSchemaMap().get(functionCode);
        if (null == schemaBean) {
            return new JSONObject();
        }

        // The schema's property text is parsed as JSON; getDpScale guards against this coming back
        // null.
        return JSONObject.parseObject(schemaBean.property);
    }

    /**
     * Decimal places declared in the schema's "scale" property, or 0 when the property, its key or
     * the schema entry is missing.
     */
    public static int getDpScale(String devId, String functionCode) {
        JSONObject property = getDpProperty(devId, functionCode);
        if (null == property || !property.containsKey("scale")) {
            return 0;
        }
        return property.getIntValue("scale");
    }

    /**
     * Reverse of the code-to-schema lookup: scans every schema entry for the one whose id equals
     * dp and returns its code. Gives null when none matches or any link is missing.
     */
    public static String getDpToDpCode(String devId, String dp) {
        if (Utils.getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return null;
        }

        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }

        ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
        if (null == schemaInfo) {
            L.w("health_data_center", "schemaInfo is null");
            return null;
        }
        Map<String, SchemaBean> schemaBeanMap = schemaInfo.getSchemaMap();
        for (Map.Entry<String, SchemaBean> entry : schemaBeanMap.entrySet()) {
            SchemaBean schemaBean = entry.getValue();
            if (schemaBean.id.equals(dp)) {
                return schemaBean.code;
            }
        }

        return null;
    }

    public static String setScale(String str, int scale) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Parses the decimal text exactly, so "2.675" at scale 2 gives "2.68", unlike
        // setFloatScale. Null or empty input is returned unchanged, and non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(str).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    public static void log(String string) {
        // The tag is 18 characters, so each chunk holds 1983 characters: a 4000-character message
        // logs as 1983, 1983 and 34. An empty message still logs one empty line.
        int maxLength = 2001 - "health_data_center".length();
        String remaining = string;

        // 按最大长度分段输出日志
        while (remaining.length() > maxLength) {
            L.d("health_data_center", remaining.substring(0, maxLength));
            remaining = remaining.substring(maxLength);
        }
        L.d("health_data_center", remaining);
    }

    public static LocalConfigBean getLocalConfigBean(String productId) {
        try {
            String LocalConfig = ThingSecurityPreferenceGlobalUtil.getString(productId + "_local_config");
            // The key is the product id followed by "_local_config". Only an exception falls back
            // to a new LocalConfigBean; any other parse result is returned as is.
            return JSONObject.parseObject(LocalConfig, LocalConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LocalConfigBean();
    }

    public static boolean isNumeric(String str) {
        // Character.isDigit also accepts non-ASCII digits, and an empty string passes because the
        // loop never runs; signs and decimal points fail.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getDeviceUUID() {
        String androidId = Build.BOARD + Build.BRAND
                + Build.DEVICE + Build.HARDWARE + Build.ID + Build.MODEL
                + Build.PRODUCT;
        // Built only from build properties, so it stays the same after reinstalling and matches on
        // devices that share those properties. The two int hash codes become the UUID halves, and
        // stripping the hyphens leaves 32 hex characters.
        return new UUID(androidId.hashCode(), Build.PRODUCT.hashCode()).toString().replace("-", "");
    }
}
