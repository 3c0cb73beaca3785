/*
 * Exposes phone and system state to a mini-app container as a plugin, and reports results through
 * success and fail callbacks or events. System info is built by one helper that fills a SystemInfo
 * bean with vendor, screen, permission, language and theme data. Both the sync and async getters
 * use that helper. Wi-Fi scanning is asynchronous: getWifiList registers the shared
 * broadcastReceiver and starts a scan, and the receiver later pushes results out through
 * onGetWifiList. Volume work goes through one VolumeChangeObserver that lives as long as the
 * plugin. onContainerDestroy releases the scan receiver and the volume observer.
 */
package com.calverex.smart.plugin.tuniphonemanager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppUIConfigService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonemanager.bean.AppAuthorizeSettingRes;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.DeviceInfoResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.GetConnectedWifiParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.SafeArea;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemSetting;
import com.calverex.smart.plugin.tuniphonemanager.bean.UpdateVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.VolumeResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiListResponse;
import com.calverex.smart.plugin.tuniphonemanager.observer.VolumeChangeObserver;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TUNIPhoneManager extends ThingBaseUniPlugin implements ITUNIPhoneManagerSpec {
    /**
     * Field initializers run after super(ctx) returns, so getContext() here already resolves
     * against the context passed to the constructor.
     */
    private final WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    /**
     * Fires on scan-result broadcasts once getWifiList has registered it, so it runs some time
     * after getWifiList has already reported success.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            ArrayList<WifiInfo> wifiList = new ArrayList<WifiInfo>();
            // When the system returns no scan list, nothing is sent, and the caller gets no
            // onGetWifiList event for that scan.
            if (scanResults != null) {
                for (int i = 0; i < scanResults.size(); i++) {
                    WifiInfo wifiInfo = new WifiInfo();
                    wifiInfo.SSID = scanResults.get(i).SSID;
                    wifiInfo.BSSID = scanResults.get(i).BSSID;
                    wifiInfo.frequency = scanResults.get(i).frequency;
                    // Maps the raw RSSI in dBm onto 5 buckets, so signalStrength is 0 to 4, with 4
                    // the strongest.
                    wifiInfo.signalStrength = WifiManager.calculateSignalLevel(scanResults.get(i).level, 5);
                    wifiList.add(wifiInfo);
                }
                WifiListResponse wifiListResponse = new WifiListResponse();
                wifiListResponse.wifiList = wifiList;
                onGetWifiList(wifiListResponse);
            }
        }
    };

    private VolumeChangeObserver volumeChangeObserver;
    /**
     * Set once the scan receiver is registered, so onContainerDestroy only unregisters a receiver
     * that was actually registered.
     */
    private boolean isRegisterReceiver = false;


    public TUNIPhoneManager(TUNIContext ctx) {
        super(ctx);
        volumeChangeObserver = new VolumeChangeObserver(ctx.getContext());
    }

    @Override
    public void getSystemInfo(ITUNIChannelCallback<ThingPluginResult<SystemInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        // If the context becomes null between the check and this call, getSystemInfoBean returns
        // null and that null is passed as the success payload.
        TUNIResultUtil.success(success, getSystemInfoBean());
    }

    @Override
    public ThingPluginResult getSystemInfoSync() {
        // A null bean means the context was unavailable, which is the only case in which
        // getSystemInfoBean returns null.
        SystemInfo infoBean = getSystemInfoBean();
        if (infoBean == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.CONTEXT_IS_INVALID);
        }
        return TUNIResultUtil.syncSuccess(infoBean);
    }

    @Override
    public void getWifiList(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (wifiManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "WifiManager is null");
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR, "Wi-Fi is closed");
            return;
        }
        if (!isOpenGPS(getContext())) {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR, "GPS is closed");
            return;
        }
        // All six location and network permissions must be granted. Missing any one of them fails
        // the call with no message naming which.
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE)) {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        // From API 26 the receiver is registered with an explicit export flag, and older versions
        // use the plain overload.
        if (Build.VERSION.SDK_INT >= 26) {
            getContext().getApplicationContext().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(broadcastReceiver, filter);
        }
        isRegisterReceiver = true;
        // Success is reported right after the scan is requested and does not wait for results. The
        // list arrives later as a TUNIPhoneManager.onGetWifiList event.
        wifiManager.startScan();
        TUNIResultUtil.success(success);
    }

    @Override
    public void getConnectedWifi(GetConnectedWifiParams params, ITUNIChannelCallback<ThingPluginResult<WifiInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (wifiManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "WifiManager is null");
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR, "Wi-Fi is closed");
            return;
        }
        if (!isOpenGPS(getContext())) {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR, "GPS is closed");
            return;
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE)) {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }

        android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            WifiInfo wifiInfo = new WifiInfo();
            wifiInfo.SSID = connectionInfo.getSSID();
            // With partialInfo set, only the SSID is returned, and BSSID, signal, frequency and
            // secure are left at their defaults.
            if (!params.partialInfo) {
                wifiInfo.BSSID = connectionInfo.getBSSID();
                wifiInfo.signalStrength = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5);
                wifiInfo.frequency = connectionInfo.getFrequency();
                // The security type API exists only from Android S. On older versions secure is
                // never assigned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    int type = connectionInfo.getCurrentSecurityType();
                    // security types that count as secure
                    wifiInfo.secure = type == 8 ||
                            type == android.net.wifi.WifiInfo.SECURITY_TYPE_SAE ||
                            type == android.net.wifi.WifiInfo.SECURITY_TYPE_EAP ||
                            type == 7 ||
                            type == 2 ||
                            type == 9 ||
                            type == 5;
                }
            }
            TUNIResultUtil.success(success, wifiInfo);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_SSID_NIL_ERROR, "Current wifiInfo is null");
        }
    }

    @Override
    public void onGetWifiList(WifiListResponse response) {
        // Events are dropped silently when the plugin has no mini-app context to deliver them to.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIPhoneManager.onGetWifiList", response);
        }
    }

    /**
     * Each cleanup step is wrapped in its own try, so a failure unregistering the scan receiver
     * does not stop the volume observer from being released.
     */
    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        try {
            if (isRegisterReceiver) {
                getContext().getApplicationContext().unregisterReceiver(broadcastReceiver);
                isRegisterReceiver = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (volumeChangeObserver != null) {
                // The listener is cleared before the receiver is unregistered, so no late volume
                // event is forwarded into a destroyed container.
                volumeChangeObserver.setVolumeChangeListener(null);
                volumeChangeObserver.unregisterReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when there is no context. Otherwise it fills one bean, with
     * collectScreenInfo using the plugin context and the vendor and permission steps using the
     * application context.
     */
    private SystemInfo getSystemInfoBean() {
        Context context = getContext();
        if (context == null) return null;
        SystemInfo infoBean = new SystemInfo();
        collectVendorInfo(context.getApplicationContext(), infoBean);
        collectScreenInfo(context, infoBean);
        collectPermissionInfo(context.getApplicationContext(), infoBean);
        collectSettingInfo(infoBean);
        collectThemeInfo(infoBean);
        return infoBean;
    }

    private void collectThemeInfo(SystemInfo infoBean) {

        // Theme precedence: the mini-app's own theme type comes first, then the app UI mode, then
        // the system night mode. For both sources, 2 maps to light and 1 to dark.
        AbsMiniAppUIConfigService service = (AbsMiniAppUIConfigService) MicroContext.findServiceByInterface(AbsMiniAppUIConfigService.class.getName());
        if (service != null) {
            if (2 == service.getMiniAppThemeType(getUniContext().getAppId())) {
                infoBean.theme = "light";
            } else if (1 == service.getMiniAppThemeType(getUniContext().getAppId())) {
                infoBean.theme = "dark";
            } else if (2 == ThingTheme.INSTANCE.getAppUiMode()) {
                infoBean.theme = "light";
            } else if (1 == ThingTheme.INSTANCE.getAppUiMode()) {
                infoBean.theme = "dark";
            } else {
                // Reached when neither the mini-app nor the app forces a mode, so the system night
                // setting alone picks between light and dark.
                boolean isNight = NightModeUtil.INSTANCE.isSystemNightYesMode();
                infoBean.theme = !isNight ? "light" : "dark";
            }
        } else {
            if (2 == ThingTheme.INSTANCE.getAppUiMode()) {
                infoBean.theme = "light";
            } else if (1 == ThingTheme.INSTANCE.getAppUiMode()) {
                infoBean.theme = "dark";
            } else {
                boolean isNight = NightModeUtil.INSTANCE.isSystemNightYesMode();
                infoBean.theme = !isNight ? "light" : "dark";
            }
        }

    }

    /**
     * Collects brand, model, system, platform, time format, device type, time zone and orientation
     */
    private void collectVendorInfo(Context context, SystemInfo infoBean) {
        infoBean.brand = Build.BRAND;
        infoBean.model = Build.MODEL;
        infoBean.system = "android " + Build.VERSION.RELEASE;
        infoBean.platform = "android";
        infoBean.is24Hour = is24Hour(context);


        // Only the two device type codes handled here are named. Any other code is reported as
        // other.
        switch (ThingPadUtil.getDeviceType()) {
            case 4: {
                infoBean.deviceType = "pad";
                break;
            }
            case 5: {
                infoBean.deviceType = "phone";
                break;
            }
            default: {
                infoBean.deviceType = "other";
                break;
            }
        }

        TimeZone timeZone = java.util.TimeZone.getDefault();
        if (timeZone != null) {
            infoBean.timezoneId = timeZone.getID();
        }

        // Reads the system-wide configuration rather than the plugin context, and any orientation
        // that is not portrait, including undefined, is reported as landscape.
        infoBean.deviceOrientation = Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape";
    }

    /**
     * Only an explicit 24 setting counts. An unset value, which reads as null and so follows the
     * system locale, yields false.
     */
    public static boolean is24Hour(Context context) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        return strTimeFormat != null && strTimeFormat.equals("24");
    }

    private void collectScreenInfo(Context context, SystemInfo infoBean) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        WindowManager mWindowManager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        Point point = new Point();
        Display display = mWindowManager.getDefaultDisplay();

        // Real metrics cover the whole physical display including system bars, while getSize gives
        // the app window area. That is why the screen and window sizes can differ.
        display.getRealMetrics(dm);
        display.getSize(point);

        infoBean.screenWidth = px2dp(context, dm.widthPixels);
        infoBean.screenHeight = px2dp(context, dm.heightPixels);

        int windowWidth = point.x;
        int windowHeight = point.y;
        int statusBarHeight = 0;
        int result = 0;
        // A zero identifier means the platform exposes no status bar dimension. In that case
        // statusBarHeight is left unset on the bean.
        int statusBarHeightId = res.getIdentifier("status_bar_height",
                "dimen", "android");
        statusBarHeight = res.getDimensionPixelSize(statusBarHeightId);
        result = statusBarHeightId;
        // Values from the container's window environment override the display readings, but only
        // when they are nonzero, so a zero from the container keeps the measured value.
        if (getUniContext() != null && getUniContext().getWindowEnv() != null) {
            if (getUniContext().getWindowEnv().getWindowWidth() != 0) {
                windowWidth = getUniContext().getWindowEnv().getWindowWidth();
            }
            if (getUniContext().getWindowEnv().getWindowHeight() != 0) {
                windowHeight = getUniContext().getWindowEnv().getWindowHeight();
            }
            if (getUniContext().getWindowEnv().getStatusBarHeight() != 0) {
                statusBarHeight = getUniContext().getWindowEnv().getStatusBarHeight();
            }
        }

        infoBean.windowWidth = px2dp(context, windowWidth);
        infoBean.windowHeight = px2dp(context, windowHeight);
        if (result != 0) {
            // Converted with the mini-app context's density instead of the passed context, which
            // otherwise matches the other conversions.
            infoBean.statusBarHeight = px2dp(statusBarHeight);
        }

        int naviBarHeight = 0;
        int resourceId = res.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // Without a navigation bar dimension, naviBarHeight stays 0 and the safe area reaches the
        // bottom of the screen.
        if (resourceId != 0) {
            naviBarHeight = px2dp(context, res.getDimensionPixelSize(resourceId));
        }
        // The safe area spans the full width and runs vertically from below the status bar to
        // above the navigation bar. Example: screen 393x852 dp, status bar 24, nav bar 48 gives
        // bottom 804 and height 780.
        SafeArea safeArea = new SafeArea();
        safeArea.top = infoBean.statusBarHeight;
        safeArea.left = 0;
        safeArea.right = infoBean.screenWidth;
        safeArea.bottom = infoBean.screenHeight - naviBarHeight;
        safeArea.height = safeArea.bottom - safeArea.top;
        safeArea.width = infoBean.screenWidth;
        infoBean.safeArea = safeArea;
        // Density is taken after getRealMetrics filled dm, so pixelRatio is physical pixels per
        // dp, such as 2.75.
        infoBean.pixelRatio = dm.density;
    }

    private void collectPermissionInfo(Context context, SystemInfo infoBean) {
        PackageManager pm = context.getPackageManager();
        // These flags reflect manifest-level grant state for this package, checked through the
        // PackageManager rather than runtime request results.
        infoBean.cameraAuthorized = pm.checkPermission(Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        infoBean.locationAuthorized = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        infoBean.microphoneAuthorized = pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // From API 33 the album flag is set true without any check. Below that it needs both read
        // and write storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            infoBean.albumAuthorized = true;
        } else {
            infoBean.albumAuthorized = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                    && pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        // A failure while querying notifications leaves notificationAuthorized at its default
        // instead of aborting the whole bean.
        try {
            boolean notificationAuthorized = NotificationManagerCompat.from(context).areNotificationsEnabled();
            infoBean.notificationAuthorized = notificationAuthorized;
        } catch (Exception e) {
            e.printStackTrace();
        }

        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bleAdapter != null) {
            infoBean.bluetoothEnabled = bleAdapter.isEnabled();
        }

        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetEnable = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as enabled if either the GPS or the network provider is on.
        infoBean.locationEnabled = isGpsEnable | isNetEnable;

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnable = false;
        if (wifiManager != null) {
            wifiEnable = wifiManager.isWifiEnabled();
        }
        infoBean.wifiEnabled = wifiEnable;
        infoBean.isSupportPinShortcut = isSupportedPinShortcut(context);

    }

    /**
     * From Android O the launcher capability is asked directly through ShortcutManager. Earlier
     * versions fall back to probing for a receiver of the legacy install-shortcut broadcast.
     */
    private boolean isSupportedPinShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
        } else {
            // Before O the app must itself hold the install-shortcut permission, or pinning is
            // reported unsupported without probing receivers.
            if (ContextCompat.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            try {
                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
                // Any receiver that requires no permission, or exactly the install-shortcut
                // permission, is enough to report support.
                for (ResolveInfo resolveInfo : receivers) {
                    String permission = resolveInfo.activityInfo.permission;
                    if (TextUtils.isEmpty(permission)) {
                        return true;
                    } else if ("com.android.launcher.permission.INSTALL_SHORTCUT".equals(permission)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void collectSettingInfo(SystemInfo infoBean) {
        // language is resolved from the context instead of Locale.getDefault()
        infoBean.language = ThingCommonUtil.getLang(getContext());
    }


    /**
     * Rounds to the nearest dp by adding 0.5 before truncating. Example: 1080 px at density 2.75
     * gives 392.73 + 0.5, so 393.
     */
    private int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding, but uses the mini-app context's density and so needs getUniContext() to be
     * non-null.
     */
    private int px2dp(int pxValue) {
        float scale = getUniContext().getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Whether location is enabled; either the GPS or the network provider being on counts
     *
     * @param context
     * @return true if enabled
     */
    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsEnable || isNetEnable;
    }

    /**
     * Opens the system Bluetooth settings screen and reports success as soon as the activity is
     * started, without waiting for the user.
     */
    @Override
    public void openSystemBluetoothSetting(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Context context = getContext();
        if (context == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        context.startActivity(intent);
        TUNIResultUtil.success(success);
    }

    @Override
    public void getAppAuthorizeSetting(ITUNIChannelCallback<ThingPluginResult<AppAuthorizeSettingRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Each permission is reported as a string, authorized or denied, unlike the boolean flags
        // in SystemInfo.
        AppAuthorizeSettingRes res = new AppAuthorizeSettingRes();
        String cameraAuthorized = getAuthorizeSetting(Manifest.permission.CAMERA);
        res.cameraAuthorized = cameraAuthorized;
        String coarseLocation = getAuthorizeSetting(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean coarseLocationAuthorized = coarseLocation.equals("authorized") ? true : false;
        String fineLocation = getAuthorizeSetting(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean fineLocationAuthorized = fineLocation.equals("authorized") ? true : false;
        // Location counts as authorized when either coarse or fine location is granted, so an
        // approximate-only grant is enough.
        if (coarseLocationAuthorized || fineLocationAuthorized) {
            res.locationAuthorized = "authorized";
        } else {
            res.locationAuthorized = "denied";
        }
        String microphoneAuthorized = getAuthorizeSetting(Manifest.permission.RECORD_AUDIO);
        res.microphoneAuthorized = microphoneAuthorized;
        boolean notificationAuthorized = areNotificationsEnabled(getContext());
        res.notificationAuthorized = notificationAuthorized ? "authorized" : "denied";
        TUNIResultUtil.success(success, res);
    }

    /**
     * Maps the runtime check onto authorized or denied, and returns null for any other status
     * code.
     */
    public String getAuthorizeSetting(String perm) {
        Context mActivity = getContext();
        int status = ContextCompat.checkSelfPermission(mActivity, perm);
        if (status == PackageManager.PERMISSION_GRANTED) {
            return "authorized";
        } else if (status == PackageManager.PERMISSION_DENIED) {
            return "denied";
        }
        return null;
    }

    public boolean areNotificationsEnabled(Context context) {
        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (areNotificationsEnabled) {
            return true;
        }
        return false;
    }

    @Override
    public void getDeviceInfo(ITUNIChannelCallback<ThingPluginResult<DeviceInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // system here is only the release number and platform is capitalized, which differs from
        // the strings built in collectVendorInfo.
        DeviceInfoResponse deviceInfoResponse = new DeviceInfoResponse();
        deviceInfoResponse.abi = Build.CPU_ABI;
        deviceInfoResponse.brand = Build.BRAND;
        deviceInfoResponse.model = Build.MODEL;
        deviceInfoResponse.system = Build.VERSION.RELEASE;
        deviceInfoResponse.platform = "Android";
        TUNIResultUtil.success(success, deviceInfoResponse);
    }

    @Override
    public void updateVolume(UpdateVolumeParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The range is inclusive, so both 0 and 1 are accepted as volume fractions.
        if (params.value > 1 || params.value < 0) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "value must be between 0 and 1");
            return;
        }
        if (volumeChangeObserver != null) {
            // The same fraction is applied to every stream type listed in volumeMode, one at a
            // time.
            for (int type : params.volumeMode) {
                volumeChangeObserver.updateSystemVolume(params.value, type);
            }
        }
        // Success is reported even when there is no observer and no volume was changed.
        TUNIResultUtil.success(success);
    }

    @Override
    public void getCurrentVolume(ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        CurrentVolumeResponse currentVolumeResponse = new CurrentVolumeResponse();
        if (volumeChangeObserver != null) {
            // Always reads the ring stream. getCurrentVolumeByMode lets the caller choose the
            // stream.
            int streamType = AudioManager.STREAM_RING;
            int max = volumeChangeObserver.getMaxSystemVolume(streamType);
            int current = volumeChangeObserver.getCurrentSystemVolume(streamType);
            // The max > 0 guard avoids dividing by zero. Example: current 5 of max 7 gives about
            // 0.714, and with no max the value stays at its default.
            if (max > 0) {
                currentVolumeResponse.value = (float) current / (float) max;
            }
        }
        TUNIResultUtil.success(success, currentVolumeResponse);
    }

    @Override
    public void getCurrentVolumeByMode(CurrentVolumeParams params, ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        CurrentVolumeResponse currentVolumeResponse = new CurrentVolumeResponse();
        if (volumeChangeObserver != null) {
            // volumeMode is passed straight through as an AudioManager stream type.
            int max = volumeChangeObserver.getMaxSystemVolume(params.volumeMode);
            int current = volumeChangeObserver.getCurrentSystemVolume(params.volumeMode);
            if (max > 0) {
                currentVolumeResponse.value = (float) current / (float) max;
            }
        }
        TUNIResultUtil.success(success, currentVolumeResponse);
    }

    @Override
    public void getSystemSetting(ITUNIChannelCallback<ThingPluginResult<SystemSetting>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        SystemSetting systemSetting = new SystemSetting();
        LocationManager mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {
            // Only the GPS provider counts here, unlike isOpenGPS and collectPermissionInfo, which
            // also accept the network provider.
            systemSetting.locationEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                systemSetting.bluetoothEnabled = bluetoothAdapter.isEnabled();
            }
        }
        if (wifiManager != null) {
            systemSetting.wifiEnabled = wifiManager.isWifiEnabled();
        }
        try {
            if (getContext().getResources() != null) {
                Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                // Orientations other than landscape or portrait leave deviceOrientation unset.
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    systemSetting.deviceOrientation = "landscape";
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    systemSetting.deviceOrientation = "portrait";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TUNIResultUtil.success(success, systemSetting);
    }

    @Override
    public void registerSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (volumeChangeObserver != null) {
            // The receiver is registered first and then the listener is attached, so each later
            // volume change is forwarded as a TUNIPhoneManager.onSystemVolumeChangeEvent carrying
            // the fraction and stream type.
            volumeChangeObserver.registerReceiver();
            volumeChangeObserver.setVolumeChangeListener(new VolumeChangeObserver.VolumeChangeListener() {
                @Override
                public void onVolumeChanged(float volume, int streamType) {
                    VolumeResponse volumeResponse = new VolumeResponse();
                    volumeResponse.value = volume;
                    volumeResponse.volumeMode = streamType;
                    onSystemVolumeChangeEvent(volumeResponse);
                }
            });
            // Without an observer neither callback is invoked, so the caller receives no reply.
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void unRegisterSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only the receiver is unregistered here. The listener is cleared only in
        // onContainerDestroy.
        if (volumeChangeObserver != null) {
            volumeChangeObserver.unregisterReceiver();
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void onSystemVolumeChangeEvent(VolumeResponse response) {
        // Like onGetWifiList, the event is dropped when there is no mini-app context.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIPhoneManager.onSystemVolumeChangeEvent", response);
        }
    }
}
