// Stands in for React Native's ReactInstanceManager as the panel host's own build of React Native has it
// (the static IS_PRINT_JS_LOG, the host's extras handed to the instance's context). React Native's JS
// engine and native libraries don't run here: an instance is its ReactApplicationContext, made with the
// host's extras, and its packages' view managers; no bundle runs, so a root view gets no content.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.surface.ReactStage;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One React instance of a host: its context, made on the main thread once creation is asked for,
 * follows the host's lifecycle; its listeners hear when the context is ready; the root views attached
 * to it are told so once it is.
 */
public class ReactInstanceManager {
    /** Whether the instances print their JS logs ("true" or "false"), as a host last set it. */
    public static String IS_PRINT_JS_LOG = "false";

    /** The listener under its older name. */
    public interface ReactInstanceEventListener extends com.facebook.react.ReactInstanceEventListener {
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final Bundle mExtra;
    private final JSExceptionHandler mExceptionHandler;
    /**
     * Always the disabled manager, whatever the builder's developer-support setting says; React
     * Native builds a working dev support manager when developer support is on, while the disabled
     * one makes showDevOptionsDialog do nothing.
     */
    private final DevSupportManager mDevSupportManager = new DisabledDevSupportManager();
    private final Set<ReactRoot> mAttachedReactRoots = new CopyOnWriteArraySet<>();
    private final Collection<com.facebook.react.ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private volatile LifecycleState mLifecycleState;
    private volatile ReactApplicationContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private List<ViewManager> mViewManagers;

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactInstanceManager(Context applicationContext, Activity currentActivity, DefaultHardwareBackBtnHandler defaultBackButtonImpl,
                         List<ReactPackage> packages, LifecycleState initialLifecycleState, Bundle extra, JSExceptionHandler exceptionHandler) {
        mApplicationContext = applicationContext;
        mCurrentActivity = currentActivity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mPackages = new ArrayList<>(packages);
        mLifecycleState = initialLifecycleState;
        mExtra = extra;
        mExceptionHandler = exceptionHandler;
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public void createReactContextInBackground() {
        if (!mHasStartedCreatingInitialContext) {
            mHasStartedCreatingInitialContext = true;
            recreateReactContextInBackground();
        }
    }

    public void recreateReactContextInBackground() {
        // React Native asserts that creation has already begun and builds the context off the UI
        // thread from the bundle; here nothing is checked, and the context is only set up when
        // this post runs on the main looper, so getCurrentReactContext stays null until then.
        mUiHandler.post(this::setupReactContext);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    private void setupReactContext() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext, mExtra);
        if (mExceptionHandler != null) {
            context.setJSExceptionHandler(mExceptionHandler);
        }
        mViewManagers = null;
        mCurrentReactContext = context;
        if (mLifecycleState == LifecycleState.RESUMED) {
            context.onHostResume(mCurrentActivity);
        }
        // React Native starts each attached root's app through JS at this point; here each root is
        // only told that it is attached.
        for (ReactRoot root : mAttachedReactRoots) {
            root.onStage(ReactStage.ON_ATTACH_TO_INSTANCE);
        }
        for (com.facebook.react.ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    /** No JS handles the back button here: the host's default runs. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            // React Native also passes the data URI of a view intent to JS through its
            // device-event module; here only the context is told.
            mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
        }
    }

    public void onHostPause() {
        if (mCurrentReactContext != null && mLifecycleState == LifecycleState.RESUMED) {
            mCurrentReactContext.onHostPause();
        }
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        mDefaultBackButtonImpl = null;
    }

    public void onHostPause(Activity activity) {
        // A different activity is ignored here, while React Native fails an assertion when a
        // current activity is set and a different one is paused.
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostDestroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    public void destroy() {
        onHostDestroy();
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
        mAttachedReactRoots.clear();
        mViewManagers = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onWindowFocusChange(boolean hasFocus) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onWindowFocusChange(hasFocus);
        }
    }

    /** No JS reads the configuration here. */
    public void onConfigurationChanged(Context updatedContext, Configuration newConfig) {
    }

    public void showDevOptionsDialog() {
        mDevSupportManager.showDevOptionsDialog();
    }

    /** The root view is told once the instance runs (at once when it already does). */
    public void attachRootView(ReactRoot reactRoot) {
        if (mAttachedReactRoots.add(reactRoot) && mCurrentReactContext != null) {
            mUiHandler.post(() -> reactRoot.onStage(ReactStage.ON_ATTACH_TO_INSTANCE));
        }
    }

    public void detachRootView(ReactRoot reactRoot) {
        mAttachedReactRoots.remove(reactRoot);
    }

    public synchronized List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        if (mViewManagers == null) {
            List<ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                viewManagers.addAll(reactPackage.createViewManagers(catalystApplicationContext));
            }
            mViewManagers = viewManagers;
        }
        return mViewManagers;
    }

    public ViewManager createViewManager(String viewManagerName) {
        if (mCurrentReactContext == null) {
            return null;
        }
        for (ViewManager viewManager : getOrCreateViewManagers(mCurrentReactContext)) {
            if (viewManager.getName().equals(viewManagerName)) {
                return viewManager;
            }
        }
        return null;
    }

    public Collection<String> getViewManagerNames() {
        List<String> names = new ArrayList<>();
        if (mCurrentReactContext != null) {
            for (ViewManager viewManager : getOrCreateViewManagers(mCurrentReactContext)) {
                names.add(viewManager.getName());
            }
        }
        return names;
    }

    public void addReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }
}
