/*
 * Keeps a process-wide registry of running mini apps keyed by app id plus an optional extra id,
 * tracks which one is current, and drives their show, hide and unload calls from host lifecycle
 * events and from parent/child links. Creation and preloading are forwarded to an IMiniAppPreload
 * delegate supplied through init. Parent/child links live in each app's RelationInfo:
 * parseRelationMiniApp sets them from a launch Bundle, and removeMiniAppNotRelease shows the
 * parent again when a child leaves. String messages cached under a parent's key are handed to a
 * child by sendCachedDataToSelf. A static, lock-guarded flag holds the sign-verification setting
 * and persists it through GZLStorageManager.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.IMiniAppPreload;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultHandleCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.RelationInfo;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The constructor registers the instance as its own lifecycle callback, so the host show, hide and
 * activity-change events below always act on whichever app is current at that moment.
 */
public class GZLMiniAppManager implements IMiniAppPreload, GZLLifecycleListener.GZLLifecycleCallback {
    private final String TAG = GZLMiniAppManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built manager
     * to another thread.
     */
    private static volatile GZLMiniAppManager instance;
    private IMiniAppPreload miniAppPreload;

    /**
     * Created lazily on the first add and not synchronized; the getter returns this live list, or
     * null if nothing was ever added.
     */
    private List<IGZLResultHandleCallback<TUNIContext,Boolean>> sPopWidgetExitCbList;

    private IGZLResultCallback<Object> popWidgetExitCallback;
    public static final String MINI_APP_BUNDLE = "mini_app_bundle";

    public Map<String, MiniApp> getAllMiniApp() {
        return mapMiniApps;
    }

    /**
     * Keyed by getMainKey(miniAppId, extraId); getAllMiniApp hands out this live map rather than a
     * copy.
     */
    private final Map<String, MiniApp> mapMiniApps;
    private MiniApp curMiniApp;

    /**
     * Lets init's cross-activity callback skip the first onStarted it sees; it is never reset
     * afterwards.
     */
    private boolean isFirstStart = true;

    private GZLMiniAppManager() {
        mapMiniApps = new ConcurrentHashMap<>();
        // Registration is posted to the UI thread, so lifecycle callbacks can only arrive after
        // that task has run.
        registerLifecycleCallbacks(this);
    }

