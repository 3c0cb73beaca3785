/*
 * Resolves the settings panel version and theme for a device and stores them in PanelVersionUtil
 * and remoteSettingThemeId. Outside debug mode, the values cached in per-device preferences are
 * applied at once. A remote fetch through HBusiness then overwrites the cache and applies the new
 * values, and the optional listener is told when the config is ready. In debug mode, both ids are
 * set to 2 without reading the cache or the network.
 */
package com.calverex.smart.camera.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.debugtool.api.IPCDebugToolService;

import java.util.Map;

public final class CameraSettingThemeUtils {
    private static final String TAG = "CameraUIThemeUtils";
    private static final String OLD_PANEL_TYPE = "0";
    private static final String NEW_PANEL_TYPE = "1";
    private static final String WHITE_THEME_TYPE = "1";
    private static final String BLACK_THEME_TYPE = "0";
    private static final String PANEL_VERSION = "panelVersion";
    private static final String PANEL_THEME = "panelTheme";
    /**
     * Written only by loadUIConfig through setRemoteSettingThemeId; it stays 0 until the first
     * load.
     */
    private static int remoteSettingThemeId = 0;

    private CameraSettingThemeUtils() {
    }

    public static void getCameraThemeUI(Context context, HBusiness business, String devId, int defaultPanelVersionId, int defaultThemeId) {
        getCameraThemeUI(context, business, devId, defaultPanelVersionId, defaultThemeId, null);
    }

    /**
     * With a cached theme and version, the listener gets onSuccess at once. Otherwise it gets
     * onStart now, and onSuccess later from the remote callback, on success or on failure.
     */
    public static void getCameraThemeUI(Context context, HBusiness business, String devId, int defaultPanelVersionId, int defaultThemeId, OnGetCameraUIConfigListener listener) {
        IPCDebugToolService debugToolService = (IPCDebugToolService)MicroContext.getServiceManager().findServiceByInterface(IPCDebugToolService.class.getName());
        if (debugToolService == null || !debugToolService.isDebug()) {
            final SharedPreferencesUtil preferences = new SharedPreferencesUtil(context, devId);
            String cachedPanelTheme = preferences.getStringValue("panelTheme", "");
            String cachedPanelVersion = preferences.getStringValue("panelVersion", "");
            // without a cached config the listener is only told of success once the remote config arrives
            final boolean needDelayCallback = TextUtils.isEmpty(cachedPanelTheme) || TextUtils.isEmpty(cachedPanelVersion);
            if (listener != null) {
                if (!needDelayCallback) {
                    listener.onSuccess();
                } else {
                    listener.onStart();
                }
            }

            // Empty cached strings fall through to the given defaults, so a first load always
            // applies some ids before the network replies.
            loadUIConfig(defaultPanelVersionId, defaultThemeId, cachedPanelVersion, cachedPanelTheme);
            // With no business object, only the cached or default values are applied, and a
            // delayed listener never gets onSuccess.
            if (business != null) {
                business.getCameraUIConfig(devId, new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                        L.d("CameraUIThemeUtils", "getCameraUIConfig onFailure");
                        if (needDelayCallback && listener != null) {
                            listener.onSuccess();
                        }

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                        Map<?, ?> itemMap = JSONObject.toJavaObject(jsonObject, Map.class);
                        String panelVersion = (String) itemMap.get("settingPanelVersion");
                        String panelTheme = (String) itemMap.get("settingTheme");
                        // The fetched values are cached before being applied, so the next call can
                        // apply them without waiting.
                        preferences.putStringValue("panelVersion", panelVersion);
                        preferences.putStringValue("panelTheme", panelTheme);
                        CameraSettingThemeUtils.loadUIConfig(defaultPanelVersionId, defaultThemeId, panelVersion, panelTheme);
                        if (needDelayCallback && listener != null) {
                            listener.onSuccess();
                        }

                    }
                });
            }
        } else {
            // With empty strings, loadUIConfig falls back to the defaults passed here, so both ids
            // become 2.
            loadUIConfig(2, 2, "", "");
        }

    }

    private static void loadUIConfig(int defaultPanelVersionId, int defaultThemeId, String panelType, String themeType) {
        int themeId = parseThemeType(themeType, defaultThemeId);
        setRemoteSettingThemeId(themeId);
        int panelVersion = parsePanelType(panelType, defaultPanelVersionId);
        PanelVersionUtil.setCurrentPanelVersion(panelVersion);
        L.d("CameraUIThemeUtils", "setting theme use: " + themeId + ", panel use: " + PanelVersionUtil.getCurrentPanelVersion());
    }

    /**
     * For example, themeType "1" gives 2, "0" gives 1, and null, "" or any other string gives
     * defaultTheme.
     */
    private static int parseThemeType(String themeType, int defaultTheme) {
        int result;
        if ("1".equals(themeType)) {
            result = 2;
        } else if ("0".equals(themeType)) {
            result = 1;
        } else {
            result = defaultTheme;
        }

        return result;
    }

    /**
     * Uses the same mapping as the theme: "1" gives 2, "0" gives 1, and anything else gives
     * defaultPanelVersion.
     */
    private static int parsePanelType(String panelType, int defaultPanelVersion) {
        int result;
        if ("1".equals(panelType)) {
            result = 2;
        } else if ("0".equals(panelType)) {
            result = 1;
        } else {
            result = defaultPanelVersion;
        }

        return result;
    }

    public static int getRemoteSettingThemeId() {
        return remoteSettingThemeId;
    }

    public static void setRemoteSettingThemeId(int themeId) {
        remoteSettingThemeId = themeId;
    }

    public interface OnGetCameraUIConfigListener {
        void onStart();

        void onSuccess();
    }
}
