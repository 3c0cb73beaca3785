/*
 * Tablet variant of the smart panel page that fits its window to the safe area reported by
 * PanelProfileUtil. onCreate applies the orientation 0 sizing once. Each later
 * PanelOrientationEventModel either swaps or keeps width and height, posts the new window
 * attributes to the main thread and tells the JS side through a "didUpdateDimensions" event.
 * getExtra passes the same safe-area size and an isPad flag into the panel's extras, and onDestroy
 * leaves the event bus and drops any pending resize.
 */
package com.calverex.smart.panel.react_native.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.utils.ActivityUtils;

public class ThingRCTSmartPanelHDActivity extends ThingRCTSmartPanelActivity {

    /**
     * Main-thread handler that queues window resizes; onDestroy clears its queue and nulls it.
     */
    private Handler mOriHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOriHandler = new Handler(Looper.getMainLooper());
        // Applies orientation 0 sizing once, so the window is sized even if no orientation event
        // ever arrives (the base page has registered this page, its onEvent methods too, on the bus).
        PanelOrientationEventModel event = new PanelOrientationEventModel(0);
        onEvent(event);

        closeDefaultAni();
        // A back action from the container fragment first goes through the back dispatcher, then
        // calls ActivityUtils.back with this page and 4.
        mContainerFragment.setOnFragmentBackListener(activity -> {
            getOnBackPressedDispatcher().onBackPressed();
            ActivityUtils.back(ThingRCTSmartPanelHDActivity.this, 4);
        });
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // The requested orientation is reset to unspecified only on API 26; every version returns
        // false, so the page reports that it does not use the default screen orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        return false;
    }

    @Override
    protected Bundle getExtra() {
        Bundle bundle = super.getExtra();
        // Index 0 is used as width and index 1 as height; when the size is null, the width and
        // height keys keep whatever the base extra held.
        int[] size = PanelProfileUtil.getSafeAreaSize(this);
        if (size != null) {
            // Screen and window keys get identical safe-area values, so the panel sees no
            // difference between the two.
            bundle.putInt("screen_width", size[0]);
            bundle.putInt("screen_height", size[1]);

            bundle.putInt("window_width", size[0]);
            bundle.putInt("window_height", size[1]);
        }

        bundle.putBoolean("isPad", true);

        return bundle;
    }

    @Override
    public void initSystemBarColor() {
        // Empty override, so the base system bar coloring is skipped on this page.
        return;
    }

    public void onEvent(PanelOrientationEventModel eventModel) {
        if (eventModel != null) {
            int[] size = PanelProfileUtil.getSafeAreaSize(this);
            Window window = getWindow();
            if (null == window) {
                return;
            }
            if (size != null) {
                final WindowManager.LayoutParams params =  window.getAttributes();

                // Orientation 1 swaps the safe-area dimensions and centers the window: a 1200 by
                // 1920 safe area becomes a window 1920 wide and 1200 high. Orientation 0 keeps
                // 1200 by 1920 pinned to the top center. Any other value leaves the attributes as
                // they are but still posts them.
                if (eventModel.orientation == 1) {
                    //symmetric layout
                    params.width = size[1];
                    params.height = size[0];
                    params.gravity = Gravity.CENTER;
                } else if (eventModel.orientation == 0) {
                    params.width = size[0];
                    params.height = size[1];
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }

                // The attribute change and the JS event are posted to the main looper, so they run
                // after the current message, including when onCreate calls this method directly.
                mOriHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        window.setAttributes(params);
                        if (mContainerFragment != null && mContainerFragment.getReactContext() != null) {
                            ReactContext reactContext = mContainerFragment.getReactContext();
                            if (reactContext != null) {
                                // The React context must be a ReactApplicationContext for this
                                // cast; the metrics are set up only if absent, before they are
                                // read below.
                                DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(reactContext, ((ReactApplicationContext) reactContext).getExtra());

                                // Sends the refreshed display metrics, scaled by the current font
                                // scale, so JS layouts react to the new window size.
                                reactContext.getCatalystInstance()
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("didUpdateDimensions",
                                                DisplayMetricsHolder.getDisplayMetricsNativeMap(reactContext.getResources().getConfiguration().fontScale));
                            }

                        }
                    }
                });
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the base page's registration so that events stop reaching this destroyed
        // page.
        ThingSdk.getEventBus().unregister(this);
        if (null != mOriHandler) {
            // Drops queued resizes so that none of them touch the window after destruction.
            mOriHandler.removeCallbacksAndMessages(null);
            mOriHandler = null;
        }
    }
}