    /**
     * Created lazily; maps a parent's main key to messages waiting for its child, in the order
     * they were cached.
     */
    private Map<String, List<String>> mapCachedToChildData;
    /**
     * A single count, released by init and awaited by the no-argument and boolean createMiniApp
     * overloads; once released it stays open, so a later init only swaps the delegate.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);

    public static GZLMiniAppManager getInstance() {
        if (instance == null) {
            synchronized (GZLMiniAppManager.class) {
                if (instance == null) {
                    instance = new GZLMiniAppManager();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        if (mapMiniApps != null) {
            mapMiniApps.clear();
        }
    }

    public MiniApp getCurMiniApp() {
        return curMiniApp;
    }

    /**
     * If no launcher agent is available nothing is registered; otherwise one listener is attached
     * both as a cross-activity callback and, when an Application exists, as its activity lifecycle
     * callbacks. Exceptions from posting the task are printed and swallowed.
     */
    public void registerLifecycleCallbacks(GZLLifecycleListener.GZLLifecycleCallback cb) {
        try {
            ThreadEnv.ui().execute(() -> {
                LauncherApplicationAgent launcherApplicationAgent = MicroContext.getLauncherApplicationAgent();
                if (launcherApplicationAgent == null) {
                    return;
                }
                GZLLifecycleListener gzlLifecycleListener = new GZLLifecycleListener();
                gzlLifecycleListener.setGZLLifecycleCallback(cb);
                launcherApplicationAgent.registerCrossActivityLifecycleCallback(gzlLifecycleListener);
                Application application = launcherApplicationAgent.getApplication();
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(gzlLifecycleListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null callbacks are ignored, while the same callback added twice is stored twice.
     */
    public void addPopWidgetExitCallback(IGZLResultHandleCallback<TUNIContext,Boolean> callback) {
        if (callback == null) {
            return;
        }

        if (sPopWidgetExitCbList == null) {
            sPopWidgetExitCbList = new ArrayList<>();
        }
        sPopWidgetExitCbList.add(callback);
    }

    public List<IGZLResultHandleCallback<TUNIContext,Boolean>> getPopWidgetExitCbList() {
        return sPopWidgetExitCbList;
    }

    public void setPopWidgetExitCallback(IGZLResultCallback<Object> callback) {
        this.popWidgetExitCallback = callback;
    }

    public IGZLResultCallback<Object> getPopWidgetExitCallback() {
        return popWidgetExitCallback;
    }

    @Override
    public MiniApp createMiniApp() {
        try {
            countDownLatch.await();
            if (miniAppPreload == null) {
                TrackUtil.eventMiniAppPreloadIsNull();
                return null;
            }
            return miniAppPreload.createMiniApp();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public MiniApp createMiniApp(boolean isAppTabMiniApp) {
        try {
            countDownLatch.await();
            if (miniAppPreload == null) {
                TrackUtil.eventMiniAppPreloadIsNull();
                return null;
            }
            return miniAppPreload.createMiniApp(isAppTabMiniApp);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public MiniApp createMiniApp(String miniAppId, String channelId, boolean isIgnoreAiPtChannelCache, int devType, String pid) {
        if (miniAppPreload == null) {
            TrackUtil.eventMiniAppPreloadIsNull();
            return null;
        }
        return miniAppPreload.createMiniApp(miniAppId, channelId, isIgnoreAiPtChannelCache, devType, pid);
    }

    @Override
    public void preCreateMiniApp() {
        if (miniAppPreload != null) {
            miniAppPreload.preCreateMiniApp();
        }
    }

    @Override
    public void preloadMiniApp(MiniApp miniApp, OnPreloadListener listener) {
        if (miniAppPreload != null) {
            miniAppPreload.preloadMiniApp(miniApp, listener);
        }
    }

    @Override
    public void setPreloadListener(OnPreloadListener listener) {
        if (miniAppPreload != null) {
            miniAppPreload.setPreloadListener(listener);
        }
    }

    @Override
    public void addPreloadListener(OnPreloadListener listener) {
        if (miniAppPreload != null) {
            miniAppPreload.addPreloadListener(listener);
        }
    }

    @Override
    public void clearListener() {
        if (miniAppPreload != null) {
            miniAppPreload.clearListener();
        }

    }

    /**
     * Passing the current app again is a no-op, so no duplicate hide/show pair fires; the old app
     * is hidden before the new one is shown, and null just hides and clears the current app.
     */
    public void setCurMiniApp(MiniApp curApp) {
        if (curMiniApp == curApp) {
            return;
        }
        if (curMiniApp != null) {
            curMiniApp.appOnHide();
        }

        this.curMiniApp = curApp;
        if (curMiniApp != null) {
            curMiniApp.appOnShow(null);
        }
    }

    public void addMiniApp(String miniAppId, String extraId, MiniApp miniApp) {
        if (miniApp == null || TextUtils.isEmpty(miniAppId)) {
            return;
        }
        mapMiniApps.put(getMainKey(miniAppId, extraId), miniApp);
    }

    /**
     * For example ("app1", "u1") gives "app1_u1", while a null or empty extra id gives just
     * "app1".
     */
    public static String getMainKey(String miniAppId, String extraId) {
        String mainKey = miniAppId;
        if (!TextUtils.isEmpty(extraId)) {
            mainKey += "_" + extraId;
        }
        return mainKey;
    }

    public MiniApp getMiniApp(String miniAppId, String extraId) {
        if (mapMiniApps == null || TextUtils.isEmpty(miniAppId)) {
            return null;
        }
        String mainKey = getMainKey(miniAppId, extraId);
        if (mapMiniApps.containsKey(mainKey)) {
            return mapMiniApps.get(mainKey);
        }
        return null;
    }


    /**
     * Scans every entry and ignores the extra id, returning the first app whose id matches; with
     * several instances of one id, which one comes back depends on map iteration order.
     */
    public MiniApp getMiniApp(String miniAppId) {
        if (mapMiniApps == null || TextUtils.isEmpty(miniAppId)) {
            return null;
        }
        Collection<MiniApp> collection = mapMiniApps.values();
        for (MiniApp app : collection) {
            if (app != null && Objects.equals(app.getMiniAppId(), miniAppId)) {
                return app;
            }
        }
        return null;
    }

    public void removeMiniApp(String miniAppId, String extraId) {
        removeMiniApp(miniAppId, extraId, null);
    }

    /**
     * Detaches the app through removeMiniAppNotRelease, then unloads it.
     */
    public void removeMiniApp(String miniAppId, String extraId, Map<String, Object> data) {
        MiniApp delApp = removeMiniAppNotRelease(miniAppId, extraId, data);
        if (delApp != null) {
            delApp.appOnUnload();
        }
    }

    /**
     * Returns the removed app without unloading it. The parent is looked up before the relation
     * info is cleared, because getParentMiniApp reads that info; the parent is then shown with
     * data and its child link erased.
     */
    public MiniApp removeMiniAppNotRelease(String miniAppId, String extraId, Map<String, Object> data) {
        if (mapMiniApps == null || (TextUtils.isEmpty(miniAppId) && TextUtils.isEmpty(extraId))) {
            return null;
        }
        String mainKey = getMainKey(miniAppId, extraId);
        if (mapMiniApps.containsKey(mainKey)) {
            MiniApp delApp = mapMiniApps.remove(mainKey);
            if (delApp != null) {
                delApp.appOnHide();
                delApp.setOpened(false);
                MiniApp topApp = getParentMiniApp(delApp);
                if (topApp != null) {
                    topApp.appOnShow(data);
                    RelationInfo relationInfo = topApp.getRelationInfo();
                    relationInfo.childMiniAppId = null;
                    relationInfo.childExtraId = null;
                }
                delApp.setRelationInfo(null);
            }
            return delApp;
        }
        return null;
    }

    /**
     * The delegate is stored before the latch is released, so any thread blocked in createMiniApp
     * resumes with it. The UI-thread task registers a callback that, on each activity start after
     * the first and only while a uid is present, checks for framework updates on the thread pool.
     */
    public void init(IMiniAppPreload miniAppPreload) {
        this.miniAppPreload = miniAppPreload;
        countDownLatch.countDown();
        try {
            ThreadEnv.ui().execute(() -> {
                LauncherApplicationAgent launcherApplicationAgent = MicroContext.getLauncherApplicationAgent();
                if (launcherApplicationAgent == null) {
                    return;
                }
                launcherApplicationAgent.registerCrossActivityLifecycleCallback(new LauncherApplicationAgent.CrossActivityLifecycleCallback() {
                @Override
                public void onCreated(Activity activity) {

                }

                @Override
                public void onStarted(Activity activity) {
                    if (isFirstStart) {
                        isFirstStart = false;
                        return;
                    }
                    String uid = GZLWrapper.INSTANCE.getUid();
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    ThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            GZLLog.i(TAG, "-----Check MiniApp Framework update---");
                            GZLFrameworkManager.checkUpdateAndDownload();
                        }
                    });
                }

                @Override
                public void onStopped(Activity activity) {

                }

                @Override
                public void onDestroyed(Activity activity) {

                }
            });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate while apps are added or removed.
     */
    public List<MiniApp> getAllRunningMiniApps() {
        return new ArrayList<>(mapMiniApps.values());
    }

    /**
     * Tries the exact key first, then falls back to any app whose extra id equals uniqueCode; for
     * example, with no "app1_u1" entry, an app stored under "app2_u1" still counts as running for
     * uniqueCode "u1".
     */
    public boolean isMiniAppRunning(String miniAppId, String extraId, String uniqueCode) {
        MiniApp miniApp = getMiniApp(miniAppId, extraId);
        if (miniApp == null && !TextUtils.isEmpty(uniqueCode)) {
            List<MiniApp> miniAppList = getAllRunningMiniApps();
            if (miniAppList != null && !miniAppList.isEmpty()) {
                for (MiniApp temp : miniAppList) {
                    if (temp != null && TextUtils.equals(temp.getExtraId(), uniqueCode)) {
                        miniApp = temp;
                        break;
                    }
                }
            }
        }
        return miniApp != null;
    }

    /**
     * Starts as true; isDeleted limits the package and framework deletion below to one run per
     * process.
     */
    private static boolean isCloseVerifySign = true;
    private static boolean isDeleted = false;

    /**
     * A flag of 1 marks verification as closed. When the stored status is 1 and flag is anything
     * else, product packages and the framework are deleted once; e.g. stored 1 and flag 0 deletes,
     * then stores 0, so a later 0 neither deletes nor writes.
     */
    public static void setCloseVerifySign(int flag) {
        synchronized (lock) {
            isCloseVerifySign = flag == 1;
            int curStatus = GZLStorageManager.getSignVerifyStatus();
            if (!isDeleted && curStatus == 1 && flag != 1) {
                GZLMiniAppUtil.deleteProductMiniAppPackages();
                GZLMiniAppUtil.deleteMiniAppFramework();
                isDeleted = true;
            }

            if (curStatus != flag) {
                GZLStorageManager.setSignVerifyStatus(flag);
            }
        }
    }

    public static boolean isIsCloseVerifySign() {
        synchronized (lock) {
            return isCloseVerifySign;
        }
    }

    private static final byte[] lock = new byte[]{};

    @Override
    public void onHostAppShow() {
        if (curMiniApp != null) {
            curMiniApp.appOnShow(null);
        }
    }

    @Override
    public void onHostAppHide() {
        if (curMiniApp != null) {
            curMiniApp.appOnHide();
        }
    }

    /**
     * A positive fragment type shows the current app: type 1 sets its window environment from
     * whether the device is not a pad or split screen, while other positive types force it on and
     * record the activity. Zero or below hides the app.
     */
    @Override
    public void onActivityChanged(Activity activity) {
        if (curMiniApp == null) {
            return;
        }
        int type = GZLMiniAppUtil.getMiniAppFragmentType(activity, curMiniApp.getMiniAppId());
        if (type > 0) {
            curMiniApp.appOnShow(null);
            if (type == 1) {
                curMiniApp.setWindowEnv(!GZLPadUtil.isPadOrSplit());
            } else {
                curMiniApp.setWindowEnv(true);
                curMiniApp.setCurrentActivity(activity);
            }
        } else {
            curMiniApp.appOnHide();
        }
    }

    /**
     * Links the newly launched app to the one named in the nested bundle and hides that parent. A
     * missing nested bundle gives empty ids, so no parent is found. The entry is removed either
     * way, so one bundle is processed only once.
     */
    public void parseRelationMiniApp(MiniApp miniApp, Bundle bundle) {
        if (miniApp == null || bundle == null) {
            return;
        }
        if (bundle.containsKey(MINI_APP_BUNDLE)) {
            Bundle miniAppBundle = bundle.getBundle(MINI_APP_BUNDLE);
            String lastMiniAppId = miniAppBundle != null ? miniAppBundle.getString("miniAppId") : "";
            String lastExtraId = miniAppBundle != null ? miniAppBundle.getString("extraId") : "";
            MiniApp lastMiniApp = getMiniApp(lastMiniAppId, lastExtraId);
            if (lastMiniApp != null) {
                RelationInfo relationInfo = lastMiniApp.getRelationInfo();
                relationInfo.childMiniAppId = miniApp.getMiniAppId();
                relationInfo.childExtraId = miniApp.getExtraId();

                RelationInfo childRelationInfo = miniApp.getRelationInfo();
                childRelationInfo.parentMiniAppId = lastMiniAppId;
                childRelationInfo.parentExtraId = lastExtraId;

                lastMiniApp.appOnHide();
            }
            bundle.remove(MINI_APP_BUNDLE);
        }
    }

    /**
     * Returns null when the parent ids are empty or that app is no longer registered.
     */
    public MiniApp getParentMiniApp(MiniApp miniApp) {
        if (miniApp != null) {
            RelationInfo relationInfo = miniApp.getRelationInfo();
            return getMiniApp(relationInfo.parentMiniAppId, relationInfo.parentExtraId);
        }
        return null;
    }


    public MiniApp getChildMiniApp(MiniApp miniApp) {
        if (miniApp != null) {
            RelationInfo relationInfo = miniApp.getRelationInfo();
            return getMiniApp(relationInfo.childMiniAppId, relationInfo.childExtraId);
        }
        return null;
    }

    /**
     * Callers pass the parent's ids, since sendCachedDataToSelf reads the list back under the
     * child's parent key; the backing HashMap is not synchronized.
     */
    public void cacheToChildData(String miniAppId, String extraId, String miniAppData) {
        if (mapCachedToChildData == null) {
            mapCachedToChildData = new HashMap<>();
        }

        String mainKey = getMainKey(miniAppId, extraId);
        List<String> list = mapCachedToChildData.get(mainKey);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(miniAppData);
        mapCachedToChildData.put(mainKey, list);
    }

    /**
     * Delivers each cached message in insertion order and then drops the key, so each message
     * reaches a child once; an empty list is left in place.
     */
    public void sendCachedDataToSelf(MiniApp miniApp) {
        if (miniApp == null || mapCachedToChildData == null) {
            return;
        }

        RelationInfo relationInfo = miniApp.getRelationInfo();
        String mainKey = getMainKey(relationInfo.parentMiniAppId, relationInfo.parentExtraId);
        List<String> list = mapCachedToChildData.get(mainKey);
        if (list != null && !list.isEmpty()) {
            for (String data : list) {
                miniApp.appChannelMessageCallback(data);
            }
            mapCachedToChildData.remove(mainKey);
        }

    }
}
