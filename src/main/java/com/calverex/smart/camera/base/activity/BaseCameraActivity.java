/*
 * Base for camera screens that ties theme, device and audio state to the activity lifecycle. On
 * creation it pushes a theme chosen from the launch intent, applies it before the parent builds
 * the page, resolves the device id and ends the camera flow if no device bean exists for it. Each
 * resume registers a headset receiver, sets normal audio mode and pauses music through a focus
 * listener; each pause reverses these steps. On destroy it pops the theme only when creation
 * pushed one, since both steps read the same intent extra. It also supplies shared toolbar,
 * loading-dialog, orientation and video-layout helpers for subclasses.
 */
package com.calverex.smart.camera.base.activity;

import android.bluetooth.BluetoothHeadset;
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
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.ThingUriIntent;
import com.calverex.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.WidgetUtils;
import com.calverex.stencil.base.activity.BaseActivity;

public abstract class BaseCameraActivity extends BaseActivity {

    /**
     * True between onResume and onPause, so subclasses can tell whether this page is in the
     * foreground.
     */
    protected boolean isFront;

    /**
     * Taken from the saved state's "devId" key, then replaced by the intent's "extra_camera_uuid"
     * whenever that extra is present.
     */
    protected String mDevId;

    private static final String TAG = "BaseCameraActivity";

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Starts true; checkDevId sets it false just before calling finishCamera, when there is no id
     * or no device bean.
     */
    protected boolean isExitDeviceBean = true;

    /**
     * The same listener instance goes to pauseMusic in onResume and to dispose in onPause, so both
     * calls refer to one object.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new OnCameraAudioFocusChangeListener();

    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra equals "homekey" by calling
     * homeBack; other actions and reasons are only logged.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY     = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            L.d(TAG, "intentAction =" + intentAction);

            if(TextUtils.equals(intentAction, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                L.d(TAG, "reason =" + reason);
                if(TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    homeBack();
                }
            }
        }
    }

    /**
     * Hook for the home-key case; the base version only logs, and subclasses override it to react.
     */
    protected void homeBack() {
        L.d(TAG, "homeback !!!!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means the intent carried no theme. A value of 2 pushes theme 2, and any other
        // non-negative value pushes theme 1; for example 0 pushes 1.
        int theme = getThemeFromIntent();
        if (theme >= 0){
            CameraUIThemeUtils.getInstance().pushTheme(theme != 2 ? 1 : 2);
        }
        // The theme is applied before super.onCreate because Android themes must be set before
        // views are inflated.
        initTheme();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }

        // Attached before checkDevId, so the activity is already registered when finishCamera may
        // be called.
        ActivityUtils.attachActivity(this);
        checkDevId();
    }

    /**
     * Reads "theme" through ThingUriIntent and returns -1 when there is no intent or no extra.
     * onCreate and onDestroy both call it, which keeps each push matched by one pop.
     */
    private int getThemeFromIntent() {
        int theme = -1;
        Intent intent = this.getIntent();
        if(intent != null){
            theme = ThingUriIntent.getIntExtra(intent,"theme", -1);
        }
        return theme;
    }

    protected void initTheme() {
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }

