/*
 * Represents one running mini app and routes each incoming call to the component that owns it.
 * Calls into the JS service go to the IServiceJSEnvironment in jsEnv, page and WebView calls go to
 * renderManager, native API calls go to apiChannel, and Android context calls go to gzlContext.
 * setMiniAppInfo builds the config and normalizes the bundle's "path". appOnUnload sets isReleased
 * and later calls release, which tears these parts down in order. Two kinds of waiting are handled
 * here: listeners wait for the service-loaded or function-logic-loaded signals, and UI API calls
 * made before the first activity exists are queued and replayed by setCurrentActivity.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IApiChannel;
import com.zenlanex.smart.gzlminiapp.core.api.IContextManager;
import com.zenlanex.smart.gzlminiapp.core.api.IFunctionPageJSLifeCycle;
import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider;
import com.zenlanex.smart.gzlminiapp.core.api.ILifeCycle;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPageManager;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.OnApplicationStatusChangedListener;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp;
import com.zenlanex.smart.gzlminiapp.core.bean.RelationInfo;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.channel.ApiChannel;
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;
import com.zenlanex.smart.gzlminiapp.core.constant.GZLConstants;
import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.NativeInvokeMetaData;
import com.zenlanex.smart.gzlminiapp.core.event.UpdateMiniAppInfoEvent;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLHalfPageManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLifeCycleListenerManager;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements several callback interfaces, mostly by forwarding to its collaborators. Forwards to
 * jsEnv are skipped while it is null, and after release the isReleased flag drops most JS
 * callbacks.
 */
public class MiniApp implements ILifeCycle, IServiceJSEnvironment<Object, Object>, IWebViewPageManager, IApiChannel, IContextManager, OnApplicationStatusChangedListener,IFunctionPageJSLifeCycle{

    //初始化的v8
    private IJSCreater ijsCreater;

    // 调用 创建好的 JS 环境 现在 就是 Service 的 V8对象
    private IServiceJSEnvironment jsEnv;
    /**
     * page manager
     */
    private final IWebViewPageManager renderManager;

    /**
     * The theme and page configuration. setMiniAppInfo and updateConfig rebuild it from info and
     * the entry code, and getConfig creates an empty one on demand so callers never get null.
     */
    private GZLMiniAppConfig config;

    //MiniApp基本信息 app id app name more info
    private MiniAppInfo info;

    /**
     * Holds the current activity, the origin context and the launch extras Bundle. It is assigned
     * only in the constructor.
     */
    private GZLContextManager gzlContext;

    /**
     * 首个 产品 PageID
     */
    private int iProductPageId;

    //兼容ide 低码工程 含tab
    private boolean isAppTabMiniApp;

    //兼容ide 低码工程
    private boolean isIDEDebug = false;

    //启动小程序关联信息
    private RelationInfo relationInfo;

    public boolean isIDEDebug() {
        return isIDEDebug;
    }

    public boolean isAppTabMiniApp() {
        return isAppTabMiniApp;
    }

    public void setIsAppTabMiniApp(boolean appTabMiniApp) {
        isAppTabMiniApp = appTabMiniApp;
    }

    public void setIDEDebug(boolean IDEDebug) {
        isIDEDebug = IDEDebug;
    }

    /**
     * miniapp json file framework property
     */
    private MiniAppFrameworkInfo frameworkInfo;

    private final ApiChannel apiChannel;

    // 多语言数据
    private JSONObject langData;

    // 第一层数据 langcontent 数据
    private JSONObject langContentData;

    /**
     * Starts true, so appOnShow does nothing until an appOnHide has happened. This pairing keeps
     * duplicate show or hide notifications from reaching the JS service and third-party listeners.
     */
    private boolean isMiniAppOnShow = true;

    /**
     * Listeners waiting for the function-logic JS. addFunctionLogicJSLoadedListener fills this
     * list only before the load happens, and release clears it.
     */
    private final List<OnFunctionLogicJSLoadedListener>functionLogicJSLoadedListeners = new ArrayList<>();

    private boolean isFunctionLogicJSLoaded = false;

    private final String TAG = MiniApp.class.getSimpleName();

    /**
     * Kept as a primitive long, so the setter unboxes its Long argument and the getter boxes the
     * value again.
     */
    private long groupId;

    private String channelId;

    private boolean ignoreAiPtChannelCache;

    private String miniAppId;

    private String extraId;

    private boolean enablePermissionCompliance;

    private IGZLBoardRedBotManger mIGZLBoardRedBotManger;

    private GZLBoardMenuManager mBoardMenuManager;

    private String boardTitle;

    private String boardIcon;

    private boolean hideBoardTitleIcon;

    /**
     * Holds one of the DevType values and defaults to DEFAULT (1).
     */
    private int devType = DevType.DEFAULT;

    /**
     * Function sub-apps keyed by page path. The map is created lazily as a ConcurrentHashMap by
     * getMiniFunctionAppMap or getMiniFunctionApp.
     */
    private Map<String, MiniFunctionApp> mMiniFunctionAppMap;

    /**
     * One-shot flag. setHasFirstPageRendered sets it, and onBackground uses it to decide whether
     * to record stay time.
     */
    private boolean hasFirstPageRendered = false;

    private boolean hasWhiteScreen = false;

    /**
     * 小程序类型，见 {@link Type}
     */
    private int iMiniAppType = Type.NORMAL;

    private String openMiniAppByNTMAni;

    private boolean isStartedByCache = false;

    /**
     * Declared volatile because interUiMethod reads it on the calling thread, while
     * setFirstActivityCreated and relaunch write it. While it is false, UI-related API calls are
     * queued instead of run.
     */
    private volatile boolean isFirstActivityCreated = false;

    // 启动时间默认-分步跟踪时的预加载状态
    private int iPreloadStatus = 0;

