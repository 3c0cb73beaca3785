/*
 * Builds Android Bundles of extras, usually keyed by the camera device id, and hands them to
 * UrlRouter under a named router target so the right panel, album, settings page or web page
 * opens. Most entry points pass through gotoActivity, which first writes the theme id into
 * CameraUIThemeUtils, so that shared theme is a global that later calls without a theme reuse.
 * gotoCameraMessageRouter chooses how to open a message's footage from its age, a cloud status
 * query, device data point values and a pack flag. It then falls back step by step through cloud
 * storage, device playback, a cloud purchase web page and the live panel, reporting each choice as
 * a VAS event. The remaining helpers parse router URLs, register a blocking interceptor for one
 * target and open web pages.
 */
package com.calverex.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.camera.base.ota.OTAManagerUtils;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.stencil.event.type.DevControlPanelEventModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless static facade with a private constructor. Its only shared state is the current theme
 * id held in CameraUIThemeUtils, which many methods overwrite before routing.
 */
public final class UrlRouterUtils {

    /**
     * Log tag passed to the L calls in the message router and the preview lookup.
     */
    private static final String TAG = "UrlRouterUtils";
    /**
     * Router host that gotoSceneManual splices into a scheme URL.
     */
    private static final String TARGET_DEV_MANUAL_AND_SMART = "devManualAndSmart";

    private UrlRouterUtils() {
    }