    /**
     * The intent's uuid takes precedence over a restored id and is checked against the home data
     * manager. A missing bean, or no id from either source, ends the camera flow. A restored id
     * with no intent extra is kept without any lookup.
     */
    protected void checkDevId() {
        Intent intent = getIntent();
        if (mDevId == null) {
            if (intent == null || intent.getStringExtra("extra_camera_uuid") == null) {
                isExitDeviceBean = false;
                L.e(TAG, "finishCamera: device bean is null");
                ActivityUtils.finishCamera();
            } else {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isExitDeviceBean = false;
                    L.e(TAG, "finishCamera: device bean is null");
                    ActivityUtils.finishCamera();
                }
            }
        } else {
            if (intent != null && intent.getStringExtra("extra_camera_uuid") != null) {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isExitDeviceBean = false;
                    L.e(TAG, "finishCamera: device bean is null");
                    ActivityUtils.finishCamera();
                }
            }
        }
    }

    @Override
    public void initSystemBarColor() {
        // Theme id 1 gives dark status text flags (false) on #161616. Any other id gives light
        // flags (true) on white.
        boolean statusFontLight = !(CameraUIThemeUtils.getCurrentThemeId() == 1);
        int statusColor = statusFontLight ? Color.WHITE : Color.parseColor("#161616");

        CommonUtil.initSystemBarColor(this, statusColor, true, statusFontLight);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 初始化ToolBar
     */
    @Override
    protected void initToolbar() {
        // The lookup runs only when no toolbar is set, so a toolbar a subclass already assigned is
        // kept.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener onClickListener) {
        // Without a toolbar nothing is configured. A null listener makes the navigation button
        // fall back to onBackPressed.
        if (null != mToolBar) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));

            if (null != onClickListener) {
                mToolBar.setNavigationOnClickListener(onClickListener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // A new receiver is created on every resume. It listens for Bluetooth headset connection
        // changes and for wired headset plug events.
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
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
        // Registered here and unregistered in onPause, so each resume and pause pair registers and
        // removes the receiver once.
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_NORMAL);
        AudioUtils.pauseMusic(AppUtils.getContext(), afChangeListener);
        isFront = true;
        L.d("Current ClassName: ", this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        if (mHeadsetPlugReceiver!=null) {
            // Android throws from unregisterReceiver for a receiver that is not registered; the
            // exception is swallowed so onPause still reaches the audio cleanup.
            try {
                unregisterReceiver(mHeadsetPlugReceiver);
            } catch (Exception e) {
            }
        }
        // Releases the audio handling set up in onResume with the same listener instance.
        AudioUtils.dispose(AppUtils.getContext(), afChangeListener);
    }

    /* ************************** UI配适-START ************************* */

    protected boolean operateWindowFullScreenFlag() {
        return true;
    }

    protected void switchToLandscape() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void switchToPortrait() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The size {width, height} a page takes on a large screen; a large-screen page says its own.
     */
    public int[] getSafeAreaSize(Context context) {
        return LargeScreenUtil.getPadSafeArea(context);
    }

    /**
     * Whether a large-screen page shows its simulated landscape layout.
     */
    public boolean isPadLandscape() {
        return false;
    }

    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth() {
        return WidgetUtils.getScreenWidth(this);
    }

    /**
     * 获取屏幕的高度
     */
    public int getScreenHeight() {
        return WidgetUtils.getScreenHeight(this);
    }

    /**
     * Portrait uses the full screen width and a 16:9 video height plus 88dp. For a width of 1080,
     * 1080 * 9 / 16 = 607 in integer math, plus dip2px(88). Landscape fills the parent in both
     * directions.
     */
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        RelativeLayout.LayoutParams videoViewLayoutParams;
        if (isPortrait) {
            int videoWidth = getScreenWidth();
            videoViewLayoutParams = new RelativeLayout.LayoutParams(0, 0);
            videoViewLayoutParams.width = videoWidth;
            videoViewLayoutParams.height = videoWidth * 9 / 16 + DensityUtil.dip2px(88);
        } else {
            videoViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return videoViewLayoutParams;
    }

    /**
     * Returns {0, 0} when any view is not yet measured. Otherwise the target puts the scaled
     * view's right edge 75px left of toView's left edge, with its vertical centre on toView's
     * centre. The result is that target minus fromView's window position. Example: from at (0,200)
     * sized 1000x560, scale 0.2, to at (900,100) with height 60: targetX = 825 - 200 = 625,
     * targetY = 130 - 56 = 74, giving {625, -126}.
     */
    protected int[] calculateTranslationForSnapshotAnimation(View fromView, float xScale, float yScale, View toView) {
        if (fromView.getWidth() > 0 && fromView.getHeight() > 0 && toView.getHeight() > 0 && toView.getWidth() > 0) {
            int[] locationFrom = new int[2];
            fromView.getLocationInWindow(locationFrom);
            int[] locationTo = new int[2];
            toView.getLocationInWindow(locationTo);

            int targetLeft = locationTo[0] - 75;
            int targetX = targetLeft - (int) (fromView.getWidth() * xScale);

            int targetTop = locationTo[1] + toView.getHeight() / 2;
            int targetY = targetTop - (int) (fromView.getHeight() * yScale) / 2;

            float translationX = (targetX - locationFrom[0]) * 1.0F;
            float translationY = (targetY - locationFrom[1]) * 1.0F;
            return new int[]{(int) translationX, (int) translationY};
        } else {
            return new int[]{0, 0};
        }
    }

    /* ************************** UI配适-END ************************* */

    public void gotoActivity(Intent intent) {
        com.calverex.stencil.utils.ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops only when onCreate pushed, using the same intent check, so the theme stack stays
        // balanced.
        int theme = getThemeFromIntent();
        if (theme >= 0){
            CameraUIThemeUtils.getInstance().popTopTheme();
        }
        ActivityUtils.detachActivity(this);
    }

    /**
     * Only logs each audio focus change and leaves playback unchanged. Being static, it holds no
     * reference to the activity.
     */
    private static class OnCameraAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener{

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Pause playback
                L.v(TAG, "Pause playback");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Stop playback
                L.v(TAG, "Stop playback");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Lower the volume
                L.v(TAG, "Lower the volume");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Resume playback or Raise it back to normal
                L.v(TAG, "Resume playback or Raise it back to normal");
            }
        }
    }

}
