/*
 * The activity is a passive view: onCreate builds the presenter first, and only when the presenter
 * finds a camera does it wire the toolbar, the controls, the video surface and the start time.
 * From then on, taps and time-bar moves go to the presenter, which calls back through the view
 * methods to change the loading overlay, the enabled state, the icons and the bar. The recordings
 * last drawn on the bar are kept in mPieces, so that a bar move can be turned into a seek on one
 * piece. Resume and pause reach the presenter after the video view. Full screen is a configuration
 * change: it hides the portrait-only controls and resizes the video area.
 */
package com.calverex.smart.camera.blackpanel.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.blackpanel.presenter.CameraPlaybackPanelPresenter;
import com.calverex.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.OldTimebarView;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoController;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SD card playback page (route camera_playback_panel, extras "extra_camera_uuid",
 * "extra_playback_start_time" (s), "destroyCamera"): the camera's recordings on its card, a day at
 * a time on the time bar, played from the asked time or the day's first; play/pause, speed, sound,
 * snapshot, record, download what the bar shows, delete the day, the day picker, full screen.
 * Its presenter drives it through {@link ICameraPlaybackView}.
 */
public class CameraPlaybackActivity extends BaseCameraActivity implements ICameraPlaybackView, View.OnClickListener {
    /**
     * Also returned as the page name by getPageName.
     */
    private static final String TAG = "CameraPlaybackActivity";
    /** The time bar shows an hour: a download takes the half hour each side of its centre. */
    private static final long HALF_BAR_SECONDS = 30 * 60;

    /**
     * Created in initPresenter before anything else. The video callback, every click and the
     * lifecycle methods call it, so they rely on onCreate having run.
     */
    protected CameraPlaybackPanelPresenter mPresenter;
    protected ThingCameraView mVideoView;
    protected FlickerImageView mIvCameraPhoto;
    protected LoadingImageView mLoadingImageView;
    protected FrameLayout mFLTimeBarView;
    protected CameraCloudVideoController mCameraVideoController;
    protected TextView mTvMonth;
    protected ImageView mIvFullScreen;
    protected TextView mTBTitleView;
    protected boolean autoRotation;

    private View actionBarFl;
    private OldTimebarView mTimebarView;
    private PhotoLayout mCameraPhotoLayout;
    private ChronometerLayout mTimerLayout;
    private TextView mCameraVideoOsd;
    private TextView mTvSpeed;
    private ImageView mIvMute;
    private ImageView mIvPlay;
    private ImageView mIvSnapshot;
    private ImageView mIvRecord;
    private ImageView mIvDownload;
    private ImageView mIvDelete;
    private View mFullToolBar;
    private View mFullOperateLayout;
    private ScaleButtonView mScaleButton;
    /**
     * Created on the first progress report of a download and set back to null in dismissProgress,
     * so each download opens its own dialog.
     */
    private IProgressDialog mDownloadDialog;
    /**
     * A copy of the pieces last given to the bar. seekTo walks it in list order and takes the
     * first piece that ends at or after the chosen second, so it relies on the pieces arriving in
     * time order.
     */
    private final List<TimePieceBean> mPieces = new ArrayList<>();
    /**
     * Set by controlTimeBar. While it is true, bar moves are ignored in seekTo.
     */
    private boolean timeBarDisabled;

