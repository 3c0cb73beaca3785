/*
 * Connects React Native camera-panel views to the device camera layer. A plain or split-screen
 * view is built from the device's camera config, its render surfaces are bound to a device through
 * RNCameraLinker, and property setters from JS are passed on to the view. Views sit on a stack as
 * they attach to and detach from a window, so host resume, host pause and orientation events act
 * on the most recently attached view. Device ids are stored per view by setDevId and read back
 * when binding. A DP helper made per initialized device drives PTZ and drag-position publishing,
 * and all helpers are released on host destroy.
 */
package com.calverex.smart.ipc.camera.rnpanel.cameraplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.middleware.widget.ThingMultiCameraView;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer;
import com.calverex.smart.ipc.camera.rnpanel.multicamera.RNCameraLinker;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Registers itself for host lifecycle callbacks when built with a non-null context, and with the
 * SDK event bus each time a view is initialized, so both sets of callbacks share the view stack
 * and device map below.
 */
public class TRCTCameraPlayer implements ICameraPlayer<ThingCameraView> {
    /**
     * A null result means no view is attached; the empty check is needed because peek on an empty
     * Stack throws EmptyStackException.
     */
    private ThingCameraView getTopCameraView() {
        return cameraViews.isEmpty() ? null : cameraViews.peek();
    }

