/*
 * Hosts one React Native screen inside an activity. loadApp creates a ReactRootView, chooses how
 * to start the React application and adds the view to a ThingReactRootView, creating that
 * container and making it the activity content when none was supplied. If the extras' request id
 * has no JsLoaderManager, nothing starts. If the loader holds a bundle count other than one, start
 * waits for the loader's initialized callback and reports load_start and load_end events. With
 * exactly one bundle, it starts at once on the host's instance manager. onDestroyView unmounts the
 * root view, and onDestroy also tears down the native host.
 */
package com.calverex.smart.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.react.ReactRootView;
import com.calverex.react_native_container.R;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.preload.JsLoaderManager;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.reactnative.view.ThingReactRootView;

import java.util.HashMap;

public class BaseThingReactDelegate extends ThingReactDelegate {
    public final static String  TAG = BaseThingReactDelegate.class.getSimpleName();
    protected final Activity mActivity;
    /**
     * Launch extras; they are passed to the ReactRootView and read for the main component name,
     * the loader id and the tracker fields.
     */
    private final Bundle mExtra;
    /**
     * Non-null only from loadApp until onDestroyView or onDestroy, and loadApp uses it as the
     * already-running guard.
     */
    private ReactRootView mReactRootView;
    /**
     * May be null from the constructor, in which case loadApp builds one and sets it as the
     * activity content.
     */
    protected ThingReactRootView mThingReactRootView;
    private IThingReactNativeReport mThingReactNativeReport;

    public BaseThingReactDelegate(
            Activity activity,
            ThingReactRootView thingReactRootView,
            Bundle extra,
            IThingReactNativeReport thingReactNativeReport
    ) {
        // The component name is read straight from the extras because the super call must come
        // before any field is set.
        super(activity, MultiJsLoaderManager.getMainComponentName(extra));
        this.mActivity = activity;
        this.mThingReactRootView = thingReactRootView;
        this.mExtra = extra;
        this.mThingReactNativeReport = thingReactNativeReport;
    }

    @Override
    protected void loadApp(final String appKey) {
        // Only one root view per delegate. onDestroy and onDestroyView clear it, so loadApp can
        // run again only after one of them.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = new ReactRootView(mActivity, mExtra);
        mReactRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RNLog.i(RNLog.TAG_LAUNCH,"onLayoutChange--mReactRootView");
            }
        });
        mReactRootView.setBackgroundColor(getReactRootViewColor());
        // The loader is looked up by the request id in the extras and may be null.
        JsLoaderManager m = MultiJsLoaderManager.getInstance().getJsLoaderManager(MultiJsLoaderManager.getRequiredId(mExtra));
        RNLog.i(RNLog.TAG_LAUNCH,"loadApp ");
        // For example, a loader holding two bundles takes this branch and later loads the last
        // one, at index 1. A loader with exactly one bundle skips to the direct start below.
        if (m == null || m.getBundleInfos().size() != 1) {
            JsLoaderManager.ReactContextCallBack callBack = new JsLoaderManager.ReactContextCallBack() {
                @Override
                public void onInitialized() {
                    mThingReactNativeReport.eventPanelLoadTracker("load_end",eventTrackerMap());
                    // The root view may have been cleared by onDestroyView or onDestroy before
                    // loading finished. In that case nothing is started, although load_end has
                    // already been reported.
                    if (mReactRootView == null) {
                        return;
                    }
                    // The instance manager is resumed with the activity before the app is started
                    // on it.
                    m.getReactIM(mActivity.getApplication()).onHostResume(mActivity);
                    mReactRootView.startReactApplication(m.getReactIM(mActivity.getApplication()),
                            appKey, getLaunchOptions());
                    if (mThingReactRootView == null) {
                        mThingReactRootView = new ThingReactRootView(mActivity);
                        mActivity.setContentView(mThingReactRootView);
                    }
                    mThingReactRootView.addView(mReactRootView);
                }
            };

            // With no loader there is nothing to load, so the root view stays unattached and no
            // events are reported.
            if (m == null) return;
            // The callback above starts the app once this load initializes the context.
            m.load(mActivity.getApplication(), m.getBundleInfos().get(m.getBundleInfos().size() - 1).getName(), callBack);
            // Reported after the load call is issued, so load_start follows the request rather
            // than preceding it.
            mThingReactNativeReport.eventPanelLoadTracker("load_start",eventTrackerMap());
            return;
        }
        // In the single-bundle case the app starts immediately on the host's own instance manager,
        // and no tracker events are sent.
        mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
        if (mThingReactRootView == null) {
            mThingReactRootView = new ThingReactRootView(mActivity);
            mActivity.setContentView(mThingReactRootView);
        }
        mThingReactRootView.addView(mReactRootView);
    }

    /**
     * Missing extras keys give null values in the map, and rn_is_full_bundle is always the string
     * "false".
     */
    private HashMap<String,String> eventTrackerMap() {
        HashMap<String, String> trackerInfo = new HashMap<>();
        trackerInfo.put("rn_bundle_id", mExtra.getString("uiid"));
        trackerInfo.put("rn_version", mExtra.getString("uiVERSION"));
        trackerInfo.put("session_id", mExtra.getString("panel_required_id"));
        trackerInfo.put("rn_is_full_bundle", String.valueOf(false));
        return trackerInfo;
    }

    /**
     * Subclasses can override this to give the root view another background.
     */
    protected int getReactRootViewColor() {
        return ContextCompat.getColor(mActivity, R.color.thing_theme_color_b1);
    }

    /**
     * Unmounts the root view of a destroyed fragment view. Unlike onDestroy, the instance stays
     * for the root view of the next delegate.
     */
    public void onDestroyView() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unmounts the app so that the root view is detached before the host's instance manager is
        // destroyed.
        onDestroyView();

        // Only a host that already holds an instance is torn down, and clear drops it so the next
        // access builds a fresh one.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            getReactNativeHost().clear();
        }
    }
}
