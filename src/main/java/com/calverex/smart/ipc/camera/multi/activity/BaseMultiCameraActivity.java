/*
 * Resolves which device a multi-camera screen shows, applies the camera theme, and manages audio
 * and headset listening across the activity lifecycle. Before the content is set, it registers
 * with ActivityUtils, restores the device id from saved state and sets the theme; checkDevice then
 * reconciles that id with the launching intent. onResume and onPause form a pair: the headset
 * receiver and the audio focus listener taken in one are released in the other. finish and
 * onDestroy share the isClear flag so onClear runs once, and two helpers size the video area from
 * the screen width.
 */
package com.calverex.smart.ipc.camera.multi.activity;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseMVPCompatActivity;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.WidgetUtils;

public abstract class BaseMultiCameraActivity<P extends IBasePresenter> extends BaseMVPCompatActivity<P> implements FakeConfigurator {

    /**
     * Device id for this screen, taken from the saved state key "devId" or the "extra_camera_uuid"
     * intent extra; it stays null until one of them supplies a value.
     */
    public String mDevId;
    private static final String TAG = "BaseMultiCameraActivity";
    /**
     * Set by onClear so that the cleanup reached from both finish and onDestroy happens only once.
     */
    private boolean isClear;
    /**
     * A new receiver is created on every onResume and unregistered in onPause.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    protected void setContentViewBefore(Bundle savedInstanceState) {
        super.setContentViewBefore(savedInstanceState);
        // Paired with detachActivity in onDestroy.
        ActivityUtils.attachActivity(this);
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        // setTheme only affects views inflated after it, so the theme is set here, ahead of the
        // content view.
        initTheme();
    }

    protected void initTheme() {
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }

    /**
     * Returns false when neither saved state nor the intent gives an id, or when an id from the
     * intent has no DeviceBean in the home data; a restored id with no intent extra is kept
     * without a lookup. Example: restored "a" and intent "b" with no bean gives mDevId "b" and the
     * result false.
     */
    protected boolean checkDevice() {
        boolean isValid = true;
        Intent intent = getIntent();
        if (mDevId == null) {
            if (intent == null || intent.getStringExtra("extra_camera_uuid") == null) {
                isValid = false;
            } else {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isValid = false;
                }
            }
        } else {
            // an id passed in the intent takes precedence over the restored one
            if (intent != null && intent.getStringExtra("extra_camera_uuid") != null) {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    @Override
    public void initSystemBarColor() {
        // Uses one fixed status bar colour whatever the current theme is.
        int color = Color.parseColor("#1B1B1B");
        StatusBarCompat.setStatusBarColor(this, color);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(int iconId, View.OnClickListener onClickListener) {
        super.setDisplayHomeAsUpEnabled(iconId, onClickListener);
    }

    protected void initToolbar() {
        // The toolbar is looked up only while mToolBar is still null, so a toolbar that is already
        // assigned is kept.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    @Override
    public void fakeConfigurationChanged(boolean isPort) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing without a toolbar; a null listener falls back to onBackPressed so the
     * navigation icon still goes back.
     */
    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener onClickListener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (onClickListener != null) {
                mToolBar.setNavigationOnClickListener(onClickListener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    protected boolean isAdaptTheme() {
        return false;
    }

    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume, and onPause unregisters it, so only one
        // registration exists at a time.
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
        // The same afChangeListener instance is passed to dispose in onPause, so the two calls
        // match.
        AudioUtils.pauseMusic(AppUtils.getContext(), afChangeListener);
    }


    protected void onPause() {
        super.onPause();
        if (mHeadsetPlugReceiver != null) {
            unregisterReceiver(mHeadsetPlugReceiver);
        }
        AudioUtils.dispose(AppUtils.getContext(), afChangeListener);
    }

    @Override
    public void finish() {
        super.finish();
        // onDestroy can follow finish, and the flag keeps onClear from running a second time.
        if (!isClear) {
            onClear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
        if (!isClear) {
            onClear();
        }
    }

    /**
     * Hook for subclass cleanup; overrides must call super so that isClear is set, otherwise both
     * finish and onDestroy run it.
     */
    protected void onClear() {
        isClear = true;
    }

    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };


    private void registerHeadSetPlugListener() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, filter);
    }

    protected boolean operateWindowFullScreenFlag() {
        return true;
    }

    public void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int getScreenWidth() {
        return WidgetUtils.getScreenWidth(this);
    }

    public int getScreenHeight() {
        return WidgetUtils.getScreenHeight(this);
    }

    /**
     * Example: in multi mode on a screen 1080 px wide, the height is 1080*9/16 = 607 (integer
     * division drops the .5) plus 88 dp converted to px; single mode fills the parent.
     */
    public RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isMulti) {
        RelativeLayout.LayoutParams params = null;
        int width;
        if(isMulti){
            width = getScreenWidth();
            params = new RelativeLayout.LayoutParams(0, 0);
            params.width = width;
            params.height = width * 9 / 16 + DensityUtil.dip2px(88);
        }else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    /**
     * Same sizing as getLayoutParamsForVideoView but returned as {width, height}; in single mode
     * both entries are the MATCH_PARENT constant (-1), not pixel sizes, so callers must handle
     * that value.
     */
    public int[] getSizeForVideoView(boolean isMulti){
        int[] size = new int[2];
        int width;
        if(isMulti){
            width = getScreenWidth();
            size[0] = width;
            size[1] = width * 9 / 16 + DensityUtil.dip2px(88);
        }else {
            size[0] = RelativeLayout.LayoutParams.MATCH_PARENT;
            size[1] = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        return size;
    }
}
