/*
 * Hosts a React Native device or group control panel in a fragment. newInstance stamps the shared
 * start time and fills in missing screen and window sizes. onCreate stops early when the panel's
 * JS loader or React instance is missing or a bundle path is refused; otherwise it registers on
 * the event bus, reports page start and notifies lifecycle listeners. onViewCreated then either
 * lets the base class load the panel or routes to the home page. createReactDelegate builds the
 * launch options through a launch-option service or a legacy presenter, and event-bus callbacks
 * set the crash and tab flags that onBackPressed reads.
 */
package com.calverex.smart.panel.react_native.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.basic.split.LargeScreen;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.marketing.booth.api.AbsMarketingBoothService;
import com.calverex.smart.panel.action.BlueMeshServiceManager;
import com.calverex.smart.panel.base.event.RNCrashEventModel;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.RNStackEventModel;
import com.calverex.smart.panel.base.presenter.ThingRCTPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartGroupPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartUniversalPanelPresenter;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.StatePanelReport;
import com.calverex.smart.panel.react_native.delegate.ThingReactNativeDelegate;
import com.calverex.smart.panel.react_native.utils.ConstructLocalInfoHelper;
import com.calverex.smart.panel.react_native.utils.NativeCrashManager;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.panel.reactnative.config.PanelConfig;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.calverex.smart.panelapi.PanelLifecycleListener;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.fragment.BaseThingReactNativeFragment;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.util.RNContainerUtils;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.reactnative.view.ThingReactRootView;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.app.GlobalConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BackPressObserver so the host can ask this fragment first whether the back key is
 * consumed; the answer comes from the tab and crash flags or from the React delegate.
 */
