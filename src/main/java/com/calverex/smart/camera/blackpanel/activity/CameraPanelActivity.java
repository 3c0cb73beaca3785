/*
 * Runs the live-view panel for a single camera. It lays out the video surface, the toolbar, the
 * tab buttons and the landscape overlays, and passes every user action to the
 * ICameraPanelPresenter built in onCreate. The presenter reports back through the ICameraPanelView
 * callbacks (connecting, previewing, record, talk, mute, clarity, siren). Those callbacks swap
 * icons and loading states and decide which controls are enabled. screenViewConfigurationChanged
 * switches between the portrait and landscape layouts, reached from real configuration changes and
 * from fakeConfigurationChanged. Leaving for playback, messages, settings, photos or back goes
 * through checkRecordingAction, so an active recording is stopped first.
 */
package com.calverex.smart.camera.blackpanel.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.ThingCameraEngine;
import com.calverex.smart.camera.base.IPCBaseUtil;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.callback.RecordDialogConfirmCallback;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.blackpanel.fragment.CameraCloudPlatformFragment;
import com.calverex.smart.camera.blackpanel.presenter.CameraPanelPresenter;
import com.calverex.smart.camera.blackpanel.utils.MenuPopUtil;
import com.calverex.smart.camera.blackpanel.view.ICameraPanelPresenter;
import com.calverex.smart.camera.blackpanel.view.ICameraPanelView;
import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.loading.LoadingItemView;
import com.calverex.smart.camera.uiview.tab.TabViewLayout;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.view.CallingLayout;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.CameraFullToolBar;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.uiview.view.RippleGroupView;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;

/**
 * Most buttons reach rxOnClick because initView and its helpers register the activity through
 * RXClickUtils.clickView. In press-and-hold talk mode, onTalkStatusChanged instead gives the talk
 * buttons plain long-click and touch listeners, so those presses bypass rxOnClick.
 */
public class CameraPanelActivity extends BaseCameraActivity implements ICameraPanelView, RXClickUtils.IRxCallback, FakeConfigurator {
    private static final String TAG = "CameraPanelActivity";

    private LinearLayout guideLl;
    private NewUIPTZControlView mFullPtzView;
    private RippleGroupView mRipSpeaking;
    private FlickerImageView mIvCameraPhoto;
    private TextView mTvWifiSignal;
    protected ICameraPanelPresenter mPresenter;
    private CameraFullToolBar mFullToolBar;
    private PhotoLayout mCameraPhotoLayout;
    private LoadingImageView mLoadingImageView;
    private ChronometerLayout mTimerLayout;
    private ConstraintLayout cameraVideoOperaCL;
    private LoadingItemView mIvCameraClarity;
    private ImageView mCameraIvOverlay;
    private ThingCameraView mVideoView;
    private TabViewLayout mTabViewLayout;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private LinearLayout cameraBottomLl;
    private TextView mCameraVideoOsd;
    private CallingLayout callingLayout;
    private boolean isDestroyed = false;
    private ScaleButtonView mScaleButton;
    private ScaleButtonView mScaleButtonFull;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private MobileNetworkTipLayout lowElectricTipLayout;
    /**
     * Each flag makes its tip appear at most once per activity instance. onPreviewCallback runs
     * again after every reconnect and would otherwise show the mobile-data and low-battery tips
     * each time.
     */
    private boolean isShowNetTip, isShowLowElectricTip;

    /**
     * Animated icon for the siren menu item. onPrepareOptionsMenu replaces it with a fresh
     * instance each time it runs, and startSignalPlay and stopSignalPlay act on whichever instance
     * is current.
     */
    private AnimationDrawable animationDrawable;
    /**
     * True from an animation's start callback to its end callback in playAni. While it is set,
     * playAni drops new animation requests, and rxOnClick ignores the full-screen back button.
     */
    private boolean isAnimation;
    private CameraCloudPlatformFragment cameraCloudPlatformFragment;
    /**
     * Set once in initView. releaseResources only checks that it is non-null and then opens a
     * separate transaction to remove the cloud-platform fragment.
     */
    private FragmentTransaction fragmentTransaction;
    private View muteView;
    private View snapView;
    private View speakView;
    private View recordView;
    private View fullView;
    private View actionBarFl;
    private TextView mTBTitleView;

    /**
     * Set when a long press starts one-way talk and cleared by the touch release that stops it.
     * While it is true, the overflow menu button is ignored, so the popup cannot open during
     * push-to-talk.
     */
    private boolean isSpeakLongClick;
    /**
     * Follows the enable flag passed to allControllerBtnEnableState while the menu item exists.
     * The siren menu item does nothing while this is false.
     */
    private boolean isSirenClick;
    private ImageView fullScreenSpeakView;

    private AbsCameraFloatWindowService mCameraFloatWindowService;
    private MenuItem stateItem;
    /**
     * Used only to schedule and cancel mDismissPhotoRunnable. releaseResources clears everything
     * still queued on it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Hides the landscape thumbnail. showPhoto posts it 3000 ms after loading an image.
     * startSnapshot and videoRecordCallBack cancel it first, so the timer from an earlier photo
     * cannot hide the new one mid-animation.
     */
    private final Runnable mDismissPhotoRunnable = () -> mIvCameraPhoto.setVisibility(View.GONE);

    /**
     * Listener for the full-screen PTZ pad. A direction press starts movement through
     * setPointDirection, and lifting the finger calls stopPTZ. fullScreen and
     * allControllerBtnEnableState attach it only while the controls are enabled, and
     * portraitScreen detaches it.
     */
    private final NewUIPTZControlView.OnPTZTouchLisenter ptzTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {
        @Override
        public void onLeft() {
            mPresenter.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            mPresenter.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            mPresenter.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            mPresenter.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            mPresenter.stopPTZ();
        }
    };

