/*
 * Shows an incoming doorbell call full-screen, even over the lock screen, with live video, accept
 * and reject buttons, voice replies, a voice changer, push-to-talk and door-lock controls. The
 * activity is the view half of an MVP pair. It builds a DoorBellDirectCameraPresenter, forwards
 * user actions to it, and the presenter calls back through the IDoorBellDirectCameraView methods
 * to switch the layout between connecting, failed, waiting, talking and unlocking states. A call
 * observer, registered in initListener and removed in onDestroy, closes the screen when this call,
 * matched by its message id, is cancelled, hung up or answered elsewhere. Media setup waits for
 * the first window focus, and the call-ending paths shown here all go through finishDoorBellCall,
 * which also stops the ringing services.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraMVPActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.doorbell.video.DoorBellDirectCameraPresenter;
import com.calverex.smart.camera.push.DoorBellCallHandler;
import com.calverex.smart.camera.push.DoorBellCallService;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.slideunlock.SlideUnlockView;
import com.calverex.smart.ipc.yuv.monitor.utils.DoubleClickCheck;
import com.calverex.smart.camera.uiview.view.CameraWaitingTextView;
import com.calverex.smart.camera.uiview.view.ProgressViewToast;
import com.calverex.smart.camera.uiview.view.RippleGroupView;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.doorbellpanel.adapter.CameraLockAdapter;
import com.calverex.smart.ipc.camera.doorbellpanel.adapter.CameraLockItemDecoration;
import com.calverex.smart.ipc.camera.doorbellpanel.adapter.DoorVoiceTypeAdapter;
import com.calverex.smart.ipc.camera.doorbellpanel.popwindow.DoorbellVoiceReplyPopWindow;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.HrLayout;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.MenuItem;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.SpacesItemDecoration;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPanelModel;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPresenter;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraView;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;
import com.calverex.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Implements the view contract itself and is also the click listener for most controls; onClick
 * tells them apart by view id.
 */
public class DoorBellDirectCameraActivity extends BaseCameraMVPActivity<IDoorBellDirectCameraPresenter> implements IDoorBellDirectCameraView, View.OnClickListener {
    private static final String TAG = "DoorBellDirectCameraActivity";

    /**
     * Runs the delayed background check posted in onStop. Its callbacks are cleared by each new
     * onStop before reposting, by onResume once the call is answered, and by onDestroy, which then
     * sets the field to null.
     */
    private Handler postDestroyHandler = new Handler();
    /**
     * Set from the launching intent and again from any later intent. When true, the accept button
     * is clicked for the user once it is usable, either in showCameraPlayView or in onNewIntent.
     */
    private boolean isAutoAccept = false;
    /**
     * Makes initMedia run once, on the first window focus gain; onDestroy resets it.
     */
    private boolean isInitMedia = false;

    private TextView tvSingleTalk;
    private RippleGroupView mRipSpeaking;
    private MenuItem speaker_change;
    private MenuItem doorbellRejectTxt;
    private MenuItem doorbellAcceptTxt;

    private HrLayout hrLayout;
    private RecyclerView voice_recycler;
    private RelativeLayout bottom_rl;

    private ThingCameraView videoView;
    private LinearLayout voice_change_ll;
    private LoadingImageView mLoadingImageView;

    private TextView doorbellTitleTxt;
    private CameraWaitingTextView doorbellSubTitleRl;

    private LinearLayout doorbellAcceptLl;
    private LinearLayout speakerOpenLl;
    private LinearLayout lockLl;

    private TextView closeLockTxt;
    private LinearLayout speakerOperaLl;

    private TextView speakerFailedTxt;

    private SlideUnlockView slideUnlockView;
    private CameraLockAdapter supportLockAdapter;
    private DoorVoiceTypeAdapter voiceTypeAdapter;

    /**
     * Identifies this call. Observer events carrying any other message id are ignored, and this id
     * is the key used to refuse the call and to look up its record.
     */
    private String messageId;
    private String msgType;
    /**
     * Render scale mode given to the video view in onResume. It starts at -2, initData replaces it
     * with the value stored for the user (default -1), and the zoom listener rewrites it, storing
     * only -1 or -2.
     */
    private int displayMode = -2;

    private LinearLayout llVoiceAnswer;
    /**
     * The reply popup currently in use. showReplyWindow replaces it, and onDestroy destroys it if
     * it is still showing.
     */
    private DoorbellVoiceReplyPopWindow mVoiceReplyPopWindow;

