/*
 * Serves as a React Native native module that answers JavaScript calls for device and app
 * information, loading and dialog UI, navigation and web links, sharing, the Wi-Fi SSID,
 * permission and settings status, and red-dot visibility for products. The mobile-info map is
 * built by getMobileInfoInner from getMobileBaseInfo plus app, OS, user and network values.
 * getConstants snapshots it once, and getMobileInfo rebuilds it on each call. Battery, receiver
 * and screen calls go through a presenter that getPresenter creates lazily for the current
 * activity and that onHostDestroy releases. initialize registers the module for lifecycle
 * callbacks and on the SDK event bus, so onEvent can turn red-dot events into
 * "onRedPointRefreshEvent" events for JavaScript. Web links pass through a domain-check service
 * first, and a status of 1 asks the user to open the link in the default browser instead.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.stencil.location.ThingLocationManager;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.constants.PreferenceConstants;
import com.calverex.smart.panel.event.DotChangeEvent;
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;
import com.calverex.smart.panel.utils.RedDotVisibleHelper;
import com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.calverex.smart.rnplugin.trctpublicmanager.adapter.SimpleListAdapter;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;
import com.calverex.smart.rnplugin.trctpublicmanager.model.RecommendGoodsModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.TemperatureUtils;
import com.calverex.smart.utils.ThingCommonUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.utils.CheckPermissionUtils;
import com.calverex.stencil.utils.PadUtil;
import com.calverex.stencil.utils.PreferencesGlobalUtil;
import com.calverex.stencil.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Exposed to JavaScript under the name returned by getName, not the class name. Implementing
 * DotChangeEvent lets the event bus deliver onEvent once initialize has registered this instance.
 */