public class ThingReactFragment extends BaseThingReactNativeFragment implements
        BackPressObserver {

    /**
     * Static and overwritten by every newInstance call, so all timing reports measure from the
     * most recent creation. For example, newInstance at 1000 ms and load complete at 3500 ms
     * reports 2500 ms.
     */
    public static long start;

    /**
     * Set in onViewCreated. It is false only when restoring from saved state that carries the
     * restore flag while the local-info memory is not valid.
     */
    protected boolean mLoadInfoFromMemory;

    /**
     * Fetched once in onCreate and stays null if the lifecycle service is absent or onCreate
     * returned early; onDestroy nulls it after the last dispatch.
     */
    private List<PanelLifecycleListener> mLifecycleListeners;

    private String mDevId;

    /**
     * A value of -1 selects the single-device branch in pageStartEvent and report; any other value
     * is looked up as a group.
     */
    private long mGroupId;

    /**
     * Assigned only on the legacy path through getOriginBundle; onDestroy destroys and clears it.
     */
    private ThingRCTPanelPresenter mPresenter;

    private IThingReactNativeReport mThingReactNativeReport;

    /**
     * Added to the ReactInstanceManager in onViewCreated and removed in onDestroy, so it must be
     * kept to unregister the same instance.
     */
    private ReactInstanceManager.ReactInstanceEventListener reactInstanceEventListener;

    private OnFragmentEventListener mOnFragmentEventListener;

    private Bundle mArgs;

    /**
     * Besides tagging reports, it acts as a one-shot guard: report clears it after sending, so
     * only the first Java exception per fragment reaches eventReportJavaException.
     */
    private String mFragmentHashCode;

    private String mUiId;

    private String uiVersion;

    private String mPid;

    /**
     * Updated from RNStackEventModel: true while the JS stack is at position 0.
     */
    private boolean isRNTabHome;

    /**
     * Set by either crash event; onBackPressed then stops handing the key to a crashed tab panel.
     */
    private boolean isCrash;

    //设备或群组数据为空时不加载面板，直接跳转首页
    private boolean isDataIsNull;

    // A bundle path that onCreate refused: the panel is not loaded.
    private boolean isBundlePathRefused;

    /**
     * Stores the receiver of complete, back and error callbacks; onDestroy drops it.
     */
    public void setOnFragmentBackListener(OnFragmentEventListener onFragmentBackListener) {
        mOnFragmentEventListener = onFragmentBackListener;
    }

    /**
     * The sizes are added only when the key is absent (getInt returns the -1 default). If the
     * metrics helper returns null, the keys stay absent and later reads in onCreate see 0.
     */
    public static ThingReactFragment newInstance(Bundle extra) {
        start = System.currentTimeMillis();
        ThingReactFragment reactFragment = new ThingReactFragment();

        int screenWidth = extra.getInt("screen_width", -1);
        if (screenWidth == -1) {
            DisplayMetrics realMetrics = PanelProfileUtil.getRealDisplayMetrics(MicroContext.getApplication());
            if (realMetrics != null) {
                extra.putInt("screen_width", realMetrics.widthPixels);
                extra.putInt("screen_height", realMetrics.heightPixels);
            }
        }

        int windowWidth = extra.getInt("window_width", -1);
        if (windowWidth == -1) {
            DisplayMetrics displayMetrics = PanelProfileUtil.getDisplayMetrics(MicroContext.getApplication());
            if (displayMetrics != null) {
                extra.putInt("window_width", displayMetrics.widthPixels);
                extra.putInt("window_height", displayMetrics.heightPixels);
            }
        }

        // Records the new instance's hash code in its own arguments before they are attached.
        extra.putInt("fragmentHashCode", reactFragment.hashCode());
        reactFragment.setArguments(extra);
        return reactFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first so its state exists even when this method returns early.
        super.onCreate(savedInstanceState);
        mArgs = getArguments();
        // A true result means there are no arguments or no React instance for panel_required_id.
        // Then none of the setup below runs, including event-bus registration and the lifecycle
        // dispatch, and onViewCreated makes the same check again.
        if (isValidated()) return;
        mThingReactNativeReport = StatePanelReport.getInstance();
        // Must be set before pageStartEvent, which copies it into the page-start parameters.
        mFragmentHashCode = String.valueOf(hashCode());
        Activity activity = getActivity();
        //防止控制面板入参被篡改，导致bundle路径可控，定向加载JS
        if (mArgs == null && activity != null) {
            finishActivity();
            return;
        } else if (mArgs == null) {
            return;
        }
        // Every bundle listed in the arguments is checked before anything else is set up.
        List<ThingBundleInfo> thingBundleInfos = MultiJsLoaderManager.getThingBundleInfos(mArgs);
        for (ThingBundleInfo thingBundleInfo : thingBundleInfos) {
            String jsBundleFilePath = thingBundleInfo.getJsBundleFilePath();
            // One empty path, or one containing a ".." sequence in plain or escaped form, is
            // enough to finish the host activity. onCreate returns at the first such entry, and
            // onViewCreated loads no panel.
            if (TextUtils.isEmpty(jsBundleFilePath) || jsBundleFilePath.contains("..") || jsBundleFilePath.contains(".\\.") || jsBundleFilePath.contains("\\.\\.") || jsBundleFilePath.contains(".\".\"")) {
                if (activity != null) {
                    activity.finish();
                }
                isBundlePathRefused = true;
                return;
            }
        }


        //竖屏方向但宽大于高时，交换窗口宽高
        if (Build.VERSION.SDK_INT >= 30 && activity != null) {
            // getInt without a default yields 0 for an absent key, so a missing pair never swaps.
            int initWidth = mArgs.getInt("window_width");
            int initHeight = mArgs.getInt("window_height");
            // Activity.getDisplay exists only from API 30, hence the version guard. Rotation 0 is
            // the natural orientation, so 2000x1000 stored there becomes 1000x2000.
            int rotation = activity.getDisplay().getRotation();
            if (rotation == 0 && initWidth > initHeight) {
                mArgs.putInt("window_width", initHeight);
                mArgs.putInt("window_height", initWidth);
            }
        }

        // Enables the onEvent handlers below; onDestroy unregisters.
        ThingSdk.getEventBus().register(this);
        mDevId = PanelActivityParameterUtil.getPanelDeviceID(mArgs);
        mGroupId = PanelActivityParameterUtil.getGroupId(mArgs);

        // pageStartEvent also fills mUiId, uiVersion, mPid and isDataIsNull, which onViewCreated
        // and the load callbacks read later, so it has to run here.
        pageStartEvent();
        RNLog.i(
                RNLog.TAG_LAUNCH_STEP,
                "pageStartEvent"
        );

        //生命周期事件分发
        AbsPanelLifecycleService lifecycleService = (AbsPanelLifecycleService) MicroContext
                .getServiceManager().findServiceByInterface(AbsPanelLifecycleService.class.getName());

        if (null != lifecycleService) {
            mLifecycleListeners = lifecycleService.getPanelLifecycleListeners();
            if (null != mLifecycleListeners) {
                // Null entries are skipped rather than aborting the loop.
                for (PanelLifecycleListener listener : mLifecycleListeners) {
                    if (listener != null) {
                        listener.onCreate(mDevId, mGroupId);
                    }
                }
            }
        }


    }

    @Override
    protected View getReactRootView(LayoutInflater inflater, ViewGroup container) {
        // Large screens shown as a normal pad get the pad layout; all others use the base class
        // root view.
        if (LargeScreen.showAsNormalPad(requireContext())) {
            return inflater.inflate(R.layout.fragment_panel_pad, container, false);
        }
        return super.getReactRootView(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        //生命周期事件分发
        if (null != mLifecycleListeners) {
            for (PanelLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onResume(mDevId, mGroupId);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        //生命周期事件分发
        if (null != mLifecycleListeners) {
            for (PanelLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onPause(mDevId, mGroupId);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //生命周期事件分发
        if (null != mLifecycleListeners) {
            for (PanelLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onDestroy(mDevId, mGroupId);
                }
            }
            // Cleared so that no later callback reaches listeners after destroy.
            mLifecycleListeners = null;
        }

        // Present only when the legacy presenter path built the launch options.
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }

        mOnFragmentEventListener = null;
        // The listener is removed from the manager only while the delegate and manager still
        // exist, but the field is cleared in every case.
        if (reactInstanceEventListener != null) {
            if (getDelegate() != null
                    && getDelegate().getReactInstanceManager() != null) {
                getDelegate().getReactInstanceManager().removeReactInstanceEventListener(reactInstanceEventListener);
            }
            reactInstanceEventListener = null;
        }
        ThingSdk.getEventBus().unregister(this);
        // Releases the JS loader registered under this panel's required id.
        MultiJsLoaderManager.getInstance().onDestroy(PanelActivityParameterUtil.getRequiredId(mArgs));

    }

    /**
     * Gathers panel identity for the page-start report. A group id of -1 reads the device from the
     * cache; any other id uses the first device of the cached group. An "error" entry marks
     * missing data. Example: group 42 absent from the cache gives "groupBean is null, groupId=42",
     * and isDataIsNull becomes true.
     */
    private void pageStartEvent() {
        Map<String, String> panelParams = new HashMap<>();
        Bundle args = mArgs;
        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(args);
        mUiId = PanelActivityParameterUtil.getUIID(args);
        uiVersion = PanelActivityParameterUtil.getUIVersion(args);
        panelParams.put("uiId", mUiId);
        panelParams.put("uiVersion", uiVersion);
        panelParams.put("mode", "0");
        panelParams.put("fragmentHash", mFragmentHashCode);
        panelParams.put("RnPageStartTime", String.valueOf(System.currentTimeMillis()));
        long groupID = PanelActivityParameterUtil.getGroupId(args);
        DeviceBean deviceBean = null;
        if (!TextUtils.isEmpty(deviceId)) {
            if (groupID == -1) {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
                if (deviceBean == null) {
                    panelParams.put("error", "deviceBean is null, devId=" + deviceId);
                }
            } else {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupID);
                // A cached group with no devices adds no error, but pId and uiPhase are then left
                // out and mPid stays null.
                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                    deviceBean = groupBean.getDeviceBeans().get(0);
                }
                panelParams.put("groupId", String.valueOf(groupID));
                if (groupBean == null) {
                    panelParams.put("error", "groupBean is null, groupId=" + groupID);
                }
            }
            if (deviceBean != null) {
                panelParams.put("uiPhase", deviceBean.getUiPhase());
                mPid = deviceBean.getProductId();
                panelParams.put("pId", mPid);
            }
        } else {
            // An empty device id is recorded under "devMsg", not "error", so it does not set
            // isDataIsNull.
            panelParams.put("devMsg", "deviceId is empty");
        }

        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            panelParams.put("rnActivityHash", String.valueOf(currentActivity.hashCode()));
        }

        StatePanelReport.getInstance().eventReportRNPageStart(getArguments(), panelParams);
        // Opens a bundle-load measurement keyed by pid and uiId_uiVersion; the bridge listener in
        // onViewCreated closes it with the same key.
        StatePanelReport.getInstance().startLoadBundleJS(mPid, mUiId + "_" + uiVersion);
        isDataIsNull = panelParams.containsKey("error");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onViewCreated reads this flag on restore, and the local info is put in memory before the
        // base class saves its state.
        outState.putBoolean("restore", true);
        ConstructLocalInfoHelper.getInstance().setupMemory();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected ThingReactRootView.ReactRootViewLoadedListener getReactRootViewLoadedListener() {
        // Called once the root view finishes loading; it reports the duration, notifies the
        // fragment listener, shows the marketing booth and posts a load-success event, in that
        // order.
        return new ThingReactRootView.ReactRootViewLoadedListener() {
            @Override
            public void onLoadComplete() {
                long duration = System.currentTimeMillis() - ThingReactFragment.start;
                RNLog.d(RNLog.TAG_LAUNCH, "RN panel load total time cost:" + duration + "ms");
                HashMap<String, String> param = new HashMap<>();
                param.put("duration", String.valueOf(duration));
                StatePanelReport.getInstance().eventReportReactViewLoaded(
                        mArgs,
                        param
                );
                loadComplete();
                loadMarketingBooth();
                ThingBaseSdk.getEventBus().post(new RNPanelLoadSuccessEvent(mDevId));
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both cases mean onCreate returned early, so there is nothing to load.
        if (isValidated() || isBundlePathRefused) return;
        // True on a fresh start, or on restore when memory is valid or the restore flag is
        // missing.
        mLoadInfoFromMemory = savedInstanceState == null || ConstructLocalInfoHelper.getInstance().isMemoryValidated() || !savedInstanceState.getBoolean("restore", false);
        // Missing device or group data from pageStartEvent also sends the user home instead of
        // loading the panel.
        if (mLoadInfoFromMemory && !isDataIsNull) {
            super.onViewCreated(view, savedInstanceState);
            if (getDelegate() != null && getDelegate().getReactInstanceManager() != null) {
                // Fires when the React context is ready; it reports bridge time and closes the
                // bundle-load measurement opened in pageStartEvent.
                reactInstanceEventListener = reactContext -> {
                    long duration = System.currentTimeMillis() - start;
                    RNLog.i(RNLog.TAG_LAUNCH, "RN Bridge time cost:" + duration + "ms");
                    HashMap<String, String> param = new HashMap<>();
                    param.put("duration", String.valueOf(duration));
                    StatePanelReport.getInstance().eventReportReactInstanceLoaded(
                            mArgs,
                            param
                    );
                    StatePanelReport.getInstance().loadBundleJSSuccess(mPid, mUiId + "_" + uiVersion);
                };
                getDelegate().getReactInstanceManager().addReactInstanceEventListener(reactInstanceEventListener);
            }
        } else {
            // Fallback when the panel is not loaded: routes to the home page.
            UrlBuilder urlBuilder = new UrlBuilder(getActivity(), "home");
            UrlRouter.execute(urlBuilder);
        }
    }

    /**
     * Returns true when any link is missing: the arguments, the manager map, the loader for
     * panel_required_id, or its React instance. Example: an id with no registered loader yields
     * true.
     */
    private boolean isValidated() {
        //extra为null,或者当前进程中控制面板使用的ReactInstanceManager为null时,不需要重建面板
        if (mArgs == null || MultiJsLoaderManager.getInstance().getManagers() == null || MultiJsLoaderManager.getInstance()
                .getJsLoaderManager(mArgs.getString("panel_required_id")) == null || MultiJsLoaderManager.getInstance()
                .getJsLoaderManager(mArgs.getString("panel_required_id"))
                .getReactIM(MicroContext.getApplication()) == null) {
            return true;
        }
        return false;
    }

    private void loadComplete() {
        if (null != mOnFragmentEventListener) {
            mOnFragmentEventListener.complete();
        }
    }

    //营销
    private void loadMarketingBooth() {
        // Stays 0 when the relation service is unavailable.
        long gid = 0;
        AbsRelationService service = (AbsRelationService) MicroServiceManager
                .getInstance()
                .findServiceByInterface(AbsRelationService.class.getName());
        if (service != null) {
            gid = service.getCurrentGid();
        }
        AbsMarketingBoothService boothService = (AbsMarketingBoothService) MicroServiceManager
                .getInstance()
                .findServiceByInterface(AbsMarketingBoothService.class.getName());
        if (boothService != null) {
            // Passes the root view from the base class, so this must run after the view is loaded.
            boothService.showMarketingBoothPop(getActivity(), mThingReactRootView, gid, mDevId, mGroupId, mPid, mUiId);
        }
    }

    @Override
    protected BaseThingReactDelegate createReactDelegate() {
        Bundle originBundle;
        boolean isUseNewWrapUtils = DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo");

        if (isUseNewWrapUtils) {
            AbsPanelLaunchOptionService service = (AbsPanelLaunchOptionService) MicroContext
                    .getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName());

            originBundle = new Bundle();

            Bundle generatedLaunchOption = null;
            if (null != service) {
                generatedLaunchOption = service.generateLaunchOption(mArgs);
                originBundle.putBundle("devInfo", generatedLaunchOption);
            }
            // The hook reads ui values from the new launch bundle and writes them into the devInfo
            // bundle held in mArgs.
            bundleUIKeyHook(originBundle, mArgs);
            Bundle extraInfo = mArgs.getBundle("extraInfo");
            if (null != extraInfo) {
                originBundle.putBundle("extraInfo", extraInfo);
            }

            // Report-only keys go into a copy so they never reach the launch options handed to the
            // delegate.
            Bundle temp = new Bundle(originBundle);

            temp.putString("RnLaunchTime", String.valueOf(System.currentTimeMillis()));
            temp.putString("fragmentHash", mFragmentHashCode);
            temp.putString("launchDevId", PanelActivityParameterUtil.getPanelDeviceID(mArgs));
            NativeCrashManager.getInstance().reportDevInfo(getActivity(), temp);
            Activity activity = getActivity();
            if (null != generatedLaunchOption) {
                // Reads the service's flag for a panel whose device could not be resolved.
                boolean panel_device_is_null = generatedLaunchOption.getBoolean("panel_device_is_null");
                if (panel_device_is_null && activity != null) {
                    activity.finish();
                    return null;
                }
            } else if (activity != null) {
                activity.finish();
                return null;
            }
        } else {
            originBundle = getOriginBundle();
            if (null == originBundle) {
                return null;
            }
        }
        return new ThingReactNativeDelegate(getActivity(), mThingReactRootView, originBundle, mArgs, mThingReactNativeReport);
    }

    @Deprecated
    private Bundle getOriginBundle() {
        mPresenter = genPresenter(new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mArgs))
                .setGroupID(PanelActivityParameterUtil.getGroupId(mArgs))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(mArgs))
                .build(), mArgs);
        if (mPresenter == null) {
            ToastUtil.showToast(MicroContext.getApplication(), MicroContext.getApplication().getString(R.string.thing_device_crash_tips));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
        Bundle originBundle = mPresenter.getLaunchOptions();
        bundleUIKeyHook(originBundle, mArgs);
        Bundle extraInfo = mArgs.getBundle("extraInfo");
        if (null != extraInfo) {
            originBundle.putBundle("extraInfo", extraInfo);
        }

        Bundle temp = new Bundle(originBundle);

        // As in the new path, these keys go only to the crash report copy.
        temp.putString("presenter", mPresenter.toString());
        temp.putString("RnLaunchTime", String.valueOf(System.currentTimeMillis()));
        temp.putString("fragmentHash", mFragmentHashCode);
        temp.putString("launchDevId", PanelActivityParameterUtil.getPanelDeviceID(mArgs));
        // Universal panels are not reported to the crash manager.
        if (!(mPresenter instanceof ThingRCTSmartUniversalPanelPresenter)) {
            NativeCrashManager.getInstance().reportDevInfo(getActivity(), temp);
        }
        return originBundle;
    }

    public void onEvent(RNStackEventModel event) {
        if (event != null) {
            // Position 0 marks the bottom of the JS stack; onBackPressed uses it.
            isRNTabHome = event.getPosition() == 0;
        }
    }

    public void onEvent(RNCrashEventModel event) {
        // Only crashes whose required id matches this panel's id are handled, so crashes of other
        // panels are ignored.
        if(event != null && event.requiredId.equals(mArgs.getString("panel_required_id"))) {
            isCrash = true;
            if (mOnFragmentEventListener != null) {
                // The message joins the required id and the error message with a comma.
                NativeException exception = new NativeException(event.requiredId + "," + event.errorMsg);
                mOnFragmentEventListener.error(exception);
            }
        }

    }

    /**
     * Unlike the crash event, this is not filtered by panel id, so every posted NativeException
     * marks this fragment crashed, and code 10005 is set before forwarding.
     */
    public void onEvent(NativeException e) {
        if (e != null) {
            isCrash = true;
            report(e.getException());

            if (mOnFragmentEventListener != null) {
                e.setCode("10005");
                mOnFragmentEventListener.error(e);
            }

        }
    }

    private ThingRCTPanelPresenter genPresenter(PanelConfig config, Bundle extra) {

        ThingRCTPanelPresenter presenter = null;
        Activity activity = getActivity();
        // Types 1 and 2 take the mesh presenter, 3 a group presenter, 4 a smart presenter and 5 a
        // universal one. Any other type returns null, which getOriginBundle treats as a failure.
        switch (config.getPanelType()) {
            case 1:
            case 2:
                presenter = BlueMeshServiceManager.getThingRCTMeshPanelPresenter(activity, config.getDeviceID());
                break;
            case 3:
                presenter = new ThingRCTSmartGroupPanelPresenter(activity, config.isVDevice(), config.getDeviceID(), config.getGroupID());
                break;
            case 4:
                presenter = new ThingRCTSmartPanelPresenter(activity, config.isVDevice(), config.getDeviceID(), config.getGroupID());
                break;
            case 5:
                presenter = new ThingRCTSmartUniversalPanelPresenter(activity, extra);
                break;
            default:
                break;
        }
        return presenter;
    }

    /**
     * Sends one Java-exception report per fragment, built like the page-start parameters plus
     * devId and rnVersion. It returns early for a null exception or a detached fragment, because
     * the report and crash file need the activity.
     */
    private void report(Exception e) {

        if (e == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(mArgs);
        String uiID = PanelActivityParameterUtil.getUIID(mArgs);
        if (uiID != null) {
            map.put("uiId", uiID);
        }
        String uiVersion = PanelActivityParameterUtil.getUIVersion(mArgs);
        if (uiVersion != null) {
            map.put("uiVersion", uiVersion);
        }
        map.put("mode", "0");
        long groupID = PanelActivityParameterUtil.getGroupId(mArgs);
        DeviceBean deviceBean = null;
        if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
            map.put("devId", deviceId);
            if (groupID == -1) {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
            } else {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupID);
                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                    deviceBean = groupBean.getDeviceBeans().get(0);
                }
            }
            if (deviceBean != null) {
                map.put("rnVersion", deviceBean.getAppRnVersion());
                map.put("pId", deviceBean.getProductId());
            } else {
                map.put("error", "deviceBean is null");
            }
        } else {
            map.put("error", "deviceId is empty");
        }
        map.put("errorThread", Thread.currentThread().getName());
        // Whole seconds since the shared start: 125400 ms becomes "125" through integer division.
        map.put("rnPageAliveTime", "" + (System.currentTimeMillis() - start) / 1000);
        map.put("fragmentHash", mFragmentHashCode);

        String s = RNContainerUtils.getExceptionStack(e);
        RNLog.e("RN Modules Crash", s);
        // Crash files are written only in debug builds; the log line is always written.
        if (GlobalConfig.DEBUG) {
            NativeCrashManager.getInstance().writeCrashFile(activity, s);
        }
        // After the first report the hash is emptied, so later exceptions are logged but not
        // reported.
        if (!TextUtils.isEmpty(mFragmentHashCode)) {
            StatePanelReport.getInstance().eventReportJavaException(activity, map, s);
            mFragmentHashCode = "";
        }

    }

    /**
     * Does nothing unless the second bundle holds devInfo. It then writes uiId and "ui" as
     * uiId_uiVERSION read from the first bundle; for example "abc" and "1.0" give "abc_1.0".
     */
    private void bundleUIKeyHook(Bundle launch, Bundle originBundle) {

        if (null == originBundle || originBundle.getBundle("devInfo") == null) {
            return;
        }
        Bundle temp = originBundle.getBundle("devInfo");
        if (null != launch) {
            String uiId = PanelActivityParameterUtil.getUIID(launch);
            String uiVersion = launch.getString("uiVERSION");
            temp.putString("uiId", uiId);
            temp.putString("ui", uiId + "_" + uiVersion);
        }

    }

    private boolean isTab() {
        // An absent key reads as false, so the panel is treated as a normal page.
        return mArgs.getBoolean("isTab");
    }

    @Override
    public boolean onBackPressed() {

        //如果是tab界面，拦截返回键，如果是首页拦截，交给上层container拦截
        if(isRNTabHome && isTab()) {
            return false;
        }

        //当tab界面崩溃了，直接拦截返回键即可
        if(isCrash && isTab()) {
            return false;
        }

        if (getDelegate() == null) {
            return false;
        }

        return getDelegate().onBackPressed();
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Ignored when the delegate has not been created.
        if (getDelegate() != null) {
            getDelegate().requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // 当JS里面处理了物理返回键时，这里就不会被调用
        if (mOnFragmentEventListener != null) {
            mOnFragmentEventListener.back();
        }
    }

    /**
     * Receives complete after the root view loads, back from invokeDefaultOnBackPressed, and error
     * from either crash event.
     */
    public interface OnFragmentEventListener {

        void complete();

        void back();

        void error(NativeException e);
    }
}