    private ImageView scroll_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before any content is set, so it must come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Reading the flag does not answer the call yet; it is acted on only once the accept
        // button has been enabled.
        isAutoAccept = getIntent().getBooleanExtra("extra_doorbell_auto_accept", false);

        // Sends a success statistic event that carries the camera type from the intent; nothing is
        // sent when no report service is registered.
        AbsCameraEventReportService absCameraEventReportService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (null != absCameraEventReportService) {
            Map<String, Object> params = new HashMap<>();
            String type = getIntent().getStringExtra("extra_camera_type");
            params.put("type", type);
            absCameraEventReportService.send43SuccessStatEvent(params);
        }
    }

    @Override
    protected void setContentViewBefore(Bundle savedInstanceState) {
        super.setContentViewBefore(savedInstanceState);
        AudioUtils.getModel(AppUtils.getContext());

        // These flags let the call screen show over the lock screen, wake the display and keep it
        // on. onResume and onPause later add and clear FLAG_KEEP_SCREEN_ON again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
    }

    @Override
    public int getCurrentThemeResId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_activity_doorbell_direct_calling;
    }

    /**
     * Receives doorbell call events from the SDK while the activity is registered. Each callback
     * acts only when the event's message id equals messageId, so other calls arriving at the same
     * time leave this screen alone.
     */
    private final ThingSmartDoorBellObserver observer = new ThingSmartDoorBellObserver() {

        // False for a null model or while messageId is still null.
        private boolean isCurrentCall(ThingDoorBellCallModel callModel) {
            return callModel != null && messageId != null && messageId.equals(callModel.getMessageId());
        }

        @Override
        public void doorBellCallDidCanceled(ThingDoorBellCallModel callModel, boolean isTimeOut) {
            L.d(TAG, "doorBellCallDidCanceled" + callModel.toString());
            if (isCurrentCall(callModel)) {
                CameraToastUtil.showToast(DoorBellDirectCameraActivity.this, R.string.ipc_toast_hungup);
                finishDoorBellCall();
            }
        }

        @Override
        public void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel callModel) {
            // When another member has answered, this device sends a refusal for the same message
            // id and then closes. onClickAccept takes the same steps when it finds the call
            // already answered.
            if (isCurrentCall(callModel)) {
                CameraToastUtil.showToast(DoorBellDirectCameraActivity.this, R.string.ipc_video_call_accepted_warning);

                if (null != ThingIPCSdk.getDoorbell()) {
                    ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
                }
                finishDoorBellCall();
            }
        }

        @Override
        public void doorBellCallDidHangUp(ThingDoorBellCallModel callModel) {
            super.doorBellCallDidHangUp(callModel);
            if (isCurrentCall(callModel)) {
                CameraToastUtil.showToast(DoorBellDirectCameraActivity.this, R.string.ipc_toast_hungup);
                finishDoorBellCall();
            }
        }
    };

    /**
     * When the video view reports its render surface, the surface is handed to the presenter to
     * bind the stream. showCameraPlayView and onResume hand over videoView.createdView() again
     * later.
     */
    private final AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object o) {
            super.onCreated(o);
            mPresenter.generateMonitor(o);
        }
    };
    /**
     * The adapter and list are built only on the first call, so later lists from
     * onSupportVoiceType or updateTheIntercomSoundEffects do not replace the items shown. The
     * speaker icon is refreshed on every call, from the mode the presenter last selected.
     */
    private void initVoiceTypeAdapter(List<VoiceTypeBean> voiceTypeArray) {
        if (voiceTypeAdapter == null) {
            L.e(TAG,"initVoiceTypeAdapter: "+voiceTypeArray);
            voiceTypeAdapter = new DoorVoiceTypeAdapter(this, voiceTypeArray);
            voice_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            voice_recycler.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(16), DensityUtil.dip2px(24)));
            voice_recycler.setAdapter(voiceTypeAdapter);
            // Picking a voice updates the toggle icon, sends the choice to the presenter and hides
            // the list; tapping voice_change_ll opens it again.
            voiceTypeAdapter.setListener(bean -> {
                speaker_change.setIcon(bean.getDrawable());
                mPresenter.changeVoice(bean);
                voice_recycler.setVisibility(View.GONE);
            });
        }

        speaker_change.setIcon(getSpeakerIcon(mPresenter.selectLastChangeVoiceMode()));
    }

    /**
     * Maps a voice-change mode to its icon. Modes 1 to 4 pick the man, uncle, robot and girl
     * icons; any other value, such as 0 or 5, gets the default icon.
     */
    private Drawable getSpeakerIcon(int mode) {
        Drawable drawableLeft;
        switch (mode) {
            case 1:
                drawableLeft = getResources().getDrawable(R.drawable.man_icon);
                break;
            case 2:
                drawableLeft = getResources().getDrawable(R.drawable.uncle_icon);
                break;
            case 3:
                drawableLeft = getResources().getDrawable(R.drawable.robot_icon);
                break;
            case 4:
                drawableLeft = getResources().getDrawable(R.drawable.girl_icon);
                break;
            default:
                drawableLeft = getResources().getDrawable(R.drawable.default_voice_icon);
                break;
        }
        return drawableLeft;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Closes any floating camera window when this screen starts; nothing happens if the
        // service is not registered.
        AbsCameraFloatWindowService cameraFloatWindowService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (cameraFloatWindowService != null) {
            cameraFloatWindowService.closeFloatWindow();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for a running screen can auto-accept only while the accept button is
        // enabled and its row visible. That holds after showCameraPlayView enabled the button and
        // before showSpeakView hid the row. Otherwise the flag waits for showCameraPlayView.
        isAutoAccept = intent.getBooleanExtra("extra_doorbell_auto_accept", false);
        if (isAutoAccept && doorbellAcceptTxt.isEnabled() && doorbellAcceptLl.getVisibility() == View.VISIBLE) {
            doorbellAcceptTxt.performClick();
        }
    }

    @Override
    protected String getPageName() {
        return this.getLocalClassName();
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
    }

    @Override
    protected void initData() {
        // The "msgid" extra identifies this call. The presenter receives it before any accept,
        // reject or reply action.
        messageId = getIntent().getStringExtra("msgid");
        msgType = getIntent().getStringExtra("extra_camera_type");
        L.i(TAG, "messageId" + messageId);
        mPresenter.setMessageId(messageId);
        // Loads the display mode stored under the user's uid, defaulting to -1. With no signed-in
        // user, displayMode stays -2.
        if (ThingIPCSdk.getHomeProxy() != null && ThingIPCSdk.getHomeProxy().getUserInstance().getUser() != null) {
            String uid = ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();
            SharedPreferencesUtil sp = new SharedPreferencesUtil(this, uid);
            displayMode = sp.getIntValue("camera_doorbell_display_model", -1);

            // Because the stored default is -1, this only matches when the zoom listener saved -2.
            // On a landscape screen, a saved -2 is changed to -1.
            if (getScreenWidth() > getScreenHeight() && displayMode == -2) {
                displayMode = -1;
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hrLayout = (HrLayout) findViewById(R.id.doorbell_dragView);
        scroll_icon = (ImageView) findViewById(R.id.scroll_icon);
        RelativeLayout touch_view = (RelativeLayout) findViewById(R.id.touch_view);
        // Registers touch_view with the drag layout. Dragging itself is enabled only later, in
        // showSupportLocks.
        hrLayout.addTouchView(touch_view);
        voice_recycler = (RecyclerView) findViewById(R.id.voice_recycler);
        videoView = (ThingCameraView) findViewById(R.id.camera_video_view);
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);

        doorbellTitleTxt = (TextView) findViewById(R.id.tv_doorbell_title);
        doorbellSubTitleRl = (CameraWaitingTextView) findViewById(R.id.doorbell_sub_title);

        speakerFailedTxt = (TextView) findViewById(R.id.speaker_failed_txt);

        speakerOperaLl = (LinearLayout) findViewById(R.id.speaker_opera_ll);
        doorbellAcceptLl = (LinearLayout) findViewById(R.id.speaker_accept_ll);
        voice_change_ll = (LinearLayout) findViewById(R.id.voice_change_ll);
        doorbellAcceptTxt = (MenuItem) findViewById(R.id.speaker_accept);
        doorbellRejectTxt = (MenuItem) findViewById(R.id.speaker_reject);
        // Accept starts disabled at 0.2 alpha until showCameraPlayView reports a playable stream
        // for an unanswered call.
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);

        speakerOpenLl = (LinearLayout) findViewById(R.id.speaker_open_ll);

        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        lockLl = (LinearLayout) findViewById(R.id.lock_ll);
        slideUnlockView = (SlideUnlockView) findViewById(R.id.doorbell_unlock_suv);
        closeLockTxt = (TextView) findViewById(R.id.close_lock_tv);

        llVoiceAnswer = (LinearLayout) findViewById(R.id.ll_voice_answer);
        // The reply row is visible when replies are supported. Otherwise it is gone when only
        // single talk is supported, and invisible, still keeping its space, in the remaining case.
        llVoiceAnswer.setVisibility(mPresenter.isSupportReply()? View.VISIBLE :
                mPresenter.isOnlySingleTalk()? View.GONE : View.INVISIBLE);

        speaker_change = (MenuItem) findViewById(R.id.speaker_change);

        tvSingleTalk = (TextView) findViewById(R.id.tv_single_talk);
        // In single-talk-only mode the hold-to-talk button is invisible but keeps its space until
        // showSingleTalk fades it in.
        if (mPresenter.isOnlySingleTalk()){
            tvSingleTalk.setVisibility(View.INVISIBLE);
        }

        mRipSpeaking = (RippleGroupView) findViewById(R.id.camera_rgv_single_speaking);

        // The voice changer stays hidden until showSpeakView shows the talking controls.
        voice_change_ll.setVisibility(View.GONE);

        String devName = mPresenter.getModel().getDeviceName();
        if (!TextUtils.isEmpty(devName)) {
            doorbellTitleTxt.setText(devName);
        }

        // initListener uses the fields assigned above, so it must run after every view has been
        // looked up.
        initListener();
        showPermissionDialog();
    }

    @Override
    public IBasePresenter<IDoorBellDirectCameraPanelModel, IDoorBellDirectCameraView> initPresenter() {
        return new DoorBellDirectCameraPresenter(this, mDevId);
    }

    /**
     * Used only for the accept button in onClick.
     */
    DoubleClickCheck doubleClickCheck = new DoubleClickCheck(500);

    private void initListener() {
        // The callback is set before createVideoView, so a view created during that call is
        // already reported to the presenter.
        videoView.setViewCallback(callback);
        videoView.createVideoView(mPresenter.getSdkProvider());

        speakerFailedTxt.setOnClickListener(this);

        doorbellRejectTxt.setOnClickListener(this);
        doorbellAcceptTxt.setOnClickListener(this);

        mLoadingImageView.getChildView(R.id.tv_error).setOnClickListener(this);

        doorbellSubTitleRl.setWaitingTxt(R.string.ipc_video_call_connecting);

        // If the doorbell SDK is unavailable, only an error is logged, and this screen then
        // receives no cancel, hang-up or answered-elsewhere events.
        if (null != ThingIPCSdk.getDoorbell()) {
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().addObserver(observer);
        } else {
            L.e(TAG, "doorbell is null");
        }

        speakerOpenLl.setOnClickListener(this);

        closeLockTxt.setOnClickListener(this);
        // A completed swipe sends the open-door request; showResetSlideUnlockView puts the slider
        // back later.
        slideUnlockView.setOnSwipeUnlockListener(new SlideUnlockView.OnSwipeUnlockListener() {
            @Override
            public void onSwipeUnlock() {
                mPresenter.openDoorRequest();
            }
        });

        llVoiceAnswer.setOnClickListener(this);
        voice_change_ll.setOnClickListener(this);

        // A long press starts push-to-talk. The touch listener returns false, so the long press
        // can still be detected. It shows the ripple on down and stops talking on up or cancel,
        // whether or not the long press fired.
        tvSingleTalk.setOnLongClickListener(v -> {
            L.i(TAG, "LongClickListener ");
            startSingeSpeaking();
            return true;
        });
        tvSingleTalk.setOnTouchListener((v, event) -> {
            L.i(TAG, "MotionEvent " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mRipSpeaking.showMonidicator();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    stopSingleSpeaking();
                    mRipSpeaking.dismissMonidicator();
                    mRipSpeaking.setVisibility(View.GONE);
                    break;
                }
            }
            return false;
        });

    }

    /**
     * A single dispatcher for every click target registered in initListener, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.speaker_accept) {
            // Ringing stops before the double-click check, so even a repeat click that is dropped
            // still silences both the call service and the call handler.
            if (null != DoorBellCallService.getSharedInstance()) {
                DoorBellCallService.getSharedInstance().stopRinging();
            }

            if (null != DoorBellCallHandler.getSharedInstance()) {
                DoorBellCallHandler.getSharedInstance().stopForeground(true);
                DoorBellCallHandler.getSharedInstance().stopRinging();
            }

            if (!doubleClickCheck.isValid()) {
                return;
            }

            onClickAccept();

        } else if (v.getId() == R.id.speaker_reject) {
            if (null != DoorBellCallService.getSharedInstance()) {
                DoorBellCallService.getSharedInstance().stopRinging();
            }

            if (null != DoorBellCallHandler.getSharedInstance()) {
                DoorBellCallHandler.getSharedInstance().stopForeground(true);
                DoorBellCallHandler.getSharedInstance().stopRinging();
            }

            // The same button rejects a call that has not been answered and hangs up one that has;
            // either way the screen closes.
            if (mPresenter.isAccept()) {
                onClickHangUp();
            } else {
                onClickReject();
            }
        } else if (v.getId() == R.id.tv_error) {
            mPresenter.doRetry();
        } else if (v.getId() == R.id.speaker_failed_txt) {
            mPresenter.turnOnSound();
        } else if (v.getId() == R.id.speaker_open_ll) {
            mPresenter.openDoor();
        } else if (v.getId() == R.id.close_lock_tv) {
            // Closing the unlock panel brings back the operation and open-door rows.
            mPresenter.closeUnlock();
            showAcceptOpenView();
        } else if (v.getId() == R.id.ll_voice_answer) {
            // A loading indicator covers the fetch. The callback hides it, then shows a no-data
            // toast for a null or empty list, the reply popup anchored on this row, or a
            // load-error toast on failure.
            showLoading();
            mPresenter.getReplyData((isSuccess, dataList) -> {
                hideLoading();
                if (isSuccess){
                    if (dataList == null || dataList.size() == 0){
                        ToastUtil.showToast(this, getString(R.string.thing_no_data));
                    } else {
                        // Copies the returned items into a new list typed as AudioBean for the
                        // popup.
                        List<AudioBean> valueList = CollectionsKt.map(dataList, voiceBean -> voiceBean);
                        showReplyWindow(valueList, llVoiceAnswer);
                    }
                } else {
                    ToastUtil.showToast(this, getString(R.string.load_error));
                }
                // Returning null satisfies the callback's return type.
                return null;
            });
        } else if (v.getId() == R.id.voice_change_ll) {
            // This branch only opens the list. Picking a voice closes it, and
            // beginDelayedTransition animates the change inside hrLayout.
            boolean isShow = voice_recycler.getVisibility() == View.GONE;
            if (isShow) {
                //开启 Transition 动画
                TransitionManager.beginDelayedTransition(hrLayout);
                //show 布局
                voice_recycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the SDK's call record first. If another member already answered this message id, the
     * call is refused and the screen closes. Otherwise playback stops and two-way talk starts.
     */
    protected void onClickAccept() {
        if (isAnsweredByOther(messageId)) {
            CameraToastUtil.showToast(this, R.string.ipc_video_call_accepted_warning);

            if (null != ThingIPCSdk.getDoorbell()) {
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
            }
            finishDoorBellCall();
        } else {
            mPresenter.stopMedia();
            mPresenter.startTalk();
        }
    }

    /**
     * Rejects an unanswered call through the presenter, then runs the common teardown.
     */
    protected void onClickReject() {
        mPresenter.cancel();
        finishDoorBellCall();
    }

    protected void onClickHangUp() {
        mPresenter.hangOff();
        finishDoorBellCall();
    }

    /**
     * False when the SDK or the call record for the id is missing, so accept goes ahead in those
     * cases.
     */
    boolean isAnsweredByOther(String messageId) {
        if (ThingIPCSdk.getDoorbell() == null) {
            return false;
        }
        ThingDoorBellCallModel callModel = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId(messageId);
        return callModel != null && callModel.isAnsweredByOther();
    }

    /**
     * Returns to the connecting state: accept is disabled and faded, and the loader is set to
     * state 1 with the given status text.
     */
    @Override
    public void showCameraInfoConnect(String status) {
        doorbellSubTitleRl.setWaitingTxt(R.string.ipc_video_call_connecting);
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);
        mLoadingImageView.setState(1, status);
    }

    /**
     * A stream failure keeps accept disabled and shows an error with a retry label; tapping
     * tv_error calls doRetry.
     */
    @Override
    public void showCameraInfoFailed() {
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);
        mLoadingImageView.setErrorState(getString(R.string.ipc_status_stream_failed), getString(R.string.ipc_video_call_retry));
    }

    /**
     * For a call not yet answered, a playable stream enables accept and clicks it at once if
     * auto-accept was requested. In both cases the loader moves to state 2 and the presenter gets
     * the current render view.
     */
    @Override
    public void showCameraPlayView(boolean isAccept) {
        if (!isAccept) {
            doorbellSubTitleRl.setWaitingTxt(R.string.ipc_video_call_waiting);
            doorbellAcceptTxt.setEnabled(true);
            doorbellAcceptTxt.setAlpha(1f);
            if(this.isAutoAccept) {
                L.d(TAG, "Auto accept already");
                doorbellAcceptTxt.performClick();
            }
        }
        mLoadingImageView.setState(2, null);
        mPresenter.generateMonitor(videoView.createdView());
    }

    /**
     * true switches to the talking controls by hiding the title, subtitle and accept row; false
     * brings them back and shows an intercom-failure toast. The voice changer shows only while
     * talking and when the presenter does not ask to hide it. The open-door row shows only while
     * talking with a bound lock.
     */
    @Override
    public void showSpeakView(boolean isShow) {
        doorbellTitleTxt.setVisibility(isShow ? View.GONE : View.VISIBLE);
        doorbellSubTitleRl.setVisibility(isShow ? View.GONE : View.VISIBLE);

        doorbellAcceptLl.setVisibility(isShow ? View.GONE : View.VISIBLE);

        //是否隐藏  变声功能
        voice_change_ll.setVisibility(!mPresenter.isSupportHideVoiceChange() && isShow ? View.VISIBLE : View.GONE);
        speakerOpenLl.setVisibility(isShow && mPresenter.hasBindLock() ? View.VISIBLE : View.GONE);

        if (isShow) {
            mLoadingImageView.setState(2, null);
        } else {
            showToast(R.string.ipc_video_call_intercom_failed);
        }
    }

    /**
     * The speaker-failed label shows when sound cannot be controlled; tapping it calls turnOnSound
     * again.
     */
    @Override
    public void showSpeakerOpera(boolean canControlSound) {
        speakerFailedTxt.setVisibility(canControlSound ? View.GONE : View.VISIBLE);
    }

    /**
     * Fades the hold-to-talk button in over 200 ms.
     */
    @Override
    public void showSingleTalk() {
        tvSingleTalk.setVisibility(View.VISIBLE);
        //设置透明度渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        //设置动画时长
        alphaAnimation.setDuration(200);
        //将动画绑定到View
        tvSingleTalk.setAnimation(alphaAnimation);
        //启动动画
        tvSingleTalk.startAnimation(alphaAnimation);
    }

    @Override
    public void showDoorLock() {
        speakerOpenLl.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the operation rows for the lock panel; showAcceptOpenView reverses this.
     */
    @Override
    public void showSlideUnlockView() {
        speakerOperaLl.setVisibility(View.GONE);
        speakerOpenLl.setVisibility(View.GONE);
        lockLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAcceptOpenView() {
        speakerOperaLl.setVisibility(View.VISIBLE);
        speakerOpenLl.setVisibility(View.VISIBLE);
        lockLl.setVisibility(View.GONE);
    }

    @Override
    public void showResetSlideUnlockView() {
        slideUnlockView.reset();
    }

    /**
     * Turns on dragging of the bottom sheet and shows the close icon while the scroll state is
     * positive, the open icon otherwise. Locks are listed horizontally. A single lock gets a
     * decoration built with the 114dp dimension, while more locks use the default one. Tapping a
     * lock asks the presenter to set the opposite of that lock's current unlock state, by its
     * dpCode.
     */
    @Override
    public void showSupportLocks(List<CameraLockBean> lockBeanList) {
        hrLayout.setSupportDrag(true);
        scroll_icon.setVisibility(View.VISIBLE);
        hrLayout.setOnScrollStateListener(state -> {
            if(state > 0) {
                scroll_icon.setImageResource(R.drawable.camera_drag_view_close);
            } else {
                scroll_icon.setImageResource(R.drawable.camera_drag_view_open);
            }
        });
        bottom_rl.setVisibility(View.VISIBLE);
        RecyclerView ryLocks = (RecyclerView) findViewById(R.id.ryLocks);
        supportLockAdapter = new CameraLockAdapter(lockBeanList, new CameraLockAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                CameraLockBean cameraLockBean = lockBeanList.get(position);
                mPresenter.changeLockStatus(cameraLockBean.getDpCode(), !cameraLockBean.isUnLock());
            }
        });
        ryLocks.setAdapter(supportLockAdapter);

        ryLocks.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RecyclerView.ItemDecoration decoration;
        if (lockBeanList.size() == 1) {
            decoration = new CameraLockItemDecoration(this, getResources().getDimensionPixelSize(R.dimen.thing_dp_114));
        } else {
            decoration = new CameraLockItemDecoration(this);
        }
        ryLocks.addItemDecoration(decoration);
    }

    /**
     * Redraws one lock item. showSupportLocks must have run first, because it creates the adapter.
     */
    @Override
    public void updateSupportLock(int index) {
        supportLockAdapter.notifyItemChanged(index);
    }

    @Override
    public void setCameraViewRotateAngle(int angle) {
        videoView.setRotateAngle(angle);
    }

    @Override
    public void onSupportVoiceType(List<VoiceTypeBean> voiceTypeArray) {
        initVoiceTypeAdapter(voiceTypeArray);
    }

    @Override
    public void showUnlockResult(boolean isSuccess) {
        if (isSuccess) {
            showToast(R.string.ipc_remote_unlock_success);
        } else {
            showToast(R.string.ipc_remote_unlock_failed);
        }
    }

    /**
     * A result of 1 counts as success; any other value shows the failure toast.
     */
    @Override
    public void handleBluetoothUnlockResult(int result) {
        showUnlockResult(result == 1);
    }

    @Override
    public void showRemoteUnlockFailed() {
        showToast(R.string.ipc_remote_unlock_failed);
    }

    @Override
    public void showRemoteUnlockNotSupport() {
        showToast(R.string.ipc_remote_unlock_unsupport);
    }

    @Override
    public void updateTheIntercomSoundEffects(final List<VoiceTypeBean> list) {
        initVoiceTypeAdapter(list);
    }

    /**
     * Only request code 11 is handled here. An empty result or a denied first permission shows a
     * not-recording toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CameraToastUtil.showToast(this, getString(R.string.pps_not_recording));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Media is set up on the first focus gain only; later focus changes, for example after the
        // permission dialog closes, do not repeat it.
        if (hasFocus && !isInitMedia) {
            mPresenter.initMedia();
            isInitMedia = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes through ActivityUtils that the doorbell screen is active and which message id
        // it shows; onPause clears both.
        ActivityUtils.setInDoorbellActivity(true);
        mPresenter.generateMonitor(videoView.createdView());
        ActivityUtils.setCurrentDoorbellMessageId(messageId);

        // Applies the saved display mode before resuming the view. The zoom listener saves only
        // free status -1 or -2; any other value leaves the saved mode unchanged.
        videoView.setMonitorScaleMultiple(displayMode);
        videoView.onResume();

        videoView.setZoomListener(new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float freeStatus, float scaleMultiple) {
                if (freeStatus == -1) {
                    updateDisplayModel(-1);
                } else if (freeStatus == -2) {
                    updateDisplayModel(-2);
                }
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Once the call is answered, any background check still pending from onStop is cancelled
        // on return. For an unanswered call the check stays queued.
        if (mPresenter.isAccept()) {
            postDestroyHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
        videoView.onPause();
        mPresenter.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When the activity is finishing, the full call teardown runs here, because onStop skips
        // the finishing case.
        if (isFinishing()) {
            L.d("Doorbell", "onPause -- finish");
            finishDoorBellCall();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.d("Doorbell", "onStop ");
        // Applies only to a stop that is not a finish. After 5000 ms, if the app is still in the
        // background, an answered call is ended and an unanswered one only stops its media.
        // Removing pending callbacks first keeps at most one check queued.
        if (!isFinishing()) {
            postDestroyHandler.removeCallbacksAndMessages(null);
            postDestroyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.isAppOnBackground()) {
                        L.d("Doorbell", "onStop ignore ");
                        return;
                    }
                    L.d("Doorbell", "onStop -- ");
                    if (mPresenter.isAccept()) {
                        finishDoorBellCall();
                    } else {
                        mPresenter.stopMedia();
                    }
                }
            }, 5000);
        }
    }

    /**
     * The shared teardown for the observer, reject, hang-up, onPause and the background check:
     * presenter cleanup, closing the activity, then silencing both ringing sources. It can run
     * more than once for one call, for example from the reject button and again from onPause while
     * finishing.
     */
    @Override
    public void finishDoorBellCall() {
        mPresenter.finishDoorBellCall();
        finishActivity();

        if (null != DoorBellCallService.getSharedInstance()) {
            DoorBellCallService.getSharedInstance().stopRinging();
        }

        if (null != DoorBellCallHandler.getSharedInstance()) {
            DoorBellCallHandler.getSharedInstance().stopForeground(true);
            DoorBellCallHandler.getSharedInstance().stopRinging();
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the presenter is destroyed, so later call events no
        // longer reach this screen.
        if (null != ThingIPCSdk.getDoorbell()) {
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().removeObserver(observer);
        }
        mPresenter.onDestroy();
        isInitMedia = false;
        postDestroyHandler.removeCallbacksAndMessages(null);
        postDestroyHandler = null;
        if (mVoiceReplyPopWindow != null && mVoiceReplyPopWindow.isShowing()) {
            mVoiceReplyPopWindow.destroy();
        }
        super.onDestroy();
    }

    /**
     * Saves the mode under the current user's uid so initData restores it next time; with no user,
     * only the value in memory changes.
     */
    private void updateDisplayModel(int displayModel) {
        displayMode = displayModel;
        if (ThingIPCSdk.getHomeProxy().getUserInstance().getUser() != null) {
            String uid = ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();
            SharedPreferencesUtil sp = new SharedPreferencesUtil(this, uid);
            sp.putIntValue("camera_doorbell_display_model", displayModel);
        }
    }

    @Override
    public void showReplySuccess() {
        // Shows a progress toast filled to 100 with the default-voice answer text.
        ProgressViewToast progressViewToast = new ProgressViewToast(this);
        progressViewToast.setProgressWithAnimation(100, getString(R.string.doorbell_call_answer_by_default_voice));
        progressViewToast.show();
    }

    /**
     * Only one reply popup exists at a time; one that is still showing is destroyed first.
     * Choosing a voice shows loading, closes the popup and sends the reply through the presenter.
     */
    private void showReplyWindow(List<AudioBean> voiceList, View anchorView) {
        if (mVoiceReplyPopWindow != null && mVoiceReplyPopWindow.isShowing()) {
            mVoiceReplyPopWindow.destroy();
        }

        mVoiceReplyPopWindow = new DoorbellVoiceReplyPopWindow(this, voiceList,
                (voiceInfoBean) -> {
                    showLoading();
                    mVoiceReplyPopWindow.dismiss();
                    mPresenter.reply(voiceInfoBean);
                });
        mVoiceReplyPopWindow.show(anchorView);
    }

    private void startSingeSpeaking() {
        // The UI switches to the talking state only when the presenter reports that speaking
        // started.
        boolean b = mPresenter.startSingeSpeaking();
        if (b){
            L.i(TAG, "startSingeSpeaking");
            mRipSpeaking.showMonidicator();
            mRipSpeaking.showWaveAnimation();
            tvSingleTalk.setText(R.string.ipc_basic_loosen_to_stop);
            tvSingleTalk.setPressed(true);
        }
    }

    /**
     * Disables the button at 0.5 alpha and clears the ripple before telling the presenter to stop.
     * Re-enabling it waits for a later showSingleTalkBtn(true).
     */
    private void stopSingleSpeaking() {
        L.i(TAG, "stopSingleSpeaking");
        showSingleTalkBtn(false);

        mRipSpeaking.clearWaveAnimation();
        mRipSpeaking.setVisibility(View.GONE);

        mPresenter.stopSingleSpeaking();
    }

    @Override
    public void showSingleTalkBtn(boolean isEnable) {
        // Does nothing while tvSingleTalk is still unset, before initView has found it.
        if (tvSingleTalk != null) {
            tvSingleTalk.setEnabled(isEnable);
            tvSingleTalk.setAlpha(isEnable ? 1.0f : 0.5f);
            tvSingleTalk.setText(R.string.ipc_basic_hold_to_talk);
            tvSingleTalk.setPressed(false);
        }
    }

    /**
     * Shows the permission guide only while the stored flag is false. Opening settings, cancelling
     * and dismissing all set the flag, so the dialog does not appear again.
     */
    private void showPermissionDialog() {
        boolean tip = SharedPreferencesUtil.get("spu_doorbell_permission_guide");
        if (!tip) {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this,
                    getString(R.string.ipc_doorbell_permission_tip),
                    getString(R.string.ipc_doorbell_permission_content),
                    getString(R.string.ipc_doorbell_permission_set),
                    getString(R.string.ipc_doorbell_permission_ignore),
                    true,
                    false,
                    (alertDialog, clickType) -> {
                        switch (clickType) {
                            case TYPE_CONFIRM:
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The package: URI points the application details settings screen
                                // at this app.
                                String pkgName = "package:" + getPackageName();
                                intent.setData(Uri.parse(pkgName));
                                startActivity(intent);
                                SharedPreferencesUtil.set("spu_doorbell_permission_guide", true);
                                break;
                            case TYPE_CANCEL:
                            case TYPE_DISMISS:
                                SharedPreferencesUtil.set("spu_doorbell_permission_guide", true);
                                break;
                        }
                        return true;
                    }).show();
        }
    }
}