    /**
     * Action codes come from JS and every handled branch binds the view's surfaces to its mapped
     * device; they differ only in timing and side effects, and codes other than 0, 1, 2, 3 and 5
     * do nothing.
     */
    @Override
    public void setAction(ThingCameraView view, int action) {
        String devId = getDevIdOfView(view);
        // Code 1 defers the bind to the view's message queue and binds only if a smart-panel
        // activity is on top when it runs, so a request made while another screen is in front is
        // dropped; a failure from post is logged, not thrown.
        if (action == 1) {
            try {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        L.i(TAG, "top: " + ActivityUtils.getTopActivity());
                        if (ActivityUtils.getTopActivity() instanceof ThingRCTSmartPanelActivity) {
                            bindView2Camera(devId, view);
                        }
                    }
                });
            } catch (Throwable e) {
                L.e(TAG, e.toString());
            }
        } else if (action == 0 || action == 5) {
            // Codes 0 and 5 bind at once on the calling thread, with no top-activity check.
            bindView2Camera(devId, view);
        } else if (action == 2) {
            bindView2Camera(devId, view);
            // Code 2 binds first, then tells the JS side of this view, by its id, that preview
            // began through a "topChange" event with key "preview".
            WritableMap event = Arguments.createMap();
            event.putString("key", "preview");
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
        } else if (action == 3) {
            // Code 3 works like code 1 but also registers a null P2P listener for the device after
            // binding and logs when skipped; here an exception from post is not caught.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.getTopActivity() instanceof ThingRCTSmartPanelActivity) {
                        bindView2Camera(devId, view);
                        RNCameraLinker.getInstance().registerOnP2PCameraListener(devId, null);
                    } else {
                        L.i(TAG, "setAction ignore, current activity is not ThingRCTSmartPanelActivity");
                    }
                }
            });
        }
    }

    @Override
    public void setScaleMode(ThingCameraView view, int scaleMode) {
        if (view != null) {
            view.setMonitorScaleMode(scaleMode);
        }
    }

    @Override
    public void setScaleMultiple(ThingCameraView view, float scaleMultiple) {
        if (view != null) {
            view.setMonitorScaleMultiple(scaleMultiple);
        }
    }

    @Override
    public void setRotateZ(ThingCameraView view, float rotateZ) {
        if (view != null) {
            view.setRotateAngle(rotateZ);
        }
    }

    @Override
    public void setSetAvailableRockerDirections(ThingCameraView view, ReadableMap setAvailableRockerDirections) {
        if (view != null && setAvailableRockerDirections != null) {
            // Every flag is read with getBoolean, so a missing or wrong-typed key throws into the
            // catch and is only logged; setters already applied by then stay applied.
            try {
                boolean rockerEnabled = setAvailableRockerDirections.getBoolean("rockerEnabled");
                view.setRockerEnabled(rockerEnabled);

                // With the rocker disabled, the indicator and the four direction flags are not
                // read or sent to the view.
                if (rockerEnabled) {
                    boolean showIndicator = setAvailableRockerDirections.getBoolean("showIndicator");
                    view.setRockerArrowIndicatorVisibility(showIndicator);

                    boolean left = setAvailableRockerDirections.getBoolean("left");
                    boolean right = setAvailableRockerDirections.getBoolean("right");
                    boolean up = setAvailableRockerDirections.getBoolean("up");
                    boolean down = setAvailableRockerDirections.getBoolean("down");

                    view.setAvailableRockerDirection(left, right, up, down);
                }
            } catch (Exception e) {
                L.d(TAG, "params parse error");
            }
        }
    }

    @Override
    public void setMaxScaleMultiple(ThingCameraView view, float maxScaleMultiple) {
        if (view != null) {
            view.setMaxScaleFactor(maxScaleMultiple);
        }
    }

    @Override
    public void setTrackingStatus(ThingCameraView view, boolean trackingStatus) {
        if (view != null) {
            view.setTrackingStatus(trackingStatus);
        }
    }

    @Override
    public void setScalable(ThingCameraView view, boolean scalable) {
        if (view != null) {
            view.setScalable(scalable);
        }
    }

    @Override
    public void setPTZControllable(ThingCameraView view, boolean pTZControllable) {
        if (view != null) {
            view.setPTZControllable(pTZControllable);
        }
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // A change is dropped without notice when the context or the view is null; otherwise it
        // reaches JS as "topChange" addressed to the view's id.
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext()
                    .getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", param);
        }
    }

    @Override
    public void setEnableBinocularCameraLinkage(ThingCameraView view, boolean enableBinocularCameraLinkage) {
        L.d(TAG,
                "setEnableBinocularCameraLinkage enableBinocularCameraLinkage=" + enableBinocularCameraLinkage);
        // Only split-screen views take this setting; plain views just log it.
        if (view instanceof ThingMultiCameraView) {
            ((ThingMultiCameraView) view).setEnableBinocularCameraLinkage(enableBinocularCameraLinkage);
        }
    }

    @Override
    public void setShowBinocularCameraTips(ThingCameraView view, boolean showBinocularCameraTips) {
        L.d(TAG,
                "setShowBinocularCameraTips showBinocularCameraTips=" + showBinocularCameraTips);
        if (view instanceof ThingMultiCameraView) {
            ((ThingMultiCameraView) view).setShowBinocularCameraTips(showBinocularCameraTips);
        }
    }

    @Override
    public void setCoverImage(ThingCameraView view, ReadableMap coverImage) {
        L.d(TAG, "setCoverImage =" + coverImage);
        // Both keys are read with getString; a parse failure is logged and setCoverImage is not
        // called, so the view keeps its previous cover.
        if (view != null && coverImage != null) {
            try {
                String url = coverImage.getString("url");

                String sKey = coverImage.getString("secretK");

                view.setCoverImage(url, sKey);
            } catch (Exception e) {
                L.e(TAG, "setCoverImage params parse error");
            }
        }
    }

    @Override
    public void setShowCover(ThingCameraView view, boolean showCover) {
        if (view != null) {
            view.isShowCover(showCover);
        }
    }

    @Override
    public void expandVertical(ThingCameraView view, boolean toolbarFolding) {
        L.i(TAG, "expandVertical toolbarFolding=" + toolbarFolding);
        // Only split-screen views can change vertical expansion; for plain views the call only
        // logs.
        if (view instanceof ThingMultiCameraView) {
            ((ThingMultiCameraView) view).changeExpandVertical(toolbarFolding);
        }
    }

    @Override
    public void setSmallWindowHide(ThingCameraView view, boolean hide) {
        L.i(TAG, "setSmallWindowHide " + hide);
        // As with the other split-view setters, plain views ignore this.
        if (view instanceof ThingMultiCameraView) {
            ((ThingMultiCameraView) view).setSmallWindowHide(hide);
        }
    }

    private static final String TAG = "TRCTCameraPlayer";

    public static final String EXTRA_DEVID = "devId";

    private final ReactContext mReactContext;

    /**
     * Views currently attached to a window, in attach order; pushed on attach, removed on detach,
     * and only the top is used by resume, pause and orientation handling.
     */
    private final Stack<ThingCameraView> cameraViews = new Stack<>();

    public TRCTCameraPlayer(ReactContext reactContext) {
        mReactContext = reactContext;
        // With a null context no lifecycle callbacks are registered, so resume, pause and destroy
        // handling never runs for this instance.
        if (null != mReactContext) {
            mReactContext.addLifecycleEventListener(this);
        }
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    /**
     * Helper of the most recently initialized device whose bean was found; each such init replaces
     * it, and split-view drag callbacks read it when the drag happens, so they use whichever
     * helper is latest at that moment.
     */
    private IThingIPCDpHelper dpHelper;

    /**
     * Every helper ever created here, kept so onHostDestroy can release them all; it grows by one
     * for each init that finds a device bean.
     */
    private final List<IThingIPCDpHelper> dpHelpers = new ArrayList<>();

    /**
     * The event-bus registration happens on every call because onEvent depends on it. Helper, view
     * callback, video view and zoom listener are set up only when the device bean exists. The PTZ
     * check reads the dpHelper field, so when the bean is missing it uses a helper left by an
     * earlier init, if there is one; PTZ is enabled only when that helper reports the
     * "ptz_control" DP code, and rocker directions then start PTZ moves while cancel stops them.
     */
    private void initCameraView(ThingCameraView thingCameraView, String devId) {
        ThingSdk.getEventBus().register(this);

        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            dpHelper = ThingIPCSdk.createIPCDpHelper(devId);
            dpHelpers.add(dpHelper);
            thingCameraView.setViewCallback(new TRCTCreateVideoViewCallback(devId, mReactContext, dpHelper));

            thingCameraView.createVideoView(devId);
            thingCameraView.setZoomListener(onRenderZoomListener);
        }

        L.d(TAG, "initCameraView");
        if (dpHelper != null && dpHelper.querySupportByDPCode("ptz_control")) {
            L.d(TAG, "initCameraView  supportPTZ");
            thingCameraView.supportPTZ();
            final IThingIPCDpHelper helper = dpHelper;
            thingCameraView.supportRenderDirection(
                    new OnRenderDirectionCallback() {
                        @Override
                        public void onLeft() {
                            // The helper captured for this view is used, so a later init for
                            // another view does not redirect these commands.
                            if (helper != null) {
                                DpHelperExtendKt.startPtz(helper, PTZDirection.LEFT);
                            }
                        }

                        @Override
                        public void onRight() {
                            if (helper != null) {
                                DpHelperExtendKt.startPtz(helper, PTZDirection.RIGHT);
                            }
                        }

                        @Override
                        public void onUp() {
                            if (helper != null) {
                                DpHelperExtendKt.startPtz(helper, PTZDirection.UP);
                            }
                        }

                        @Override
                        public void onDown() {
                            if (helper != null) {
                                DpHelperExtendKt.startPtz(helper, PTZDirection.DOWN);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (helper != null) {
                                DpHelperExtendKt.stopPtz(helper);
                            }
                        }
                    });
        }
    }

    /**
     * The id comes from the "devId" extra of the current activity's intent; with no activity or no
     * such extra the result is an empty string.
     */
    private String getExtraDevid() {
        String deviceId = "";
        Activity currentActivity = getReactApplicationContext().getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity.getIntent().getStringExtra(EXTRA_DEVID) != null) {
                deviceId = currentActivity.getIntent().getStringExtra(EXTRA_DEVID);
            }
        }
        L.d(TAG, "getExtraDevid  deviceId" + deviceId);
        return deviceId;
    }

    public void initCameraBindView(final ThemedReactContext reactContext, ThingCameraView thingCameraView) {
        L.d(TAG, "initCameraBindView");
        String deviceId = getExtraDevid();
        // Without an id in the intent the view stays uninitialized here and waits for setDevId
        // from JS.
        if (!TextUtils.isEmpty(deviceId)) {
            initCameraView(thingCameraView, deviceId);
        }
    }

    @Override
    public void onHostResume() {
        // Only the top view is rebound to its mapped device and resumed; other attached views get
        // neither call.
        final ThingCameraView topCameraView = getTopCameraView();
        if (topCameraView != null) {
            String devId = getDevIdOfView(topCameraView);
            bindView2Camera(devId, topCameraView);
            topCameraView.onResume();
        }
    }

    private void bindView2Camera(String devId, ThingCameraView view) {
        // A split-screen view exposes several render surfaces and each is bound to the same device
        // id; a plain view binds its single created view.
        if (view instanceof ThingMultiCameraView) {
            List<View> views = ((ThingMultiCameraView) view).createdViews();
            for (View canvas : views) {
                RNCameraLinker.getInstance().bindView2Camera(devId, canvas);
            }
        } else {
            RNCameraLinker.getInstance().bindView2Camera(devId, view.createdView());
        }
    }

    @Override
    public void onHostPause() {
        // Pausing touches only the top view, matching onHostResume.
        ThingCameraView topCameraView = getTopCameraView();
        if (topCameraView != null) {
            topCameraView.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        for (IThingIPCDpHelper helper : dpHelpers) {
            // This releases every helper created on this context, leaving views on it without DP
            // access.
            helper.onDestroy();
        }
        // After clearing, the list starts empty again, so helpers created by later inits are the
        // only ones released on the next destroy.
        dpHelpers.clear();
        L.d(TAG, "onHostDestroy");
        ThingSdk.getEventBus().unregister(this);
    }

    /**
     * For example, freeStatus -2.0 with scale 1.5 sends zoomStatus 1, scaleStatus -2.0 and
     * currentVideoScale 1.5, while freeStatus 0.8 sends zoomStatus 2. The float values are
     * compared exactly, and the event goes through the device event emitter with no view id in the
     * payload.
     */
    private final OnRenderZoomListener onRenderZoomListener = new OnRenderZoomListener() {
        @Override
        public void onZoomFree(float freeStatus, float currentVideoScale) {
            if (mReactContext != null) {
                // Map the special free-zoom values -1 and -2 to status codes 0 and 1, anything else to 2
                int zoomStatus;
                if (freeStatus == -1.0F) {
                    zoomStatus = 0;
                } else if (freeStatus == -2.0F) {
                    zoomStatus = 1;
                } else {
                    zoomStatus = 2;
                }
                WritableMap map = Arguments.createMap();
                map.putInt("zoomStatus", zoomStatus);
                map.putDouble("scaleStatus", freeStatus);
                map.putDouble("currentVideoScale", currentVideoScale);
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("zoomFree", map);
            }
        }
    };

    /**
     * Keyed by identity hash so a view's own equals and hashCode play no part; entries are only
     * ever added, so an id stays mapped after its view detaches.
     */
    private final Map<Integer, String> code2DevIdMap = new HashMap<>();

    @Override
    public void setDevId(ThingCameraView view, final String devId) {
        // The mapping is stored before the posted init so setAction calls arriving in between can
        // already find the device.
        code2DevIdMap.put(System.identityHashCode(view), devId);
        L.d(TAG, "setDevId");
        // If createViewInstance already initialized this view from the intent's id, this posts a
        // second init, which creates and records another helper.
        view.post(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "setDevId  view.post");
                initCameraView(view, devId);
            }
        });
    }

    /**
     * Falls back to an empty string when setDevId has not run for this view.
     */
    private String getDevIdOfView(ThingCameraView view) {
        String devId = "";
        int key = System.identityHashCode(view);
        if (code2DevIdMap.containsKey(key)) {
            devId = code2DevIdMap.get(key);
        }
        return devId;
    }

    @Override
    public ThingCameraView createViewInstance(final ThemedReactContext reactContext) {
        L.d(TAG, "createViewInstance reactContext " + reactContext);
        String deviceId = getExtraDevid();
        ThingCameraView thingCameraView = new ThingCameraView(reactContext);

        IThingIPCCore mCameraInstance = ThingIPCSdk.getCameraInstance();
        if (mCameraInstance != null) {
            ICameraConfigInfo cameraConfig = mCameraInstance.getCameraConfig(deviceId);
            if (cameraConfig != null && cameraConfig.isSupportVideoSegmentation()) {
                ThingVideoSplitInfo videoSplitInfo = cameraConfig.getCameraVideoSegmentationModel();
                thingCameraView = new ThingMultiCameraView(reactContext);
                ((ThingMultiCameraView) thingCameraView).setDragLocationCallback((widthPercent, heightPercent) -> {
                    int w = (int) (widthPercent * 100f);
                    int h = (int) (heightPercent * 100f);
                    String dpValue = w + "," + h;
                    L.d(TAG, "createViewInstance publish dp ipc_multi_locate_coor  value=" + dpValue);
                    dpHelper.publishDps("ipc_multi_locate_coor", dpValue, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.e(TAG, "createViewInstance publish dp ipc_multi_locate_coor error" + code);
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "createViewInstance publish dp ipc_multi_locate_coor success");
                        }
                    });
                });
                ((ThingMultiCameraView) thingCameraView).setThingVideoSplitInfo(videoSplitInfo);
                ((ThingMultiCameraView) thingCameraView).setCameraViewWidth(reactContext.getResources().getDisplayMetrics().widthPixels);
            }
        }

        // The attach listener is added before returning so the view enters the stack as soon as
        // React attaches it to a window.
        addOnAttachStateChangeListener(thingCameraView);
        initCameraBindView(reactContext, thingCameraView);
        return thingCameraView;
    }

    private void addOnAttachStateChangeListener(final ThingCameraView finalThingCameraView) {
        // Attach pushes and detach removes, so a view that reattaches moves back to the top of the
        // stack.
        finalThingCameraView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                L.i(TAG, "attach " + v);
                if (v instanceof ThingCameraView) {
                    cameraViews.push((ThingCameraView) v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                L.i(TAG, "detached " + v);
                if (v instanceof ThingCameraView) {
                    // Detaching removes v itself, wherever it sits in the stack.
                    cameraViews.remove(v);
                }
            }
        });
    }

    /**
     * Delivered by the SDK event bus after initCameraView registers this object; the work is moved
     * to the UI thread because Android views must be changed there. It is dropped when there is no
     * current activity, and only a split-screen top view takes the orientation.
     */
    public void onEvent(PanelOrientationEventModel model) {
        L.i(TAG, "setScreenOrientation onEvent");
        if (getReactApplicationContext() != null && getReactApplicationContext().getCurrentActivity() != null) {
            getReactApplicationContext().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThingCameraView thingCameraView = getTopCameraView();
                    if (thingCameraView instanceof ThingMultiCameraView) {
                        ((ThingMultiCameraView) thingCameraView).setScreenOrientation(model.orientation);
                    }
                }
            });
        }
    }
}
