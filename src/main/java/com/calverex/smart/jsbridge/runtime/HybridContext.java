/*
 * Holds the state of one hybrid page and routes the host activity's lifecycle to it. The host
 * calls onHostCreate to record the activity, then initWithContainerInstance, which binds the
 * native components to the container and builds the JS components. Lifecycle calls fan out to the
 * registered lifecycle listeners, the container among them, and activity results go to the
 * activity listeners. onHostDestroy notifies the lifecycle listeners, then clears both sets and
 * the activity reference.
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.jsbridge.base.ActivityEventListener;
import com.calverex.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.PermissionAwareInterceptor;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The context of one hybrid web page: the host activity, its container (web view and toolbar),
 * the native components that act on the container and the JS components the page may call. The
 * host passes its lifecycle on (onHostCreate ... onHostDestroy), which reaches every registered
 * listener.
 */
public class HybridContext extends ContextWrapper {
    /**
     * Copy-on-write sets let a listener add or remove itself while a lifecycle loop iterates, and
     * a listener added twice is kept once.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Bound to the main looper so runOnUiThread can post work from other threads.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * A random tag, generated once per context, that distinguishes this page from other pages.
     */
    private final String mPageTag = UUID.randomUUID().toString();
    private final ComponentManager mComponentManager = new ComponentManager();
    private JSComponentManager mJSComponentManager;
    /**
     * A weak reference, so this context does not keep a finished activity alive; it starts empty,
     * so getCurrentActivity returns null until onHostCreate or onHostResume.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    /**
     * Null until initWithContainerInstance runs; NativeComponents reads it through
     * getContainerInstance.
     */
    private ContainerInstance mContainerInstance;
    private PermissionAwareInterceptor mPermissionAwareInterceptor;
    private ActivityLaunchInterceptor mActivityLaunchInterceptor;

    public HybridContext(Context base) {
        super(base);
    }

    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * Joins the page's container: the native components act on it, the JS components are created,
     * the toolbar is set up and the page is loaded.
     */
    public void initWithContainerInstance(ContainerInstance containerInstance) {
        // The container must be stored before NativeComponents.register, which reads it from this
        // context and binds every native component to it.
        mContainerInstance = containerInstance;
        // Registered as a lifecycle listener so the container receives onHostResume through
        // onHostDestroy.
        addLifecycleEventListener(containerInstance);
        NativeComponents.register(this, mComponentManager);
        // Built after the native components exist. Plugins from JSComponentRegister are only added
        // when an activity is already known, so onHostCreate must come first.
        mJSComponentManager = new JSComponentManager(this);
        containerInstance.setupViews();
        // The first title comes from the builder, the same title navigator_start_title_page_action
        // restores for a new page.
        containerInstance.setTitle(containerInstance.getBuilder().getTitle());
        containerInstance.loadContent(this);
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public ComponentManager getComponentManager() {
        return mComponentManager;
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    public String getPageTag() {
        return mPageTag;
    }

    /**
     * On the main thread the runnable runs synchronously, so its effect is visible when this
     * returns; from any other thread it is posted and runs later.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListeners(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListeners(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor interceptor) {
        mPermissionAwareInterceptor = interceptor;
    }

    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        return mPermissionAwareInterceptor;
    }

    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        mActivityLaunchInterceptor = interceptor;
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        return mActivityLaunchInterceptor;
    }

    public void onHostResume(Activity activity) {
        // The activity reference is refreshed before the listeners run, so a listener calling
        // getCurrentActivity sees the resumed activity.
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostStop(Activity activity) {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        // Both sets are cleared after notification, so later lifecycle calls or results reach no
        // listener; clearing the reference makes getCurrentActivity return null from then on.
        mLifecycleEventListeners.clear();
        mActivityEventListeners.clear();
        mCurrentActivity.clear();
    }

    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity listener receives every result, so each listener has to check the request
        // code itself.
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
