/*
 * Hosts a React Native panel and runs its launch sequence. loadPanel checks the arguments, loads
 * translation resources when needed, then asks PanelLoadManager for the JS bundle; on success
 * openReactFragment adds a ThingReactFragment child under the tag "ThingReactFragment". A
 * FrameLayout overlay covers the panel with a loading view or an error view, marked by its tag
 * "loading" or "error". The renderSuccess flag, set when the child reports completion, stops any
 * later loading or error view from showing. Two main-thread handlers share the overlay:
 * loadHandler holds a 10 second timeout that hides it, and mHandler shows it after a delay. Back
 * presses, activity results and permission results are forwarded to the child.
 */
package com.calverex.smart.panel.react_native.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.panel.download.I18NLoadManager;
import com.calverex.smart.panel.download.I18nUpdateModel;
import com.calverex.smart.panel.download.PanelLoadManager;
import com.calverex.smart.panel.performance.ThingPanelPerformanceManager;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.StatePanelReport;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil;
import com.calverex.smart.panel.utils.RNPanelUtils;
import com.calverex.smart.panelapi.AbsPanelFragmentContainerService;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ThingPanelContainerFragment extends BaseFragment implements BackPressObserver {
    /**
     * Message code that mHandler treats as "make the overlay visible now", posted by
     * showLoadingView with a delay.
     */
    public static final int HANDLE_MSG_LOADING = 1;

    /**
     * Becomes true once the child fragment reports complete and is never reset here; after that
     * showLoadingView and showErrorView do nothing.
     */
    private boolean renderSuccess = false;
    /**
     * Carries only the 10 second fallback posted by openReactFragment; showErrorView, complete and
     * onDestroy clear it.
     */
    private final Handler loadHandler = new Handler(Looper.getMainLooper());

    private View mLoading;
    private I18NLoadManager mI18NLoadManager;
    /**
     * Overlay above the panel container; its tag is "loading" or "error" and its children are the
     * current status view.
     */
    private FrameLayout mStatusLayout;

    private ThingReactFragment mThingReactFragment;
    private OnFragmentBackListener mOnFragmentBackListener;
    private OnReactContextCreated mOnReactContextCreated;
    private PanelLoadManager mPanelLoadManager;
    private AbsPanelFragmentContainerService.OnLoadCallback onLoadCallback;
    private Long groupId;
    private String devId;
    private String pid;
    /**
     * Holds the start timestamp set in loadPanel, then becomes the elapsed download time in
     * openReactFragment.
     */
    private long prepareResourceTime;
    /**
     * Holds the render start timestamp, then becomes the render duration in complete.
     */
    private long time;

    public void setOnFragmentBackListener(OnFragmentBackListener onFragmentBackListener) {
        this.mOnFragmentBackListener = onFragmentBackListener;
    }

    public void setOnLoadCallback(AbsPanelFragmentContainerService.OnLoadCallback onLoadCallback) {
        this.onLoadCallback = onLoadCallback;
    }

    public void setOnReactContextCreated(OnReactContextCreated onReactContextCreated) {
        this.mOnReactContextCreated = onReactContextCreated;
    }

    /**
     * A null bundle is replaced by an empty one, so the arguments are never null for a fragment
     * built here. Each instance gets a fresh random UUID under "panel_required_id".
     */
    public static ThingPanelContainerFragment newInstance(Bundle bundle, OnFragmentBackListener onFragmentBackListener) {
        ThingPanelContainerFragment fragment = new ThingPanelContainerFragment();
        String requiredId = UUID.randomUUID().toString();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("panel_required_id", requiredId);
        fragment.setArguments(bundle);
        fragment.mOnFragmentBackListener = onFragmentBackListener;
        return fragment;
    }

    @Override
    protected String getPageName() {
        return ThingPanelContainerFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the back listener is told to leave; the view is still created
        // afterwards.
        if (isArgumentsNull()) {
            return;
        }
    }

    /**
     * Returns true when there are no arguments and, if a back listener is set, hands it the
     * activity so the host can close the panel.
     */
    private boolean isArgumentsNull() {
        if (getArguments() == null) {
            if (mOnFragmentBackListener != null) {
                mOnFragmentBackListener.back(getActivity());
            }
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thing_panel_container, container, false);
        mStatusLayout = v.findViewById(R.id.panel_status_layout);
        // Passing null still makes the overlay clickable, so it takes touches instead of letting
        // them reach the panel beneath it.
        mStatusLayout.setOnClickListener(null);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the child manager already holds the react fragment, only a new event listener is
        // attached and the panel is not loaded again.
        if (isValidated()) {
            mThingReactFragment = (ThingReactFragment) getChildFragmentManager().findFragmentByTag("ThingReactFragment");
            mThingReactFragment.setOnFragmentBackListener(new ThingReactFragment.OnFragmentEventListener() {
                @Override
                public void back() {
                    onBack();
                }

                @Override
                public void error(NativeException e) {
                    // Errors on this path are shown with no pid or ui and are not passed to
                    // onLoadCallback.
                    e.setCode("99999");
                    showErrorView(null, null, e);
                }

                @Override
                public void complete() {
                    renderSuccess = true;
                    removeLoadingView();
                }
            });
            return;
        }

        RNLog.i(RNLog.TAG_LAUNCH, "start");

        loadPanel();
    }

    /**
     * Safe to call again after an error: initLoadingView resets the overlay tag from "error" to
     * "loading", which lets a later error view show.
     */
    public void retryLoadPanel() {
        RNLog.i(RNLog.TAG_LAUNCH, "start(retry)");
        loadPanel();
    }

    /**
     * Control runs from here to loadJsBundle, either at once when cached translations are current
     * or after the translation download succeeds, then to the PanelLoadManager callback, whose
     * onSuccess calls openReactFragment. Every failure ends in showErrorView with its own code.
     */
    private void loadPanel() {
        // Runs before the argument check so that the error view, which replaces the overlay
        // contents, always has a prepared overlay to draw into.
        initLoadingView();
        Bundle args = getArguments();
        if(args==null){
            RNLog.e(RNLog.TAG_LAUNCH,"error:arguments is null");
            showErrorView(null,null,new NativeException("arguments is null", "10008"));
            return;
        }
        devId = getArguments().getString("devId");
        // Bundle.getLong gives 0 for a missing key, so after this line groupId is never null; it
        // stays null only if loadPanel never got this far.
        groupId = getArguments().getLong("extra_group_id");
        pid = getArguments().getString("extra_panel_pid");
        String pidVer = getArguments().getString("extra_panel_pidVer");
        // In i18n debug mode the timestamp read next is forced to 0, and the change stays in the
        // arguments for later retries.
        if (RNPanelUtils.isI18NDebug()) {
            getArguments().putLong("extra_panel_i18time", 0);
        }
        long i18nTimestamp = getArguments().getLong("extra_panel_i18time");
        Serializable ser = getArguments().getSerializable("extra_panel_uiinfo");
        // instanceof also fails for null, so a missing entry and one of the wrong type both end
        // with code "10006".
        if (!(ser instanceof UiInfo)) {
            RNLog.e(RNLog.TAG_LAUNCH,"error:uiInfo is null");
            showErrorView(pid,null,new NativeException("uiInfo is null", "10006"));
            return;
        }
        UiInfo uiInfo = (UiInfo) ser;
        RNLog.i(RNLog.TAG_LAUNCH_STEP, "launch_params = {devId=" + devId + ", pid=" + pid + ", ui=" + uiInfo.getUi() + "}");
        // Stores the start time only; openReactFragment later subtracts it to get the download
        // duration.
        prepareResourceTime = System.currentTimeMillis();
        StatePanelReport.getInstance().startPrepareAssets(pid,uiInfo.getUi());
        mI18NLoadManager = new I18NLoadManager();
        // A new load manager is created on each call, including retries. Its onStartLoad shows the
        // overlay at once, while onSuccess asks for it only after the device-level delay, so fast
        // devices may finish rendering before it appears.
        mPanelLoadManager = new PanelLoadManager(getActivity(), new PanelLoadManager.OnLoadCallback() {
            @Override
            public void onStartLoad() {
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "RNDownload-start");
                showLoadingView(0);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "RNDownload-success");
                StatePanelReport.getInstance().prepareRNPkgSuccess(pid,uiInfo.getUi());
                showLoadingView(loadingDelayed());
                openReactFragment(bundle, pid,uiInfo.getUi());
            }

            @Override
            public void onFailure(NativeException exception) {
                String msg = "RNDownload-error:" + exception.getMessage() + "(" + exception.getCode() + ")";
                RNLog.e(RNLog.TAG_LAUNCH_STEP, msg);
                showErrorView(pid,uiInfo.getUi(), exception);
                StatePanelReport.getInstance().prepareRNPkgError(pid,uiInfo.getUi(),msg);
            }

            @Override
            public void onProgress(int progress) {
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "onProgress = " + progress);
            }
        });

        StatePanelReport.getInstance().startPrepareI18N(pid,uiInfo.getUi());

        // Only a fresh translation download shows the loading overlay at this point; the cached
        // branch goes straight to the bundle load.
        if (mI18NLoadManager.needUpdateI18n(pid, pidVer, i18nTimestamp)) {
            RNLog.i(RNLog.TAG_LAUNCH_STEP, "i18n-start");
            showLoadingView(0);
            mI18NLoadManager.load(pid, pidVer, i18nTimestamp, new I18nUpdateModel.I18nUpdateListener() {
                @Override
                public void onSuccess() {
                    RNLog.i(RNLog.TAG_LAUNCH_STEP, "i18n-success");
                    StatePanelReport.getInstance().prepareI18NSuccess(pid, uiInfo.getUi());
                    // Marks translations as loaded before the bundle load begins, matching the
                    // cached branch below.
                    mI18NLoadManager.setLoaded(true);
                    loadJsBundle(args, uiInfo);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    String msg = "i18n-error:" + errorMsg + "(" + errorCode + ")";
                    RNLog.e(RNLog.TAG_LAUNCH_STEP, msg);
                    showErrorView(pid,uiInfo.getUi(), new NativeException(errorMsg, "10001"));
                    // Extra details for the failure report, with the timestamp written as decimal
                    // text.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pid", pid);
                    map.put("pid_ver", pidVer);
                    map.put("timestamp", String.valueOf(i18nTimestamp));
                    StatePanelReport.getInstance().eventI18NFileLoadError(pid,uiInfo.getUi(), map);
                    StatePanelReport.getInstance().prepareI18NError(pid,uiInfo.getUi(), msg);
                }
            });
        } else {
            StatePanelReport.getInstance().prepareI18NSuccess(pid , uiInfo.getUi());
            RNLog.i(RNLog.TAG_LAUNCH_STEP, "i18n-start (cache)");
            mI18NLoadManager.setLoaded(true);
            RNLog.i(RNLog.TAG_LAUNCH_STEP, "i18n-success (cache)");
            loadJsBundle(args, uiInfo);
        }
    }

    /**
     * Requires mPanelLoadManager, which loadPanel creates before either of its two call sites can
     * run.
     */
    private void loadJsBundle(Bundle args, UiInfo uiInfo) {
        RNLog.i(RNLog.TAG_LAUNCH, "loadJsBundle");
        RNLog.i(RNLog.TAG_LAUNCH_STEP, "RNDownload-start-load");
        StatePanelReport.getInstance().startPrepareRNPkg(pid,uiInfo.getUi());
        mPanelLoadManager.loadJsBundle(args, uiInfo);
    }

    /**
     * Returns null when the child, its delegate, or its instance manager is missing at any step,
     * so callers must handle null.
     */
    public ReactContext getReactContext() {
        if (mThingReactFragment != null
                && mThingReactFragment.getDelegate() != null
                && mThingReactFragment.getDelegate().getReactInstanceManager() != null) {
            return mThingReactFragment.getDelegate().getReactInstanceManager().getCurrentReactContext();
        }
        return null;
    }

    private void openReactFragment(Bundle args, String pid ,String ui) {
        RNLog.i(RNLog.TAG_LAUNCH, "openReactFragment start 10s loadHandler");
        // Fallback: if complete never arrives within 10 seconds, the overlay is hidden anyway and
        // a timeout event is reported. complete and showErrorView cancel it.
        loadHandler.postDelayed(()->{
            RNLog.w(RNLog.TAG_LAUNCH, "removeLoadingView after 10s in loadHandler");
            removeLoadingView();
            StatePanelReport.getInstance().eventLoadingTimeoutResult(pid,ui, "removeLoadingView after 10s in loadHandler");
        },10_000);
        // Turns the start timestamp into elapsed milliseconds; for example a start at 1000 and a
        // call at 1800 give 800.
        prepareResourceTime = System.currentTimeMillis() - prepareResourceTime;
        time = System.currentTimeMillis();
        mThingReactFragment = ThingReactFragment.newInstance(args);
        final ThingReactFragment reactFragment = mThingReactFragment;
        // When no context exists yet, waits for the child's view to be created and then listens on
        // its instance manager, so onContextAttached runs once the context is ready.
        if (mOnReactContextCreated != null) {
            ReactContext reactContext = getReactContext();
            if (reactContext != null) {
                mOnReactContextCreated.onContextAttached(reactContext);
            } else {
                getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                        if (f == reactFragment) {
                            // Unregisters on the first match so the listener is added only once,
                            // even if more child views are created later.
                            fm.unregisterFragmentLifecycleCallbacks(this);
                            try {
                                // Any exception here, for example a null delegate, is caught and
                                // logged, and the context callback is then never registered.
                                reactFragment.getDelegate().getReactInstanceManager().addReactInstanceEventListener(context -> mOnReactContextCreated.onContextAttached(context));
                            } catch (Exception e) {
                                L.e("SplitPanel2",e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }, false);
            }
        }
        mThingReactFragment.setOnFragmentBackListener(new ThingReactFragment.OnFragmentEventListener() {
            @Override
            public void back() {
                onBack();
            }

            @Override
            public void error(NativeException e) {
                // The host callback gets the fixed code "99999" with the exception text, and the
                // same code is shown on the error view.
                if (onLoadCallback != null){
                    onLoadCallback.onError("99999",e.toString());
                }
                StatePanelReport.getInstance().eventPanelLoadTracker("crash", PanelProfileUtil.eventTrackerMap(args));
                e.setCode("99999");
                showErrorView(pid,ui, e);
            }

            @Override
            public void complete() {
                if (onLoadCallback != null){
                    onLoadCallback.onSuccess();
                }
                // Render duration: a start at 2300 and completion at 2800 give 500 ms.
                time = System.currentTimeMillis() - time;
                RNLog.i(RNLog.TAG_LAUNCH, "success: render cost:" + time + "ms");
                StatePanelReport.getInstance().eventPanelLoadTracker("biz_load_end", PanelProfileUtil.eventTrackerMap(args));
                StatePanelReport.getInstance().loadSuccess(pid,ui);
                renderSuccess = true;
                // Clears the 10 second fallback, so it cannot report a timeout after a successful
                // render.
                loadHandler.removeCallbacksAndMessages(null);
                removeLoadingView();

                showPerformance(ui);
            }
        });

        // When the fragment is no longer attached, the child is never added, although the timeout
        // and listeners above were already set up.
        if(getHost()==null)return;
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.panel_container_root, mThingReactFragment, "ThingReactFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Builds the performance overlay data. The launch start comes from extraInfo
     * "launchStartTimeStamp" and is 0 when absent, in which case the launch duration prints as
     * "/".
     */
    private void showPerformance(String ui){
        if(getArguments()==null){
            return;
        }
        long start = 0;
        Bundle extraInfo = getArguments().getBundle("extraInfo");
        if(extraInfo!=null && extraInfo.containsKey("launchStartTimeStamp")){
            start = extraInfo.getLong("launchStartTimeStamp");
        }
        Map<String,Object> performanceParams = new HashMap<>();
        performanceParams.put("WEB_START_PAGE_TIME",start);
        if(!TextUtils.isEmpty(ui)){
            // The environment id is the part before the first underscore: "abc_123" gives "abc",
            // while a ui with no underscore adds no id.
            String[] uiinfos = ui.split("_");
            if(uiinfos.length>1){
                String uiid = uiinfos[0];
                performanceParams.put("WEB_ENV_ID",uiid);
            }
        }
        ThingPanelPerformanceManager.instance().showPerformance(getActivity(),performanceParams, new String[]{
                String.format("启动耗时: %s ms", start==0?"/" : System.currentTimeMillis() - start),
                String.format("资源下载耗时: %s ms",prepareResourceTime >= 0 ? prepareResourceTime : 0),
                String.format("页面渲染耗时: %s ms",time)});
    }

    /**
     * True only when the fragment is attached and the react child already exists under its tag.
     */
    private boolean isValidated() {
        if (getHost() == null) return false;
        return getChildFragmentManager().findFragmentByTag("ThingReactFragment") != null;
    }

    /**
     * Replaces the overlay contents with a fresh loading view and tags it "loading", but leaves
     * its visibility alone; showLoadingView decides when it appears.
     */
    private void initLoadingView() {
        int loadingView = R.layout.fragment_thing_panel_container_loading;
        mStatusLayout.setTag("loading");
        mStatusLayout.removeAllViews();
        // A nonzero "extra_panel_loading_view_id" in extraInfo supplies a custom layout, which is
        // added as is: no animation setup, background colour, or back button wiring.
        if(getArguments()!=null && getArguments().getBundle("extraInfo")!=null && 0!=getArguments().getBundle("extraInfo").getInt("extra_panel_loading_view_id")){
            loadingView = getArguments().getBundle("extraInfo").getInt("extra_panel_loading_view_id");
            mLoading = LayoutInflater.from(getActivity()).inflate(loadingView, null);
            mStatusLayout.addView(mLoading);
        }else{
            mLoading = LayoutInflater.from(getActivity()).inflate(loadingView, null);
            LottieAnimationView lottieAnimationView = mLoading.findViewById(R.id.panel_loading_anim_view_large);
            LottieAnimationView linearAnimView = mLoading.findViewById(R.id.panel_loading_anim_view);
            // On API level 24 and below both animations use software rendering.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                lottieAnimationView.setRenderMode(RenderMode.SOFTWARE);
                linearAnimView.setRenderMode(RenderMode.SOFTWARE);
            }


            if (RNPanelUtils.isAppCurrentDark()) {
                linearAnimView.setAnimation("loading_launchpage_dark.json");
            } else {
                linearAnimView.setAnimation("loading_launchpage_light.json");
            }

            mStatusLayout.addView(mLoading);
            mStatusLayout.setBackgroundColor(Color.parseColor(PanelProfileUtil.isAppCurrentDark() ? "#000000" : "#F5F6F9"));

            ImageView back = mStatusLayout.findViewById(R.id.panel_loading_back);
            back.setOnClickListener(this::onPanelBack);
            // The back button's visibility follows extraInfo, as decided in showBackView.
            showBackView(back);
        }
    }

    /**
     * A delay of 0 shows the overlay at once if it has content; any other delay posts
     * HANDLE_MSG_LOADING to mHandler. For a 500 ms delay, a removeLoadingView call within that
     * time removes the message and the overlay never shows.
     */
    private void showLoadingView(long delayTime) {
        RNLog.i(RNLog.TAG_LAUNCH,"showLoadingView delay: " + delayTime + "ms");
        if (renderSuccess) {
            RNLog.w(RNLog.TAG_LAUNCH,"warn: showLoadingView renderSuccess=true ,return ");
            return;
        }
        // An overlay that is already visible, such as after a retry from the error view, stays as
        // it is and no delayed show is queued.
        if (mStatusLayout.getVisibility() == View.VISIBLE) {
            RNLog.w(RNLog.TAG_LAUNCH,"warn: showLoadingView is VISIBLE , return ");
            return;
        }
        if (0 == delayTime) {
            // With no child views, showing the overlay would display an empty layer, so the call
            // only logs.
            if (mStatusLayout.getChildCount() > 0) {
                mStatusLayout.setVisibility(View.VISIBLE);
                RNLog.i(RNLog.TAG_LAUNCH,"delayTime==0 childCount>0 " + getViewStatusLog());
            } else {
                RNLog.w(RNLog.TAG_LAUNCH,"warn: delayTime==0 childCount=0 " + getViewStatusLog());
            }
        } else {
            mHandler.sendEmptyMessageDelayed(HANDLE_MSG_LOADING, delayTime);
        }
    }

    /**
     * Switches to the UI thread because callers may run on other threads; it drops any pending
     * delayed show before hiding, so the hidden overlay stays hidden. Without an activity nothing
     * happens.
     */
    public void removeLoadingView() {
        RNLog.i(RNLog.TAG_LAUNCH,"removeLoadingView");
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mHandler.removeMessages(HANDLE_MSG_LOADING);
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void updateProgress(int progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
            });
        }
    }

    private void showErrorView(String pid,String ui, NativeException nativeException) {
        // Cancels the 10 second fallback first, even when the exception is null or the view is not
        // shown.
        loadHandler.removeCallbacksAndMessages(null);
        if (nativeException == null) {
            return;
        }
        String errMsg = nativeException.toString();
        RNLog.e("launch error",nativeException.toString());
        // After a successful render, errors are logged but never cover the panel.
        if (renderSuccess || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {

            // Only the first error is shown; later ones return until a retry resets the tag.
            if ("error".equals(mStatusLayout.getTag())) {
                return;
            }
            if(getHost()==null) return;
            StatePanelReport.getInstance().eventPanelLoadResult(getArguments(), pid, ui, 0, errMsg);
            // The failed react child is removed so a retry can add a new one under the same tag.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("ThingReactFragment");
            if (fragment instanceof ThingReactFragment) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }

            mStatusLayout.removeAllViews();
            View error = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_thing_panel_container_error, null);
            mStatusLayout.setBackgroundColor(Color.parseColor(PanelProfileUtil.isAppCurrentDark() ? "#333333" : "#fafafa"));
            ImageView back = error.findViewById(R.id.panel_exception_back);
            ImageView edit = error.findViewById(R.id.panel_exception_edit);
            back.setOnClickListener(this::onPanelBack);
            edit.setOnClickListener(v->{
                goToDevDetail();
            });

            showBackView(back);

            // 设置加载失败文本信息
            TextView title = error.findViewById(R.id.panel_exception_title);
            // Appends the error code in brackets, for example code "10006" gives the failure text
            // followed by "(10006)".
            String msg = getString(R.string.thing_loading_failed_please_try_again_later)
                    + "(" + nativeException.getCode() + ")";
            title.setText(msg);

            TextView retry = error.findViewById(R.id.panel_exception_button);
            retry.setText(R.string.gzl_miniapp_retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoadPanel();
                }
            });
            // The tag is set before the view becomes visible, so a second error posted to the UI
            // thread sees "error" and returns.
            mStatusLayout.setTag("error");
            mStatusLayout.addView(error);
            mStatusLayout.setVisibility(View.VISIBLE);
            RNLog.i(RNLog.TAG_LAUNCH,"showErrorView " + getViewStatusLog());
        });

    }

    /**
     * Shows the overlay when a delayed HANDLE_MSG_LOADING arrives; removeLoadingView and onDestroy
     * remove pending messages so they cannot reopen a hidden or destroyed view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case HANDLE_MSG_LOADING:
                    mStatusLayout.setVisibility(View.VISIBLE);
                    RNLog.i(RNLog.TAG_LAUNCH,"show Loading by delay " + getViewStatusLog());
                    return false;
            }
            return true;
        }
    });

    /**
     * Matches the click listener signature so it can be used as a method reference on the back
     * buttons.
     */
    public void onPanelBack(View view) {
        onBack();
    }

    /**
     * Reports "biz_exit" when arguments exist, then lets the listener close the panel; without a
     * listener only an error is logged and nothing closes.
     */
    private void onBack() {
        Bundle panelInfo = getArguments();
        if (panelInfo != null) {
            StatePanelReport.getInstance().eventPanelLoadTracker("biz_exit", PanelProfileUtil.eventTrackerMap(panelInfo));
        }

        if (mOnFragmentBackListener != null) {
            mOnFragmentBackListener.back(getActivity());
        } else {
            RNLog.e("ThingPanelContainerFragment","please implement OnFragmentBackListener");
        }
    }

    private void showBackView(ImageView imageView) {
        Bundle panelInfo = getArguments();
        if (panelInfo != null) {
            // The button is hidden only when extraInfo exists and "panel_show_back_button" is
            // false; a missing key counts as true.
            boolean visibility = (panelInfo.getBundle("extraInfo") ==null) || panelInfo.getBundle("extraInfo").getBoolean("panel_show_back_button", true);
            if (visibility) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else{
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RNLog.i(RNLog.TAG_LAUNCH,"onDestroy");
        if (mI18NLoadManager != null) {
            mI18NLoadManager.destroy();
        }
        if (mPanelLoadManager != null) {
            mPanelLoadManager.onDestroy();
        }
        // Clears both handlers so no delayed show or timeout touches the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);

        ThingPanelPerformanceManager.instance().hidePerformance(getActivity());
    }

    /**
     * Forwards to the react child with its listener; with no child the request is dropped and the
     * listener is never called.
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if(mThingReactFragment!=null){
            mThingReactFragment.requestPermissions(permissions,requestCode,listener);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The child handles back first; only when it does not consume the press does this fragment
        // exit, and false is then still returned to the caller.
        if (mThingReactFragment != null){
            boolean result = mThingReactFragment.onBackPressed();
            if(!result){
                onBack();
            }
            return result;
        }else if(mOnFragmentBackListener!=null){
            onBack();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mThingReactFragment!=null){
            mThingReactFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mThingReactFragment!=null){
            mThingReactFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Gives a short state line for logs, for example "VISIBLE loading childCount=1".
     */
    private String getViewStatusLog(){
        if(mStatusLayout!=null){
            if(mStatusLayout.getVisibility()== View.GONE){
                return "GONE "+mStatusLayout.getTag()+" childCount=" + mStatusLayout.getChildCount();
            }else{
                return "VISIBLE "+mStatusLayout.getTag() + " childCount=" + mStatusLayout.getChildCount();
            }
        }
        return "mStatusLayout == null";
    }

    /**
     * Delay before the loading overlay appears after a successful download: 350 ms for MIDDLE
     * devices, 500 ms for HIGH, and 0 for any other level, which means show at once.
     */
    private long loadingDelayed() {
        DeviceUtil.LEVEL level = DeviceUtil.getLevel(getContext());
        switch (level) {
            case MIDDLE: {
                return 350L;
            }
            case HIGH: {
                return 500L;
            }
            default:
                return 0L;
        }
    }

    private void goToDevDetail() {
        // Does nothing when neither a group nor a device is known; otherwise the device id is
        // passed even when null and the group id only when set.
        if (groupId == null && TextUtils.isEmpty(devId)) {
            return;
        }
        Bundle devDetailParam = new Bundle();
        if (groupId != null) {
            devDetailParam.putLong("extra_panel_group_id", groupId);
        }
        devDetailParam.putString("extra_panel_dev_id", devId);
        devDetailParam.putString("extra_panel_name","");
        // Opens the "panelMore" route with the device or group details and an empty name.
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "panelMore").putExtras(devDetailParam));
    }

    public interface OnFragmentBackListener {
        /**
         * Called with the current activity, which may be null if the fragment is detached.
         */
        void back(Activity activity);
    }

    public interface OnReactContextCreated {
        /**
         * Receives the React context either right away or once the child's instance manager
         * reports it.
         */
        void onContextAttached(ReactContext reactContext);
    }
}
