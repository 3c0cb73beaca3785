/*
 * Wraps camera key-value storage. Every instance read and write goes to one shared ICameraSp,
 * which getSp creates lazily as a SecuritySpImpl. It uses the SDK's configured store name, or
 * SPU_IPC when there is no camera instance. Each instance appends its own name to every key, so
 * several logical stores share one store. Device config strings live in that store with a fallback
 * to PreferencesUtil, while the time-zone flag and the static set/get helpers go straight to
 * PreferencesUtil.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

/**
 * SharedPreference工具类
 */
public class SharedPreferencesUtil {
    // main ipc sp name
    public static final String SPU_IPC = "ipc_sharePreference";
    public static final String SPU_CAMERA_MULTI_GUIDE = "is_multi_guide";
    public static final String SPU_CAMERA_MOTION_IVA = "ipc_camera_motion_iva";
    public static final String SPU_CAMERA_MOTION_IVA_FPS = "ipc_camera_motion_iva_fps";
    public static final String SPU_CAMERA_MOTION_CROSS_LINE_IVA = "ipc_camera_motion_cross_line_iva";
    public static final String SPU_CAMERA_MOTION_CROSS_LINE_FPS = "ipc_camera_motion_cross_line_fps";
    public static final String SPU_CAMERA_MOTION_IVA_WIDTH = "ipc_camera_motion_iva_width";
    public static final String SPU_CAMERA_MOTION_CROSS_LINE_WIDTH = "ipc_camera_motion_cross_line_width";
    public static final String SPU_CAMERA_MOTION_IVA_COLOR = "ipc_camera_motion_iva_color";
    public static final String SPU_CAMERA_MOTION_IVA_STYLE = "ipc_camera_motion_iva_style";

    public static final String SPU_IPC_USE_DEVICE_TIME_ZONE = "spu_ipc_use_device_time_zone";

    public static final String SPU_IPC_PRODUCT_CONFIG_4G = "spu_ipc_product_config_4g";

    public static final String SHARE_PERFRENCE_IPC_PERMISSION = "ipc_permission";
    public static final String SHARE_PERFRENCE_IPC_STORAGE_PERMISSION = "storage_permisson";
    public static final String SHARE_PERFRENCE_IPC_AUDIO_PERMISSION = "audio_permisson";
    public static final String SHARE_PERFRENCE_IPC_UI_THEME = "ipc_ui_theme";
    public static final String SHARE_PREFERENCE_IPC_MULTI_WAKEUP = "ipc_multi_wakeup";
    public static final String IS_SHOW_PERMISSION = "is_show_permission";
    public static final String SPU_DOORBELL_PERMISSION_GUIDE = "spu_doorbell_permission_guide";

    /**
     * Volatile, so the double-checked lazy init in getSp hands a fully built object to other
     * threads.
     */
    private static volatile ICameraSp cameraSp;
    private String name;
    /**
     * Makes getSp log the chosen store once, on its first call.
     */
    static boolean isLog = false;

    /**
     * init common sp
     *
     * @param context Context
     * @param name    String
     */
    public SharedPreferencesUtil(Context context, String name) {
        // Only the name is kept, as the key suffix; the context is not stored.
        this.name = name;
    }

    /**
     * With no name, wrapKey appends the text "null" under Java string concatenation, so
     * "ipc_ui_theme" becomes "ipc_ui_themenull".
     */
    public SharedPreferencesUtil() {
    }

    public static ICameraSp getSp() {
        if (cameraSp == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (cameraSp == null) {
                    // The store name comes from the SDK builder when the camera SDK has an
                    // instance. This runs once, so a later SDK setup does not change the store
                    // already built.
                    IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
                    String spName = SPU_IPC;
                    if (cameraInstance != null) {
                        spName = cameraInstance.getBuilderInstance().getSpName();
                    }
                    cameraSp = new SecuritySpImpl(AppUtils.getContext(), spName);
                }
            }
        }
        if (!isLog) {
            L.i("SharedPreferencesUtil", "init: " + cameraSp.toString());
            isLog = true;
        }
        return cameraSp;
    }

    /**
     * Clears the whole shared store, not just keys with this instance's suffix, because every
     * instance uses the same ICameraSp.
     */
    public void clear() {
        getSp().clear();
    }

    /**
     * Has the same effect as clear on any instance.
     */
    public static void clearAll() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
        sharedPreferencesUtil.clear();
    }

    /**
     * Both deprecated accessors return null; storage is reached only through the put and get
     * methods.
     */
    @Deprecated
    public SharedPreferences getSP() {
        return null;
    }

    @Deprecated
    public SharedPreferences.Editor getEditor() {
        return null;
    }

    public void putLongValue(String key, long value) {
        getSp().putLong(wrapKey(key), value);
    }


    public void putIntValue(String key, int value) {
        getSp().putInt(wrapKey(key), value);
    }

    public void putStringValue(String key, String value) {
        getSp().putString(wrapKey(key), value);
    }

    public void putBooleanValue(String key, boolean value) {
        getSp().putBoolean(wrapKey(key), value);
    }

    public long getLongValue(String key, long defValue) {
        return getSp().getLong(wrapKey(key), defValue);
    }


    public int getIntValue(String key, int defValue) {
        return getSp().getInt(wrapKey(key), defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getSp().getBoolean(wrapKey(key), defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getSp().getString(wrapKey(key), defValue);
    }

    /**
     * For name "_dev1" and key "is_multi_guide", the stored key is "is_multi_guide_dev1". Readers
     * must use the same name to find the value.
     */
    private String wrapKey(String key) {
        return key + name;
    }

    /**
     * Static and without a suffix: the key is devId plus "_ipc_config", e.g. "abc_ipc_config".
     */
    public static void setConfigInfoByDevice(String devId, String config) {
        getSp().putString(devId + "_ipc_config", config);
    }

    public static String getConfigInFoByDevice(String devId) {
        // When the shared store has no entry, the value saved under the same key in
        // PreferencesUtil is returned as the default.
        return getSp().getString(devId + "_ipc_config", PreferencesUtil.getString(devId + "_ipc_config"));
    }

    /**
     * @param userDevTimeZone 是否使用设备时区
     */
    public static void setUseDevTimeZone(boolean userDevTimeZone) {
        PreferencesUtil.set(SPU_IPC_USE_DEVICE_TIME_ZONE, userDevTimeZone);
    }

    /**
     * @return 是否使用设备时区
     */
    public static boolean isUseDevTimeZone() {
        // Defaults to true, so the device time zone is used until this is set to false.
        return PreferencesUtil.getBoolean(SPU_IPC_USE_DEVICE_TIME_ZONE, true);
    }
    /**
     * set preference
     *
     * @param param name
     * @param value value
     */
    public static void set(String param, boolean value) {
        // These static helpers skip the camera store and the key suffix entirely.
        PreferencesUtil.set(param, value);
    }

    /**
     * get preference
     *
     * @param param name
     * @return value
     */
    public static boolean get(String param) {
        return PreferencesUtil.getBoolean(param);
    }

    /**
     * remove preference
     *
     * @param param name
     */
    public static void removePreferencesUtil(String param) {
        PreferencesUtil.remove(param);
    }
}