    /**
     * Callback for the video view. onCreated hands the rendered surface object to the presenter,
     * and a tap on the video toggles the landscape overlays.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            mPresenter.bindMonitor(view);
        }

        // Taps are ignored in portrait and during recording. Otherwise the toolbar and bottom
        // operate bar flip visibility, and the PTZ pad and scale button follow when the device
        // supports them.
        @Override
        public void videoViewClick() {
            if (mPresenter.isPortrait() || mPresenter.isRecording()) {
                return;
            }
            // playAni changes visibility only when its animation ends. The
            // isScreenOperatorVisible() calls just below therefore still see the old state, so
            // every panel moves in the same direction.
            screenToolBarShow(!isScreenOperatorVisible());
            if (mPresenter.isSupportPTZ()) {
                screenFullPtzShow(!isScreenOperatorVisible());
            }
            if (mPresenter.isSupportScaleButton()) {
                screenFullScaleButtonShow(!isScreenOperatorVisible());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme id is set before super.onCreate and setContentView, so it is already in place
        // while the base class sets up and the layout inflates.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_panel);
        // The presenter must exist before initToolbar and initView, which read the device name,
        // SDK provider and feature flags from it. If checkCameraInit fails, the activity finishes
        // without building its views.
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
        } else {
            finish();
        }
        AudioUtils.getModel(this);
    }

    /**
     * Whenever the panel becomes visible, any floating video window from the float-window service
     * is closed. getCameraFloatWindowService returns null when no such service is registered,
     * which is why each call site checks for null.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getCameraFloatWindowService() != null) {
            getCameraFloatWindowService().closeFloatWindow();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        actionBarFl = findViewById(R.id.action_bar_layout);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        mTBTitleView = findViewById(R.id.tb_title_view);
        // The title view shows the presenter's device name. onDeviceUpdate rewrites it when the
        // device changes.
        mTBTitleView.setText(mPresenter.getDeviceName());
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back_white, null);
        // The toolbar's own title is blanked because the name is shown in the separate
        // tb_title_view instead.
        getToolBar().setTitle("");
        setSupportActionBar(getToolBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_panel_menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        stateItem = menu.findItem(R.id.action_state);
        // A new AnimationDrawable is loaded every time the menu is prepared and becomes the siren
        // icon. updateAlertSirenState then starts or stops this newest instance.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_station_signal_animation);
        stateItem.setIcon(animationDrawable);
        // The siren item is shown only when the device supports the siren. If the presenter is
        // null, the visibility from the menu resource is left unchanged.
        if (mPresenter != null) {
            stateItem.setVisible(mPresenter.isSupportAlertSiren());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The overflow action opens the popup menu. It is ignored while a long-press talk is in
        // progress.
        if (item.getItemId() == R.id.action_qrcode) {
            if (isSpeakLongClick) {
                return true;
            }
            MenuPopUtil menuPopUtil = new MenuPopUtil();
            // The multi-view entry is offered only when the presenter's SDK provider value is not
            // 3 and the device is not shared.
            boolean isShowMultiView = mPresenter.getSdkProvider() != 3 && mPresenter.isNotShare();
            // Every popup action is wrapped in checkRecordingAction. Choosing an entry during a
            // recording therefore asks first, and on confirm the recording stops before
            // navigation.
            menuPopUtil.showPopWindow(this, mToolBar, mPresenter.isSupportSleep(), isShowMultiView, new MenuPopUtil.MenuItemCallback() {
                @Override
                public void reviewCall() {
                    checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Playback and multi-view call keepConnect(true) before navigating;
                            // settings calls keepConnect(false); messages and photos make no
                            // keepConnect call.
                            mPresenter.keepConnect(true);
                            UrlRouterUtils.gotoCameraPlaybackActivity(CameraPanelActivity.this, mDevId);
                        }
                    });
                }

                @Override
                public void messageCall() {
                    checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            UrlRouterUtils.gotoCameraMessageCenter(CameraPanelActivity.this, mDevId, null);
                        }
                    });


                }

                @Override
                public void setCall() {
                    checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            mPresenter.keepConnect(false);
                            UrlRouterUtils.gotoCameraPanelMoreActivity(CameraPanelActivity.this, mDevId,
                                    CameraUIThemeUtils.getCurrentThemeId());
                        }
                    });
                }

                @Override
                public void photoCall() {
                    checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            UrlRouterUtils.gotoLocalVideoPhoto(CameraPanelActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                        }
                    });
                }

                @Override
                public void privacyCall() {
                    checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Sleep can be toggled only while the device is online. Otherwise an
                            // offline toast with the alert icon is shown.
                            if (isDeviceOnline()) {
                                deviceSleepClick();
                            } else {
                                CameraToastUtil.showTipToast(AppUtils.getContext(), R.string.equipment_offline, R.drawable.camera_alert_tip);
                            }
                        }
                    });
                }

                @Override
                public void multiviewCall() {
                    checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            mPresenter.keepConnect(true);
                            // Request code 10000 matches onActivityResult, which mutes audio when
                            // the multi-view screen returns.
                            UrlRouterUtils.gotoCameraMultiPanelActivity(CameraPanelActivity.this, mDevId, null, 10000, false, null);
                        }
                    });

                }

            });
        } else if (item.getItemId() == R.id.action_state) {
            // isSirenClick is false while allControllerBtnEnableState has the controls disabled,
            // so the siren item does nothing then.
            if (!isSirenClick) {
                return true;
            }
            // Switching the siren off takes effect at once. Switching it on first shows a confirm
            // dialog, and only TYPE_CONFIRM sends the request.
            if (mPresenter.isOpenAlertSiren()) {
                mPresenter.requestAlertSiren(false);
            } else {
                CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this, getString(R.string.ipc_alert_siren_dialog), "", getString(R.string.thing_confirm), getString(R.string.thing_cancel), false, false, new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder dialog, DialogBuilder.CLICK code) {
                        switch (code) {
                            case TYPE_CONFIRM: {
                                mPresenter.requestAlertSiren(true);
                            }
                            break;
                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
            }
        } else {
            // Every other item, including home/up, goes through onBackPressed, so the recording
            // check applies there too.
            onBackPressed();
        }
        return true;
    }

    /**
     * Toggles privacy sleep. On a shared device (isNotShare false), it shows a permission toast
     * with status 2, which gives the alert icon, and changes nothing.
     */
    public void deviceSleepClick() {
        if (!mPresenter.isNotShare()) {
            showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        if (mPresenter.isDeviceSleep()) {
            // Waking shows the loading state with the "awake" text before asking the presenter to
            // turn sleep off.
            showVideoLoading(1, R.string.ipc_status_awake);
            mPresenter.enableDeviceSleep(false);
        } else {
            // Before sleeping, the audio is muted and any talk, playback and recording are
            // stopped, in that order. The connection is dropped only after all of that, and sleep
            // is enabled last.
            mPresenter.setPauseMute();
            if (mPresenter.isTalking()) {
                mPresenter.stopTalk();
            }
            if (mPresenter.isPlaying()) {
                mPresenter.stopPlay();
            }
            if (mPresenter.isRecording()) {
                mPresenter.stopVideoRecord();
            }
            mPresenter.disconnect();
            mPresenter.enableDeviceSleep(true);
        }
    }

    /**
     * When no recording is running, the callback runs at once. During a recording, a dialog asks
     * first. Confirm stops the recording and then runs the callback; any other choice closes the
     * dialog and the callback never runs. A null callback is simply skipped.
     */
    private void checkRecordingAction(RecordDialogConfirmCallback callback) {
        if (mPresenter.isRecording()) {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(CameraPanelActivity.this, getString(R.string.point_out),
                    getString(R.string.pps_video_shift_tip),
                    getString(R.string.Confirm), getString(R.string.cancel),
                    false, true
                    , new DialogBuilder.DialogClick() {
                        @Override
                        public boolean onClick(DialogBuilder dialog, DialogBuilder.CLICK code) {
                            switch (code) {
                                case TYPE_CONFIRM:
                                    mPresenter.stopVideoRecord();
                                    if (callback != null) {
                                        callback.onConfirm();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    }).show();
        } else {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    private boolean isDeviceOnline() {
        return mPresenter.isDeviceOnline();
    }

    private void initView() {
        guideLl = findViewById(R.id.guide_ll);
        mFullPtzView = findViewById(R.id.camera_full_ptz);
        mRipSpeaking = findViewById(R.id.camera_rgv_single_speaking);
        mIvCameraPhoto = findViewById(R.id.camera_iv_photo);
        mTvWifiSignal = findViewById(R.id.camera_tv_wifi);
        mFullToolBar = findViewById(R.id.camera_full_screen_too_bar);
        mCameraPhotoLayout = findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = findViewById(R.id.camera_network_layout);
        lowElectricTipLayout = findViewById(R.id.camera_low_electric_layout);
        // The photo-layout button is routed to rxOnClick with the camera_tv_goto_photos branch,
        // which opens the local album.
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        initCameraFulltoolBar();
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        mTimerLayout = findViewById(R.id.camera_record_ly);
        cameraVideoOperaCL = findViewById(R.id.camera_video_opera_cl);
        mIvCameraClarity = findViewById(R.id.iv_camera_clarity);
        RXClickUtils.clickView(mIvCameraClarity, this);
        mCameraIvOverlay = findViewById(R.id.camera_iv_overlay);
        // The float-window button stays in its layout state unless the service exists and reports
        // float-window support. Only then is it made visible and clickable.
        if (getCameraFloatWindowService() != null && getCameraFloatWindowService().isSupportFloatWindow()) {
            mCameraIvOverlay.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mCameraIvOverlay, this);
        }
        mVideoView = findViewById(R.id.camera_video_view);
        // The view callback is registered before createVideoView builds the render view for the
        // presenter's SDK provider.
        mVideoView.setViewCallback(callback);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        // With PTZ support, dragging on the video also steers the camera. The directions mirror
        // the full-screen pad, and onCancel stops movement.
        if (mPresenter.isSupportPTZ()) {
            mVideoView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mPresenter.setPointDirection(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mPresenter.setPointDirection(PTZDirection.RIGHT);
                }

                @Override
                public void onUp() {
                    mPresenter.setPointDirection(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mPresenter.setPointDirection(PTZDirection.DOWN);
                }

                @Override
                public void onCancel() {
                    mPresenter.stopPTZ();
                }
            });
        }

        mScaleButton = findViewById(R.id.camera_view_scale_button);
        mScaleButtonFull = findViewById(R.id.camera_view_scale_button_full);
        // Both scale buttons share one callback, so the portrait and the landscape button set the
        // same exact zoom on the video view.
        ScaleButtonView.ClickCallback clickCallback = new ScaleButtonView.ClickCallback() {
            @Override
            public void onScale(float scale) {
                mVideoView.setExactScaleFactor(scale);
            }
        };
        mScaleButton.setClickCallback(clickCallback);
        mScaleButtonFull.setClickCallback(clickCallback);
        if (mPresenter.isSupportScaleButton()) {
            mScaleButton.setVisibility(View.VISIBLE);
        }
        // Pinch zoom reports a new factor, which updateScaleButtonText writes to both buttons so
        // their labels stay in step with the video.
        mVideoView.setZoomListener(new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float scale, float funScale) {
                updateScaleButtonText(funScale);
            }
        });
        mCameraVideoOsd = findViewById(R.id.tv_camera_video_osd);
        callingLayout = findViewById(R.id.camera_ll_speaking);
        mTabViewLayout = findViewById(R.id.camera_tab_layout);
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol);
        mCameraFullScreenOperateLayout.makeTalkToCenter();
        initCameraFullOperate();
        initTabView();
        cameraBottomLl = findViewById(R.id.camera_bottom);
        // The layout starts in portrait form. The bottom bar is shown and the shared layout params
        // are applied to the video, loading and photo views.
        requestVideoLayout(true);
        // The cloud-platform fragment is added into camera_tab_more_layout when the field is still
        // null. releaseResources later removes it and nulls the field.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (cameraCloudPlatformFragment == null) {
            cameraCloudPlatformFragment = CameraCloudPlatformFragment.getInstance(mDevId);
            fragmentTransaction.add(R.id.camera_tab_more_layout, cameraCloudPlatformFragment).commit();
        } else {
            fragmentTransaction.show(cameraCloudPlatformFragment);
        }
    }

