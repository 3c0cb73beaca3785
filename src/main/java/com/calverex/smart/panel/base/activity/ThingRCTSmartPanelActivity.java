/*
 * Hosts a React Native device panel inside a single container fragment and forwards back presses,
 * permission requests and activity results to it. onCreate builds the launch extras, adding
 * safe-area sizes on split or pad screens, and hands the same bundle to both the loft view and the
 * container fragment. It then resizes the window for split or pad layouts. Touches reach the loft
 * view's gesture detector before normal dispatch. A change of safe size sends the user home with
 * flag_clear_top, and a page-close event on the SDK event bus finishes the activity; onDestroy
 * undoes the event-bus and safe-size registrations made in onCreate.
 */
package com.calverex.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.calverex.basic.ISafeSizeScreenOnChangeListener;
import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.basic.split.LargeScreen;
import com.calverex.basic.split.ThingSplitController;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.panel.base.api.IThingRCTSmartPanelExtra;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.ui.ThingPanelContainerFragment;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.utils.Api35E2EUtil;

import java.io.Serializable;

public class ThingRCTSmartPanelActivity extends BaseActivity implements PermissionAwareActivity, ISafeSizeScreenOnChangeListener, IThingRCTSmartPanelExtra {

    public static final String TAG = "ThingRCTSmartPanelActivity";

    protected ThingPanelContainerFragment mContainerFragment;

    LoftView loftView;