    /**
     * Forwards the creation of the video surface and taps on the video to the presenter. onResume
     * hands the presenter the created view again as well.
     */
    private final AbsVideoViewCallback videoViewCallback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            mPresenter.generateMonitor(view);
        }

        @Override
        public void videoViewClick() {
            mPresenter.videoViewClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_playback_activity_newui_panel);
        initPresenter();
        // Without a camera for the device the page closes before its views are built.
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            initVideo();
            // Starts with the portrait sizing of the video area.
            requestVideoLayout(true);
            mPresenter.setDestroyCamera(getIntent().getBooleanExtra("destroyCamera", false));
            updateDayText(mPresenter.getCurrentPlaybackDay());
            // The start time is read in seconds; when the extra is missing it is 0. The day label
            // is filled in before the start time is handed over.
            mPresenter.setStartPlayTime(getIntent().getIntExtra("extra_playback_start_time", 0));
        } else {
            finish();
        }
    }

    void initPresenter() {
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this, getScreenWidth());
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        actionBarFl = findViewById(R.id.action_bar_layout);
        mTBTitleView = findViewById(R.id.tb_title_view);
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        // A device the home data doesn't know gets a blank title instead of failing.
        mTBTitleView.setText(deviceBean == null ? "" : deviceBean.getName());
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back_white, null);
    }

    void initView() {
        mIvCameraPhoto = findViewById(R.id.camera_iv_photo);
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        mCameraPhotoLayout = findViewById(R.id.camera_photo_layout);
        mTimerLayout = findViewById(R.id.camera_record_ly);
        mCameraVideoOsd = findViewById(R.id.tv_camera_video_osd);
        mTvSpeed = findViewById(R.id.tv_camera_speed);
        mIvMute = findViewById(R.id.iv_camera_mute);
        mIvFullScreen = findViewById(R.id.iv_full_screen);
        mFullToolBar = findViewById(R.id.camera_full_screen_too_bar);
        mFullOperateLayout = findViewById(R.id.camera_full_screen_ol);
        mScaleButton = findViewById(R.id.camera_playback_scale_button);
        mFLTimeBarView = findViewById(R.id.fl_timebar_view);
        mTimebarView = findViewById(R.id.ctv_playback);
        mTvMonth = findViewById(R.id.dtv_month);
        mCameraVideoController = findViewById(R.id.camera_cloud_controller);
        mIvPlay = mCameraVideoController.findViewById(R.id.iv_cloud_play);
        mIvSnapshot = mCameraVideoController.findViewById(R.id.iv_cloud_snapshot);
        mIvRecord = mCameraVideoController.findViewById(R.id.iv_cloud_record);
        mIvDownload = mCameraVideoController.findViewById(R.id.iv_cloud_download);
        mIvDelete = mCameraVideoController.findViewById(R.id.iv_cloud_delete);
        // One listener serves all nine controls, and onClick tells them apart by id. The error
        // overlay's retry text joins them later, in showError.
        for (View view : new View[]{mTvSpeed, mIvMute, mIvFullScreen, mTvMonth, mIvPlay, mIvSnapshot, mIvRecord, mIvDownload, mIvDelete}) {
            view.setOnClickListener(this);
        }
        // Each optional control is hidden, not just disabled, when the presenter reports the
        // camera lacks the feature.
        mTvSpeed.setVisibility(mPresenter.isSupportPlaySpeed() ? View.VISIBLE : View.GONE);
        mIvDownload.setVisibility(mPresenter.isSupportDownload() ? View.VISIBLE : View.GONE);
        mIvDelete.setVisibility(mPresenter.isSupportDeleteByDay() ? View.VISIBLE : View.GONE);
        mScaleButton.setVisibility(mPresenter.isSupportScaleButton() ? View.VISIBLE : View.GONE);
        mTimebarView.setOnBarMoveListener(new OldTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMoveFinish(long currentTimeInMillisecond) {
                // The bar reports milliseconds and seeking takes whole seconds. For example,
                // 3,723,500 ms becomes 3723 s, because integer division drops the rest.
                seekTo((int) (currentTimeInMillisecond / 1000));
            }
        });
    }

    void initVideo() {
        mVideoView = findViewById(R.id.camera_playback_video_view);
        mVideoView.setViewCallback(videoViewCallback);
        // The surface made here comes back through videoViewCallback.onCreated, which passes it to
        // the presenter.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mScaleButton.setClickCallback(new ScaleButtonView.ClickCallback() {
            @Override
            public void onScale(float scale) {
                // The scale button sets an exact factor on the video. A free pinch zoom goes the
                // other way and updates the button's text, so the two stay in step.
                mVideoView.setExactScaleFactor(scale);
            }
        });
        mVideoView.setZoomListener(new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float scale, float funScale) {
                updateScaleButtonText(funScale);
            }
        });
    }

    void updateScaleButtonText(float scale) {
        mScaleButton.updateCurrentScaleFactor(scale);
    }

    /**
     * The time the bar was moved to plays from the recording it falls in, else from the start of
     * the next recording of the day; after the day's last recording nothing is played.
     */
    private void seekTo(int second) {
        // The bar is locked while a stretch is chosen for download or delete.
        if (timeBarDisabled) {
            return;
        }
        for (TimePieceBean piece : mPieces) {
            // With pieces 100–200 and 300–400: second 150 plays from 150; second 250 skips the
            // first piece (it ends at 200) and plays from max(250, 300) = 300; second 450 matches
            // no piece, so nothing is sent.
            if (second <= piece.getEndTime()) {
                piece.setPlayTime(Math.max(second, piece.getStartTime()));
                mPresenter.backVideoSeek(piece);
                return;
            }
        }
    }

    /** The video, its loading overlay and the snapshot share the video's place. */
    protected void requestVideoLayout(boolean isVertical) {
        // Both views are null until initView and initVideo have run.
        if (mVideoView == null || mLoadingImageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParamsForVideoView(isVertical);
        View videoArea = findViewById(R.id.camera_playback_opera_rl);
        // Only the height from getLayoutParamsForVideoView is copied onto the shared container,
        // and the video view is then asked to lay itself out again.
        videoArea.getLayoutParams().height = params.height;
        videoArea.setLayoutParams(videoArea.getLayoutParams());
        mVideoView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cloud_play) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (id == R.id.tv_camera_speed) {
            mPresenter.setPlayBackSpeed();
        } else if (id == R.id.iv_camera_mute) {
            mPresenter.setMuteValue();
        } else if (id == R.id.iv_cloud_snapshot) {
            mPresenter.snapshotClick();
        } else if (id == R.id.iv_cloud_record) {
            mPresenter.handleRecordClick();
        } else if (id == R.id.iv_cloud_download) {
            // The bar's centre is used in seconds. A centre of 36,000 s asks for 34,200 s to
            // 37,800 s.
            long centre = mTimebarView.getCurrentTimeInMillisecond() / 1000;
            // The bar is locked and the download icon marked before the presenter is asked, so the
            // chosen stretch can't move.
            showTimeBarSelectView(true, true);
            mPresenter.downloadSelect(centre - HALF_BAR_SECONDS, centre + HALF_BAR_SECONDS);
        } else if (id == R.id.iv_cloud_delete) {
            // The bar is locked and the delete icon marked, then the presenter deletes the whole
            // current day.
            showTimeBarSelectView(true, false);
            mPresenter.deleteCurrentDayPlayback();
        } else if (id == R.id.dtv_month) {
            mPresenter.calendManagerShow();
        } else if (id == R.id.iv_full_screen) {
            switchToLandscape();
        } else if (id == R.id.tv_error) {
            // The retry text of the error overlay, which showError registers with this listener.
            mPresenter.doRetry();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the presenter the current surface again, then resumes the video view and, after
        // it, the presenter.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView is null when onCreate closed the page before building its views, and then
        // neither is paused.
        if (mVideoView != null) {
            mVideoView.onPause();
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded in case onCreate did not get as far as creating the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first; leaving the page asks before a recording is cut.
        if (!mPresenter.isPortrait()) {
            switchToPortrait();
            return;
        }
        // The presenter decides whether a running recording may be cut. Only onStop leaves the
        // page, through the activity's own back handling; onContinue leaves the page open.
        mPresenter.checkRecordingAction(new RecordCallback() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onStop() {
                CameraPlaybackActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /** The playback controls give way to the no-card state (true) or come back (false). */
    void setPlaybackNoSdcardVisibility(boolean isVisibility) {
        // true hides the bar, the controller and the day label; false shows them again.
        int controls = isVisibility ? View.GONE : View.VISIBLE;
        mFLTimeBarView.setVisibility(controls);
        mCameraVideoController.setVisibility(controls);
        mTvMonth.setVisibility(controls);
    }

    @Override
    public void showVideoLoading(int type, int textResId) {
        // The OSD text is hidden while loading, so it does not sit over the overlay.
        mLoadingImageView.setState(type, getString(textResId));
        mCameraVideoOsd.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingImageView.setState(LoadingImageView.STOP_LOADING, null);
    }

    @Override
    public void allControllerBtnEnableState(boolean isEnabled) {
        // Enabling cascades: play and full screen here; snapshot, record, mute and speed in the
        // next method; download and delete in the last one. A disabled control is drawn at half
        // opacity.
        enable(isEnabled, mIvPlay, mIvFullScreen);
        otherControllerBtnEableLiveState(isEnabled);
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean isEnabled) {
        enable(isEnabled, mIvSnapshot, mIvRecord, mIvMute, mTvSpeed);
        setDeleteAndDownloadEnabled(isEnabled);
    }

    @Override
    public void setDeleteAndDownloadEnabled(boolean isEnabled) {
        enable(isEnabled, mIvDownload, mIvDelete);
    }

    private static void enable(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    @Override
    public void errorCameraPlaybackUI(int textResId) {
        // Each errorCameraPlaybackUI overload ends in showError. When no button text is given, the
        // retry label ipc_panel_monitor_retry is used.
        errorCameraPlaybackUI(getString(textResId));
    }

    @Override
    public void errorCameraPlaybackUI(int textResId, int buttonResId) {
        showError(getString(textResId), getString(buttonResId));
    }

    @Override
    public void errorCameraPlaybackUI(String text) {
        showError(text, getString(R.string.ipc_panel_monitor_retry));
    }

    private void showError(String text, String retry) {
        mLoadingImageView.setErrorState(text, retry);
        // The overlay's retry text is routed to onClick, where tv_error calls doRetry. Every
        // control is disabled until the presenter shows playback again.
        mLoadingImageView.getChildView(R.id.tv_error).setOnClickListener(this);
        mCameraVideoOsd.setVisibility(View.GONE);
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorBySdcardCameraPlaybackUI(int textResId) {
        // A state without a retry button, used for SD card states and for an offline device.
        mLoadingImageView.setState(LoadingImageView.ERROR_NO_RETRY, getString(textResId));
        mCameraVideoOsd.setVisibility(View.GONE);
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
        // With no card, the time bar, the controller and the day label are hidden as well.
        setPlaybackNoSdcardVisibility(true);
    }

    @Override
    public void errorCameraInBusy() {
        errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
    }

    @Override
    public void noDeviceOnline() {
        errorBySdcardCameraPlaybackUI(R.string.equipment_offline);
    }

    @Override
    public void showCameraPlaybackUI() {
        // Undoes the no-card hiding, clears the overlay and enables every control.
        setPlaybackNoSdcardVisibility(false);
        hideLoading();
        allControllerBtnEnableState(true);
    }

    @Override
    public void playbackOverUI() {
        updatePlayUIStatus(false);
    }

    @Override
    public void updatePlayUIStatus(boolean isPlaying) {
        // The icon and the selected state both follow isPlaying. playbackOverUI uses this to show
        // the play icon.
        mIvPlay.setImageResource(isPlaying ? R.drawable.camera_media_pause : R.drawable.camera_media_play);
        mIvPlay.setSelected(isPlaying);
    }

    @Override
    public void updatePlayBackSpeed(int speed) {
        // The camera's speed codes: 1 normal, 3 twice as fast.
        mTvSpeed.setText(speed == 3 ? "2X" : "1X");
    }

    @Override
    public void updateDayText(String day) {
        mTvMonth.setText(day);
        // The bar gets the day too, not only the label.
        mTimebarView.setCurrentDay(day);
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> pieces, long currentTimeInMillisecond) {
        mPieces.clear();
        // null clears the bar, as clearTimeViewPieceData does with (null, 0).
        if (pieces != null) {
            mPieces.addAll(pieces);
        }
        mTimebarView.setRecordDataExistTimeClipsList(mPieces);
        // A time of 0 or less leaves the bar where it is.
        if (currentTimeInMillisecond > 0) {
            mTimebarView.setCurrentTimeInMillisecond(currentTimeInMillisecond);
        }
    }

    @Override
    public void setCurrentTimeInMillisecond(long timeInMillisecond) {
        mTimebarView.setCurrentTimeInMillisecond(timeInMillisecond);
    }

    @Override
    public void clearTimeViewPieceData() {
        updateTimerRuler(null, 0);
    }

    @Override
    public void controlTimeBar(boolean disabled) {
        timeBarDisabled = disabled;
        // The flag stops seeks, and the bar view itself is disabled.
        mTimebarView.setEnabled(!disabled);
    }

    @Override
    public void showTimeBarSelectView(boolean show) {
        // Without the download flag, showing marks the delete icon.
        showTimeBarSelectView(show, false);
    }

    @Override
    public void showTimeBarSelectView(boolean show, boolean download) {
        // While a stretch is chosen for download or delete the bar stays where it is.
        controlTimeBar(show);
        // At most one of the two icons is selected; hiding clears both.
        mIvDownload.setSelected(show && download);
        mIvDelete.setSelected(show && !download);
    }

    @Override
    public void setMaxScaleFactor(float maxScaleFactor) {
        // A factor of zero or less is ignored. The button and the video view always get the same
        // maximum.
        if (maxScaleFactor > 0) {
            mScaleButton.setMaxScaleFactor(maxScaleFactor);
            mVideoView.setMaxScaleFactor(maxScaleFactor);
        }
    }

    @Override
    public void showVideoOsd(String text) {
        mCameraVideoOsd.setVisibility(View.VISIBLE);
        mCameraVideoOsd.setText(text);
    }

    @Override
    public void muteView(int mute) {
        // A mute value of 0 shows the sound-on icon; any other value shows muted.
        mIvMute.setImageResource(mute == 0 ? R.drawable.camera_unmute : R.drawable.camera_mute);
        mIvMute.setSelected(mute != 0);
    }

    @Override
    public void showToast(int textResId, int type) {
        int drawableRes = R.drawable.camera_alert_tip;
        // Type 0 gets the success icon, type 1 the error icon, and any other type the alert icon.
        // The toast sits at the top, 102 dp down.
        if (type == 0) {
            drawableRes = R.drawable.camera_success_tip;
        } else if (type == 1) {
            drawableRes = R.drawable.camera_error_tip;
        }
        CameraToastUtil.showTipToast(this, textResId, drawableRes, 0, Gravity.TOP, 0, DensityUtil.dip2px(102));
    }

    @Override
    public void startSnapshot() {
        mIvCameraPhoto.alphaAnimation();
    }

    @Override
    public void startVideoSnapshot() {
        mIvCameraPhoto.alphaAnimation();
    }

    @Override
    public void showPhoto(String path, String tip) {
        // In portrait, the photo layout shows the picture with its tip. In full screen, the
        // thumbnail is laid over the video, and the presenter drops any earlier pending hide
        // before scheduling one after 3000 ms.
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(path, tip);
        } else {
            mIvCameraPhoto.setVisibility(View.VISIBLE);
            mIvCameraPhoto.loadImage(path);
            mPresenter.dismissPhotoHandle();
            mPresenter.dismissPhotoDelay(3000);
        }
    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void startRecordRefresh() {
        // The timer layout counts the recording's length while the record icon shows the recording
        // state.
        mTimerLayout.startRecordRefresh(this);
        mIvRecord.setImageResource(R.drawable.camera_recording);
        mIvRecord.setSelected(true);
    }

    @Override
    public void stopRecordRefresh() {
        mTimerLayout.stopRecordRefresh();
        mIvRecord.setImageResource(R.drawable.camera_record_video);
        mIvRecord.setSelected(false);
    }

    @Override
    public void showDownloadStart() {
        // A new download opens the dialog at 0 %.
        showDownloadProgress(0);
    }

    @Override
    public void showDownloadProgress(int progress) {
        // The dialog is made once per download. Its cancel button asks the presenter to cancel the
        // download.
        if (mDownloadDialog == null) {
            mDownloadDialog = CameraDialogUtil.getInstance().getProgressDialog(this, getString(R.string.cancel), true, false, false,
                    new DialogBuilder.DialogClick() {
                        @Override
                        public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type) {
                            mPresenter.cancelDownload();
                            return true;
                        }
                    });
            mDownloadDialog.show();
        }
        mDownloadDialog.setProgress(progress);
    }

    @Override
    public void showProgress(String text) {
        CameraDialogUtil.getInstance().showLoadingDialog(this, text, false);
    }

    @Override
    public void dismissProgress() {
        // Closes both the loading dialog and any download dialog. Clearing the field makes the
        // next showDownloadProgress open a new one.
        CameraDialogUtil.getInstance().hideLoadingDialog();
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
    }

    @Override
    public void showFormatSDCardDialog() {
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this, getString(R.string.ipc_sdcard_state_abnormal_tip), "",
                getString(R.string.ipc_sdcard_format), getString(R.string.cancel), false, false,
                new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type) {
                        // Only confirm formats the card; cancel just closes the dialog.
                        if (type == DialogBuilder.CLICK.TYPE_CONFIRM) {
                            mPresenter.formatSDcard();
                        }
                        return true;
                    }
                }).show();
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // The full-screen tool bar's visibility answers whether the full-screen controls are
        // currently shown.
        return mFullToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mFullToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mFullOperateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        // Full screen: the video alone, its bars on a tap; portrait: the controls under it.
        if (operateWindowFullScreenFlag()) {
            if (isPortrait) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // These views belong to portrait only. The full-screen bars are hidden on every switch,
        // and the video area is resized for the new orientation.
        int portraitOnly = isPortrait ? View.VISIBLE : View.GONE;
        actionBarFl.setVisibility(portraitOnly);
        mIvFullScreen.setVisibility(portraitOnly);
        mTvMonth.setVisibility(portraitOnly);
        mFLTimeBarView.setVisibility(portraitOnly);
        mCameraVideoController.setVisibility(portraitOnly);
        screenToolBarShow(false);
        requestVideoLayout(isPortrait);
    }

    @Override
    public boolean isActivityFinishing() {
        // Lets the presenter avoid updating a page that is closing.
        return isFinishing();
    }
}