    private boolean isPreDownload = false;

    private final GZLHalfPageManager halfPageManager;

    /**
     * Tracks whether the container is open. setOpened uses it to send resume or pause to the
     * plugin API manager.
     */
    private boolean isOpened = false;
    /**
     * Cleared whenever the container is closed through setOpened(false).
     */
    private boolean isBoothAccessed = false;

    /**
     * Close-intercept state, stored by setCloseInterceptState and read by getCloseStatus.
     */
    private boolean onCloseStatus = false;

    /**
     * Creates the menu manager on first use and returns the same instance afterwards.
     */
    public GZLBoardMenuManager getBoardMenuManager(){
        if(mBoardMenuManager==null){
            mBoardMenuManager = GZLBoardMenuManager.newInstance();
        }
        return mBoardMenuManager;
    }

    /**
     * Creates the red-dot manager on first use and passes it this instance.
     */
    public IGZLBoardRedBotManger getBoardRedBotManager(){
        if(mIGZLBoardRedBotManger==null){
            mIGZLBoardRedBotManger = GZLBoardRedBotManager.Companion.newInstance(this);
        }
        return mIGZLBoardRedBotManger;
    }

    public void setJSCreater(IJSCreater creater){
        this.ijsCreater = creater;
    }

    /**
     * The flag is set before dispatch, so a listener added from now on runs at once instead of
     * being queued. Stored listeners are called on the main thread. The list is not cleared after
     * dispatch, so a second call notifies the same listeners again.
     */
    @Override
    public void onFunctionLogicJSLoaded(){
        GZLLog.i("onFunctionLogicJSLoaded","onFunctionLogicJSLoaded");
        isFunctionLogicJSLoaded = true;
        ThreadPoolManager.runOnMainThread(()->{
            for (OnFunctionLogicJSLoadedListener functionLogicJSLoadedListener : functionLogicJSLoadedListeners) {
                functionLogicJSLoadedListener.loaded();
            }
        });
    }

    @Override
    public boolean isFunctionLogicJSLoaded(){
        return isFunctionLogicJSLoaded;
    }

    /**
     * If the logic is already loaded, the listener is posted to the main thread rather than called
     * inline, which matches how onFunctionLogicJSLoaded dispatches. A null listener is ignored in
     * both cases.
     */
    @Override
    public void addFunctionLogicJSLoadedListener(OnFunctionLogicJSLoadedListener functionLogicJSLoadedListener){
        GZLLog.i("onFunctionLogicJSLoaded","addFunctionLogicJSLoadedListener");
        if(isFunctionLogicJSLoaded()&&functionLogicJSLoadedListener!=null){
            ThreadPoolManager.runOnMainThread(() -> functionLogicJSLoadedListener.loaded());
        }else if (functionLogicJSLoadedListener != null) {
            functionLogicJSLoadedListeners.add(functionLogicJSLoadedListener);
        }
    }

    /**
     * Delegates to the creator set by setJSCreater and returns whatever environment it builds.
     */
    public IServiceJSEnvironment createV8(){
        return ijsCreater.createV8();
    }

    public GZLMiniAppConfig getConfig() {
        if (config == null) {
            config = new GZLMiniAppConfig();
        }
        return config;
    }

    /**
     * Replaces the environment first so that createJSRuntime forwards to the new one. If the new
     * environment is null, the callback receives false.
     */
    public void updateIJSEnvironment(IServiceJSEnvironment ijsEnvironment,IGZLResultCallback<Boolean> callback){
        this.jsEnv = ijsEnvironment;
        createJSRuntime(this,callback);
    }

    /**
     * The page id starts at 99 until productPageId is called. Registering as an app-status
     * listener here is undone in release.
     */
    public MiniApp(IServiceJSEnvironment ijsEnvironment, IWebViewPageManager renderViewManager) {
        this.jsEnv = ijsEnvironment;
        this.renderManager = renderViewManager;
        this.apiChannel = new ApiChannel(this);
        this.gzlContext = new GZLContextManager(this);
        this.iProductPageId = 99;
        this.isAppTabMiniApp = false;
        this.isIDEDebug = false;
        halfPageManager = new GZLHalfPageManager(this);
        GZLLifecycleManager.getInstance().addOnAppStatusChangedListener(this);
    }

    /**
     * Returns null when no JS environment is attached.
     */
    @Override
    public IServiceJSEnvironment<?, ?> createNextServiceEnvIfHas() {
        if(jsEnv == null){
            return null;
        }
        return jsEnv.createNextServiceEnvIfHas();
    }

    public void setOpenMiniAppByNTMAni(String ani){
        openMiniAppByNTMAni = ani;
    }

    public String getOpenMiniAppByNTMAni(){
        return openMiniAppByNTMAni;
    }

    public void setMiniAppType(@GZLMiniAppType int type){
        iMiniAppType = type;
    }

    public int getMiniAppType(){
        return iMiniAppType;
    }

    /**
     * Each call reads the current mini app count and overwrites iProductPageId, so two calls can
     * return different ids. getIProductPageId returns the last stored id without recomputing it.
     */
    public final String productPageId(){
        iProductPageId = GZLConstants.getMiniAppCount();
        GZLLog.i("GZL_PRELOAD","MiniAPP productPageId: "+iProductPageId);
        return String.valueOf(iProductPageId);
    }