public class TRCTPublicManager extends ReactContextBaseJavaModule
        implements ITRCTPublicManagerSpec, LifecycleEventListener, ReactModuleWithSpec, DotChangeEvent {
    /**
     * Stays null until getPresenter finds a current activity and an active catalyst instance.
     * onHostDestroy destroys it and sets it back to null, so the next use builds a fresh one.
     */
    private TRCTPublicPresenter mPresenter;
    /**
     * Schemes are matched against Uri.getScheme with case-sensitive equals, so only the exact
     * lowercase spellings count as web or file links.
     */
    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";
    /**
     * A single instance is shared by every getRedPointVisibleForProduct call on this module.
     */
    private RecommendGoodsModel recommendGoodsModel =new RecommendGoodsModel();
    public TRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public Map<String, Object> getConstants() {
        // These values are read when React Native sets up the module, so time-dependent entries
        // such as "t", the location and the timezone are frozen at that moment; getMobileInfo
        // returns fresh values.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("mobileInfo", getMobileInfoInner());
        // The value is 0 when there is no current activity or no navigation-bar view; see
        // generateNavigationBarHeight.
        constants.put("navigationBarHeight", generateNavigationBarHeight(getCurrentActivity()));
        constants.put("isDebug", GlobalConfig.DEBUG);
        return constants;
    }

    /**
     * Walks plugin, then user core manager, then user, and returns null as soon as any link is
     * missing, so every caller must handle a null user.
     */
    private User getUser() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);

        User user = null;
        if (plugin != null) {
            IUser iUser = plugin.getUserCoreManager();
            if (iUser != null) {
                user = iUser.getUser();
            }
        }
        return user;
    }

    private Map<String, Object> getMobileInfoInner() {
        // getMobileBaseInfo fills location, app version, ttid, temperature unit and icon-font
        // entries first; the keys put below are distinct, so nothing is overwritten.
        Map<String, Object> mobileMap = new HashMap();
        getMobileBaseInfo(mobileMap);
        mobileMap.put("appName", getAppName(getCurrentActivity()));
        // Holds null when the icon could not be read or encoded, because both getAppIcon and
        // bitmapToBase64 return null on failure.
        mobileMap.put("appIcon", bitmapToBase64(getAppIcon(getCurrentActivity())));
        mobileMap.put("os", "Android");
        mobileMap.put("osSystem", Build.VERSION.RELEASE);
        mobileMap.put("lang", getLang());
        mobileMap.put("ele", "");
        mobileMap.put("platform", Build.MODEL);
        mobileMap.put("brand", Build.BRAND);
        mobileMap.put("countryCode",
                ThingCommonUtil.getCountryCode(MicroContext.getApplication(), ""));
        // "phoneCode" is only added when a user is available, so JavaScript sees the key missing
        // rather than null when nobody is logged in.
        final User user = getUser();
        if (user != null) {
            mobileMap.put("phoneCode", user.getPhoneCode());
        }
        mobileMap.put("service",
                ThingSmartNetWork.getRegion());
        mobileMap.put("appRnVersion", RNAPIUtil.getAPPRNVersion());
        mobileMap.put("googleMap",
                ThingSdk.isForeginAccount());
        mobileMap.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        // "timezoneId" is the default zone's ID string; the null check only guards the put.
        final TimeZone timeZone = TimeZone.getDefault();
        if (timeZone != null) {
            mobileMap.put("timezoneId", timeZone.getID());
        }
        return mobileMap;
    }

    /**
     * Normalizes simplified-Chinese variants to "zh": an empty value becomes "zh", "zh_Hans"
     * contains "hans" and becomes "zh", "zh-CN" matches case-insensitively and becomes "zh", while
     * "zh_TW" or "en" pass through unchanged.
     */
    private String getLang() {
        String lang = ThingUtil.getLang(
                MicroContext.getApplication());
        if (TextUtils.isEmpty(lang)) {
            lang = "zh";
        } else if (lang.toLowerCase().contains("hans") || "zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            lang = "zh";
        }
        return lang;
    }

    /**
     * Compresses to WEBP at quality 90 and Base64-encodes the bytes. Base64.DEFAULT wraps the
     * output with line breaks. A null bitmap, or an IOException, leaves the result null.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);

                // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray on
                // the next line still returns the compressed bytes.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block flushes and closes the stream again; a second close on a
            // ByteArrayOutputStream has no effect.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * From API 26, an AdaptiveIconDrawable is not a BitmapDrawable, so it is drawn onto a new
     * ARGB_8888 bitmap of its intrinsic size. Any other drawable is cast to BitmapDrawable. Any
     * exception, including a null context or a failed cast, is swallowed and yields null.
     */
    private synchronized Bitmap getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (icon instanceof AdaptiveIconDrawable) {
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    return bitmap;
                }
            }
            return ((BitmapDrawable) icon).getBitmap();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Resolves the app label through its string resource id and returns "" for a null context. If
     * getString throws, for example with a labelRes of 0, the failure is logged and "" is
     * returned.
     */
    private synchronized String getAppName(Context context) {
        if (context == null) {
            return "";
        }

        try {
            int labelRes = context.getApplicationInfo().labelRes;
            return context.getString(labelRes);
        } catch (Exception e) {
            L.e("AppName", "getAppName fail");
            e.printStackTrace();
        }
        return "";
    }

    @ReactMethod
    @Override
    public void registerReceiver(String key) {
        // When no presenter can be built, the call is dropped silently; here that only skips
        // registration.
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver(key);
    }

    @ReactMethod
    @Override
    public void unregisterReceiver(String key) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().unregisterReceiver(key);
    }

    @ReactMethod
    @Override
    public void battery(Callback successCallBack) {
        // Without a presenter, the callback is never invoked, so the JavaScript side gets no
        // answer.
        if (getPresenter() == null) {
            return;
        }
        // Registers the battery receiver key before reading getInfo; the percent handed back is
        // whatever the presenter's info holds at this moment.
        getPresenter().registerReceiver("receiver_battery");
        successCallBack.invoke(getPresenter().getInfo().getPercent());
    }

    @ReactMethod
    @Override
    public void screenAlwaysOn(boolean enable) {
        if (getPresenter() == null) {
            return;
        }
        // The enable flag is passed straight to the presenter's cpuAlwaysOn.
        getPresenter().cpuAlwaysOn(enable);
    }


    @ReactMethod
    @Override
    public void deviceIsCharging(Callback isChargingCb) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver("receiver_battery");
        // Same pattern as battery: the receiver key is registered first, then the current charging
        // flag is returned.
        isChargingCb.invoke(getPresenter().getInfo().isCharge());
    }

    @ReactMethod
    @Override
    public void getNetworkType(Callback isChargingCb) {
        WritableMap map = Arguments.createMap();
        // The connection type string is upper-cased before it is wrapped in a map under "type".
        map.putString("type", NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase());
        isChargingCb.invoke(map);
    }

    @ReactMethod
    @Override
    public void showLoading(ReadableMap param) {
        // The activity is captured on the calling thread and checked on the UI queue, but
        // showLoading itself is given getCurrentActivity at run time.
        Activity activity = getCurrentActivity();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if(activity != null && (!activity.isFinishing())) {{
                    String title = "";
                    if (param.hasKey("title")) {
                        title = param.getString("title");
                    }
                    ProgressUtil.showLoading(getCurrentActivity(),title);
                    // Without the optional keys, the defaults are a dimAmount of 0.3 and an alpha
                    // of 0.6. JavaScript numbers arrive as doubles and are narrowed to float.
                    float dimAmount = 0.3F;
                    if (param.hasKey("dimAmount")) {
                        dimAmount = (float)param.getDouble("dimAmount");
                    }
                    float alpha = 0.6F;
                    if (param.hasKey("alpha")) {
                        alpha = (float)param.getDouble("alpha");
                    }
                    // setAlpha runs after showLoading, so it applies to the loading view just
                    // opened.
                    ProgressUtil.setAlpha(dimAmount, alpha);
                }
                }
            }
        });

    }

    @ReactMethod
    @Override
    public void hideLoading() {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // Unlike showLoading, hiding needs no activity and is always posted to the UI
                // queue.
                ProgressUtil.hideLoading();
            }
        });
    }

    @ReactMethod
    @Override
    public void back() {
        // The activity is checked before posting; the runnable then calls getCurrentActivity again
        // when it runs.
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().finish();
                // overridePendingTransition after finish sets this activity's exit animation:
                // tablets slide down from the top, phones slide out to the right.
                if (PadUtil.isPad()) {
                    getCurrentActivity().overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
                } else {
                    getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });
    }

    /**
     * Decides the routing by scheme. An http or https URL goes to routerWebUrl. Any other scheme
     * with host "thingweb" and a non-empty "Uri" query parameter also goes to routerWebUrl,
     * checked against that inner URI. Everything else goes straight to UrlRouter.
     */
    @ReactMethod
    @Override
    public void jumpTo(String url) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!URL_HTTP.equals(scheme) && !URL_HTTPS.equals(scheme)){
            if ("thingweb".equals(uri.getHost())) {
                String MSC_URL = "Uri";
                final String param = uri.getQueryParameter(MSC_URL);
                if (!TextUtils.isEmpty(param)){
                    uri = Uri.parse(param);
                    // The inner URI is used only for its host in the domain check; the dialog or
                    // router still receives the original url.
                    routerWebUrl(url,uri);
                } else {
                    UrlRouter.execute(getCurrentActivity(), url);
                }
            }else {
                UrlRouter.execute(getCurrentActivity(), url);
            }
        } else {
            routerWebUrl(url,uri);
        }
    }

    @ReactMethod
    @Override
    public void openInnerH5(String url, ReadableMap params) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Bundle bundle = null;
        if (params != null) {
            bundle = new Bundle();
            // Only the "Title" entry of params is copied into the bundle; with null params, the
            // bundle passed on is null.
            bundle.putString("Title", params.getString("Title"));
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!URL_HTTP.equals(scheme) && !URL_HTTPS.equals(scheme)){
            if ("thingweb".equals(uri.getHost())) {
                String MSC_URL = "Uri";
                final String param = uri.getQueryParameter(MSC_URL);
                if (!TextUtils.isEmpty(param)){
                    uri = Uri.parse(param);
                    openH5(url,uri,bundle);
                }
            }
        } else {
            openH5(url,uri,bundle);
        }
    }

    /**
     * A checkDomain status of 1 shows the open-in-browser prompt. Any other status, or no
     * registered domain-check service, hands the url to UrlRouter with the current activity.
     */
    public void routerWebUrl(String url,Uri uri) {
        AbsCheckDomainService absCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (absCheckDomainService != null) {
            int checkStatus = absCheckDomainService.checkDomain(uri.getHost());
            if (checkStatus == 1) {
                showOpenInBrowserDialog(url);
            } else {
                UrlRouter.execute(getCurrentActivity(),url);
            }
        }else {
            UrlRouter.execute(getCurrentActivity(),url);
        }
    }

    /** Asks before the url leaves the app for the default browser. */
    private void showOpenInBrowserDialog(String url) {
        // Nothing is shown when there is no current activity. Confirming fires ACTION_VIEW on the
        // url from that activity, so no new-task flag is needed.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Resources res = activity.getResources();
            new ThingCommonDialog.Builder(activity)
                    .setTitle(res.getString(R.string.thing_open_in_the_default_browser_title))
                    .setMessage(res.getString(R.string.thing_open_in_the_default_browser_tips))
                    .setNegativeButton(res.getString(R.string.cancel))
                    .setPositiveButton(res.getString(R.string.thing_alert_confirm), new IThingCommonDialog.OnClickListener() {
                        @Override
                        public void onClick(IThingCommonDialog ityCommonDialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            activity.startActivity(intent);
                        }
                    }).create().show();
        }
    }

    /**
     * A status of 1 from the domain check again means the browser prompt. Otherwise only http,
     * https or file schemes of the checked URI open in H5Service, which receives the original url
     * and bundle. Any other scheme, or a missing H5Service, does nothing.
     */
    private void openH5(String url,Uri uri,Bundle bundle) {
        String scheme = uri.getScheme();
        AbsCheckDomainService absCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (absCheckDomainService != null && absCheckDomainService.checkDomain(uri.getHost()) == 1) {
            showOpenInBrowserDialog(url);
        } else if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.execute(getCurrentActivity(), url, bundle);
            }
        }
    }

    @ReactMethod
    @Override
    public void setSystemBarColor(final String color) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Runs on the UI queue and passes false as the third argument of initSystemBarColor.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.initSystemBarColor(getCurrentActivity(),
                        color, false);
            }
        });

    }

    @ReactMethod
    @Override
    public void getMobileInfo(Callback successCallback) {
        // Builds a fresh map on every call and converts it with makeNativeMap so it can cross the
        // bridge.
        successCallback.invoke(Arguments.makeNativeMap(getMobileInfoInner()));
    }

    @ReactMethod
    @Override
    public void showPromptDialog(String title, String message, String defaultText, Callback confirmCallBack,
                                 Callback cancelCallback) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Each button dismisses the dialog before answering. The positive button returns the typed
        // text, and the negative button invokes the cancel callback with no arguments.
        DialogUtil.simpleInputDialog(getCurrentActivity(), title,
                message, defaultText, false, new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String inputText) {
                        dialog.dismiss();
                        confirmCallBack.invoke(inputText);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                        cancelCallback.invoke();
                    }
                });
    }

    @ReactMethod
    @Override
    public void bottomListDialog(ReadableArray itemList, String selectedId, Callback confirmCallBack) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        LayoutInflater mInflater = (LayoutInflater) getReactApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; customBottomDialog attaches the view to the full-screen
        // dialog.
        final ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_CustomDialog_Fullscreen_Animation);
        final ListView listView = viewGroup.findViewById(R.id.list_view);
        final SimpleListAdapter adapter = new SimpleListAdapter(getCurrentActivity());
        // parseToList turns the JavaScript array into the adapter's list, and selectedId marks the
        // item shown as selected.
        adapter.setData(TRCTCommonUtil.parseToList(itemList), selectedId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Only String items are reported back; the dialog closes either way. The cancel
                // button only dismisses, and confirmCallBack is not called.
                Object object = adapter.getItem(position);
                if (object instanceof String) {
                    String item = (String) object;
                    if (confirmCallBack != null) {
                        confirmCallBack.invoke(item);
                    }
                }
            }
        });
        viewGroup.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        com.calverex.stencil.utils.DialogUtil.customBottomDialog(dialog, viewGroup, getCurrentActivity());
    }


    @ReactMethod
    @Override
    public void is24Hour(Callback successCallback) {
        // Reads the 24-hour setting from the application context, so no activity is needed.
        boolean is24Hour = TimeUtil.is24Hour(MicroContext.getApplication());
        successCallback.invoke(is24Hour);
    }


    @ReactMethod
    @Override
    public void showEditDialog(String title, String content, Callback confirmCallBack,
                               Callback cancelCallback) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()){
            return;
        }
        // Posts with Activity.runOnUiThread, whereas the other dialogs use the React UI queue
        // thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showInputNotEmptyDialog(getCurrentActivity(), title,
                        "", "", content, getCurrentActivity().getString(R.string.save), getCurrentActivity().getString(R.string.cancel),
                        new FamilyDialogUtils.SaveListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public boolean onConfirm(String name) {
                                // The entered name is sent to JavaScript through the confirm
                                // callback.
                                confirmCallBack.invoke(name);
                                return true;
                            }
                        });
            }
        });

    }

    @ReactMethod
    @Override
    public void shareMsg(ReadableMap param) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String filePath = "";
        if (param.hasKey("imagePath")) {
            filePath = param.getString("imagePath");
        }
        if (filePath == null || filePath.equals("")) { //没有图片，直接分享文本
            intent.setType("text/plain");
        } else {
            filePath = filePath.replace("file://", "");
            File f = new File(filePath);
            if (f.exists() && f.isFile()) {
                String shareContentType = "image/jpg";
                intent.setType(shareContentType);
                Uri u = ThingCommonUtil.fromFile(MicroContext.getApplication(), f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            } else {
                intent.setType("text/plain");
            }
        }
        if (param.hasKey("text")) {
            String shareText = param.getString("text");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        // The url is appended after any text on a new line: text "Hi" and url "U" give "Hi\nU",
        // and with no text the extra is just "U".
        if (param.hasKey("url")) {
            String url = param.getString("url");
            String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareText) ? url : shareText + "\n" + url);
        }

        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the chooser starts from the application
            // context rather than an activity. A failure to start is swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {

        }
    }


    @ReactMethod
    @Override
    public void simpleConfirmDialog(String title, String msg,
                                     Callback ok,
                                     Callback cancel) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()){
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                    // Confirm and cancel each call their own JavaScript callback with no
                    // arguments.
                    FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), title, msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            ok.invoke();
                        }

                        @Override
                        public void onCancelClick() {
                            cancel.invoke();
                        }
                    });
            }
        });

    }

    @ReactMethod
    @Override
    public void simpleTipDialog(String msg, Callback callback) {
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()){
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The title comes from a string resource, and the dialog is given only a
                // ConfirmListener, which reports confirmation through callback.
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.thing_simple_confirm_title), msg,
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                                callback.invoke();
                            }
                        });
            }
        });
    }

    /**
     * Always answers with a map holding "WIFI_SSID", which defaults to "". From API 26, without
     * fine or coarse location permission on a PermissionAwareActivity, it asks for both and
     * answers from the permission listener instead. A non-permission-aware activity, or a missing
     * activity, gets the empty SSID at once.
     */
    @ReactMethod
    @Override
    public void getWiFiSsid(final Callback successCallback) {
        boolean needPermission = false;
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("WIFI_SSID", "");
        Activity activity;
        if ((activity = getCurrentActivity()) != null) {
            CheckPermissionUtils utils = new CheckPermissionUtils(getCurrentActivity());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !utils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !utils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (activity instanceof PermissionAwareActivity) {
                    needPermission = true;
                    PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
                    permissionAwareActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 11376, new PermissionListener() {
                        @Override
                        public boolean onRequestPermissionsResult(int i, String[] strings, int[] ints) {
                            // Results are only handled for the request code used above. Either
                            // permission being granted is enough to read the SSID.
                            if (i == 11376) {
                                WritableMap writableMapReturn = Arguments.createMap();
                                writableMapReturn.putString("WIFI_SSID", "");
                                boolean successFineLocation = false;
                                boolean successCoarseLocation = false;
                                // The permission names and grant results are parallel arrays, so
                                // index j pairs a name with its result.
                                for (int j = 0; j < strings.length; j++) {
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(strings[j])) {
                                        if (ints[j] == PackageManager.PERMISSION_GRANTED) {
                                            successFineLocation = true;
                                        }
                                    }
                                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(strings[j])) {
                                        if (ints[j] == PackageManager.PERMISSION_GRANTED) {
                                            successCoarseLocation = true;
                                        }
                                    }
                                }

                                if (successFineLocation || successCoarseLocation) {
                                    getSsId(writableMapReturn, activity);
                                }
                                successCallback.invoke(writableMapReturn);
                            }
                            return true;
                        }
                    });
                }
            } else {
                // The permissions are already held, or the API is below 26, so the SSID is read
                // synchronously into the map returned below.
                getSsId(writableMap, activity);
            }
        }

        // when a permission request is pending, its listener answers instead
        if (!needPermission) {
            successCallback.invoke(writableMap);
        }
    }

    /**
     * These spec event methods are present only to satisfy the interface; each body is empty.
     */
    @Override
    public void enterBackgroundEvent(ReadableMap readableMap) {
    }

    @Override
    public void enterForegroundEvent(ReadableMap readableMap) {
    }

    @Override
    public void networkStateChange(ReadableMap readableMap) {

    }

    @Override
    public void addMember(ReadableMap readableMap) {
    }

    @Override
    public void linkMember(ReadableMap readableMap) {

    }

    @Override
    public void scanResult(ReadableMap readableMap) {
    }

    @Override
    public void audioRecorderChange(ReadableMap readableMap) {
    }

    /**
     * Overwrites the "" default only when the SSID is non-empty, Wi-Fi is on, and the value is not
     * the "<unknown ssid>" placeholder Android reports when the SSID is unavailable. The
     * placeholder comparison is case-insensitive.
     */
    private void getSsId(WritableMap writableMap, Activity activity) {
        String ssid = WiFiUtil.getCurrentSSID(activity);
        WifiManager mWiFiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!TextUtils.isEmpty(ssid) && WiFiUtil.isWifiOpen(mWiFiMgr)
                && !ssid.toLowerCase().equals("<unknown ssid>")) {
            writableMap.putString("WIFI_SSID", ssid);
        }
    }

    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    /**
     * The event-bus registration is undone in onHostDestroy; the lifecycle listener is what
     * delivers that onHostDestroy call.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
        ThingSmartSdk.getEventBus().register(this);
    }

    /**
     * Builds the presenter only when an activity is current and the catalyst instance is active.
     * It stays bound to the activity current at creation until onHostDestroy clears it, and
     * returns null while those conditions fail.
     */
    public TRCTPublicPresenter getPresenter() {
        if (mPresenter == null && getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            mPresenter = new TRCTPublicPresenter(getCurrentActivity());
        }

        return mPresenter;
    }

    /**
     * Looks through the decor view's direct children for one whose resource entry name is
     * "navigationBarBackground". Only then does it read the system "navigation_bar_height"
     * dimension in pixels. With no activity, no such child, or no such dimension, the result is 0.
     */
    public static int generateNavigationBarHeight(Activity context) {
        int statusBarHeight = 0;
        if (context != null) {
            ViewGroup vg = (ViewGroup) context.getWindow().getDecorView();
            if(vg != null) {
                for (int i = 0; i < vg.getChildCount(); i++) {
                    // The NO_ID check comes first because getResourceEntryName throws for views
                    // without a resource id.
                    if ((vg.getChildAt(i).getId() != View.NO_ID) && "navigationBarBackground".equals(context.getResources().getResourceEntryName(vg.getChildAt(i).getId()))) {
                        Resources resources = context.getResources();
                        int resourceId = resources.getIdentifier("navigation_bar_height",
                                "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = resources.getDimensionPixelSize(resourceId);
                        }
                        break;
                    }
                }
            }
        }
        return statusBarHeight;
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Stops event-bus delivery and tears down the presenter. Clearing the field lets getPresenter
     * build a new one for a later activity.
     */
    @Override
    public void onHostDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    /**
     * Protected so a subclass can extend the base entries. "celsius" normally comes from
     * TemperatureUtils. If that throws, the user's temperature unit decides instead: 2 gives false
     * and any other value gives true. With no user, the key is left out.
     */
    protected void getMobileBaseInfo(Map<String, Object> mobileMap) {
        LocationBean location = ThingLocationManager.getInstance(MicroContext.getApplication()).getLocation();
        mobileMap.put("lat", location.getLat());
        mobileMap.put("lon", location.getLon());
        mobileMap.put("appVersion", ApplicationUtil.getAppVersionName(MicroContext.getApplication()));
        mobileMap.put("ttid", ThingSmartNetWork.getTtid());
        boolean celsius = true;
        try {
            celsius = !TemperatureUtils.isFahrenheit();
            mobileMap.put("celsius", celsius);
        } catch (Throwable throwable) {
            User user = getUser();
            if (user != null) {
                mobileMap.put("celsius", user.getTempUnit() == 2 ? false : celsius);
            }
        }
        // The icon-font map comes from AbsIconFontService when it is registered, otherwise from
        // the "fonts_icon_name" global preference; either source may yield null.
        String iconStr = null;
        AbsIconFontService absIconFontService = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
        if (absIconFontService != null) {
            iconStr = absIconFontService.getIconFontMap();
        } else {
            iconStr = PreferencesGlobalUtil.getString("fonts_icon_name");
        }
        mobileMap.put("iconfontNameMap", iconStr);
    }

    /**
     * Forwards the map to JavaScript as the "onRedPointRefreshEvent" device event.
     */
    @Override
    public void onRedPointRefreshEvent(ReadableMap cb) {
         if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRedPointRefreshEvent", cb);
        }
    }

    /**
     * A non-empty groupId other than "0" answers false at once; null, "" or "0" go on to the
     * product check. Without a user, the answer is false. Otherwise the recommend-goods query
     * decides: access true returns the stored red-dot flag for this uid and pid, while a null
     * bean, access false or an error each return false.
     */
    @ReactMethod
    @Override
    public void getRedPointVisibleForProduct(String pid, String groupId, Callback completion) {
        Boolean b=false;
        if((groupId != null && !groupId.equals("")) && (!groupId.equals("0"))){
            completion.invoke(b);
        }else{
            User user =getUser();
            if(user==null){
                completion.invoke(b);
                return;
            }
            String phonecode =user.getPhoneCode();

            this.recommendGoodsModel.querySupportRecommendGoods(phonecode, pid, new IThingResultCallback<RecommendGoodsBean>() {
                @Override
                public void onSuccess(RecommendGoodsBean recommendGoodsBean) {
                    if(recommendGoodsBean==null){
                        completion.invoke(false);
                        return;
                    }
                    if(recommendGoodsBean.getAccess()){
                        // The user's uid is passed as readData's first argument, and the stored
                        // Boolean is unboxed into isShow.
                        boolean isShow =readData(user.getUid(), pid, PreferenceConstants.Companion.getRedDotShow());
                        completion.invoke(isShow);
                    } else {
                        completion.invoke(false);
                    }
                }
                @Override
                public void onError(String s, String s1) {
                    completion.invoke(false);
                }
            });

        }
    }

    /**
     * "location.service" returns isOpenLocationSwitch's value unchanged, while the other known
     * scopes are mapped to 1 or 0. Unknown scopes give 0. A null scopeStr makes the String switch
     * throw NullPointerException, which the catch turns into 0.
     */
    @ReactMethod
    @Override
    public void getAuthorizationStatus(String scopeStr, Callback success) {
        try {
            switch (scopeStr) {
                case "location.service" :{
                    success.invoke(OpenPageUtils.isOpenLocationSwitch(getCurrentActivity()));
                    break;
                }
                case "notification" :{
                    boolean enable = OpenPageUtils.notificationsEnabled(getCurrentActivity());
                    success.invoke(enable ? 1 : 0);
                    break;
                }
                case "bluetooth" :{
                    boolean enable = OpenPageUtils.bluetoothEnabled();
                    success.invoke(enable ? 1 : 0);
                    break;
                }
                case "ignore.battery.optimization" :{
                    success.invoke(OpenPageUtils.isIgnoreBatteryOptimization(getCurrentActivity()) ? 1 : 0);
                    break;
                }
                case "location" :{
                    success.invoke(OpenPageUtils.locationEnabled(getCurrentActivity()) ? 1 : 0);
                    break;
                }
                default:{
                    success.invoke(0);
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            success.invoke(0);
        }
    }

    /**
     * Notification settings are opened by OpenPageUtils, which returns early. Every other scope
     * builds a settings intent, and an unknown scope opens this app's details page. If building
     * the intent throws, for example on a null scopeStr, it falls back to the general settings
     * screen. Every non-notification path launches with request code 12123.
     */
    @ReactMethod
    @Override
    public void openSystemSettingsPage(String scopeStr) {
        if(getCurrentActivity() == null) return;
        Intent intent = new Intent();
        try {
            switch (scopeStr) {
                case "scope.app.notification" :{
                    OpenPageUtils.openAppNotificationSetting(getCurrentActivity(),12123);
                    return;
                }
                case "scope.ignore.battery.optimization" :{
                    intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    break;
                }
                case "scope.app.ignore.battery.optimization" :{
                    intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    // This action and the app-details default both need a "package:" URI naming
                    // this app.
                    intent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
                    break;
                }
                case "scope.location" :{
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    break;
                }
                case "scope.wifi" :{
                    intent.setAction("android.settings.WIFI_SETTINGS");
                    break;
                }
                case "scope.wireless" :{
                    intent.setAction("android.settings.WIRELESS_SETTINGS");
                    break;
                }case "scope.bluetooth" :{
                    intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                    break;
                }
                case "scope.default" :{
                    intent.setAction("android.settings.SETTINGS");
                    break;
                }
                default:{
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            intent.setAction("android.settings.SETTINGS");
        }
        getCurrentActivity().startActivityForResult(intent,12123);
    }

    @ReactMethod
    @Override
    public void checkWebHost(String url, Callback completion) {
        // The whole url string is passed to checkDomain as given. The callback receives its
        // status, or -1 when no domain-check service is registered.
        AbsCheckDomainService absCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (absCheckDomainService != null) {
            int checkStatus = absCheckDomainService.checkDomain(url);
            completion.invoke(checkStatus);
        } else {
            completion.invoke(-1);
        }
    }
    /**
     * Delegates to RedDotVisibleHelper with the event name first; callers pass the user's uid as
     * userName.
     */
    private Boolean readData(String userName, String productId, String eventName) {
        return RedDotVisibleHelper.getCurrentPidRedDotStatus(eventName, userName, productId);
    }
    /**
     * Builds the {pid, visible} payload that JavaScript receives with onRedPointRefreshEvent.
     */
    private WritableMap getResult(String productId, boolean show) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("pid", productId);
        writableMap.putBoolean("visible", show);
        return writableMap;
    }
    /**
     * Called by the event bus after initialize registers this module. Each dot event becomes a
     * {pid, visible} map emitted to JavaScript.
     */
    @Override
    public void onEvent(DevPanelMoreDotEventModel devPanelMoreDotEventModel) {
        final WritableMap writableMap = getResult(devPanelMoreDotEventModel.getPid(), devPanelMoreDotEventModel.isVisible());
        onRedPointRefreshEvent(writableMap);
    }

}