    private void updateScaleButtonText(float scale) {
        mScaleButton.updateCurrentScaleFactor(scale);
        mScaleButtonFull.updateCurrentScaleFactor(scale);

    }

    /**
     * Shows the guide overlay until it has been tapped once. A tap hides it and stores
     * isFirst=false under the "CameraPanelActivity_tip" preferences. onPreviewCallback calls this
     * after every successful preview, so the stored flag is read each time.
     */
    private void initGuideView() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "CameraPanelActivity_tip");
        boolean isFirst = sharedPreferencesUtil.getBooleanValue("isFirst", true);
        if (isFirst) {
            guideLl.setVisibility(View.VISIBLE);
        } else {
            guideLl.setVisibility(View.GONE);
        }
        guideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLl.setVisibility(View.GONE);
                sharedPreferencesUtil.putBooleanValue("isFirst", false);
            }
        });
    }

    /**
     * The full-screen snapshot, record and talk buttons go to rxOnClick. The talk button is kept
     * in a field because onTalkStatusChanged rewires its listeners when the talk mode changes.
     */
    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        fullScreenSpeakView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        RXClickUtils.clickView(fullScreenSpeakView, this);
    }

    /**
     * The full-screen toolbar's back, mute and clarity buttons go to rxOnClick.
     */
    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_toolbar_back), this);
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_full_mute), this);
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_full_clarity), this);

    }

    /**
     * The tab buttons are cached in fields because the three enable helpers switch them as groups.
     * Each helper covers a different subset.
     */
    private void initTabView() {
        muteView = mTabViewLayout.getChildView(R.id.camera_iv_mute);
        snapView = mTabViewLayout.getChildView(R.id.camera_iv_snapshot);
        speakView = mTabViewLayout.getChildView(R.id.camera_iv_speaker);
        recordView = mTabViewLayout.getChildView(R.id.camera_iv_record);
        fullView = mTabViewLayout.getChildView(R.id.camera_iv_fullscreen);
        RXClickUtils.clickView(muteView, this);
        RXClickUtils.clickView(snapView, this);
        RXClickUtils.clickView(speakView, this);
        RXClickUtils.clickView(recordView, this);
        RXClickUtils.clickView(fullView, this);
    }

    /**
     * Mode 2 shows the double-speak icon. Mode 1 and any other value show the single-speak icon.
     */
    @Override
    public void onCallModeChanged(int mode) {
        if (1 == mode) {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        } else if (2 == mode) {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak, "");
        } else {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        }
    }

    /**
     * An empty signal hides the Wi-Fi label. A non-empty value is applied only in portrait; in
     * landscape the label is left alone because fullScreen keeps it hidden.
     */
    @Override
    public void onWifiSignalUpdate(String signal) {
        if (TextUtils.isEmpty(signal)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else {
            if (mPresenter.isPortrait()) {
                String signalText = "";
                try {
                    int signalInt = Integer.parseInt(signal);
                    // Examples: "75" shows "75%", "99" or more hides the label, "-60" shows
                    // "-60dBm", and "0" shows "0dBm". A value that does not parse, such as "abc",
                    // falls back to "abc%".
                    if(signalInt >= 99){
                        signalText = "";
                    } else if (signalInt > 0) {
                        signalText = signalInt + "%";
                    } else {
                        signalText = signalInt + "dBm";
                    }
                } catch (NumberFormatException e) {
                    signalText = signal + "%";
                }
                if(TextUtils.isEmpty(signalText)){
                    mTvWifiSignal.setVisibility(View.GONE);
                } else {
                    mTvWifiSignal.setText(String.format("%s  %s", getString(R.string.ipc_panel_netstatus_signal),
                            signalText));
                    mTvWifiSignal.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Returns early until initView has found the video view. One LayoutParams object from the base
     * class is applied to the video, loading and photo views so they cover the same area. The
     * bottom bar is shown only in portrait.
     */
    private void requestVideoLayout(boolean portrait) {
        if (mVideoView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParamsForVideoView(portrait);
        mVideoView.setLayoutParams(layoutParams);
        mLoadingImageView.setLayoutParams(layoutParams);
        mIvCameraPhoto.setLayoutParams(layoutParams);
        if (portrait) {
            cameraBottomLl.setVisibility(View.VISIBLE);
        } else {
            cameraBottomLl.setVisibility(View.GONE);
        }
        mVideoView.requestLayout();
    }

    private void initPresenter() {
        mPresenter = new CameraPanelPresenter(this, mDevId, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter's orientation is updated before the layout changes, so isPortrait() checks
        // made afterwards, for example in showPhoto and onWifiSignalUpdate, agree with the screen.
        boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        mPresenter.setPortrait(isPortrait);
        screenViewConfigurationChanged(isPortrait);
    }

    /**
     * Takes the same path as a real rotation, driven by FakeConfigurator. The landscape flag is
     * inverted into the portrait flag the presenter and layout expect.
     */
    @Override
    public void fakeConfigurationChanged(boolean landscape) {
        mPresenter.setPortrait(!landscape);
        screenViewConfigurationChanged(!landscape);
    }

    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        // Any snapshot preview from the old orientation is hidden when the layout switches.
        if (mCameraPhotoLayout != null && mIvCameraPhoto != null) {
            mCameraPhotoLayout.setVisibility(View.GONE);
            mIvCameraPhoto.setVisibility(View.GONE);
        }
        // The OSD label keeps a 10dp top margin in both orientations. Portrait uses text size 10
        // with a 10dp left margin; landscape uses 14 with 64dp.
        if (mCameraVideoOsd != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCameraVideoOsd.getLayoutParams();
            int topMargin = DensityUtil.dip2px(10);
            layoutParams.topMargin = topMargin;
            if (isPortrait) {
                mCameraVideoOsd.setTextSize(10);
                layoutParams.leftMargin = DensityUtil.dip2px(10);
            } else {
                mCameraVideoOsd.setTextSize(14);
                layoutParams.leftMargin = DensityUtil.dip2px(64);
            }
            mCameraVideoOsd.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 10 reports a denial with the storage toast and 11 with the recording toast.
        // An empty grantResults array, as from a cancelled request, counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    CameraToastUtil.shortToast(this, getString(R.string.pps_not_storage));
                }
                break;
            case 11:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    CameraToastUtil.shortToast(this, getString(R.string.pps_not_recording));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The target visibility is applied only in onAnimationEnd, so the view keeps its old
     * visibility while it animates. When another playAni animation is running or the view is null,
     * the request is dropped rather than queued, and the visibility never changes.
     */
    private void playAni(final View view, int resId, final int visibility) {
        final Animation showDownAni = AnimationUtils.loadAnimation(CameraPanelActivity.this, resId);
        showDownAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAnimation && view != null) {
            view.startAnimation(showDownAni);
        }
    }

    /**
     * Showing slides the toolbar down from the top and the operate bar up from the bottom. Hiding
     * reverses both, and each ends as GONE.
     */
    private void screenToolBarShow(boolean show) {
        if (show) {
            playAni(mFullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
        } else {
            playAni(mFullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
        }
    }

    /**
     * The PTZ pad slides in from the left when shown and out to the left when hidden.
     */
    private void screenFullPtzShow(boolean show) {
        if (show) {
            playAni(mFullPtzView, R.anim.camera_push_left_in, View.VISIBLE);
        } else {
            playAni(mFullPtzView, R.anim.camera_push_left_out, View.GONE);
        }
    }

    /**
     * The landscape scale button uses the same left slide animations as the PTZ pad.
     */
    private void screenFullScaleButtonShow(boolean show) {
        if (show) {
            playAni(mScaleButtonFull, R.anim.camera_push_left_in, View.VISIBLE);
        } else {
            playAni(mScaleButtonFull, R.anim.camera_push_left_out, View.GONE);
        }
    }

    /**
     * The content root stops fitting system windows so the video can use the whole screen. The
     * window fullscreen flag is added only when the base class allows it. Both happen even if the
     * early return below is taken.
     */
    private void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        if (operateWindowFullScreenFlag()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Returns when these views have not been found yet, as happens when initView has not run.
        if (actionBarFl == null || mFullPtzView == null || mTvWifiSignal == null || callingLayout == null || cameraVideoOperaCL == null || mIvCameraClarity == null) {
            return;
        }
        actionBarFl.setVisibility(View.GONE);
        requestVideoLayout(false);
        if (mPresenter.isSupportPTZ()) {
            mFullPtzView.setVisibility(View.VISIBLE);
            // The pad gets its touch listener only while the overlay button is enabled.
            // allControllerBtnEnableState enables that button together with the other controls, so
            // the pad stays inert until the stream plays.
            mFullPtzView.setOnPTZTouchLisenter(mCameraIvOverlay.isEnabled() ? ptzTouchListener : null);
        } else {
            mFullPtzView.setVisibility(View.GONE);
        }
        // The calling layout stays up in landscape only while two-way talk is active. Otherwise
        // its animation is stopped and it is hidden.
        if (mPresenter.isDoubleTalking()) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        } else {
            callingLayout.stopCalling();
            callingLayout.setVisibility(View.GONE);
        }
        cameraVideoOperaCL.setVisibility(View.GONE);
        mIvCameraClarity.setVisibility(View.GONE);
        mTvWifiSignal.setVisibility(View.GONE);
        mScaleButton.setVisibility(View.GONE);
        // The overlays are toggled from the current toolbar visibility. Coming from portrait, the
        // toolbar is GONE, so all the landscape panels slide in.
        screenToolBarShow(!isScreenOperatorVisible());
        if (mPresenter.isSupportPTZ()) {
            screenFullPtzShow(!isScreenOperatorVisible());
        }
        if (mPresenter.isSupportScaleButton()) {
            screenFullScaleButtonShow(!isScreenOperatorVisible());
        }
    }

    /**
     * Clears the fullscreen window flag when the base class allows it. It then hides every
     * landscape-only panel and restores the portrait controls, Wi-Fi label and bottom bar.
     */
    public void portraitScreen() {
        if (operateWindowFullScreenFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBarFl == null || mFullToolBar == null || mCameraFullScreenOperateLayout == null || cameraVideoOperaCL == null || mIvCameraClarity == null || mTvWifiSignal == null) {
            return;
        }
        actionBarFl.setVisibility(View.VISIBLE);
        mFullToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        mScaleButtonFull.setVisibility(View.GONE);
        // The PTZ pad loses its listener here, so touches cannot steer while the pad is hidden.
        if (mPresenter.isSupportPTZ() && mFullPtzView != null) {
            mFullPtzView.setVisibility(View.GONE);
            mFullPtzView.setOnPTZTouchLisenter(null);
        }
        cameraVideoOperaCL.setVisibility(View.VISIBLE);
        mIvCameraClarity.setVisibility(View.VISIBLE);
        mTvWifiSignal.setVisibility(View.VISIBLE);
        // The calling layout is re-shown when two-way talk is active. Otherwise it is left as it
        // was.
        if (mPresenter.isDoubleTalking() && callingLayout != null) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        }
        if (mPresenter.isSupportScaleButton()) {
            mScaleButton.setVisibility(View.VISIBLE);
        }
        requestVideoLayout(true);
    }

    /**
     * Passes clickable=true, so showState wires the retry or wake-up tap for the states that have
     * one. The OSD is hidden while loading.
     */
    private void showVideoLoading(int loadingState, int res) {
        showState(loadingState, getString(res), true);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceUpdate() {
        mTBTitleView.setText(mPresenter.getDeviceName());
    }

    @Override
    public void onDeviceOffline() {
        // State 4 is set directly on the loading view. That bypasses showState, so the reconnect
        // check does not apply and no retry tap is wired.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceSleep() {
        // The sleep message comes with the open-camera hint. The tap to retry reaches doRetry,
        // which wakes the device because it is asleep.
        this.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
    }

    @Override
    public void versionCheckSuccessCallback(String version, UpgradeInfoBean upgradeInfoBean) {
        // For upgrade type 2, the cancel label is empty and the boolean argument passed to the
        // dialog is false. Other types show a cancel button. Only confirm opens the OTA panel for
        // this device.
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(CameraPanelActivity.this, getString(R.string.firmware_has_upgrade_title),
                getString(R.string.new_version_title, version) + "\n" + upgradeInfoBean.getDesc(),
                getString(R.string.firmware_upgrade_now), (2 == upgradeInfoBean.getUpgradeType()) ? "" : getString(R.string.cancel),
                (2 != upgradeInfoBean.getUpgradeType()), false, new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder dialog, DialogBuilder.CLICK code) {
                        switch (code) {
                            case TYPE_CONFIRM: {
                                UrlRouterUtils.gotoOTAPanel(CameraPanelActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                            }
                            break;

                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
    }

    @Override
    public void snapshotCallBack(boolean isSuc, String path) {
        // A saved snapshot appears through showPhoto. A failure shows a toast with status 1, the
        // error icon.
        if (isSuc) {
            showPhoto(path, getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            showToast(R.string.fail, 1);
        }
    }

    /**
     * In portrait, the photo layout shows the image with its saved-file message. In landscape,
     * only the thumbnail is loaded; it hides itself after 3000 ms, and tapping it opens the local
     * album through rxOnClick.
     */
    private void showPhoto(String path, String alert) {
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(path, alert);
        } else {
            mIvCameraPhoto.loadImage(path);
            mHandler.postDelayed(mDismissPhotoRunnable, 3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    private void startSnapshot() {
        // The animation runs only when the presenter reports that the snapshot started. The saved
        // file arrives later through snapshotCallBack.
        boolean snapResult = mPresenter.snapshot();
        if (snapResult) {
            if (mPresenter.isPortrait()) {
                mIvCameraPhoto.alphaAnimation();
            } else {
                // In landscape, the thumbnail shrinks to 17% by 20% and flies toward the
                // full-screen snapshot button over 1000 ms.
                // calculateTranslationForSnapshotAnimation works out the offset from the panel
                // root to that button.
                mHandler.removeCallbacks(mDismissPhotoRunnable);
                float scaleX = 0.17f;
                float scaleY = 0.2f;
                int[] point = calculateTranslationForSnapshotAnimation(findViewById(R.id.rl_camera_panel), scaleX, scaleY, findViewById(R.id.camera_full_snapshot_btn));
                mIvCameraPhoto.setFlickerAnimation(scaleX, scaleY, point[0], point[1], 1000, true);
            }
        }
    }

    @Override
    public void videoRecordCallBack(boolean isSuc, String path) {
        // The timer is stopped and the controls disabled for recording are re-enabled, whether or
        // not the recording was saved.
        stopRecordRefresh();
        otherControllerBtnEnableByRecordState(true);
        if (isSuc) {
            // In landscape, the thumbnail animation targets the record button instead of the
            // snapshot button.
            if (!mPresenter.isPortrait()) {
                mHandler.removeCallbacks(mDismissPhotoRunnable);
                float scaleX = 0.17f;
                float scaleY = 0.2f;
                int[] point = calculateTranslationForSnapshotAnimation(findViewById(R.id.rl_camera_panel), scaleX, scaleY, findViewById(R.id.camera_full_record_btn));
                mIvCameraPhoto.setFlickerAnimation(scaleX, scaleY, point[0], point[1], 1000, true);
            }
            showPhoto(path, getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void errorCameraLiveUI(int resError, int resTip) {
        String error = getString(resError);
        String tip = getString(resTip);
        showErrorState(error, tip);
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    private void errorMonitorUI(int resError, int resTip) {
        String error = getString(resError);
        String tip = getString(resTip);
        showErrorState(error, tip);
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviewCallback(boolean isSuc) {

        if (isSuc) {
            // State 2 is shown with no text and no tap handler, and all controls become usable.
            showState(2, null, false);
            allControllerBtnEnableState(true);
            initGuideView();
            // The mobile-data tip appears when the connection type is "gprs", at most once per
            // activity.
            if(!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
                mobileNetworkTipLayout.setText(getString(R.string.ipc_play_mobileplay_tips));
                mobileNetworkTipLayout.show();
                isShowNetTip = true;
            }
            int currentElectricValue = mPresenter.getElectricValue();
            // The low-battery tip shows for values from 1 to 20 inclusive. For example, 20 shows
            // it, while 21, 0 or a negative value do not.
            if (currentElectricValue > 0 && currentElectricValue <= 20) {
                showWirelessElectricity();
            }
            // Debug builds show whether the engine is currently using soft or hard video decoding.
            if (IPCBaseUtil.isDebug()) {
                this.findViewById(R.id.camera_decode_tv).setVisibility(View.VISIBLE);
                ((TextView) (this.findViewById(R.id.camera_decode_tv))).setText(ThingCameraEngine.getInstance().getCurVideoSoftDecodeStatus() ? "Soft Decode" : "Hard Decode");
            }
        } else {
            // The error state offers the monitor-retry hint. Its tap leads to doRetry.
            errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    @Override
    public void onConnectFail() {
        errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
    }

    @Override
    public void onRecordBegin() {
        // The record button keeps working during recording because
        // otherControllerBtnEnableByRecordState leaves recordView out, so the same button can stop
        // the recording.
        mTimerLayout.startRecordRefresh(this);
        mCameraFullScreenOperateLayout.recordState(true);
        mTabViewLayout.setImage(R.id.camera_iv_record, R.drawable.camera_recording, "thing_ipc_record_on");
        otherControllerBtnEnableByRecordState(false);
    }

    @Override
    public void onRecordFail(int status) {
        // Status 0 undoes the recording UI and re-enables the controls. Status 1 only shows the
        // parameter-change toast and leaves the timer and disabled controls as they are. Any other
        // status changes nothing.
        if (status == 0) {
            stopRecordRefresh();
            showToast(R.string.fail, 1);
            otherControllerBtnEnableByRecordState(true);
        } else if (status == 1) {
            showToast(R.string.ipc_para_change_rec_break, 1);
        }
    }

    @Override
    public void stopRecordRefresh() {
        mTimerLayout.stopRecordRefresh();
        mCameraFullScreenOperateLayout.recordState(false);
        mTabViewLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "thing_ipc_record_off");
    }

    @Override
    public void rxOnClick(View view) {
        // All four talk ids call the presenter directly. The ripple and view description updates
        // in the local startSingeSpeaking are not applied on this path.
        if (R.id.camera_iv_speaker == view.getId() || R.id.camera_talking_btn == view.getId() || R.id.camera_full_talk_btn == view.getId() || R.id.camera_full_talking_btn == view.getId()) {
            mPresenter.startSingeSpeaking();
        } else if (R.id.camera_iv_mute == view.getId()) {
            // The mute spinner appears on the bar that was tapped. onMuteChanged later clears the
            // spinner on whichever bar is visible at that moment.
            mTabViewLayout.showMuteLoading(true);
            mPresenter.switchMute();
        } else if (R.id.camera_full_mute == view.getId()) {
            mFullToolBar.showMuteLoading(true);
            mPresenter.switchMute();
        } else if (R.id.iv_camera_clarity == view.getId()) {
            // The portrait clarity button does nothing unless the presenter allows switching. The
            // landscape button always switches and uses the base class loading indicator, which
            // setClarityCallback hides.
            if (mPresenter.isEnableClarity()) {
                mIvCameraClarity.showLoading();
                mPresenter.switchClarity();
            }
        } else if (R.id.camera_full_clarity == view.getId()) {
            showLoading();
            mPresenter.switchClarity();
        } else if (R.id.camera_iv_snapshot == view.getId() || R.id.camera_full_snapshot_btn == view.getId()) {
            startSnapshot();
        } else if (R.id.camera_iv_record == view.getId() || R.id.camera_full_record_btn == view.getId()) {
            mPresenter.startRecord();
        } else if (R.id.camera_iv_fullscreen == view.getId()) {
            switchToLandscape();
        } else if (R.id.tv_error == view.getId() || R.id.tv_wake_up == view.getId()) {
            doRetry();
        } else if (R.id.camera_toolbar_back == view.getId()) {
            // Ignoring back while a slide is running stops a second animation from being dropped
            // halfway through by playAni's guard.
            if (isAnimation) {
                //Avoid repeated click on the full screen back button
                L.e(TAG, "click back ignore");
                return;
            }
            switchToPortrait();
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.camera_iv_overlay == view.getId()) {
            // Opens the floating window with the stream's aspect ratio. When it opens,
            // ActivityUtils.finishCamera is called.
            if (!TextUtils.isEmpty(mDevId) && getCameraFloatWindowService() != null) {
                getCameraFloatWindowService().openFloatWindow(this, mDevId, mPresenter.getVideoAspectRadio(), new AbsCameraFloatWindowService.Callback() {
                    @Override
                    public void onResult(boolean open) {
                        if (open) {
                            ActivityUtils.finishCamera();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onConnecting() {
        // Shows the connecting text and disables controls until onPreviewCallback reports the
        // result.
        showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        allControllerBtnEnableState(false);
    }

    @Override
    public void onPreviewing() {
        // The clarity icon is refreshed from the presenter and the loading text shown. When the
        // scale button is supported, the maximum zoom is pushed to the buttons and the video view.
        onClarityChanged(mPresenter.getCurrentVideoClarity());
        showVideoLoading(1, R.string.ipc_status_stream);
        allControllerBtnEnableState(false);
        if (mPresenter.isSupportScaleButton()) {
            setMaxScaleFactor(mPresenter.getMaxScaleFactor());
        }
    }

    @Override
    public void onClarityChanged(int clarity) {
        // Clarity value 2 shows the SD icon. Any other value shows HD. The portrait button's
        // content description is updated to match.
        ImageView fullClarity = (ImageView) mFullToolBar.getChildView(R.id.camera_full_clarity);
        if (clarity == 2) {
            mIvCameraClarity.setImageResource(R.drawable.camera_sd);
            fullClarity.setImageResource(R.drawable.camera_sd);
            mIvCameraClarity.setContentDescription("thing_ipc_sd");
        } else {
            mIvCameraClarity.setImageResource(R.drawable.camera_hd);
            mIvCameraClarity.setContentDescription("thing_ipc_hd");
            fullClarity.setImageResource(R.drawable.camera_hd);
        }
        mIvCameraClarity.showImageView();
    }

    @Override
    public void onTalkStatusChanged(boolean talking, int mode) {
        // Mode 2 is tap-to-toggle talk. The long-press and touch listeners are removed and both
        // talk buttons go back to rxOnClick. The icons and calling layout follow the talking flag.
        if (2 == mode) {
            mTabViewLayout.setLongClickLisener(null, null);
            RXClickUtils.clickView(mTabViewLayout.getChildView(R.id.camera_iv_speaker), this);
            fullScreenSpeakView.setOnLongClickListener(null);
            fullScreenSpeakView.setOnTouchListener(null);
            RXClickUtils.clickView(fullScreenSpeakView, this);
            if (talking) {
                callingLayout.setVisibility(View.VISIBLE);
                callingLayout.startCalling(this);
                mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speaking, "");
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speaking);
            } else {
                callingLayout.setVisibility(View.GONE);
                callingLayout.stopCalling();
                mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak, "");
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speak);
            }
        } else {
            // Any other mode is press-and-hold. The tab click handler is cleared and long-press
            // and touch listeners are installed on both the tab and full-screen talk buttons.
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
            RXClickUtils.clickView(mTabViewLayout.getChildView(R.id.camera_iv_speaker), null);
            mTabViewLayout.setLongClickLisener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The flag is set whether or not the presenter managed to start talk. The
                    // release handler below then calls stopSingleSpeaking either way.
                    startSingeSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            }, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A finger down shows the ripple indicator. Up or cancel stops talk only when
                    // a long press began. Returning false lets the view keep detecting the long
                    // press.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            mRipSpeaking.showMonidicator();
                        }
                        break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {

                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                        }
                        break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_talk);
            // Clearing the click listener means a short tap on the full-screen talk button does
            // nothing in this mode.
            fullScreenSpeakView.setOnClickListener(null);
            fullScreenSpeakView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startSingeSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            });
            fullScreenSpeakView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            mRipSpeaking.showMonidicator();
                        }
                        break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                        }
                        break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        // The full-screen operate bar shows the talking state in every mode.
        mCameraFullScreenOperateLayout.talkState(talking);
    }

    @Override
    public void startTalkFail() {
        showToast(R.string.fail, 1);
    }

    /**
     * Undoes the push-to-talk UI: the wave and ripple are removed, the description is set to off,
     * and the other controls are re-enabled before the presenter stops talk.
     */
    private void stopSingleSpeaking() {
        mRipSpeaking.clearWaveAnimation();
        mTabViewLayout.setViewDescription(R.id.camera_iv_speaker, "thing_ipc_talk_off");
        speakControlBtnEnable(true);
        mRipSpeaking.setVisibility(View.GONE);
        mPresenter.stopSingleSpeaking();
    }

    private void startSingeSpeaking() {
        // The UI switches to talking only when the presenter reports that talk started.
        // speakControlBtnEnable(false) leaves the talk button itself enabled so the hold can
        // continue.
        boolean startResult = mPresenter.startSingeSpeaking();
        if (startResult) {
            mRipSpeaking.showMonidicator();
            mTabViewLayout.setViewDescription(R.id.camera_iv_speaker, "thing_ipc_talk_on");
            speakControlBtnEnable(false);
            mRipSpeaking.showWaveAnimation();
        }
    }

    @Override
    public void setClarityCallback(boolean isSuc, int clarity) {
        // The full-screen loading indicator is closed on every result. On failure in portrait, the
        // clarity button's spinner is replaced by its icon again.
        hideLoading();
        if (isSuc) {
            onClarityChanged(clarity);
        } else {
            if (mPresenter.isPortrait()) {
                mIvCameraClarity.showImageView();
            }
            showToast(R.string.fail, 1);
        }
    }

    @Override
    public void onMuteChanged(int mute) {
        ImageView fullScreenMute = (ImageView) mFullToolBar.getChildView(R.id.camera_full_mute);
        // 0 means unmuted; any other value is treated as muted. Both the tab and full-screen icons
        // are updated together.
        if (mute == 0) {
            mTabViewLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "thing_ipc_speaker_on");
            fullScreenMute.setImageResource(R.drawable.camera_unmute);
        } else {
            fullScreenMute.setImageResource(R.drawable.camera_mute);
            mTabViewLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "thing_ipc_speaker_off");
        }
        // The spinner is cleared on the full-screen toolbar when it is visible, and otherwise on
        // the tab. A spinner started on the other bar before a rotation is left running.
        if (isScreenOperatorVisible()) {
            mFullToolBar.showMuteLoading(false);
        } else {
            mTabViewLayout.showMuteLoading(false);
        }
    }

    @Override
    public void setMuteFail() {
        // On failure, both mute icons are redrawn from the presenter's current mute state, 1 for
        // muted and 0 for unmuted.
        onMuteChanged(mPresenter.isMuting() ? 1 : 0);
        showToast(R.string.fail, 1);
    }

    /**
     * The full-screen toolbar stands for the whole landscape overlay. In portrait it is GONE, so
     * this returns false.
     */
    private boolean isScreenOperatorVisible() {
        return mFullToolBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Disables or re-enables the controls that cannot be used during a recording. recordView is
     * left out so the recording can be stopped. Disabled controls are dimmed to half opacity.
     */
    private void otherControllerBtnEnableByRecordState(boolean enable) {
        muteView.setEnabled(enable);
        snapView.setEnabled(enable);
        speakView.setEnabled(enable);
        fullView.setEnabled(enable);
        mIvCameraClarity.setEnabled(enable);

        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(enable);
        mFullToolBar.otherControllerEnableState(enable);
        muteView.setAlpha(enable ? 1.0f : 0.5f);
        snapView.setAlpha(enable ? 1.0f : 0.5f);
        speakView.setAlpha(enable ? 1.0f : 0.5f);
        fullView.setAlpha(enable ? 1.0f : 0.5f);
        mIvCameraClarity.setAlpha(!enable ? 0.5f : 1.0f);
    }

    /**
     * Locks the controls that cannot be used during push-to-talk. speakView stays enabled to keep
     * the hold going, and fullView is left unchanged.
     */
    private void speakControlBtnEnable(boolean enable) {
        muteView.setEnabled(enable);
        snapView.setEnabled(enable);
        recordView.setEnabled(enable);
        mIvCameraClarity.setEnabled(enable);

        muteView.setAlpha(enable ? 1.0f : 0.5f);
        snapView.setAlpha(enable ? 1.0f : 0.5f);
        recordView.setAlpha(enable ? 1.0f : 0.5f);
        mIvCameraClarity.setAlpha(!enable ? 0.5f : 1.0f);
        mCameraFullScreenOperateLayout.otherControllerEnableBySpeakState(enable);
        mFullToolBar.otherControllerEnableState(enable);
    }

    /**
     * Enables or disables every playback control, including the float-window button and the PTZ
     * pad listener. It runs on connect, preview and error transitions.
     */
    private void allControllerBtnEnableState(boolean enable) {
        muteView.setEnabled(enable);
        snapView.setEnabled(enable);
        speakView.setEnabled(enable);
        recordView.setEnabled(enable);
        fullView.setEnabled(enable);
        mCameraIvOverlay.setEnabled(enable);

        muteView.setAlpha(enable ? 1.0f : 0.5f);
        snapView.setAlpha(enable ? 1.0f : 0.5f);
        speakView.setAlpha(enable ? 1.0f : 0.5f);
        recordView.setAlpha(enable ? 1.0f : 0.5f);
        fullView.setAlpha(enable ? 1.0f : 0.5f);
        mCameraIvOverlay.setAlpha(!enable ? 0.5f : 1.0f);

        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable);
        mFullToolBar.otherControllerEnableState(enable);

        mFullPtzView.setOnPTZTouchLisenter(enable ? ptzTouchListener : null);

        // When disabling, the calling layout, ripple indicator and record timer are cleared so no
        // active-looking UI stays on a dead stream.
        if (!enable) {
            callingLayout.setVisibility(View.GONE);
            mRipSpeaking.dismissMonidicator();
            mRipSpeaking.setVisibility(View.GONE);
            mTimerLayout.stopRecordRefresh();
        }
        if (stateItem != null) {
            isSirenClick = enable;
            stateItem.setEnabled(enable);
            // A disabled siren icon uses alpha 255*40/100 = 102, about 40% opacity. Re-enabling it
            // also restarts or stops the signal animation to match the presenter's siren state.
            stateItem.getIcon().setAlpha(enable ? 255 : 255 * 40 / 100);
            if (enable) {
                updateAlertSirenState(mPresenter.isOpenAlertSiren());
            }
        }
    }

    @Override
    public void updateAlertSirenState(boolean isOpen) {
        // Has no effect until the menu has been prepared and stateItem exists.
        if (stateItem != null) {
            if (isOpen) {
                startSignalPlay();
            } else {
                stopSignalPlay();
            }
        }
    }

    private void showWirelessElectricity() {
        // Shows the low-battery text at most once per activity, and only after initView has found
        // the tip layout.
        if (lowElectricTipLayout != null && !isShowLowElectricTip) {
            lowElectricTipLayout.setText(this.getString(R.string.ipc_preview_low_battery_hint));
            lowElectricTipLayout.show();
            isShowLowElectricTip = true;
        }
    }

    @Override
    public boolean isPlayInFloatWindow(String devId) {
        // Returns false when no float-window service is registered.
        if (getCameraFloatWindowService() != null) {
            return getCameraFloatWindowService().isPlayInFloatWindow(devId);
        }
        return false;
    }

    private void setMaxScaleFactor(float maxScaleFactor) {
        // A factor of zero or less is ignored, so the buttons and video view keep the limits they
        // had.
        if (maxScaleFactor > 0) {
            mScaleButton.setMaxScaleFactor(maxScaleFactor);
            mScaleButtonFull.setMaxScaleFactor(maxScaleFactor);
            mVideoView.setMaxScaleFactor(maxScaleFactor);
        }
    }

    @Override
    public void showVideoOsd(String osd) {
        // Makes the OSD label visible with the new text. The loading, offline and error paths hide
        // it again.
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.VISIBLE);
            mCameraVideoOsd.setText(osd);
        }
    }

    @Override
    public void doRetry() {
        // A sleeping device is woken through deviceSleepClick. Otherwise the presenter re-checks
        // whether the device is online.
        if (mPresenter.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            mPresenter.checkDeviceOnline();
        }
    }

    @Override
    public void stopSingleSpeakingWithOutMute() {
        // Clears only the ripple UI. Unlike stopSingleSpeaking, it neither calls the presenter nor
        // re-enables controls.
        mRipSpeaking.clearWaveAnimation();
        mRipSpeaking.setVisibility(View.GONE);
    }

    @Override
    public void initSystemBarColor() {
        if (operateWindowFullScreenFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video view is paused before the presenter. When the activity is finishing, the first
        // teardown pass runs here.
        mVideoView.onPause();
        mPresenter.onPause();
        if (this.isFinishing()) {
            releaseResources();
        }
    }

    /**
     * The first call clears pending handler work, removes the cloud-platform fragment and sets
     * isDestroyed; any later call only calls mPresenter.onDestroy(). When finishing, onPause makes
     * the first call; otherwise onDestroy makes it. onDestroy then makes a second call, so the
     * presenter is torn down last.
     */
    private void releaseResources() {
        if (isDestroyed) {
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        isDestroyed = true;
        if (fragmentTransaction != null && cameraCloudPlatformFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(cameraCloudPlatformFragment).commitAllowingStateLoss();
            cameraCloudPlatformFragment = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The monitor is rebound to the current render view on every resume, before the view and
        // the presenter resume.
        mPresenter.bindMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        if (!isDestroyed) {
            releaseResources();
        }
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10000 is the result from the multi-view screen. On return, the presenter's audio is
        // muted and both mute icons show muted.
        if (requestCode == 10000) {
            mPresenter.onPauseMute();
            onMuteChanged(1);
        }
    }

    /**
     * Status 0 picks the success icon, 1 the error icon, and any other value the alert icon. The
     * toast is placed at the top with a 102dp vertical offset.
     */
    private void showToast(int textId, int status) {
        int drawableRes = R.drawable.camera_alert_tip;
        if (status == 0) {
            drawableRes = R.drawable.camera_success_tip;
        } else if (status == 1) {
            drawableRes = R.drawable.camera_error_tip;
        }
        CameraToastUtil.showTipToast(this, textId, drawableRes,
                0, Gravity.TOP, 0,
                DensityUtil.dip2px(102));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    public void addPointAnimation() {
        // Only asks the presenter for a snapshot point. The image and animation come back through
        // snapshotPointCallback.
        mPresenter.addSnapshotPoint();
    }

    @Override
    public void snapshotPointCallback(boolean isSuc, String photoPath) {
        if (isSuc) {
            mIvCameraPhoto.loadImage(photoPath);
            // A ratio of 0 shrinks the image to nothing as it moves. The target X is an eighth of
            // the screen width. Example: on 1080x2340, dstX = 135 and videoHeight = 607; if dip2px
            // gives 264 for 88 and 180 for 60, then dstY = 2340 - 871/2 - 180 = 1725.
            float ratioXY = 0.0f;
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            double scaleXY = 0.125;
            int dstX = (int) (screenWidth * scaleXY);
            int videoHeight = screenWidth * 9 / 16;
            int dstY = screenHeight - (videoHeight + DensityUtil.dip2px(88)) / 2 - DensityUtil.dip2px(60);
            mIvCameraPhoto.setFlickerAnimation(ratioXY, ratioXY, dstX, dstY, 700, false);
        } else {
            showToast(R.string.fail, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the recording check. A running recording is stopped only after
        // the user confirms, and cancelling keeps the activity open.
        this.checkRecordingAction(new RecordDialogConfirmCallback() {
            @Override
            public void onConfirm() {
                CameraPanelActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Public entry point to checkRecordingAction for callers outside this class.
     */
    public void isRecording(RecordDialogConfirmCallback callback) {
        this.checkRecordingAction(callback);
    }

    private void startSignalPlay() {
        // Starts the signal animation only if it is not already running, so repeated siren updates
        // do not restart it.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopSignalPlay() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Stopping also resets to the first frame, so the idle icon is the same after each
            // stop.
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    private AbsCameraFloatWindowService getCameraFloatWindowService() {
        // The service is looked up lazily. A null result is not cached, so each call looks it up
        // again until a service is found.
        if (mCameraFloatWindowService == null) {
            mCameraFloatWindowService = (AbsCameraFloatWindowService)
                    MicroServiceManager.getInstance()
                            .findServiceByInterface(AbsCameraFloatWindowService.class
                                    .getName());
        }
        return mCameraFloatWindowService;
    }

    public void showConnecting() {
        // Sets loading state 1 with the connecting text and hides the OSD. showState and
        // showErrorState also use it while the presenter is reconnecting.
        mLoadingImageView.setState(1, getString(R.string.ipc_errmsg_stream_connect));
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    private void showErrorState(String error, String tip) {
        // While the presenter is reconnecting, errors are shown as connecting instead. Otherwise
        // the error text and tip are shown and the error view's tap is routed to doRetry.
        if (mPresenter.isReconnect()) {
            showConnecting();
            return;
        }
        mLoadingImageView.setErrorState(error, tip);
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    private void showState(int state, String text, boolean clickable) {
        // During a reconnect, any requested state is replaced by the connecting state. When
        // clickable, state 3 wires tv_error and state 0 wires tv_wake_up to rxOnClick; other
        // states get no tap handler.
        if (mPresenter.isReconnect()) {
            showConnecting();
            return;
        }
        mLoadingImageView.setState(state, text);
        if (clickable) {
            if (state == 3) {
                RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
            } else if (state == 0) {
                RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
            }
        }
    }
}