    public final String getIProductPageId(){
        return String.valueOf(iProductPageId);
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String id) {
        this.extraId = id;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * Returns the primitive field boxed as a Long.
     */
    public Long getGroupId() {
        return groupId;
    }

    /**
     * The argument is unboxed into the primitive field, so it must not be null.
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public GZLHalfPageManager getHalfPageManager() {
        return halfPageManager;
    }

    public boolean isHasFirstPageRendered() {
        return hasFirstPageRendered;
    }

    /**
     * Runs only once per instance. For the debug registry, the key is the bundle's "uniqueCode"
     * when present and miniAppId otherwise. Step tracking and the end-of-render tracking events
     * run before listeners hear that the open succeeded.
     */
    public void setHasFirstPageRendered() {
        if(hasFirstPageRendered){
            return;
        }
        this.hasFirstPageRendered = true;
        //用户使用时埋点
        TrackUtil.eventFirstScreenRendered(this);
        String uniqueCode = null;
        if (getExtraBundle().containsKey("uniqueCode")) {
            uniqueCode = getExtraBundle().getString("uniqueCode");
            GZLDebugUtil.addMiniApp(uniqueCode, getMiniAppName(), getExtraBundle());
        } else {
            GZLDebugUtil.addMiniApp(miniAppId, getMiniAppName(), getExtraBundle());
        }
        //启动分步跟踪
        StartStepTrack.INSTANCE.miniAppFirstScreenRender(this);
        TrackUtil.eventEndFirstRender(this);
        TrackUtil.eventEndTotalTime(this);
        MiniAppLifeCycleListenerManager.getInstance().didOpenMiniAppSuccess(miniAppId,getExtraBundle());
    }

    /**
     * Opening twice in a row is ignored after the first call. Closing always clears
     * isBoothAccessed and posts a pause. The posted task reads isOpened when it runs on the JS
     * worker thread, not when it was queued. If the state flips before the task runs, the newer
     * state decides between resume and pause. Without a JS worker thread nothing is posted.
     */
    public void setOpened(boolean opened) {
        if(isOpened&&opened){
            return;
        }
        isOpened = opened;
        if(!isOpened){
            isBoothAccessed = false;
        }
        JSWorkerThread jsWorkerThread = getJSWorkerThread();
        if (jsWorkerThread != null) {
            jsWorkerThread.execute(()->{
                if(isOpened){
                    TUNIApiManager.onContainerResume(getPluginUniContext());
                }else{
                    TUNIApiManager.onContainerPause(getPluginUniContext());
                }
            });
        }
    }

    public boolean isBoothAccessed() {
        return isBoothAccessed;
    }

    public void setBoothAccessed(boolean boothAccessed) {
        isBoothAccessed = boothAccessed;
    }

    public boolean isHasWhiteScreen() {
        return hasWhiteScreen;
    }

    public void setHasWhiteScreen(boolean hasWhiteScreen) {
        this.hasWhiteScreen = hasWhiteScreen;
    }

    public String getBoardTitle(){
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle){
        this.boardTitle = boardTitle;
    }

    public String getBoardIcon(){
        return boardIcon;
    }

    public void setBoardIcon(String boardIcon){
        this.boardIcon = boardIcon;
    }

    public boolean isHideBoardTitleIcon() {
        return hideBoardTitleIcon;
    }

    public void setHideBoardTitleIcon(boolean hideBoardTitleIcon) {
        this.hideBoardTitleIcon = hideBoardTitleIcon;
    }

    public void setStartedByCache(boolean startedByCache) {
        isStartedByCache = startedByCache;
    }

    public boolean isStartedByCache() {
        return isStartedByCache;
    }

    public void setFirstActivityCreated(boolean firstActivityCreated) {
        isFirstActivityCreated = firstActivityCreated;
    }

    public boolean isFirstActivityCreated(){
        return isFirstActivityCreated;
    }

    public boolean isPreDownload() {
        return isPreDownload;
    }

    public void setPreDownload(boolean preDownload) {
        isPreDownload = preDownload;
    }

    public void setRelationInfo(RelationInfo relationInfo){
        this.relationInfo = relationInfo;
    }

    /**
     * Creates an empty RelationInfo on first access so callers never receive null.
     */
    @NonNull
    public RelationInfo getRelationInfo(){
        if (relationInfo==null){
            relationInfo = new RelationInfo();
        }
        return relationInfo;
    }

    public MiniAppFrameworkInfo getFrameworkInfo() {
        return frameworkInfo;
    }

    public void setFrameworkInfo(MiniAppFrameworkInfo frameworkInfo) {
        this.frameworkInfo = frameworkInfo;
    }

    public int getPreloadStatus() {
        return iPreloadStatus;
    }

    public void setPreloadStatus(int iPreloadStatus) {
        this.iPreloadStatus = iPreloadStatus;
    }

    public IServiceJSEnvironment getJsEnv() {
        return jsEnv;
    }

    /**
     * Returns false and keeps the current config in four cases: the config uses a custom theme,
     * info is missing, dark mode is requested but no dark config exists, or no light config
     * exists. A light config is required even when switching to dark. On success the config is
     * rebuilt from info and the entry code, and the theme is injected into the JS environment.
     */
    public boolean updateConfig(boolean isDarkMode) {
        // customTheme 配置属性是小程序定制的配置， 不随theme变化
        if (config.isCustomTheme()) {
            return false;
        }

        if (info == null) {
            GZLLog.e(TAG, "miniAppInfo is null");
            return false;
        }

        if (isDarkMode) {
            if (!GZLMiniAppConfigManager.isDarkExistConfig(info)) {
                GZLLog.e(TAG, "dark theme file is not exist");
                return false;
            }
        }
        if (!GZLMiniAppConfigManager.isLightExistConfig(info)) {
            GZLLog.e(TAG, "light theme file is not exist");
            return false;
        }
        config = GZLMiniAppConfigManager.initConfig(this.info, getEntryCode());

        // 主题变化是通过注入JS实现的
        if (jsEnv != null) {
            jsEnv.injectThemeInfo();
        }

        return true;
    }

    /**
     * The order matters. releaseGZLContext deletes all render views before releasing the context,
     * and destroyJSRuntime sets jsEnv to null so later forwards do nothing. After that the event
     * channel is unregistered, the language data and half-page resources are freed, and both
     * listener lists are cleared. Finally the instance stops listening for app status.
     */
    private void release() {
        GZLLog.d("launch step", "MiniApp release id=" + miniAppId);
        releaseGZLContext();
        destroyJSRuntime();
        unregisterEventChannel();
        //释放语言数据
        if (langData != null) {
            langData.clear();
            langData = null;
        }
        //释放语言的content数据
        if (langContentData != null) {
            langContentData.clear();
            langContentData = null;
        }

        //释放弹出页的资源
        if(halfPageManager!=null){
            halfPageManager.clear();
        }

        serviceLoadedListeners.clear();

        functionLogicJSLoadedListeners.clear();

        GZLLifecycleManager.getInstance().removeOnAppStatusChangedListener(this);
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isIgnoreAiPtChannelCache() {
        return ignoreAiPtChannelCache;
    }

    public void setIgnoreAiPtChannelCache(boolean ignoreAiPtChannelCache) {
        this.ignoreAiPtChannelCache = ignoreAiPtChannelCache;
    }

    /**
     * Returns null when no MiniAppInfo has been set.
     */
    public String getMiniAppVersion() {
        MiniAppInfo app = this.info;
        return app == null ? null : app.getVersionCode();
    }

    @Deprecated
    public String getMiniAppName(){
        MiniAppInfo app = this.info;
        return app==null?"":app.getMiniProgramName();
    }

    public String getMiniAppIcon() {
        MiniAppInfo app = this.info;
        return app == null ? null : app.getIcon();
    }

    public MiniAppInfo getMiniAppInfo() {
        return this.info;
    }

    public JSONObject getLangData() {
        return langData;
    }

    /**
     * Expects an object of the form {"langKey": k, "langContent": {k: {...}}}. For example, with
     * langKey "en", langContentData becomes langContent["en"]. If the argument is null, or either
     * field is missing or empty, langContentData keeps its previous value.
     */
    public void setLangData(JSONObject langData) {
        this.langData = langData;
        if (langData != null) {
            String langKey = langData.getString("langKey");
            JSONObject langContent = langData.getJSONObject("langContent");
            if (!TextUtils.isEmpty(langKey) && langContent != null) {
                this.langContentData = langContent.getJSONObject(langKey);
            }
        }
    }

    public JSONObject getLangContentData() {
        return langContentData;
    }

    public boolean isEnablePermissionCompliance() {
        return enablePermissionCompliance;
    }

    public void setEnablePermissionCompliance(boolean enablePermissionCompliance) {
        this.enablePermissionCompliance = enablePermissionCompliance;
    }

    @Override
    public JSWorkerThread getJSWorkerThread() {
        // Returns null while no JS environment is attached.
        return jsEnv != null ? jsEnv.getJSWorkerThread() : null;
    }

    @Override
    public JSEngineType getJSEngineType() {
        // Reports JSEngineType.NONE when no JS environment exists.
        return jsEnv != null ? jsEnv.getJSEngineType() : JSEngineType.NONE;
    }

    @Override
    public void appOnShow(final Map<String, Object> mapData) {
        /*
         *     此回调为小程序 生命周期 对应方法
         */
        if (isMiniAppOnShow) {
            return;
        }
        isMiniAppOnShow = true;
        GZLLog.i(TAG, "appOnShow");
        if (jsEnv != null) {
            jsEnv.appOnShow(mapData);
        }
        // 通知第三方 MiniApp 即将显示
        MiniAppLifeCycleListenerManager.getInstance().willShowMiniApp(miniAppId, getExtraBundle());
    }

    @Override
    public void appOnHide() {
        /*
         *     此回调为小程序 生命周期 对应方法
         */
        if (!isMiniAppOnShow) {
            return;
        }
        isMiniAppOnShow = false;
        GZLLog.i(TAG, "appOnHide");
        if (jsEnv != null) {
            jsEnv.appOnHide();
        }
        // 通知第三方 MiniApp 即将隐藏
        MiniAppLifeCycleListenerManager.getInstance().willHiddenMiniApp(miniAppId, getExtraBundle());
    }

    @Override
    public void appOnUnload() {
        /*
         *     此回调为小程序 生命周期 对应方法
         */
        GZLLog.i(TAG, "---appOnUnload---");
        isReleased = true;
        if (!isServiceLoaded()) {
            release();
        } else {

            ThreadPoolManager.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, 1000);
        }
        if (jsEnv != null) {
            jsEnv.appOnUnload();
        }
        // 通知第三方 MiniApp 即将关闭
        MiniAppLifeCycleListenerManager.getInstance().willCloseMiniApp(miniAppId, getExtraBundle());
    }


    @Override
    public void appOnEvent(final String id, final String description, final String data) {
        if (jsEnv != null) {
            jsEnv.appOnEvent(id,description,data);
        }
    }

    @Override
    public void onThemeChange(final boolean isDarkMode) {
        GZLLog.i(TAG, "onThemeChange");
        if (jsEnv != null) {
            jsEnv.onThemeChange(isDarkMode);
        }
    }

    @Override
    public void onCloseEvent() {
        GZLLog.i(TAG, "onCloseEvent");
        if (jsEnv != null) {
            jsEnv.onCloseEvent();
        }
    }

    @Override
    public void onMoreEvent(MoreEventType type) {
        GZLLog.i(TAG, "onMoreEvent: " + type.getType());
        if (jsEnv != null) {
            jsEnv.onMoreEvent(type);
        }
    }

    @Override
    public void onPageNotFound(String path, String query, Boolean isEntryPage) {
        GZLLog.i(TAG, "onPageNotFound");
        if (jsEnv != null) {
            jsEnv.onPageNotFound(path, query, isEntryPage);
        }
    }
    /**
     * Resetting isFirstActivityCreated makes UI API calls queue again until the relaunched
     * activity is ready. Navigation targets the entry page path from config.
     */
    public void relaunch() {
        isFirstActivityCreated = false;
        GZLLog.i(TAG, "---- onRelaunch ----");

        NavigatorDelegate.reLaunch(getMiniAppId(),extraId, config.getEntryPagePath(), null);
    }


    @Override
    public void onPullDownRefresh(String viewId) {
        GZLLog.i(TAG, "onPullDownRefresh");
        if (jsEnv != null) {
            jsEnv.onPullDownRefresh(viewId);
        }
    }

    @Override
    public void onBackEvent(String windowId) {
        GZLLog.i(TAG, "onBackEvent");
        if (jsEnv != null) {
            jsEnv.onBackEvent(windowId);
        }
    }

    @Override
    public void onOrientationChange(String pageId, String orientation, Map<String, Integer> mapWhAndCode) {
        GZLLog.i(TAG, "onOrientationChange");
        if (jsEnv != null) {
            jsEnv.onOrientationChange(pageId, orientation, mapWhAndCode);
        }
    }

    @Override
    public void setMiniAppInfo(MiniAppInfo app) {
        setMiniAppInfo(app, null);
    }

    @Override
    public void setMiniAppInfo(MiniAppInfo app, final IGZLResultCallback2 callback) {
        this.info = app;
        if (app != null) {
            this.config = GZLMiniAppConfigManager.initConfig(app, getEntryCode());
        }

        if (jsEnv != null) {
            jsEnv.setMiniAppInfo(info, callback);
        }

        if (apiChannel != null) {
            apiChannel.notifyMiniApp(this);
        }

        Bundle bundle = getExtraBundle();
        bundle.putString("miniAppVersion", getMiniAppVersion());
        //判断外部传入路径的合法性
        String path = bundle.getString("path", "");
        boolean isFindPath = false;
        if (!TextUtils.isEmpty(path)) {
            isFindPath = NavigatorDelegate.isPageFound(this, path, null, true) ||
                    GZLFunctionalUtils.INSTANCE.isFunctionPageRoute(path);
        }
        if (!isFindPath) {
            // 未找到路径时，走config配置文件的第一个path,会根据path，看是否存储path的参数，有的话也拼接起来
            String realPathString = config.getEntryPagePath();
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("?")) {
                    realPathString += path;
                } else if (path.contains("?")) {
                    realPathString += path.substring(path.indexOf("?"));
                }
            }
            bundle.putString("path", realPathString);
        }
        ThingLiveBus.of(UpdateMiniAppInfoEvent.class)
                .updateMiniAppInfo()
                .send(info);
        // 注入 vconsole.js
        injectVConsoleJS();
    }

    // 获取外部跳转传递的path
    @Nullable
    public String getPath() {
        // Returns an empty string when the bundle has no "path" key.
        if (getExtraBundle() == null) {
            return "";
        }
        return getExtraBundle().getString("path", "");
    }

    // 获取外部跳转传递的uniqueCode
    @Nullable
    public String getEntryCode() {
        // Returns the bundle's "uniqueCode", or null when it is absent. setMiniAppInfo and
        // updateConfig pass it to initConfig.
        if (getExtraBundle() == null) {
            return null;
        }
        return getExtraBundle().getString("uniqueCode", null);
    }

    /**
     * Runs the debug console script only when the utility returns non-empty content, and ignores
     * the result.
     */
    private void injectVConsoleJS() {
        String jsSDKContent = GZLMiniAppUtil.getVConsoleDebugOnJS(this);
        if (!TextUtils.isEmpty(jsSDKContent)) {
            executeVoidScript(jsSDKContent, "vconsole.js", null);
        }
    }

    @Override
    public void createJSRuntime(MiniApp miniApp, final IGZLResultCallback<Boolean> callback) {
        if (jsEnv != null) {
            jsEnv.createJSRuntime(miniApp,callback);
        } else {
            if (callback != null) {
                callback.callback(false);
            }
        }
    }

    @Override
    public void destroyJSRuntime() {
        if (jsEnv != null) {
            jsEnv.destroyJSRuntime();
            jsEnv = null;
        }
    }

    @Override
    public Object runtime() {
        return jsEnv != null ? jsEnv.runtime() : null;
    }

    @Override
    public void apiResultCallback(final Object callbackId, final String successOrFail, final String data) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.apiResultCallback(callbackId, successOrFail, data);
        }
    }

    @Override
    public void apiResultCallbackIDE(final com.zenlanex.smart.gzlminiapp.core.api.ide.Error err, final String data, final String taskId) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.apiResultCallbackIDE(err, data, taskId);
        }
    }

    @Override
    public void apiEventResultCallback(final String successOrError, final String data, final String taskId) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.apiEventResultCallback(successOrError, data, taskId);
        }
    }

    @Override
    public void appChannelMessageCallback(final String hexId) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.appChannelMessageCallback(hexId);
        }
    }

    @Override
    public void serviceInvoke(final String argsStr, final String id, final Object callback) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.serviceInvoke(argsStr, id, callback);
        }
    }

    @Override
    public void invokeIDEA(final String id, final String msgName, final String argsStr) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.invokeIDEA(id, msgName, argsStr);
        }
    }

    @Override
    public void viewHandlerCallback(final int callbackID, final String argsStr) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.viewHandlerCallback(callbackID, argsStr);
        }
    }

    @Override
    public void onServiceLoaded() {
        if (!isReleased) {
            if (jsEnv != null) {
                jsEnv.onServiceLoaded();
            }
        }
        GZLMiniAppManager gzlMiniAppManager = GZLMiniAppManager.getInstance();
        gzlMiniAppManager.sendCachedDataToSelf(this);
        ThreadPoolManager.runOnMainThread(() -> {
            for (OnServiceLoadedListener serviceLoadedListener : serviceLoadedListeners) {
                if (serviceLoadedListener != null) {
                    serviceLoadedListener.loaded();
                }
            }
        });
    }

    @Override
    public boolean isServiceLoaded() {
        return jsEnv != null && jsEnv.isServiceLoaded();
    }

    @Override
    public void cancelTask(final String index) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.cancelTask(index);
        }
    }

    @Override
    public void onNativeDomChange(String path, String name) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.onNativeDomChange(path, name);
        }
    }

    @Override
    public void postTaskDelay(final String index, final int time, final boolean isInterval, final IGZLResultCallback<String> callback) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.postTaskDelay(index, time, isInterval, callback);
        }
    }

    @Override
    public void serviceHandler(final String argsStr, final int id, final String msgName) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.serviceHandler(argsStr, id, msgName);
        }
    }

    @Override
    public void nativeInvokeHandler(final String pageId, final int asyncCallbackId, final String argsString){
        GZLLog.d(TAG,"isHybridRenderMethod => true args => " + argsString);
        try {
            NativeInvokeMetaData nativeInvokeMetaData = JSON.parseObject(argsString,NativeInvokeMetaData.class);
            if(nativeInvokeMetaData.getNativeInvoke() != null
                    && nativeInvokeMetaData.getNativeInvoke() == true){
                nativeInvokeMetaData.setPageId(pageId);
                DiffLayerBasicEventHandler.getInstance()
                        .handleEvent(nativeInvokeMetaData,this);
            }
        } catch (JSONException e) {
            GZLLog.e(TAG,"Error on MiniApp#nativeInvokeHandler");
            e.printStackTrace();
        }
    }

    @Override
    public void executeVoidScript(final String script, final String fileName, final IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeVoidScript(script, fileName, callback);
        }
    }

    @Override
    public void executeVoidScript(IJSProvider jsProvider, String fileName, IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeVoidScript(jsProvider, fileName, callback);
        }
    }

    @Override
    public void executeJSPath(String path, IJSProvider jsProvider, IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeJSPath(path, jsProvider, callback);
        }
    }

    @Override
    public void executeVoidScriptByPath(final String codeStr, final String path, final IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeVoidScriptByPath(codeStr, path, callback);
        }
    }

    @Override
    public void executeAppServiceJson(IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeAppServiceJson(callback);
        }
    }

    @Override
    public void onViewLoaded(final String renderId) {
        if (jsEnv != null) {
            jsEnv.onViewLoaded(renderId);
        }else{
            TrackUtil.eventOnViewLoadedJSEnvNull(this,"MiniApp.onViewLoaded :jsEnv == null");
        }
    }

    @Override
    public void onPageOnShow(String pageId) {
        if (jsEnv != null) {
            jsEnv.onPageOnShow(pageId);
        }
    }

    /**
     * Looks up the WebView registered under the current product page id, so a render view with
     * that id must already exist.
     */
    public String getUserAgentString() {
        IWebViewPage webViewPage = getRenderView(String.valueOf(iProductPageId));
        WebView webView = webViewPage.getWebView();
        return webView.getSettings().getUserAgentString();
    }

    // WebView producer, WebView Alloc
    @Override
    public IWebViewPage getRenderView(final String renderId) {
        // Unlike most render forwards, this and createRenderView call renderManager without a null
        // check.
        return renderManager.getRenderView(renderId);
    }

    @Override
    public IWebViewPage createRenderView(final String renderId, boolean useCache) {
        return renderManager.createRenderView(renderId, useCache);
    }

    @Override
    public void viewHandler(final String receiveJsonMsg, final int id, final String msgName) {
        if (renderManager != null) {
            renderManager.viewHandler(receiveJsonMsg, id, msgName);
        }
    }

    @Override
    public void serviceHandlerCallback(final String argsStr,final int id, final Object msgObj) {
        if (renderManager != null) {
            renderManager.serviceHandlerCallback(argsStr,id, msgObj);
        }
    }

    @Override
    public void deleteRenderView(final String renderId) {
        if (renderManager != null) {
            renderManager.deleteRenderView(renderId);
        }
    }

    /**
     * Deletes one render view when its delay expires. Removing itself afterwards also drops any
     * further queued post of the same instance from the handler.
     */
    private class DeleteRunnable implements Runnable {
        private final String pageId;

        public DeleteRunnable(String pageId) {
            this.pageId = pageId;
        }

        @Override
        public void run() {
            deleteRenderView(pageId);
            handler.removeCallbacks(this);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this MiniApp, so construction
     * needs a thread with a Looper. Delayed deletions run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * The delay is in milliseconds, and each call schedules its own runnable.
     */
    public void deleteRenderViewDelay(final String renderId, int delay) {
        DeleteRunnable deleteRunnable = new DeleteRunnable(renderId);
        handler.postDelayed(deleteRunnable, delay);
    }

    @Override
    public void deleteAllRenderView() {
        if (renderManager != null) {
            renderManager.deleteAllRenderView();
        }
    }

    @Override
    public void onIDEDomChange(String pageId, String data) {
        if (renderManager != null) {
            renderManager.onIDEDomChange(pageId, data);
        }
    }

    @Override
    public void setBackEventHandler(String mWebViewId, boolean hasEventParams) {
        if (renderManager != null) {
            renderManager.setBackEventHandler(mWebViewId, hasEventParams);
        }
    }

    /**
     * Stores the flag that getCloseStatus returns.
     */
    public void setCloseInterceptState(boolean onCloseStatus) {
        this.onCloseStatus = onCloseStatus;
    }

    public boolean getCloseStatus() {
        return onCloseStatus;
    }

    @Override
    public void runViewCacheMethod(final String renderId) {
        if (renderManager != null) {
            renderManager.runViewCacheMethod(renderId);
        }
    }

    @Override
    public void onStatusBarChange(String pageId, boolean isDark) {
        if (renderManager != null) {
            renderManager.onStatusBarChange(pageId, isDark);
        }
    }

    @Override
    public String universalApiSync(final String msgId, final String apiMethodModuleName, final String apiMethodName, final String params) {
        return apiChannel == null ? "" : apiChannel.universalApiSync(msgId, apiMethodModuleName, apiMethodName, params);
    }

    /**
     * A UI API call captured by interUiMethod so that setCurrentActivity can replay it later.
     * callback is the JS callback id passed back through apiResultCallback.
     */
    static class CallNativeAsyncClass<T>{
        String moduleName;
        String method;
        String arguments;
        T callback;

        public CallNativeAsyncClass(String moduleName1 ,String method1, String arguments1,T callback1){
            moduleName = moduleName1;
            method = method1;
            arguments = arguments1;
            callback = callback1;
        }
    }

    /**
     * A copy-on-write list lets interUiMethod add entries while setCurrentActivity iterates.
     */
    private final List<CallNativeAsyncClass<Object>> callNativeAsyncList = new CopyOnWriteArrayList<>();

    /**
     * Returning true means the call was queued and must not run now. Returning false means the
     * caller should proceed. Three modules are queued in full, but only two methods of
     * TUNIMiniProgramManager are queued. For example, "TUNIMiniProgramManager" with
     * "showMenuButton" forms "TUNIMiniProgramManager.showMenuButton" and is queued, while another
     * method of that module is not.
     */
    public boolean interUiMethod(String moduleName, String method, String arguments, Object callback) {
        /*
         * 首个 Activity 未创建时，拦截界面相关调用，待 Activity 就绪后再执行
         */
        if (isFirstActivityCreated) {
            return false;
        }
        if(
                "TUNINavigatorManager".equals(moduleName)
                || "TUNIInteractionManager".equals(moduleName)
                || "TUNINavigationBarManager".equals(moduleName)
                || "TUNIMiniProgramManager.showMenuButton".equals(moduleName + "." + method)
                || "TUNIMiniProgramManager.hideMenuButton".equals(moduleName + "." + method)
        ){
            CallNativeAsyncClass<Object> callNativeAsyncClass = new CallNativeAsyncClass<>(moduleName, method, arguments, callback);
            callNativeAsyncList.add(callNativeAsyncClass);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void universalApi(final String msgIdStr, final String apiMethodModuleName, final String apiMethodName, final String params, final String taskId, final IApiResultCallback<String> callback) {
        if (apiChannel != null) {
            apiChannel.universalApi(msgIdStr, apiMethodModuleName, apiMethodName, params, taskId, callback);
        } else {
            GZLLog.e(TAG, "apiChannel is null in universalApi()");
        }
    }

    /*
     *  === 处理 Java 层通知 Web 层的 消息 ===
     */
    @Override
    public void registerEventChannel() {
        if (apiChannel != null) {
            apiChannel.registerEventChannel();
        }
    }

    @Override
    public void getPluginConstants(IGZLResultCallback2<String> callback) {
        if (apiChannel != null) {
            apiChannel.getPluginConstants(callback);
        }
    }

    @Override
    public void unregisterEventChannel() {
        if (apiChannel != null) {
            apiChannel.unregisterEventChannel();
        }
    }

    /**
     * Set only by appOnUnload and never reset, so a released instance stays released.
     */
    public boolean isReleased = false;
    /**
     * 通知第一个打开的页面加载完成，开始加载功能业务
     */
    private final List<OnServiceLoadedListener> serviceLoadedListeners = new ArrayList<>();

    @Override
    public void setCurrentActivity(Activity currentActivity) {
        if (gzlContext != null) {
            gzlContext.setCurrentActivity(currentActivity);
            if (currentActivity instanceof GZLBaseActivityZero) {
                if (!ListUtils.isEmpty(callNativeAsyncList)) {
                    List<CallNativeAsyncClass<Object>> pending = new ArrayList<>(callNativeAsyncList);
                    for (CallNativeAsyncClass<?> ca : pending) {
                        universalApi(getMiniAppId(), ca.moduleName, ca.method, ca.arguments, "0", new IApiResultCallback<String>() {
                            @Override
                            public void onSuccess(String result, String id) {
                                apiResultCallback(ca.callback, "success", result);
                            }

                            @Override
                            public void onFail(String result, String id) {
                                apiResultCallback(ca.callback, "fail", result);
                            }
                        });
                    }
                    // The loop above runs over a snapshot while other threads may still add
                    // entries, so only the replayed entries are removed.
                    callNativeAsyncList.removeAll(pending);
                }
            }
        }
    }

    @Override
    public void setOriginContext(Context context) {
        if (gzlContext != null) {
            gzlContext.setOriginContext(context);
        }
    }


    @Override
    public Activity getCurrentActivity() {
        return gzlContext != null ? gzlContext.getCurrentActivity() : null;
    }

    @Override
    public MiniAppContext getPluginUniContext() {
        return gzlContext != null ? gzlContext.getPluginUniContext() : null;
    }

    @Override
    public void setWindowEnv(boolean isFullscreen) {
        if (gzlContext != null) {
            gzlContext.setWindowEnv(isFullscreen);
        }
    }

    @Override
    public void setExtraBundle(Bundle extraBundle) {
        if (gzlContext != null) {
            gzlContext.setExtraBundle(extraBundle);
        }
    }

    @Override
    public Bundle getExtraBundle() {
        return gzlContext != null ? gzlContext.getExtraBundle() : new Bundle();
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (gzlContext != null) {
            gzlContext.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (gzlContext != null) {
            gzlContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (gzlContext != null) {
            gzlContext.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void releaseGZLContext() {
        if (gzlContext != null) {
            deleteAllRenderView();
            gzlContext.releaseGZLContext();
        }
    }

    /*
     *
     * 切换到指定 Tab 页面
     *
     */
    @Override
    public void onSwitchTab(String pageUrl, String type) {
        if (jsEnv != null) {
            jsEnv.onSwitchTab(pageUrl, type);
        }
    }

    /*
     *
     * 保留当前页面，跳转到应用内的某个页面
     *
     */
    @Override
    public void onNavigateTo(String pageUrl, String type, String module) {
        if (jsEnv != null) {
            jsEnv.onNavigateTo(pageUrl, type, module);
        }
    }

    /*
     *
     * 关闭当前页面，返回上一页面或多级页面
     *
     */
    @Override
    public void onNavigateBack(int delta) {
        if (jsEnv != null) {
            jsEnv.onNavigateBack(delta);
        }
    }

    /*
     *
     * 关闭当前页面，跳转到应用内的某个页面
     *
     */
    @Override
    public void onReLaunch(String pageUrl, String type) {
        if (jsEnv != null) {
            jsEnv.onReLaunch(pageUrl, type);
        }
    }

    /*
     *
     * 关闭当前页面，跳转到应用内的某个页面。但是不允许跳转到tabbar页面
     *
     */
    @Override
    public void onRedirectTo(String pageUrl, String type, String module) {
        if (jsEnv != null) {
            jsEnv.onRedirectTo(pageUrl, type, module);
        }
    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {
        if (hasFirstPageRendered && activity instanceof GZLBaseActivityZero) {
            TrackUtil.eventEndUserStayTime(this);
        }
    }

    /**
     * Callback for the moment the JS service finishes loading.
     */
    public interface OnServiceLoadedListener {
        void loaded();
    }

    /**
     * If the service is already loaded, the listener runs synchronously on the caller's thread,
     * unlike the main-thread dispatch in onServiceLoaded. A null listener is ignored.
     */
    public void addOnServiceLoadedListener(OnServiceLoadedListener onServiceLoadedListener) {
        if (isServiceLoaded() && onServiceLoadedListener != null) {
            onServiceLoadedListener.loaded();
        } else if( onServiceLoadedListener != null){
            serviceLoadedListeners.add(onServiceLoadedListener);
        }
    }

    @Override
    public void injectPluginConstant(IGZLResultCallback2<Object> callback) {
        jsEnv.injectPluginConstant(callback);
    }

    @Override
    public void injectThemeInfo() {
        if (jsEnv != null) {
            jsEnv.injectThemeInfo();
        }
    }

    @Override
    public void evalExtraScript(String code, IGZLResultCallback2<Boolean> resultBoolCallback) {
        if (isReleased) {
            return;
        }
        if (jsEnv != null) {
            jsEnv.evalExtraScript(code, resultBoolCallback);
        }
    }


    /**
     * Supplies a new service JS environment on demand through createV8.
     */
    public interface IJSCreater{
        IServiceJSEnvironment createV8();
    }

    /**
     * Integer developer-type constants checked by the GZLDevType annotation.
     */
    public static class DevType{
        public static final int DEFAULT = 1;

        public static final int BUSINESS = 2;

        public static final int PANEL = 3;
    }

    /**
     * Source-only annotation restricting an int to the DevType constants.
     */
    @IntDef({
            DevType.DEFAULT,
            DevType.BUSINESS,
            DevType.PANEL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GZLDevType{

    }

    /**
     * Integer mini app type constants checked by GZLMiniAppType and used by setMiniAppType.
     */
    public static class Type{
        public static final int NORMAL = 0;

        public static final int TAB_CONTAINER = 1;
    }

    /**
     * Source-only annotation restricting setMiniAppType's argument to the Type constants.
     */
    @IntDef({
            Type.NORMAL,
            Type.TAB_CONTAINER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GZLMiniAppType{

    }

    /**
     * Never returns null; the concurrent map is created on first use.
     */
    public Map<String,MiniFunctionApp> getMiniFunctionAppMap(){
        if(mMiniFunctionAppMap==null){
            mMiniFunctionAppMap = new ConcurrentHashMap<>();
        }
        return mMiniFunctionAppMap;
    }

    public MiniFunctionApp getMiniFunctionApp(String appId){
        // Looks up by path key first, then falls back to scanning the values for a matching app
        // id. For example, with {"pages/a": app whose appId is "x"}, both "pages/a" and "x" find
        // that app. An empty id returns null. A missing map is created and the lookup returns
        // null.
        if(TextUtils.isEmpty(appId)){
            return null;
        }
        if(mMiniFunctionAppMap==null){
            mMiniFunctionAppMap = new ConcurrentHashMap<>();
            return null;
        }
        if(mMiniFunctionAppMap.containsKey(appId)){
            return mMiniFunctionAppMap.get(appId);
        }else{
            for (Map.Entry<String, MiniFunctionApp> item : mMiniFunctionAppMap.entrySet()) {
                if(item.getValue().getAppId().equals(appId)){
                    return item.getValue();
                }
            }
            return null;
        }
    }

    /**
     * Entries are keyed by path, and an empty path is ignored. The backing map is a
     * ConcurrentHashMap, which rejects null values, so miniFunctionApp must not be null.
     */
    public void addMiniFunctionApp(String path,MiniFunctionApp miniFunctionApp){
        if(TextUtils.isEmpty(path)){
            return;
        }
        getMiniFunctionAppMap().put(path,miniFunctionApp);
    }
}
