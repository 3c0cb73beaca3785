/*
 * Base activity for camera panels that resolves the device id, applies the panel theme and keeps
 * audio and headset handling in step with the lifecycle. Creation initializes SPHelper first, then
 * setContentViewBefore restores or reads the device id and finishes the camera screens when no
 * matching device exists. onResume and onPause pair the headset receiver registration, the audio
 * mode and focus listener, and the isFront flag. Helpers switch orientation and size the video
 * view. Nested classes report a Home key press through homeBack and log audio-focus changes.
 */
package com.calverex.smart.camera.panelimpl.base.panelbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.panelimpl.base.util.DensityUtil;
import com.calverex.smart.camera.panelimpl.base.util.SPHelper;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.calverex.smart.ipc.panel.api.R;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseMVPCompatActivity;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.WidgetUtils;

public abstract class BaseCameraMVPActivity<P extends IBasePresenter> extends BaseMVPCompatActivity<P> {
    protected String mDevId;
    String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private static final String TAG = "BaseCameraMVPActivity";
    /**
     * checkDevId sets this to false when no device id can be found or the id has no device bean.
     */
    protected boolean isExitDeviceBean = true;
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new OnCameraAudioFocusChangeListener();

    /**
     * 当前activity是否处于前台
     */
    protected boolean isFront;

    protected BaseCameraMVPActivity() {
    }

    /**
     * 监听到按了Home键
     * 用于在Activity中重写
     */
    protected void homeBack() {
        L.d(TAG, "homeback !!!!");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setContentViewBefore(Bundle savedInstanceState) {
        super.setContentViewBefore(savedInstanceState);
        if(savedInstanceState!=null){
            // A restored id is only a fallback; checkDevId replaces it with the intent extra
            // whenever one is present.
            mDevId = savedInstanceState.getString("devId");
        }
        ActivityUtils.attachActivity(this);
        checkDevId();
        // setTheme only affects views inflated after the call, so this must stay ahead of any
        // content inflation.
        initTheme();

    }

    protected void initTheme() {
        // A result of 0 or less keeps the activity's current theme.
        if (getCurrentThemeResId() > 0) {
            setTheme(getCurrentThemeResId());
        }
    }

    public abstract int getCurrentThemeResId();

    /**
     * The intent extra always wins over an id restored from saved state. A restored id with no
     * extra is kept without a device check. finishCamera runs when there is no id at all, or when
     * the home data has no device bean for the id taken from the intent.
     */
    protected void checkDevId() {
        Intent intent = getIntent();
        if (mDevId == null) {
            if (intent != null && intent.getStringExtra(EXTRA_CAMERA_UUID) != null) {
                mDevId = intent.getStringExtra(EXTRA_CAMERA_UUID);
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().
                        getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isExitDeviceBean = false;
                    ActivityUtils.finishCamera();
                }
            } else {
                isExitDeviceBean = false;
                ActivityUtils.finishCamera();
            }
        } else {
            if (intent != null && intent.getStringExtra(EXTRA_CAMERA_UUID) != null) {
                mDevId = intent.getStringExtra(EXTRA_CAMERA_UUID);
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().
                        getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isExitDeviceBean = false;
                    ActivityUtils.finishCamera();
                }
            }
        }
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so SPHelper is ready for everything the base class does
        // during creation.
        SPHelper.getSpHelper().init(getApplication());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        // Looks the toolbar up only when it has not already been set.
        if (mToolBar == null)
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            // Without a listener, the navigation button falls back to onBackPressed.
            if (listener != null)
                mToolBar.setNavigationOnClickListener(listener);
            else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected boolean isAdaptTheme() {
        return false;
    }


    private void registerHeadSetPlugListener() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.action.HEADSET_PLUG");
        intent.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        // A new receiver is created and registered on every onResume, and onPause unregisters it.
        registerReceiver(mHeadsetPlugReceiver, intent);
    }


    @Override
    public void showLoading() {
        CameraDialogUtil.getInstance().showLoadingDialog(this, "", true);
    }

    @Override
    public void hideLoading() {
        CameraDialogUtil.getInstance().hideLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerHeadSetPlugListener();
        // Each time the screen returns, the audio mode is reset to normal and background music is
        // paused using this activity's focus listener.
        AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_NORMAL);
        AudioUtils.pauseMusic(AppUtils.getContext(), afChangeListener);

        isFront = true;
        L.d("Current ClassName: ", this.getClass().getSimpleName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any exception is swallowed here so onPause always reaches the audio cleanup.
        if (mHeadsetPlugReceiver != null) {
            try {
                unregisterReceiver(mHeadsetPlugReceiver);
            } catch (Exception e) {

            }
        }
        // 释放监听
        AudioUtils.dispose(AppUtils.getContext(), afChangeListener);
    }

    public void gotoActivity(Intent intent) {
        com.calverex.stencil.utils.ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachActivity call made in setContentViewBefore.
        ActivityUtils.detachActivity(this);
    }

    protected boolean operateWindowFullScreenFlag() {
        return true;
    }

    /**
     * 转横屏
     */
    protected void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 转竖屏
     */
    protected void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int getScreenWidth() {
        return WidgetUtils.getScreenWidth(this);
    }

    public int getScreenHeight() {
        return WidgetUtils.getScreenHeight(this);
    }

    /**
     * get the layoutparams for each state that from
     * the parameter represents the screen is portrait.
     *
     * @param portrait
     * @return
     */
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean portrait) {
        if (portrait) {
            int width = getScreenWidth();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
            lp.width = width;
            // Keeps a 16:9 video area plus 88dp below it: on a 1080 px wide screen, 1080 * 9 / 16
            // gives 607 after integer division, and dip2px(88) is added to that.
            lp.height = width * 9 / 16 + DensityUtil.dip2px(88);
            return lp;
        } else {
            // In landscape, the video fills its parent.
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        }
    }

    // 监听到按了Home键
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            L.d(TAG, "intentAction =" + intentAction);
            // Only ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" calls homeBack; any other
            // action or reason is only logged.
            if (TextUtils.equals(intentAction, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                L.d(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason))
                    homeBack();
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only logs each focus change and does
     * not change playback.
     */
    private static class OnCameraAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) { // 短暂丢失焦点
                L.v(TAG, "Pause playback");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) { // 完全丢失焦点
                L.v(TAG, "Stop playback");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) { // 降低音量
                L.v(TAG, "Lower the volume");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) { // 获取焦点
                L.v(TAG, "Resume playback or Raise it back to normal");
            }
        }
    }
}