    /**
     * Stores themeId as the current theme through gotoActivity, so later overloads that read the
     * current theme inherit it.
     */
    public static void gotoWifiSwitch(Context context, String devId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, themeId, bundle, "camera_wifi_switch");
    }

    /**
     * 带UI风格的相册
     */
    public static void gotoLocalVideoPhoto(Context context, String devId) {
        // Reads the stored theme, so the album follows whichever theme the last gotoActivity call
        // set.
        gotoLocalVideoPhoto(context, devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * 带UI风格的相册
     */
    public static void gotoLocalVideoPhoto(Context context, String devId, int themeId) {
        // An empty nav title is stored as is under "ipc_album_nav_title".
        gotoLocalVideoPhoto(context, devId, themeId, "");
    }

    /**
     * 带UI风格的相册
     */
    public static void gotoLocalVideoPhoto(Context context, String devId, int themeId, String navTitle) {
        // Collapses any theme to 1 or 2. Theme 1 stays 1, and every other value, for example 0 or
        // 3, becomes 2.
        int uiType;
        if (1 == themeId) {
            uiType = 1;
        } else {
            uiType = 2;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        bundle.putInt("theme", uiType);
        bundle.putString("ipc_album_nav_title", navTitle);
        // The collapsed value is both the "theme" extra and the theme stored globally, so after
        // this call the current theme is always 1 or 2.
        gotoActivity(context, uiType, bundle, "ipc_album_panel");
    }

    /**
     * Extra keys shared with gotoIPCAlbum; the album page reads the paths, names and theme from
     * them.
     */
    private static final String EXTRA_ABSOLUTE_PATHS = "extra_absolute_paths";
    private static final String EXTRA_ALBUM_NAMES = "extra_album_names";
    private static final String EXTRA_ALBUM_THEME = "extra_album_theme";

    /**
     * Appends to the caller's lists and does not clear them. In the DCIM case it adds one path and
     * one name; otherwise it adds two paths and no names, so the two lists can differ in length.
     */
    private static void handleIPCAlbumSource(String devId, List<String> paths, List<String> names) {

        // IPC多相册的逻辑
        if (MediaScannerUtils.whetherToSaveInDCIM()) {
            // The DCIM layout keeps snapshots and recordings under one path, and the device id
            // serves as that album's display name.
            paths.add(IPCCameraUtils.recordPathSupportQ(devId));
            names.add(devId);
        } else {
            // Snapshot path first, then recording path; the order of the array is the order the
            // album receives.
            paths.add(IPCCameraUtils.recordSnapshotPath(devId));
            paths.add(IPCCameraUtils.recordPath(devId));
        }
    }

    /**
     * The theme is written both into the bundle and into the global current theme.
     */
    private static void gotoIPCAlbum(Context context, String[] paths, String[] names, int theme, String title) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(EXTRA_ABSOLUTE_PATHS, paths);
        bundle.putStringArray(EXTRA_ALBUM_NAMES, names);
        bundle.putInt(EXTRA_ALBUM_THEME, theme);
        bundle.putString("ipc_album_nav_title", title);
        gotoActivity(context, theme, bundle, "ipc_album_panel");
    }


    /**
     * Face recognition page keyed by device id under the given theme.
     */
    public static void gotoFaceRecogition(Context context, String devId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, themeId, bundle, "camera_face_recognition");
    }

    /**
     * No bundle is built here; the OTA helper receives the context, device and theme and decides
     * what to show.
     */
    public static void gotoOTAPanel(Context context, String devId, int themeId) {
        OTAManagerUtils.checkUpgradeFirmware(context, devId, themeId);
    }

    public static void gotoCameraApPanel(Context context, String devId) {
        gotoCameraApPanel(context, devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * Stores the theme directly instead of using gotoActivity, because this route also needs
     * request code 30003 and gotoActivity cannot set one.
     */
    public static void gotoCameraApPanel(Context context, String devId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_ap_panel").setRequestCode(30003).putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Forwards to gotoH5, which falls back to the application context.
     */
    public static void gotoCloudHybridActivity(String url) {
        gotoH5(url);
    }

    public static void gotoCameraPanelMoreActivity(Context context, String mDevId) {
        gotoCameraPanelMoreActivity(context, mDevId, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * Settings page; the themeId becomes the global current theme.
     */
    public static void gotoCameraPanelMoreActivity(Context context, String mDevId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, themeId, bundle, "camera_panel_more");
    }

    /**
     * Cloud disk page, same single device extra as the other camera pages.
     */
    public static void gotoCameraCloudDiskActivity(Context context, String mDevId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, themeId, bundle, "camera_cloud_disk");
    }

    /**
     * Route for the older settings page, with the same extra as the newer one.
     */
    public static void gotoOldCameraPanelMoreActivity(Context context, String mDevId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, themeId, bundle, "camera_old_panel_more");
    }

    public static void gotoCameraMotionActivity(Context context, String mDevId) {
        gotoCameraMotionActivity(context, mDevId, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * Uses gotoActivity, so no request code is attached.
     */
    public static void gotoCameraMotionActivity(Context context, String mDevId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, themeId, bundle, "camera_motion_monitor");
    }

    /**
     * Sets the request code unconditionally, so a 0 is still passed through, unlike the
     * multi-panel variant where 0 means none.
     */
    public static void gotoCameraMotionActivity(Context context, String mDevId, int themeId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_motion_monitor").putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Route for the older motion page, same extras.
     */
    public static void gotoOldCameraMotionActivity(Context context, String mDevId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, themeId, bundle, "camera_old_motion_monitor");
    }

    /**
     * Routes without touching the stored theme, so the target page keeps whatever theme an earlier
     * call set.
     */
    public static void gotoActivity(Context context, Bundle bundle, String panel) {
        UrlBuilder urlBuilder = new UrlBuilder(context, panel).putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * The theme is stored before the builder runs, so the global value is already updated by the
     * time routing happens.
     */
    public static void gotoActivity(Context context, int themeId, Bundle bundle, String panel) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
        gotoActivity(context, bundle, panel);
    }

    /**
     * Routes to "camera_panel_2" without changing the stored theme; it is the "commonCamera2"
     * branch of gotoCameraTypeActivity.
     */
    public static void gotoCameraPanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_panel_2").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Route for the "commonCamera" uiName; no theme change.
     */
    public static void gotoWhiteCameraPanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Route for the "CameraPbList" uiName; no theme change.
     */
    public static void gotoDoorBellCameraPanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(context, "doorbell_camera_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Uses the keys "devid" and "productId" rather than the camera extra key used elsewhere.
     */
    public static void gotoGWSubDevice(Context context, String mDevId, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("devid", mDevId);
        bundle.putString("productId", productId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_gw_sub_config")
                .putExtras(bundle));
    }

    public static void gotoCameraMessageCenter(Context context, String mDevId, String formatDate) {
        gotoCameraMessageCenter(context, mDevId, formatDate, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * formatDate is passed through unchanged as the day to show; this method does not parse or
     * check it.
     */
    public static void gotoCameraMessageCenter(Context context, String mDevId, String formatDate, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putString("extra_camera_daytime", formatDate);
        gotoActivity(context, themeId, bundle, "camera_message_panel");
    }

    /**
     * Overload chain: no cache clearing, then start time 0, then the current theme.
     */
    public static void gotoCameraPlaybackActivity(Context context, String mDevId) {
        gotoCameraPlaybackActivity(context, mDevId, false);
    }

    public static void gotoCameraPlaybackActivity(Context context, String mDevId, boolean clearCache) {
        gotoCameraPlaybackActivity(context, mDevId, 0, clearCache);
    }

    /**
     * Sends the caller's bundle unchanged, so the caller must supply the device id and any
     * playback keys.
     */
    public static void gotoCameraPlaybackActivity(Context context, Bundle bundle, int themeId) {
        gotoActivity(context, themeId, bundle, "camera_playback_panel");
    }


    public static void gotoCameraPlaybackActivity(Context context, String mDevId, int startTime, boolean clearCache) {
        gotoCameraPlaybackActivity(context, mDevId, startTime, clearCache, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * clearCache is stored under "destroyCamera" and the start time under
     * "extra_playback_start_time". The message router passes the message time here with clearCache
     * true.
     */
    public static void gotoCameraPlaybackActivity(Context context, String mDevId, int startTime, boolean clearCache, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("destroyCamera", clearCache);
        bundle.putInt("extra_playback_start_time", startTime);
        gotoActivity(context, themeId, bundle, "camera_playback_panel");
    }

    public static void gotoCameraCloudStorageActivity(Context context, String mDevId, int position, boolean clearCache) {
        gotoCameraCloudStorageActivity(context, mDevId, position, clearCache, CameraUIThemeUtils.getCurrentThemeId());
    }

    /**
     * The cloud page reads the flag under "clearCache", a different key from the playback page.
     * The message router passes the message time as position.
     */
    public static void gotoCameraCloudStorageActivity(Context context, String mDevId, int position, boolean clearCache, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putInt("extra_position", position);
        bundle.putBoolean("clearCache", clearCache);
        gotoActivity(context, themeId, bundle, "camera_cloud_panel");
    }

    /**
     * Base station panel route; the "ipcBaseStation" uiName leads here.
     */
    public static void gotoCameraStationActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ipc_base_station")
                .putExtras(bundle));
    }

    /**
     * Storage page of the base station, same device extra.
     */
    public static void gotoCameraStationStorageActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ipc_base_station_storage")
                .putExtras(bundle));
    }

    /**
     * Delegates with request code 0, meaning no request code is set.
     */
    public static void gotoCameraMultiPanelActivity(Context context, String mDevId, ArrayList<String> subDeviceIds,
                                                    boolean isSupportMulti, String supportMultiStr) {
        gotoCameraMultiPanelActivity(context, mDevId, subDeviceIds, 0, isSupportMulti, supportMultiStr);
    }

    /**
     * Variant that reports multi support as false.
     */
    public static void gotoCameraMultiPanelActivity(Context context, String mDevId, ArrayList<String> subDeviceIds,
                                                    String supportMultiStr) {
        gotoCameraMultiPanelActivity(context, mDevId, subDeviceIds, 0, false, supportMultiStr);
    }

    /**
     * "multi_set" is always true here; only "multi_support" and "multi_value" come from the
     * caller.
     */
    public static void gotoCameraMultiPanelActivity(Context context, String mDevId, ArrayList<String> subDeviceIds,
                                                    int requestCode, boolean isSupportMulti, String supportMultiStr) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putStringArrayList("subDeviceIds", subDeviceIds);
        bundle.putBoolean("multi_set", true);
        bundle.putBoolean("multi_support", isSupportMulti);
        bundle.putString("multi_value", supportMultiStr);
        UrlBuilder urlBuilder = new UrlBuilder(context, "camera_mutli_panel").putExtras(bundle);
        // Zero acts as the "no result wanted" value, so a caller cannot request code 0 through
        // this method.
        if (requestCode != 0) {
            urlBuilder.setRequestCode(requestCode);
        }
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Always forces theme 1, ignoring and overwriting the current theme.
     */
    public static void gotoCameraPresetPointActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        gotoActivity(context, 1, bundle, "camera_preset_point");
    }

    /**
     * Cloud variant: "message_obj" is true, the scheme comes from the caller, and the media type
     * is fixed at 0 even though the route is the video page.
     */
    public static void gotoCameraCloudVideoActivity(Context context, String mDevId, String url, String scheme,
                                                    String title, long date, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_scheme", scheme);
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("message_obj", true);
        bundle.putString("message_media_title", title);
        bundle.putLong("message_media_date", date);
        bundle.putString("message_media_id", msgId);
        bundle.putInt("message_media_type", 0);
        gotoActivity(context, 1, bundle, "camera_video_panel");
    }

    /**
     * Same extras as the video variant, including media type 0; only the route differs.
     */
    public static void gotoCameraCloudAudioActivity(Context context, String mDevId, String url, String scheme, String title,
                                                    long date, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_scheme", scheme);
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("message_obj", true);
        bundle.putString("message_media_title", title);
        bundle.putLong("message_media_date", date);
        bundle.putString("message_media_id", msgId);
        bundle.putInt("message_media_type", 0);
        gotoActivity(context, 1, bundle, "camera_audio_panel");
    }

    /**
     * Message center variant: scheme fixed to "https", "message_obj" false, and theme forced to 1.
     */
    public static void gotoCameraMessageCenterMediaActivity(Context context, String mDevId, int type, String url,
                                                            String title, long date, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_scheme", "https");
        bundle.putString("extra_camera_uuid", mDevId);
        bundle.putBoolean("message_obj", false);
        bundle.putString("message_media_title", title);
        bundle.putLong("message_media_date", date);
        bundle.putString("message_media_id", msgId);
        bundle.putInt("message_media_type", type);

        String router;
        // Type picks the route: 0 gives video, 1 gives audio, and any other value, for example 2
        // or -1, gives photo.
        if (type == 0) {
            router = "camera_video_panel";
        } else if (type == 1) {
            router = "camera_audio_panel";
        } else {
            router = "camera_photo_panel";
        }
        gotoActivity(context, 1, bundle, router);
    }

    /**
     * No routing; the call goes to IntentUtils for another Wi-Fi network.
     */
    public static void gotoOtherSettingWifi(Context context) {
        IntentUtils.useOtherWifi(context);
    }

    /**
     * Route for the "singleHalfFisheyeCamera" uiName.
     */
    public static void gotoFisheyePanelActivity(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ipc_camera_panel_3")
                .putExtras(bundle));
    }

    /**
     * Puts the device id directly on the builder instead of through a Bundle.
     */
    public static void gotoTocoCameraPanel(Context context, String mDevId) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "toco_camera_panel")
                .putString("extra_camera_uuid", mDevId));
    }

    /**
     * Only uiType "NA" opens a native panel, chosen by uiName. An "NA" device whose uiName matches
     * no branch opens nothing. Any other uiType, including null, goes to gotoRnPanel.
     */
    public static void gotoCameraTypeActivity(Context context, String mDevId, String uiType, String uiName) {
        if ("NA".equals(uiType)) {
            // 白牌，彩牌
            if ("commonCamera".equals(uiName)) {
                gotoWhiteCameraPanelActivity(context, mDevId);
            } else if ("CameraPbList".equals(uiName)) {
                // 门铃
                gotoDoorBellCameraPanelActivity(context, mDevId);
            } else if ("commonCamera2".equals(uiName)) {
                // 新版摄像机Panel
                gotoCameraPanelActivity(context, mDevId);
            } else if ("ipcBaseStation".equals(uiName)) {
                // 基站Panel
                gotoCameraStationActivity(context, mDevId);
                //半鱼眼
            } else if ("singleHalfFisheyeCamera".equals(uiName)) {
                gotoFisheyePanelActivity(context, mDevId);
            } else if ("TOSEECamera".equals(uiName)) {
                gotoTocoCameraPanel(context, mDevId);
            }
        } else {
            // Passing null extras means the panel service's two-argument goPanel is used, or the
            // event carries no extras.
            gotoRnPanel(context, mDevId, null);
        }
    }

    /**
     * Opens a device panel through the registered panel caller service when possible. If the
     * context is not an Activity, the service is missing, the device bean is not in the home
     * cache, or the activity is finishing, it posts a DevControlPanelEventModel on the SDK event
     * bus instead.
     */
    public static void gotoRnPanel(Context context, String devId, Bundle extras) {
        AbsPanelCallerService panelChecker = (AbsPanelCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsPanelCallerService.class.getName());

        if (context instanceof Activity && panelChecker != null) {
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            // A finishing activity is not used to start the panel; the event bus fallback handles
            // it instead.
            if (deviceBean != null && !((Activity) context).isFinishing()) {
                if (extras != null) {
                    panelChecker.goPanel((Activity) context, deviceBean, extras);
                } else {
                    panelChecker.goPanel((Activity) context, deviceBean);
                }
                // Returning here keeps the event from also being posted after the panel opened
                // directly.
                return;
            }
        }
        // Reached for every failed precondition; the extras ride along on the event so the
        // receiver gets the same data.
        DevControlPanelEventModel eventModel = new DevControlPanelEventModel(devId);
        if (extras != null) {
            eventModel.setExtraInfo(extras);
        }
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * Sub-device adding uses the key "gwId" for the gateway id.
     */
    public static void gotoGWAddSubDevice(Context context, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("gwId", mDevId);
        // 网关子设备添加
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_only_search_config_gw_sub")
                .putExtras(bundle));
    }

    /**
     * Does nothing when the camera business service is not registered. Otherwise it asks the cloud
     * for the report's web configuration and opens it in the cloud web container.
     */
    public static void gotoVASInspetionReport(final Context context,
                                              String devId,
                                              String homeId,
                                              String reportId,
                                              long time) {
        AbsCameraBizService service = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class
                .getName());
        if (service != null) {
            IThingCloudCamera cloud = service.createCloudCameraInside(devId);
            // Arguments in order: report id, time, a true flag, home id, device id, an empty
            // string and the app language.
            cloud.getVideoCheckUrlConfig(reportId, time, true,
                    homeId, devId, "", ThingUtil.getLang(AppUtils.getContext()), new Business.ResultListener<JSONObject>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                            // The failure toast is the localized fail text with the response error
                            // code appended in parentheses.
                            CameraToastUtil.shortToast(AppUtils.getContext(),
                                    AppUtils.getContext().getString(R.string.fail) + "(" + bizResponse.getErrorCode() + ")");
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                            CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(context, bizResult, null);
                        }
                    });
        }
    }

    /**
     * Decides where a message's footage opens. time is a Unix timestamp in seconds. Example: with
     * the clock at 10000 and time 9950 the gap is 50, not over 120, so a normal message goes
     * straight to preview. With time 9800 the gap is 200 and the cloud is queried. The IPC message
     * center always queries, whatever the age.
     */
    public static void gotoCameraMessageRouter(final Context mContext, final String devId, final int time, final boolean isIPCMessageCenter) {

        int realOldVideoTime = CHECK_REAL_VIDEO_TIME;
        // Milliseconds divided by 1000 so the difference is in the same seconds unit as time.
        long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
        if (isIPCMessageCenter || curTime - time > realOldVideoTime) {

            // If no cloud camera can be created, the method only logs and nothing opens.
            IThingCloudCamera mCamera = UICameraFactory.createCloudCamera(devId);
            if (mCamera != null) {
                final DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);

                if (DeviceInfoUtils.isNvrSubDevice(deviceBean)) {
                    // NVR sub-devices have no own cloud status; the parent's cloud disk property
                    // list is searched for the entry whose nodeId equals this device's nodeId.
                    mCamera.queryCloudDiskProperty(deviceBean.getParentDevId(), new IThingResultCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                JSONArray propertyArr = result.getJSONArray("propertyList");
                                if (propertyArr != null && propertyArr.size() > 0) {
                                    for (int i = 0; i < propertyArr.size(); i++) {
                                        JSONObject property = propertyArr.getJSONObject(i);
                                        String nodeId = property.getString("nodeId");
                                        if (TextUtils.equals(deviceBean.getNodeId(), nodeId)) {
                                            // A missing or non-boolean "openStatus" throws here;
                                            // the catch below absorbs it and the NVR fallback
                                            // runs.
                                            boolean openStatus = property.getBoolean("openStatus");
                                            // 子设备的云存储已打开
                                            if (openStatus) {
                                                Map<String, Object> eventMap = new HashMap<>();
                                                if (isIPCMessageCenter) {
                                                    eventMap.put("biz", "ipcMessageCenter");
                                                } else {
                                                    eventMap.put("biz", "messageCenter");
                                                }
                                                gotoCloudStorageActivity(mContext, devId, time, eventMap);
                                                // Returning skips the fallback after the cloud page
                                                // has opened.
                                                return;
                                            }
                                            // Stops at the first matching node even when its
                                            // storage is closed, then falls through to the NVR
                                            // fallback.
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached when the list is empty or absent, no node matches, the match
                            // is closed, or parsing failed.
                            gotoNvrMessageRecordPriority(mContext, deviceBean, devId, time,
                                    isIPCMessageCenter);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // A failed query takes the same fallback as a closed cloud disk.
                            gotoNvrMessageRecordPriority(mContext, deviceBean, devId, time,
                                    isIPCMessageCenter);
                        }
                    });
                } else {
                    // Non-NVR devices ask for the device's own cloud service status.
                    mCamera.queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
                        @Override
                        public void onSuccess(CloudStatusBean cloudStatusBean) {
                            if (cloudStatusBean.getStatus() == 10010) {// 10010是已经开通
                                Map<String, Object> eventMap = new HashMap<>();
                                if (isIPCMessageCenter) {
                                    eventMap.put("biz", "ipcMessageCenter");
                                } else {
                                    eventMap.put("biz", "messageCenter");
                                }
                                gotoCloudStorageActivity(mContext, devId, time, eventMap);
                            } else {
                                // Any other status sends the message through the fallback chain,
                                // as does a query error below.
                                gotoMessageRecordPriority(mContext, devId, time, isIPCMessageCenter);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            gotoMessageRecordPriority(mContext, devId, time, isIPCMessageCenter);
                        }
                    });
                }

            } else {
                L.e(TAG, "gotoCameraMessageRouter cloudCamera is null");
            }

        } else {
            // A recent message from the normal message center opens the live panel. The biz label
            // is always "messageCenter" here, since the IPC center never reaches this branch.
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("biz", "messageCenter");
            gotoPreviewPanel(mContext, devId, eventMap);
        }
    }

    /**
     * 优先SD卡回放
     */
    private static void gotoMessageRecordPriority(final Context mContext, final String devId, final int time, final boolean isIPCMessageCenter) {
        Map<String, Object> eventMap = new HashMap<>();
        if (isIPCMessageCenter) {
            eventMap.put("biz", "ipcMessageCenter");
        } else {
            eventMap.put("biz", "messageCenter");
        }

        if (gotoPlaybackActivity(mContext, devId, time, eventMap)) {
            return;
        }

        if (gotoMessageCloudPurchaseActivity(mContext, devId, eventMap)) {
            return;
        }

        // Only the normal message center falls back to live preview; the IPC center just shows the
        // unsupported playback toast.
        if (isIPCMessageCenter) {
            CameraToastUtil.shortToast(AppUtils.getContext(), AppUtils.getContext()
                    .getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_not_support_record_playback));
        } else {
            gotoPreviewPanel(mContext, devId, eventMap);
        }
    }

    /**
     * NVR子设备 优先存储回放
     */
    private static void gotoNvrMessageRecordPriority(final Context mContext, final DeviceBean deviceBean, final String devId, final int time, final boolean isIPCMessageCenter) {
        Map<String, Object> eventMap = new HashMap<>();
        if (isIPCMessageCenter) {
            eventMap.put("biz", "ipcMessageCenter");
        } else {
            eventMap.put("biz", "messageCenter");
        }

        if (gotoNvrPlaybackActivity(mContext, deviceBean, devId, time, eventMap)) {
            return;
        }

        if (gotoMessageCloudPurchaseActivity(mContext, devId, eventMap)) {
            return;
        }
        if (isIPCMessageCenter) {
            CameraToastUtil.shortToast(AppUtils.getContext(), AppUtils.getContext()
                    .getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_not_support_record_playback));
        } else {
            gotoPreviewPanel(mContext, devId, eventMap);
        }
    }

    /**
     * The event is dropped silently when no event report service is registered.
     */
    private static void sendVASEvent(Map<String, Object> eventMap) {
        AbsCameraEventReportService eventService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (eventService != null) {
            eventService.sendVASStatEvent(eventMap);
        }
    }

    /**
     * 购买套餐
     */
    private static boolean gotoMessageCloudPurchaseActivity(final Context mContext, final String devId, final Map<String, Object> eventMap) {
        // PackConfig's "message_vas" value wins, and the boolean resource of the same name
        // supplies the default.
        boolean vasBuildConfig = PackConfig.getBoolean("message_vas",
                MicroContext.getApplication().getResources()
                        .getBoolean(com.calverex.smart.ipc.camera.ui.R.bool.message_vas));
        boolean supportCloudStorage = ThingIPCSdk.getCloud().isSupportCloudStorage(devId);
        if (vasBuildConfig && supportCloudStorage) {
            AbsCameraBizService service = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class
                    .getName());
            if (service != null) {
                IThingCloudCamera cloud = service.createCloudCameraInside(devId);
                // The home id is turned into a string by concatenating it with an empty string.
                cloud.getCloudStorageUrlConfig(true, FamilyManagerUtils.getCurrentHomeId() + "", devId, "", ThingUtil.getLang(AppUtils.getContext()), new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        CameraToastUtil.shortToast(AppUtils.getContext(),
                                AppUtils.getContext().getString(R.string.fail) + "(" + bizResponse.getErrorCode() + ")");
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(mContext, bizResult, null);
                        // The "purchase" event is sent only after the configuration arrives and
                        // the web container has been asked to open.
                        if (eventMap != null) {
                            eventMap.put("type", "purchase");
                            sendVASEvent(eventMap);
                        }
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns true. The message time goes in as the list position with clearCache true, and
     * the "play" event is sent after routing.
     */
    private static boolean gotoCloudStorageActivity(final Context mContext, final String devId, final int time, final Map<String, Object> eventMap) {
        gotoCameraCloudStorageActivity(mContext, devId, time, true);

        if (eventMap != null) {
            eventMap.put("type", "play");
            sendVASEvent(eventMap);
        }
        return true;
    }

    /**
     * Checks the parent's "storage_status" data point. Without that data point it returns false.
     * With value 1 it plays back. Otherwise it also plays back when the parent lacks cloud storage
     * or the pack flag is off. Example: value 0, cloud supported, flag on gives false, so the
     * purchase step runs next.
     */
    private static boolean gotoNvrPlaybackActivity(final Context mContext, final DeviceBean deviceBean, final String devId, final int time, final Map<String, Object> eventMap) {
        boolean support = false;
        if (DpStaticHelper.isDPSupport(deviceBean.getParentDevId(), "storage_status")) {
            Integer stationSDStatus = DpStaticHelper.getCurrentValue(deviceBean.getParentDevId(), "storage_status", Integer.class);
            if (stationSDStatus != null && stationSDStatus == 1) {
                support = true;
            } else {
                boolean supportCloudStorage = ThingIPCSdk.getCloud().isSupportCloudStorage(deviceBean.getParentDevId());
                if (!supportCloudStorage) {
                    support = true;
                } else {
                    boolean vasBuildConfig = PackConfig.getBoolean("message_vas",
                            MicroContext.getApplication().getResources()
                                    .getBoolean(com.calverex.smart.ipc.camera.ui.R.bool.message_vas));
                    if (!vasBuildConfig) {
                        support = true;
                    }
                }
            }
        }
        // Here the event is sent before routing. Playback opens with the sub-device's own id, the
        // message time as start time and clearCache true.
        if (support) {
            if (eventMap != null) {
                eventMap.put("type", "playBack");
                sendVASEvent(eventMap);
            }
            gotoCameraPlaybackActivity(mContext, devId, time, true);
        }
        return support;
    }


    /**
     * Same decision as the NVR variant, applied to the device's own "sd_status" data point.
     * Example: value 1 gives playback whatever the cloud state; no "sd_status" gives false.
     */
    private static boolean gotoPlaybackActivity(final Context mContext, final String devId, final int time, final Map<String, Object> eventMap) {
        boolean support = false;
        if (DpStaticHelper.isDPSupport(devId, "sd_status")) {
            Integer stationSDStatus = DpStaticHelper.getCurrentValue(devId, "sd_status", Integer.class);
            if (stationSDStatus != null && stationSDStatus == 1) {
                support = true;
            } else {
                boolean supportCloudStorage = ThingIPCSdk.getCloud().isSupportCloudStorage(devId);
                if (!supportCloudStorage) {
                    support = true;
                } else {
                    boolean vasBuildConfig = PackConfig.getBoolean("message_vas",
                            MicroContext.getApplication().getResources()
                                    .getBoolean(com.calverex.smart.ipc.camera.ui.R.bool.message_vas));
                    if (!vasBuildConfig) {
                        support = true;
                    }
                }
            }
        }
        if (support) {
            if (eventMap != null) {
                eventMap.put("type", "playBack");
                sendVASEvent(eventMap);
            }
            gotoCameraPlaybackActivity(mContext, devId, time, true);
        }
        return support;
    }

    // 记录预览次数
    public static void gotoPreviewPanel(final Context mContext, final String devId, final Map<String, Object> eventMap) {
        if (eventMap != null) {
            eventMap.put("type", "preview");
            sendVASEvent(eventMap);
        }
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean bean) {
                // Routing depends on the fetched bean's uiType and uiName, so the same panel
                // choice as gotoCameraTypeActivity applies.
                gotoCameraTypeActivity(mContext, devId, bean.getUiType(), bean.getUiName());
            }

            @Override
            public void failed(String errorMsg, String errorCode) {
                L.d(TAG, "getDeviceBean failed, msg: " + errorMsg);
            }
        });
    }

    public static void gotoDeviceRename(Context context, String devId) {
        // The device id is concatenated into the query as is under "intent_devid", with no
        // encoding.
        UrlRouter.execute(context, UrlRouter.getScheme() + "://dev_base_info?intent_devid=" + devId);
    }

    /**
     * Device info page; the stored theme is left unchanged.
     */
    public static void gotoDeviceInfo(final Context context, final String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, bundle, "camera_panel_info");
    }

    public static void gotoSceneManual(Context mContext, String devId) {
        // Same pattern, with the device id as the "devId" query value of the manual/smart scene
        // target.
        UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + TARGET_DEV_MANUAL_AND_SMART + "?devId=" + devId);
    }

    /**
     * Base settings under the given theme, which becomes the current theme.
     */
    public static void gotoBaseSetting(Context context, String devId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, themeId, bundle, "camera_base_setting");
    }

    /**
     * Night vision page keeps the current theme.
     */
    public static void gotoIRNightVision(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, bundle, "camera_ir_night_vision");
    }

    /**
     * Registers an interceptor that stops any route whose target equals routerTarget and lets
     * every other builder continue unchanged.
     */
    public static void urlRouterInterceptor(final String routerTarget) {
        ThingWrapper.registerRouter(new RedirectService.UrlInterceptor() {
            @Override
            public void forUrlBuilder(UrlBuilder urlBuilder, RedirectService.InterceptorCallback callback) {
                // TextUtils.equals is null-safe, so a null routerTarget matches only builders
                // whose target is also null.
                if (TextUtils.equals(urlBuilder.target, routerTarget)) {
                    callback.interceptor("interceptor message");
                } else {
                    callback.onContinue(urlBuilder);
                }
            }
        });
    }

    public static String getTargetFromRouterUrl(String url) {
        String target = "";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                target = uri.getHost();
            }
        }
        return target;
    }

    /**
     * 从router url获取bundle
     */
    public static Bundle getBundleFromRouterUrl(String url) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Set<String> queryParameters = uri.getQueryParameterNames();
                if (queryParameters != null && !queryParameters.isEmpty()) {
                    for (String key : queryParameters) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Time zone page, always with theme 1.
     */
    public static void gotoCameraTimeZoneSettingActivity(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, 1, bundle, "camera_time_zone_select");
    }

    /**
     * Generic device route by router name, without changing the stored theme.
     */
    public static void gotoActivityWithDevId(Context context, String devId, String routername) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, bundle, routername);
    }

    /**
     * Same extra as the three-argument overload, but always attaches the given request code, 0
     * included.
     */
    public static void gotoActivityWithDevId(Context context, String devId, String routername, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        UrlBuilder urlBuilder = new UrlBuilder(context, routername).putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Remote unlock page keeps the current theme.
     */
    public static void gotoDoorbellRemoteUnlockActivity(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        gotoActivity(context, bundle, "ipc_doorbell_remote_unlock");
    }

    /**
     * theme is stored globally as well as used for this album; the album is picked by
     * "album_name".
     */
    public static void gotoDrivingRecorderAlbumActivity(Context context, String devId, String albumName, String navTitle, int theme) {
        Bundle bundle = new Bundle();
        bundle.putString("album_name", albumName);
        bundle.putString("extra_camera_uuid", devId);
        bundle.putString("ipc_album_nav_title", navTitle);
        gotoActivity(context, theme, bundle, "ipc_device_album_panel");
    }

    /**
     * H5页面跳转
     */
    public static void gotoH5(String url) {
        gotoH5(AppUtils.getContext(), url);
    }

    /**
     * A null context falls back to the application context. The URL goes under the key "Uri" with
     * "bizOwner" set to "ipc" for the "thingweb" target.
     */
    public static void gotoH5(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("bizOwner", "ipc");
        bundle.putString("Uri", url);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context != null ? context : AppUtils.getContext(),
                "thingweb", bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Threshold in seconds for gotoCameraMessageRouter. The comparison is strict, so a message
     * exactly 120 seconds old still opens the live preview.
     */
    public static final int CHECK_REAL_VIDEO_TIME = 120;//超过两分钟才查询是否接入云
}
