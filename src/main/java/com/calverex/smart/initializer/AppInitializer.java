/*
 * Bootstraps the app's framework layers in a fixed order: core utilities and logging, global
 * config, the Stencil layer, and then the SDK. The SDK gets an API URL provider chosen from the
 * private-cloud setting, the debug service or bundled asset files. init serves the main process:
 * it also starts Fresco, lifecycle observers and the app-create pipeline, and defers the splash
 * pipeline until an activity is created. initForPushProcess runs the shared subset for other
 * processes. initSdk also installs a session-expiry listener that either starts a relogin with a
 * reason-specific toast or, when no activity is in front, logs out and exits.
 */
package com.calverex.smart.initializer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.INeedLoginWithTypeListener;
import com.calverex.smart.android.user.bean.Domain;
import com.calverex.smart.android.user.bean.LoginOutBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.asynclib.AsyncLog;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService;
import com.calverex.smart.privatecloud.plug.api.IPlugPrivateCloud;
import com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.webcontainer_api.WebContainerService;
import com.calverex.stencil.app.ApiConfig;
import com.calverex.stencil.app.CrossActivityLifecycleObserver;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.app.ThingActivityLifecycleObserver;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.debug.AbstractDebugConfigService;
import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.ui.IToast;

/**
 * Application 初始化类
 */
public class AppInitializer {
    private static final String KEY_REGION_INTERNATIONAL = "international";
    private static final String TAG = "SmartApplication";
    private static final Object mLOCK = new Object();

    /**
     * Guards initBusinessPipeline so the splash pipeline and its follow-up steps run once per
     * process, no matter how many activities are later created.
     */
    private static boolean mainProcessInit = false;