    /**
     * Main-looper handler created in onCreate; didUpdateDimensions posts window and JS dimension
     * updates through it, and onDestroy drops pending posts and sets it to null.
     */
    private Handler mOriHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thing_react);

        mOriHandler = new Handler(Looper.getMainLooper());

        ThingSdk.getEventBus().register(this);

        // One bundle feeds both the loft view and the fragment, so on split or pad screens both
        // see the safe-area sizes that getExtra adds.
        Bundle savedInstanceStateNew = getExtra();

        loftView = findViewById(R.id.loftView);
        loftView.init(this, savedInstanceStateNew);

        // A back press goes to the fragment first, through onBackPressed below; only when the
        // fragment calls this listener does the base activity's back handling run. It calls super
        // directly because this class's own onBackPressed would hand the press back to the
        // fragment again.
        mContainerFragment = ThingPanelContainerFragment.newInstance(savedInstanceStateNew, new ThingPanelContainerFragment.OnFragmentBackListener() {
            @Override
            public void back(Activity activity) {
                ThingRCTSmartPanelActivity.super.onBackPressed();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.thing_activity_rn_container, mContainerFragment, "ThingReactFragment")
                .commit();

        // Split support is checked before pad, so a device that has both takes the portrait
        // branch; phones only log their width and keep the window as is.
        if (ThingSplitController.isSupportSplit(this)) {
            RNLog.i(TAG, "supportSplit");
            // ORIENTATION_PORTRAIT makes didUpdateDimensions swap the safe-area width and height,
            // unless isSplitScreen holds.
            didUpdateDimensions(Configuration.ORIENTATION_PORTRAIT);
        } else if (ThingPadUtil.isPad()) {
            RNLog.i(TAG, "isPad");
            didUpdateDimensions(Configuration.ORIENTATION_UNDEFINED);
        } else {
            RNLog.i(TAG, "onCreate width : " + DisplayUtil.dp2px(this, getResources().getConfiguration().screenWidthDp));
        }
        // Undone in onDestroy; while registered, onSafeSizeScreenChange below is called on
        // safe-size changes.
        LargeScreen.registerSafeSizeOnChange(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RNLog.i(TAG, "onTouchEvent " + event.getAction());
        // The loft view already saw this event in dispatchTouchEvent, so only default handling runs here.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RNLog.i(TAG, "dispatchTouchEvent " + ev.getAction());
        // When the loft view's gesture detector consumes the event it returns true and the event
        // never reaches the activity's views or the React panel; otherwise normal dispatch runs.
        return loftView.onGestureDetectorTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * 是否 android 15 适配 e2e
     *
     * @return true - android15 edge to edge ，false - 非 e2e
     */
    private boolean isAboveAndroid15() {
        return Api35E2EUtil.forceEdge2Edge(getApplication());
    }

    @Override
    public void onSafeSizeScreenChange(int[] ints, int[] ints1) {
        RNLog.i(TAG, "onSafeSizeScreenChange");

        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_clear_top", true);
        UrlRouter.execute(this, "thingSmart://home", bundle);
        onBackPressed();
    }

    /**
     * 获取参数
     */
    protected Bundle getExtra() {
        // Starts from the launch intent's extras, or from an empty bundle when there are none, so
        // the result is never null.
        Bundle savedInstanceState = getIntent().getExtras();
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // On split or pad screens the safe-area size is written as both screen and window size,
        // with size[0] as width and size[1] as height, and isPad is set to true even in split
        // mode.
        if (LargeScreen.isSplitOrPad(this)) {
            int[] size = PanelProfileUtil.getSafeAreaSize(this);
            savedInstanceState.putInt("screen_width", size[0]);
            savedInstanceState.putInt("screen_height", size[1]);
            savedInstanceState.putInt("window_width", size[0]);
            savedInstanceState.putInt("window_height", size[1]);
            savedInstanceState.putBoolean("isPad", true);
        }
        return savedInstanceState;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Back handling belongs entirely to the fragment; before onCreate has created it, this and
        // the forwarders below do nothing.
        if (mContainerFragment != null) {
            mContainerFragment.onBackPressed();
        }
    }

    @Override
    public void requestPermissions(String[] strings, int i, PermissionListener permissionListener) {
        if (mContainerFragment != null) {
            mContainerFragment.requestPermissions(strings, i, permissionListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity sees the result first, then the fragment, so the React side can pick
        // up results of activities it started.
        super.onActivityResult(requestCode, resultCode, data);
        if (mContainerFragment != null) {
            mContainerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mContainerFragment != null) {
            mContainerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public ReactContext getReactContext() {
        // Null before the fragment exists, and also whenever the fragment itself has no React
        // context yet.
        return mContainerFragment != null ? mContainerFragment.getReactContext() : null;
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    public void initSystemBarColor() {
        // On the forced edge-to-edge path the status bar and navigation bar get separate colors;
        // otherwise one common helper sets the bars to black.
        if (isAboveAndroid15()) {
            ThingBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
            ThingBarUtils.setNavBarColor(this, getResources().getColor(R.color.thing_theme_color_b1));
        } else {
            L.d(TAG, "set system bar color BLACK");
            CommonUtil.initSystemBarColor(this, getResources().getColor(R.color.black), true, false);
        }
    }

    /**
     * Delivered by the SDK event bus registered in onCreate; every page-close event finishes this
     * activity, as the model's contents are not checked.
     */
    public void onEvent(PageCloseEventModel model) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);

        if (mOriHandler != null) {
            // Passing null removes every pending post, so a queued didUpdateDimensions runnable
            // cannot touch the window after destroy.
            mOriHandler.removeCallbacksAndMessages(null);
            mOriHandler = null;
        }
        LargeScreen.unregisterSafeSizeOnChange(this);
    }

    /**
     * Resizes the window to the safe area and tells the JS side through a didUpdateDimensions
     * device event. In split screen size[0] and size[1] become width and height as they are; in
     * the portrait branch they are swapped, so a safe area of 1200 by 800 gives a centered window
     * 800 wide and 1200 tall; in the undefined branch they are used as is and centered. Any other
     * configuration value leaves the params untouched.
     */
    private void didUpdateDimensions(int configuration) {
        final int[] size = PanelProfileUtil.getSafeAreaSize(this);
        final Window window = getWindow();
        if (window == null) {
            return;
        }

        final WindowManager.LayoutParams params = window.getAttributes();
        if (PanelProfileUtil.isSplitScreen(this)) {
            params.width = size[0];
            params.height = size[1];
        } else if (configuration == Configuration.ORIENTATION_PORTRAIT) {
            params.width = size[1];
            params.height = size[0];
            params.gravity = Gravity.CENTER;
        } else if (configuration == Configuration.ORIENTATION_UNDEFINED) {
            params.width = size[0];
            params.height = size[1];
            params.gravity = Gravity.CENTER;
        }

        RNLog.i("didUpdateDimensions", "width : " + params.width + " height: " + params.height);

        // The window attributes are applied on a later main-loop turn; if the fragment has no
        // React context by then the window still resizes but no event is sent.
        mOriHandler.post(new Runnable() {
            @Override
            public void run() {
                window.setAttributes(params);
                if (mContainerFragment == null || mContainerFragment.getReactContext() == null) {
                    return;
                }
                final ReactContext reactContext = mContainerFragment.getReactContext();

                if (reactContext != null) {
                    // 如果有必要，初始化 DisplayMetricsHolder
                    Bundle extra = ((ReactApplicationContext) reactContext).getExtra();
                    DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(reactContext, extra);

                    // The payload is the display metrics map, scaled by the current font scale.
                    reactContext.getCatalystInstance().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("didUpdateDimensions", DisplayMetricsHolder.getDisplayMetricsNativeMap(reactContext.getResources().getConfiguration().fontScale));
                }
            }
        });
    }

    @Override
    public String getUi() {
        // Reads the UI id from the UiInfo stored in the launch extras; when that extra is missing
        // or of another type it logs an error and returns an empty string.
        Bundle bundle = getExtra();
        Serializable ser = bundle.getSerializable("extra_panel_uiinfo");
        if (ser instanceof UiInfo) {
            UiInfo uiInfo = (UiInfo) ser;
            return uiInfo.getUi();
        } else {
            RNLog.e(TAG, "error:uiInfo is null");
        }
        return "";
    }
}
