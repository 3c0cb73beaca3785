/*
 * Streams live video from one camera, turns it to the preset point named in the launching intent,
 * and lets the user steer pan/tilt and zoom focus by touch. The toolbar menu item passes the same
 * point id to the presenter's setPresetSet. The presenter reports stream state through the
 * contract callbacks, which drive the loading overlay. Retry taps on that overlay return to the
 * presenter through rxOnClick. Setup order matters: initView reads pointId, initPresenter creates
 * the video view and presenter, and initListener then asks the presenter which controls the device
 * supports.
 */
package com.calverex.smart.ipc.presetpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.calverex.smart.ipc.presetpoint.present.CameraPresetPointPreviewPresenter;

public class CameraPresetPointPreviewActivity extends BaseCameraActivity implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewView, RXClickUtils.IRxCallback {
    private RelativeLayout mVideoLayout;
    private ThingCameraView mVideoView;
    private LoadingImageView mLoadingImageView;
    private NewUIPTZControlView ptzControlView;
    private LinearLayout controlLl;
    private ImageView controlEnlargeIv;
    private ImageView controlShrinkIv;

    private CameraPresetPointPreviewPresenter mPresenter;

    private String pointId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preset_point_preview_activity);
        initToolbar();
        initView();
        initPresenter();
        // initListener must run after initPresenter because every branch in it dereferences
        // mPresenter.
        initListener();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        TypedValue tv = ThemeUtils.getTypedValueByAttribute(this,R.attr.camera_tool_backimage);
        setDisplayHomeAsUpEnabled(tv.resourceId, null);
        setMenu(R.menu.camera_preset_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The menu can be tapped before initPresenter has run, so the guard prevents a
                // null presenter from being called.
                if(mPresenter != null) {
                    mPresenter.setPresetSet(pointId);
                }
                return true;
            }
        });
    }

    private void initView() {
        mVideoLayout = findViewById(R.id.cloud_video_layout);
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoView.setViewCallback(callback);
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        ptzControlView = (NewUIPTZControlView) findViewById(R.id.ptz_control);
        controlLl = findViewById(R.id.cloud_platform_control);
        controlEnlargeIv = findViewById(R.id.cloud_platform_control_enlarge);
        controlShrinkIv = findViewById(R.id.cloud_platform_control_shrink);
        requestVideoLayout();
        Intent intent = getIntent();
        // If the intent has no "point" extra, pointId is null; initPresenter then skips
        // rotatePoint through its TextUtils.isEmpty check.
        pointId = intent.getStringExtra("point");
        setTitle(String.format(getString(R.string.ipc_settings_preset_item),pointId));
    }

    private void requestVideoLayout() {
        int screenWidth = getScreenWidth();
        // Integer 16:9 sizing: a 1080 px width gives 1080 * 9 / 16 = 607 px of video height, and
        // the parent must be a LinearLayout for the cast below.
        int screenHeight = screenWidth * 9 / 16;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.topMargin = 0;
        mVideoLayout.setLayoutParams(layoutParams);
        mVideoLayout.requestLayout();
        // Only on large screens is the PTZ pad forced to a 140 dp square, converted to pixels by
        // DensityUtil.
        if (LargeScreenUtil.showAsPad(CameraPresetPointPreviewActivity.this)) {
            ViewGroup.LayoutParams params = ptzControlView.getLayoutParams();
            int ptzSize = DensityUtil.dip2px(140);
            params.height = ptzSize;
            params.width = ptzSize;
            ptzControlView.setLayoutParams(params);
        }
    }

    private void initPresenter() {
        mPresenter = new CameraPresetPointPreviewPresenter(this, mDevId, this);
        // The video view is built from the presenter's SDK provider, so it cannot exist before the
        // presenter does.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        if (!TextUtils.isEmpty(pointId)) {
            mPresenter.rotatePoint(pointId);
        }
    }

    private void initListener() {

        // Passing null when PTZ is unsupported means direction presses never reach the presenter.
        ptzControlView.setOnPTZTouchLisenter(mPresenter.isSupportPTZ() ? 
                onPTZTouchListener : null);
        int supportDirection = mPresenter.supportDirection();
        // Direction flags: 1 disables up/down, 2 disables left/right, -1 disables both, and any
        // other value leaves all four directions enabled.
        if (supportDirection == 1) {
            ptzControlView.setNotSupportUD(true);
        } else if (supportDirection == 2) {
            ptzControlView.setNotSupportLR(true);
        } else if (supportDirection == -1) {
            ptzControlView.setNotSupportUD(true);
            ptzControlView.setNotSupportLR(true);
        }
        controlLl.setVisibility(mPresenter.isSupportFocus() ? View.VISIBLE : View.GONE);

        controlEnlargeIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts zooming in and releasing or cancelling stops it, so the zoom
                // continues for as long as the finger stays down.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.setFocus(CameraFocus.ENLARGE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN; without it Android sends no later ACTION_UP
                // or ACTION_CANCEL to this view, and stopFocus would never run.
                return true;
            }
        });

        controlShrinkIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.setFocus(CameraFocus.SHRINK);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

   /**
    * This field is assigned when the activity is constructed, before onCreate, so it is already
    * non-null when initListener hands it to the control view.
    */
   private  NewUIPTZControlView.OnPTZTouchLisenter onPTZTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {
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
            // Lifting the finger ends the movement that the last direction callback started.
            mPresenter.stopPTZ();
        }
    };

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_preset_point);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The monitor is generated from the already created view before the video view and the
        // presenter resume, so the stream has a target when playback restarts.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }


    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object o) {
            super.onCreated(o);
            // The same generateMonitor call also runs from onResume, so the monitor is set up
            // whichever happens first, view creation or resume.
            mPresenter.generateMonitor(o);
        }
    };

    @Override
    public void showVideoLoading(int monitorState,int backgroundResId) {
        mLoadingImageView.setState(monitorState, this.getString(backgroundResId));
        // 3: error state, 0: sleep state
        if (monitorState == 3) {
            // The matching button inside the overlay is wired to rxOnClick, which turns a tap into
            // a presenter retry.
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (monitorState == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    @Override
    public void errorCameraLiveUI(int errorStringId, int dialogStringId) {
        mLoadingImageView.setErrorState(getString(errorStringId), getString(dialogStringId));
        // Binds the overlay's error button so that a tap leads to doRetry through rxOnClick.
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void noDeviceOnline() {
        // Offline state takes only the offline text; no retry button is wired here.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
    }

    @Override
    public void showCameraLiveUI() {
        mLoadingImageView.setState(2, null);
    }

    @Override
    public void errorMonitorUI(int errorStringId, int dialogStringId) {
        mLoadingImageView.setErrorState(getString(errorStringId), getString(dialogStringId));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void rxOnClick(View v) {
        // Only the error and wake-up buttons trigger a retry; clicks from other views are ignored.
        if (R.id.tv_error == v.getId() || R.id.tv_wake_up == v.getId()) {
            mPresenter.doRetry();
        }
    }
}