    /**
     * Main entry for the application process. The steps are ordered because later ones read state
     * set by earlier ones. For example, GlobalConfig must be initialized before getFlavor is used
     * to build the ttid. The whole sequence is wrapped in one try block, so an exception in any
     * step skips every step after it and is only logged.
     */
    public static void init(final Application application, String appKey, String appSecret, ApiConfig apiConfig, String scheme, String channel, boolean debug) {
        try {
            initCoreUtils(application, channel, debug, apiConfig);
            // Lifecycle observers and Fresco are set up only in the main process; other processes
            // that reach init skip both.
            if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
                initMain(channel, debug);
                // Fresco is started on an IO thread so it does not block startup. A failure here
                // is only logged, and initBusinessPipeline later checks hasInitialized and retries
                // on the caller's thread.
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FrescoManager.initFresco(application);
                        } catch (Exception e) {
                            L.e("SmartApplication", "=fresco init exception ==");
                        }
                    }
                });
            }

            GlobalConfig.init(MicroContext.getApplication(), channel, debug);

            String ttid;
            // In SDK mode the ttid combines the flavor and app key, for example flavor "demo" and
            // appKey "k1" give "sdk_demo@k1". Otherwise the channel string itself is the ttid.
            if (ThingSmartNetWork.mSdk) {
                // 设置sdk映射地址
                ttid = "sdk_" + GlobalConfig.getFlavor() + "@" + appKey;
            } else {
                ttid = channel;
            }

            // Stencil 初始化
            Wgine.init(application, appKey, appSecret, ttid, apiConfig);

            // The same ttid is passed to both Wgine and the SDK, so both layers identify the app
            // the same way.
            initSdk(appKey, appSecret, ttid, RNAPIUtil.getAPPRNVersion(), debug);

            L.setLogSwitcher(debug);

            UrlRouter.setScheme(scheme);

            initTangram();

            initLangDebug();

            // The app-create pipeline starts here. The splash pipeline waits for the first created
            // activity through the callback registered next.
            SmartInitializer.startAppCreatePipeline();
            registerFirstActivityCreated();
        } catch (Exception e) {
            L.e("SmartApplication", " Appinitializer init exception ", e);
        }
    }

    /**
     * Reads the language debug flag from its service, if one is registered. The network layer is
     * switched on only when the flag is true. The web container always receives a "langDebug"
     * header, set to "true" or "false".
     */
    private static void initLangDebug() {
        final AbsLanguageDebugStatusService languageDebugStatusService = (AbsLanguageDebugStatusService) MicroContext.findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        if (languageDebugStatusService != null) {
            boolean isLangDebug = languageDebugStatusService.isDebugMode();
            if (isLangDebug) {
                ThingSmartNetWork.setLangDebug(isLangDebug);
            }
            WebContainerService webContainerService = (WebContainerService) MicroContext.findServiceByInterface(WebContainerService.class.getName());
            if (webContainerService != null) {
                webContainerService.addHeader("langDebug", String.valueOf(isLangDebug));
            }
        }
    }

    /**
     * Called from every activity onCreated, but the flag makes it do work only on the first call.
     * Fresco is initialized here if the IO-thread attempt in init has not completed or failed, so
     * images are available once an activity exists.
     */
    private static void initBusinessPipeline() {
        if (!mainProcessInit) {
            mainProcessInit = true;
            SmartInitializer.startSplashCreatePipeline();

            UserAgreeScenarioType.init();

            if (!FrescoManager.hasInitialized()) {
                FrescoManager.initFresco(MicroContext.getApplication());
            }

        }
    }

    private static boolean isLogin() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if(plugin!=null){
            IUser userInstance = plugin.getUserCoreManager();
            if(userInstance!=null){
                return userInstance.isLogin();
            }
        }
        return false;

    }


    /**
     * Only onCreated does any work. The other lifecycle callbacks are left empty because the
     * business pipeline needs a single trigger.
     */
    private static void registerFirstActivityCreated() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(new LauncherApplicationAgent.CrossActivityLifecycleCallback() {
            @Override
            public void onCreated(Activity activity) {
                // called when main activity onCreated
                initBusinessPipeline();
            }

            @Override
            public void onStarted(Activity activity) {

            }

            @Override
            public void onStopped(Activity activity) {

            }

            @Override
            public void onDestroyed(Activity activity) {

            }
        });

    }

    /**
     * 非主进程使用
     */
    public static void initForPushProcess(Application application, String appKey, String appSecret, ApiConfig apiConfig, String scheme, String channel, boolean debug) {
        initCoreUtils(application, channel, debug, apiConfig);

        GlobalConfig.init(MicroContext.getApplication(), channel, debug);
        String ttid;
        if (ThingSmartNetWork.mSdk) {
            // 设置sdk映射地址
            ttid = "sdk_" + GlobalConfig.getFlavor() + "@" + appKey;
        } else {
            ttid = channel;
        }

        // Stencil 初始化
        Wgine.init(application, appKey, appSecret, ttid, apiConfig);

        initSdk(appKey, appSecret, ttid, RNAPIUtil.getAPPRNVersion(), debug);

        UrlRouter.setScheme(scheme);
    }

    private static void initTangram() {
        TangramApiService apiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
    }

    /**
     * Maps the app-level environment onto the utils-core environment. Any value other than DAILY
     * or PREVIEW, including ONLINE, becomes ONLINE.
     */
    private static void initCoreUtils(Application application, String channel, boolean debug, ApiConfig apiConfig) {
        ThingApiConfig.EnvConfig envConfig;
        switch (apiConfig.getEnv()) {
            case DAILY:
                envConfig = ThingApiConfig.EnvConfig.DAILY;
                break;
            case PREVIEW:
                envConfig = ThingApiConfig.EnvConfig.PREVIEW;
                break;
            case ONLINE:
                envConfig = ThingApiConfig.EnvConfig.ONLINE;
                break;
            default:
                envConfig = ThingApiConfig.EnvConfig.ONLINE;
                break;
        }

        ThingApiConfig thingApiConfig = new ThingApiConfig(envConfig);

        // Routes the async library's error and debug logs through the app logger L, so all modules
        // share one log sink.
        AsyncLog.asyncLog.setAsyncLog(new AsyncLog.L() {
            @Override
            public void e(String tag, String msg) {
                L.e(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                L.d(tag, msg);
            }
        });
        // The logger's isDebug returns the debug argument, giving utils-core its own switch. The
        // other methods forward to L at the matching level, and the toast adapter forwards to
        // ToastUtil.
        ThingUtilsCore.init(application, channel, debug, new ILogger() {
            @Override
            public boolean isDebug() {
                // utils core debug 为了控制 utils core module 的log 在利用一个开关分开
                return debug;
            }

            @Override
            public void v(String tag, String message) {
                L.v(tag, message);
            }

            @Override
            public void i(String tag, String message) {
                L.i(tag, message);
            }

            @Override
            public void d(String tag, String message) {
                L.d(tag, message);
            }

            @Override
            public void w(String tag, String message) {
                L.w(tag, message);
            }

            @Override
            public void e(String tag, String message) {
                L.e(tag, message);

            }

            @Override
            public void w(String tag, String message, Throwable e) {
                L.w(tag, message, e);
            }

            @Override
            public void e(String tag, String message, Throwable e) {
                L.e(tag, message, e);
            }
        }, new IToast() {
            @Override
            public void show(Context context, String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void show(Context context, String msg, int duration) {
                // The timed variant always shows the toast centered with zero offsets, whatever
                // the caller's default gravity.
                ToastUtil.makeToast(context, msg, duration, Gravity.CENTER, 0, 0);
            }
        }, thingApiConfig);

    }

    /**
     * Initializes the framework before looking up the debug config service, and takes the
     * environment from that service. When no such service is registered, the environment falls
     * back to ONLINE.
     */
    public static ApiConfig getEnv(boolean debug, Application application) {
        AbstractDebugConfigService service;
        initFramework(debug,application);
        service = (AbstractDebugConfigService) MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (service != null) {
            return new ApiConfig(service.getEnv());
        } else {
            L.d("SmartApplication", "envName:"+ ApiConfig.EnvConfig.ONLINE.name());
            return new ApiConfig(ApiConfig.EnvConfig.ONLINE);
        }
    }

    public static void initFramework(boolean debug, Application application) {
        SmartInitializer.setDebug(debug);
        SmartInitializer.init(application, new SmartLogger() , ThreadEnv.computationExecutor());
    }

    private static void initStencil(Application application, String appKey, String appSecret, final ApiConfig apiConfig, String channel, String ttID, boolean debug) {
        // 初始化 sdk
        initSdk(appKey, appSecret, ttID, RNAPIUtil.getAPPRNVersion(), debug);
    }


    /**
     * True only when the private-cloud service is registered and reports cloud env 1 or 2. A
     * missing service means false.
     */
    private static boolean isCube() {
        IPlugPrivateCloud cloudService = (IPlugPrivateCloud) MicroContext.getServiceManager().findServiceByInterface(AbsPlugPrivateCloudService.class.getName());
        if(cloudService != null && (cloudService.getCloudEnv()== 1 || cloudService.getCloudEnv() == 2)) return true;

        return false;
    }

    /**
     * Builds the API URL provider and network settings, then calls ThingSdk.init. In debug builds,
     * the debug service may supply a provider, an env tag and the packet-capture flag. Afterwards
     * the provider is replaced by a private-cloud one (in cube mode) or by one built from asset
     * files. Country codes come from assets.
     */
    private static void initSdk(String appKey, String appSecret, String ttID, String appRnVersion, boolean debug) {
        // Installed before ThingSdk.init, so a session-expiry event raised during SDK setup
        // already has a handler.
        setNeedLoginIntercepter();
        ApiUrlProvider provider = null;
        boolean isCube = isCube();
        if (debug) {
            AbstractDebugConfigService service = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
            if (service != null) {
                // In cube mode the debug provider is skipped, because the cube branch below always
                // supplies its own provider or stops early.
                if(!isCube) {
                    provider = service.getApiUrlProvider(MicroContext.getApplication());
                }

                String envTag = service.getEnvTag();
                boolean mPacketCaptureEnabled = service.isPacketCaptureEnabled();

                // An empty env tag leaves the network layer's existing tag in place. The
                // packet-capture flag is always copied when the service exists.
                if (!TextUtils.isEmpty(envTag)) {
                    ThingSmartNetWork.envTag = envTag;
                }
                ThingSmartNetWork.mPacketCaptureEnabled = mPacketCaptureEnabled;
            }
        }

        if (isCube) {
            String apiUrl = PackConfig.staticValueString("cube_domain_config", "");
            // With no configured cube domain the method returns here. ThingSdk.init, country codes
            // and HomeSdkConfig are then all skipped for this process.
            if (apiUrl.isEmpty()) {
                return;
            }
            if (!apiUrl.startsWith("https://") && !apiUrl.startsWith("http://")) {
                // Add default protocol if not set
                apiUrl = "https://" + apiUrl;
            }
            if (!apiUrl.contains("api.json")){
                // Append standard api path as endpoint
                apiUrl = apiUrl + "/api.json";
            }
            Domain domain = new Domain();
            domain.setMobileApiUrl(apiUrl);
            domain.setRegionCode("AY");
            provider = new ProprietaryCloudApiUrlProvider(MicroContext.getApplication(), domain);
            Log.d("SmartApplication", " provider.getRegion() :" + provider.getRegion());
        } else {
            // In non-cube mode, a valid domain from assets overrides any provider from the debug
            // service. If the asset file is missing or incomplete, the debug provider, or null, is
            // kept.
            Domain domain = ProprietaryCloudApiUrlProvider.getApiUrlFromAssets(MicroContext.getApplication());
            if (domain != null) {
                provider = new ProprietaryCloudApiUrlProvider(MicroContext.getApplication(), domain);
                Log.d("SmartApplication", " provider.getRegion() :" + provider.getRegion());
            } else {
                Log.d("SmartApplication", " ProprietaryCloudApiUrlProvider fail");
            }
        }
        String contryCode = ProprietaryCloudApiUrlProvider.getCountryCodesConfigFromAssets(MicroContext.getApplication());
        if (!TextUtils.isEmpty(contryCode)) {
            L.d("SmartApplication", " setConfigContryCode  " + contryCode);
            ThingSmartNetWork.setConfigContryCode(contryCode);
        } else {
            L.d("SmartApplication", " setConfigContryCode fail");
        }

        // The Tangram-backed HomeSdkConfig is installed only in the main process.
        if(MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            ThingSmartNetWork.setHomeSdkConfig(new HomeSdkConfig());
        }
        // The provider can still be null here, for example in a release build whose asset file
        // failed validation.
        ThingSdk.init(MicroContext.getApplication(), appKey, appSecret, ttID, appRnVersion, provider);


    }

    private static void setNeedLoginIntercepter() {
        ThingSdk.setOnNeedLoginWithTypeListener(new INeedLoginWithTypeListener() {
            @Override
            public void onNeedLogin( LoginOutBean bean) {
                // With no foreground activity there is nothing to show a relogin screen on. The
                // login service is told about the logout and the app exits.
                Activity activity = ActivityStackUtil.getForeActivity();
                if (activity == null) {
                    AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if(loginEventService!=null){
                        loginEventService.onLogout( MicroContext.getApplication());
                    }

                    ActivityStackUtil.exitApplication();
                } else {

                    reLogin(MicroContext.getApplication(),false);

                    // The event's from string is mapped to a type, and the type picks the toast
                    // text. For example, "applyLogout" gives 1 and the apply-logout tip. An
                    // unknown value gives -1, and a null bean or empty from keeps the default
                    // text; both show the session-expired message.
                    int loginType  = 0;
                    String message = MicroContext.getApplication().getString(com.calverex.smart.base.R.string.login_session_expired);
                    if(bean!=null && !TextUtils.isEmpty(bean.getFrom())){
                        String from  = bean.getFrom();
                        switch (from){
                            case "accountChange":
                                loginType = 3;
                                break;
                            case "applyLogout":
                                loginType =  1;
                                break;
                            case "denyLoginWithMultipleDevice":
                                loginType = 2 ;
                                break;
                            case "modifyPwd":
                                loginType = 0;
                                break;
                            default:
                                loginType = -1;
                                break;
                        }

                        switch (loginType){
                            case 3:
                                message = MicroContext.getApplication().getString(R.string.initializer_multi_devices_relogin_tip);
                                break;
                            case 2:
                                //其他设备登录
                                message = MicroContext.getApplication().getString(R.string.initializer_multi_devices_apply_login_tip);
                                break;
                            case 1:
                                //其他设备申请登出
                                message = MicroContext.getApplication().getString(R.string.initializer_apply_logout_tip);
                                break;
                            case 0:
                                //登录过期
                                message = MicroContext.getApplication().getString(com.calverex.smart.base.R.string.login_session_expired);
                                break;
                            default:
                                break;
                        }
                    }

                    ToastUtil.showToast(MicroContext.getApplication(), message);
                }
            }
        });
    }

    /**
     * Records a "session_invalid" event with location "wgine" both to the server log and locally,
     * then hands off to the login event service. If no such service is registered, the app is not
     * sent to relogin.
     */
    private static void reLogin(Context context, boolean showTip) {
        JSONObject obj = new JSONObject();
        obj.put("location", "wgine");
        L.logServer("session_invalid", obj.toJSONString());
        L.i("reloginTag", obj.toJSONString());
        AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.reLogin(context, showTip);
        } else {
            L.logInLocal("SmartApplication", "No login event service found");
        }
    }

    /**
     * Registers the cross-activity and the per-activity lifecycle observers. The channel and debug
     * arguments are not used.
     */
    private static void initMain(String channel, boolean debug) {
        MicroContext.getLauncherApplicationAgent().registerCrossActivityLifecycleCallback(new CrossActivityLifecycleObserver());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new ThingActivityLifecycleObserver());
    }
}
