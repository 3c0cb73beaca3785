/*
 * A playback screen that reuses CameraPlaybackActivity but swaps in its own presenter, video view
 * setup, toolbar colours and portrait layout. The rotateZ intent extra is read when the presenter
 * is built and again when the video view reports creation. It is passed to the presenter, applied
 * as the render angle, and hides the full-screen button when it is not a multiple of 180. In
 * portrait, the video, snapshot and loading views share one layout param set, sized from the
 * screen height and placed below the action bar.
 */
package com.calverex.smart.camera.blackpanel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calverex.smart.camera.blackpanel.presenter.CameraLockPlaybackPresenter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.ui.R;

@Deprecated
public class CameraLockPlaybackActivity extends CameraPlaybackActivity {
    /**
     * Rotation in degrees from the intent extra, 0 when the extra is absent. Values such as 90 or
     * 270 are treated as portrait.
     */
    private int rotateZ = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initView() {
        super.initView();
    }

    @Override
    void initPresenter() {
        // Read before the presenter is created, because the presenter takes the angle in its
        // constructor.
        rotateZ = getIntent().getIntExtra("rotateZ", 0);
        mPresenter = new CameraLockPlaybackPresenter(this, mDevId, this, getScreenWidth(),rotateZ);
    }

    @Override
    void initVideo() {
        mVideoView = (ThingCameraView) findViewById(R.id.camera_playback_video_view);
        mVideoView.setViewCallback(absVideoViewCallback);
        // Relies on mPresenter already being set by initPresenter, since its SDK provider is
        // needed to create the view.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mVideoView.setZoomListener(new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float freeStatus, float currentVideoScale) {
                updateScaleButtonText(currentVideoScale);
            }
        });

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // White toolbar with a black title and back icon. setPlaybackNoSdcardVisibility reapplies
        // the same three calls after its superclass call.
        mToolBar.setBackgroundColor(0xffffffff);
        mTBTitleView.setTextColor(0xff000000);
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back, null);

    }

    @Override
    protected void requestVideoLayout(boolean isVertical) {
        super.requestVideoLayout(isVertical);
        if (isVertical) {
            // If any of the three views is not bound yet, the method returns before updateOtherUI
            // and the resize.
            if (mVideoView == null || mIvCameraPhoto == null || mLoadingImageView == null) {
                return;
            }
            updateOtherUI();
            RelativeLayout.LayoutParams params = getLayoutParamsForVideoView(isVertical);
            int screenWidth = getScreenHeight();
            // The variable holds the screen height, scaled by the ratio of 492 dp to 812 dp.
            // Multiplying before dividing keeps integer precision: for a height of 2400 px and dp
            // values of 1476 and 2436 px, the result is 2400*1476/2436 = 1454 px.
            params.height = screenWidth * DensityUtil.dip2px(492.0f) / DensityUtil.dip2px(812.0f);
            params.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            mVideoView.setLayoutParams(params);
            // One params object is shared by all three views, so they get the same size and the
            // same BELOW rule.
            mIvCameraPhoto.setLayoutParams(params);
            mLoadingImageView.setLayoutParams(params);
            mVideoView.requestLayout();
        }
    }

    /**
     * Fixes the heights of the time bar, controller and month label at 110, 48 and 40 dp by
     * changing their existing LayoutParams in place. No setLayoutParams follows, so the heights
     * take effect when these views are next laid out.
     */
    private void updateOtherUI() {
        ViewGroup.LayoutParams lp = mFLTimeBarView.getLayoutParams();
        lp.height = DensityUtil.dip2px(110.0f);

        lp = mCameraVideoController.getLayoutParams();
        lp.height = DensityUtil.dip2px(48.0f);

        lp = mTvMonth.getLayoutParams();
        lp.height = DensityUtil.dip2px(40.0f);
    }

    @Override
    public void allControllerBtnEnableState(boolean isEnabled) {
        super.allControllerBtnEnableState(isEnabled);
        // For any angle that is not a multiple of 180, such as 90, the full-screen button is
        // hidden again after the superclass sets its state. For 0 or 180, the superclass choice
        // stands.
        if (rotateZ != 0 && rotateZ % 180 != 0) {
            mIvFullScreen.setVisibility(View.GONE);
        }
    }
    private boolean isPortrait() {
        boolean isPortrait = false;
        if (rotateZ != 0) {
            // For example, 90 gives 450 % 180 = 90, which is portrait, while 180 gives 540 % 180 =
            // 0, which is not.
            isPortrait = (((rotateZ + 360) * 1.0f) % 180 != 0);
        }
        return isPortrait;
    }

    AbsVideoViewCallback absVideoViewCallback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object mediaPlayer) {
            // The native player goes to the presenter first; the render view is configured
            // afterwards. rotateZ is re-read so the angle applied to the view matches the intent
            // extra.
            mPresenter.generateMonitor(mediaPlayer);
            mVideoView.setEapilViewTemple(mDevId, 4);
            mVideoView.setEapilViewMode(0);
            mVideoView.setEapilRenderType(0);
            rotateZ = getIntent().getIntExtra("rotateZ", 0);
            mVideoView.setRotateAngle(rotateZ);
            if (isPortrait()) {
                mIvFullScreen.setVisibility(View.GONE);
            }
        }

        @Override
        public void videoViewClick() {
            // The view receives the current autoRotation and the flag is then inverted, so
            // successive taps alternate the value applied.
            mVideoView.setAutoRotation(autoRotation);
            autoRotation = !autoRotation;
            mPresenter.videoViewClick();
        }

    };

    @Override
    void setPlaybackNoSdcardVisibility(boolean isVisibility) {
        super.setPlaybackNoSdcardVisibility(isVisibility);
        mToolBar.setBackgroundColor(0xffffffff);
        mTBTitleView.setTextColor(0xff000000);
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back, null);
    }
}
