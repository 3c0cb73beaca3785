/*
 * Hosts a camera panel screen on the HD React Native panel base and adds window, audio and headset
 * handling around the Activity lifecycle. onResume keeps the screen on, registers a headset
 * receiver and picks an audio model, and onPause undoes the first two. As a result, the receiver
 * is registered only while the activity is resumed. Orientation events reach onEvent and are
 * posted to a main-thread handler, which resizes the window in portrait and switches the system UI
 * flags. A RESULT_OK reply to request 1092 that carries a true exit extra finishes this activity.
 */
package com.calverex.smart.ipc.camera.rnpanel.activity;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.panel.react_native.ui.ThingRCTSmartPanelHDActivity;

public class TRCTSmartCameraHDPanelActivity extends ThingRCTSmartPanelHDActivity {

    /**
     * Only a RESULT_OK reply under this request code can close the panel from onActivityResult.
     */
    private static final int REQUEST_PANEL_MORE = 1092;
    private static final String EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit";

    /**
     * Created lazily on the first resume and reused afterwards; it is registered in onResume,
     * unregistered in onPause and dropped in onDestroy.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent, or an exit extra that is absent or false, leaves the panel open; only
        // an explicit true finishes it.
        if (requestCode == REQUEST_PANEL_MORE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean needExit = data.getBooleanExtra(EXTRA_RESULT_NEED_EXIT, false);
                if (needExit) {
                    finish();
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioUtils.getModel(this);
        ActivityUtils.attachActivity(this);
        // The handler is assigned here and not at its declaration, so orientation events that
        // arrive before onCreate find it null and are dropped by onEvent.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null lookup result is skipped; otherwise the camera float window is closed each time
        // this panel becomes visible.
        AbsCameraFloatWindowService service = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (null != service) {
            service.closeFloatWindow();
        }
    }

    private Handler handler;

    @Override
    public void onEvent(final PanelOrientationEventModel eventModel) {
        super.onEvent(eventModel);
        // The base class sees each event first; the handling is then posted to the main looper so
        // the window and decor view changes run on the UI thread.
        if (eventModel != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handEvent(eventModel.orientation);
                }
            });

        }
    }

    private void handEvent(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏模式
            // Width is read from index 0 and height from index 1; a null result skips the resize,
            // but the status bar change below still runs.
            int[] dm = DensityUtil.getAreaSize(this);
            Window window = getWindow();
            // With no window the method returns before touching the system UI, so neither the
            // resize nor the flag change happens.
            if (window == null) return;
            if (dm != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = dm[0];
                lp.height = dm[1];
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                window.setAttributes(lp);
            }
            showStatusBar(false);
        } else {// 横屏模式
            showStatusBar(true);
        }
    }

    /**
     * true sets SYSTEM_UI_FLAG_VISIBLE and false sets SYSTEM_UI_FLAG_FULLSCREEN; handEvent passes
     * false for portrait and true for landscape. Any exception is printed and the previous flags
     * stay in place.
     */
    private void showStatusBar(boolean isPortrait) {
        try {
            if (isPortrait) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Unregistering pairs with the registration in onResume; an exception, such as the one
        // thrown for a receiver that is not registered, is swallowed so pausing continues.
        if (mHeadsetPlugReceiver != null) {
            try {
                unregisterReceiver(mHeadsetPlugReceiver);
            } catch (Exception e) {
            }
        }
        super.onPause();
        // The flag is cleared on pause so the screen may sleep while the panel is not in the
        // foreground; onResume sets it again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void registerHeadSetPlugListener() {
        // Reusing the existing instance keeps it the same object that onPause unregisters.
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is cleared here, because unregistering already happened in onPause.
        mHeadsetPlugReceiver = null;
        ActivityUtils.detachActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.calverex.stencil.utils.ActivityUtils.back(this, 4);
    }

}
