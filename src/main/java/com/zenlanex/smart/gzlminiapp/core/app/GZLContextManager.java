/*
 * Holds the Android context state of one mini app: a weakly held current activity, the extra
 * bundle handed in by the caller, and a MiniAppContext built at construction that is passed to
 * TUNIApiManager. getPluginUniContext lazily binds that context to the app's sandbox directories
 * and a referer, so setExtraBundle must have supplied a non-null bundle before the first access
 * with a known app id. Activity and permission results are forwarded to TUNIApiManager with that
 * context, resume marks this app as current, and releaseGZLContext tears down lifecycle and
 * diff-layer state and queues plugin container teardown on the JS worker thread.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.IContextManager;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerTask;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIWindowEnv;

import java.io.File;
import java.lang.ref.WeakReference;

public class GZLContextManager implements IContextManager {
    private final String TAG = GZLContextManager.class.getSimpleName();

    /**
     * Weak so this manager does not keep a finished activity alive; getCurrentActivity yields null
     * once it is collected or if none was set.
     */
    private WeakReference<Activity> currentActivity;
    private final MiniApp miniApp;
    private MiniAppContext pluginUniContext;// open plugin api context
    private Bundle bundle;
    /**
     * The referer is written only when this key is absent, so a value already in the caller's
     * bundle is kept.
     */
    private static final String INNER_BUNDLE_REFERER_KEY = "miniapp_inner_referer"; // referer

    public GZLContextManager(MiniApp miniApp) {
        this.miniApp = miniApp;

        // Created with the application; setCurrentActivity and setOriginContext later pass a new
        // origin to it.
        this.pluginUniContext = new MiniAppContext(GZLMiniAppUtil.getApplication(), miniApp, TUNIChannelType.MiniAppWeb);
    }

    @Override
    public Activity getCurrentActivity() {
        return null != currentActivity ? currentActivity.get() : null;
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        // A null activity is still wrapped, so getCurrentActivity then returns null and the plugin
        // context origin is set to null.
        currentActivity = new WeakReference<>(activity);
        if (null != pluginUniContext) {
            pluginUniContext.setOrigin(currentActivity.get());
        }
    }

    @Override
    public void setOriginContext(Context context) {
        if (null != pluginUniContext) {
            pluginUniContext.setOrigin(context);
        }
    }

    /**
     * init extra environment
     */
    private void setMiniAppExtraEnv() {
        // Binding runs once: after setDirBind(true) at the end, later calls return early here.
        boolean isDirBind = false;
        if (null != pluginUniContext && pluginUniContext.isDirBind()) {
            //already bind
            isDirBind = true;
        }

        // Missing app info also returns early without marking the context bound, so a later call
        // can retry.
        if (null == miniApp || miniApp.getMiniAppInfo() == null || isDirBind) {
            return;
        }

        String destAppId = miniApp.getMiniAppId();
        String channelId = miniApp.getChannelId();
        String envVersion = miniApp.getMiniAppVersion();

        // appId not empty bind
        if (!TextUtils.isEmpty(destAppId)) {
            // bundle must be non-null here; it comes only from setExtraBundle. The referer joins
            // scheme host, app id, version and page-frame.html with slashes.
            if (!bundle.containsKey(INNER_BUNDLE_REFERER_KEY)) {
                try {
                    bundle.putString(INNER_BUNDLE_REFERER_KEY, String.format("%s/%s/%s/%s",
                            FileConstants.MINI_APP_SCHEME_HOST,
                            miniApp.getMiniAppId(),
                            miniApp.getMiniAppVersion(),
                            "page-frame.html"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // plugin folder path
            pluginUniContext.putExtraBundle(bundle);
            pluginUniContext.setAppId(destAppId);
            // Each sandbox path gets a trailing separator so a file name can be appended directly.
            String commonDir = GZLSandboxMiniApp.getInstance().getCommonDir(destAppId) + File.separator;
            String userTempDir = GZLSandboxMiniApp.getInstance().getUserTempPath(destAppId) + File.separator;
            String userDataDir =  GZLSandboxMiniApp.getInstance().getUserDataPath(destAppId) + File.separator;
            String cacheDir = GZLSandboxMiniApp.getInstance().getUserCachePath(destAppId) + File.separator;
            String miniAppPackageDir = GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp.getMiniAppInfo()) + File.separator;
            TUNIExtraEnv extraEnv = new TUNIExtraEnv();
            extraEnv.setEnvId(destAppId);
            // The string from getMiniAppVersion is what goes in as the env version.
            extraEnv.setEnvVersion(envVersion);
            extraEnv.setChannelId(channelId);
            extraEnv.setCommonDir(commonDir);
            extraEnv.setTempDir(userTempDir);
            extraEnv.setUserDataDir(userDataDir);
            extraEnv.setCacheDir(cacheDir);
            extraEnv.setAssetsDir(miniAppPackageDir);
            pluginUniContext.setExtraEnv(extraEnv);
            // Marked bound only when an app id exists; an empty id leaves it unbound, so binding
            // is retried on every getPluginUniContext call.
            pluginUniContext.setDirBind(true);
        }
    }

    @Override
    public void setWindowEnv(boolean isFullScreen) {
        TUNIWindowEnv windowEnv = new TUNIWindowEnv();
        Context context;
        // Falls back to the application when no live activity is held, so sizes still resolve
        // before an activity is set.
        if (null != currentActivity && null != currentActivity.get()) {
            context = currentActivity.get();
        } else {
            context = GZLMiniAppUtil.getApplication();
        }
        if (isFullScreen) {
            // If getScreenWHPx returns null, width and height keep whatever TUNIWindowEnv starts
            // with.
            int[] wh = GZLMiniAppUtil.getScreenWHPx(context, true);
            if (wh != null) {
                windowEnv.setWindowWidth(wh[0]);
                windowEnv.setWindowHeight(wh[1]);
            }

            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            windowEnv.setStatusBarHeight(statusBarHeight);
        } else {
            int[] wh = GZLMiniAppUtil.getScreenWHPx(context, false);
            if (wh != null) {
                windowEnv.setWindowWidth(wh[0]);
                windowEnv.setWindowHeight(wh[1]);
            }
            // Only full-screen windows report a status bar height; otherwise it is forced to 0.
            windowEnv.setStatusBarHeight(0);
        }

        pluginUniContext.setWindowEnv(windowEnv);
    }


    @Override
    public MiniAppContext getPluginUniContext() {
        // Binding is attempted on every access, so app info and the extra bundle must be in place
        // before the first one.
        setMiniAppExtraEnv();
        return pluginUniContext;
    }

    @Override
    public void setExtraBundle(Bundle bundlePanel) {
        this.bundle = bundlePanel;
    }
    @Override
    public Bundle getExtraBundle() {
        return bundle;
    }


    @Override
    public void onActivityResume(Activity activity) {
        // Each resume of this app's activity sets it as the manager's current mini app.
        GZLMiniAppManager.getInstance().setCurMiniApp(miniApp);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        TUNIApiManager.onActivityResult(pluginUniContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        TUNIApiManager.onRequestPermissionsResult(pluginUniContext, requestCode, permissions, grantResults);
    }

    @Override
    public void releaseGZLContext() {
        // miniapp destroy
        GZLLifecycleManager.getInstance().onMiniAppDestroy(pluginUniContext);

        // Diff-layer state is released before container teardown is queued.
        DiffLayerBasicEventHandler.getInstance().release(miniApp);
        // Teardown is handed to the JS worker thread, so it may complete after this method
        // returns.
        containerDestroy();
        // Clearing the reference makes getCurrentActivity return null from now on.
        if(null != currentActivity){
            currentActivity.clear();
        }
    }

    /**
     * Does nothing without a plugin context, a mini app or a JS worker thread; otherwise destroy
     * and unregister run in that order as one worker task.
     */
    private void containerDestroy() {
        if (null!=pluginUniContext){
            if (null!=miniApp) {
                JSWorkerThread jsWorkerThread = miniApp.getJSWorkerThread();
                if (null!=jsWorkerThread) {
                    jsWorkerThread.execute(new JSWorkerTask() {
                        @Override
                        public void run() {
                            GZLLog.e("containerDestroy", "pluginUniContext == null --> "+(pluginUniContext == null));
                            // onContainerDestroy is called before unRegister, while the context is
                            // still registered.
                            TUNIApiManager.onContainerDestroy(pluginUniContext);
                            TUNIApiManager.unRegister(pluginUniContext);
                        }
                    });
                }
            }
        }
    }
}
