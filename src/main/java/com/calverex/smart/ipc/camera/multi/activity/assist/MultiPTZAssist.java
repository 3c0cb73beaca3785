/*
 * Drives the pan-tilt and focus controls for whichever MultiCameraView is current in
 * CameraMultiActivity. Views are looked up once, at construction. checkShowPTS then picks between
 * the portrait control set and the landscape full-screen set, based on orientation and the current
 * view's capabilities, and attaches or clears the touch listeners. Both listeners forward gestures
 * to curCameraView at the moment of the event, so setCurCameraView redirects commands at once,
 * while visibility only changes on the next checkShowPTS call.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.ui.R;

public class MultiPTZAssist {
    private final IMultiPresenter mPresenter;
    private CameraMultiActivity mMultiActivity;

    /**
     * Landscape container that holds mFullPtzView; checkShowPTS shows or hides it as a whole.
     */
    private View cameraFullPtzLayout;
    private MultiCameraView curCameraView;
    /**
     * ptzControlView is the portrait pad and mFullPtzView is the landscape one; checkShowPTS
     * attaches the same ptzTouchListener to whichever is active.
     */
    private NewUIPTZControlView ptzControlView;
    private NewUIPTZControlView mFullPtzView;
    private View platformFocusControl;
    /**
     * Portrait (control_*) and landscape (cloud_platform_full_*) focus buttons, all handled by
     * onControlTouchListener.
     */
    private ImageView controlShrinkIv, controlEnlargeIv, controlFullShrinkIv, controlFullEnlargeIv;

    public MultiPTZAssist(CameraMultiActivity multiActivity, IMultiPresenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mMultiActivity = multiActivity;
        init();
    }

    /**
     * Only affects the landscape PTZ pad; the portrait pad and the focus buttons keep their state.
     */
    public void setEnable(boolean isEnable){
        mFullPtzView.setEnabled(isEnable);
    }

    /**
     * Does not refresh visibility; call checkShowPTS afterwards to match the controls to the new
     * view's capabilities.
     */
    public void setCurCameraView(MultiCameraView curCameraView){
        this.curCameraView = curCameraView;
    }

    private void init() {
        findView();
        ptzControlView.setVisibilityAnim(true, (int) mMultiActivity.getResources().getDimension(R.dimen.thing_dp_216));


    }

    private void findView() {
        cameraFullPtzLayout = mMultiActivity.findViewById(R.id.camera_full_ptz_layout);
        ptzControlView = mMultiActivity.findViewById(R.id.ptz_control);
        platformFocusControl = mMultiActivity.findViewById(R.id.platform_control);
        controlEnlargeIv = (ImageView) mMultiActivity.findViewById(R.id.control_enlarge);
        controlShrinkIv = (ImageView) mMultiActivity.findViewById(R.id.control_shrink);

        controlFullEnlargeIv = (ImageView) mMultiActivity.findViewById(R.id.cloud_platform_full_control_enlarge);
        controlFullShrinkIv = (ImageView) mMultiActivity.findViewById(R.id.cloud_platform_full_control_shrink);
        mFullPtzView = (NewUIPTZControlView) mMultiActivity.findViewById(R.id.camera_full_ptz);
    }


    /**
     * With no current camera view, every capability flag stays false, so all PTZ and focus
     * controls end up hidden. A sleeping device still has its supported controls shown, but their
     * touch listeners are cleared.
     */
    public void checkShowPTS(boolean isSingleScreenShow){
        boolean isSupportPTZ = false;
        boolean isSupportFocus = false;
        boolean isSleep = false;
        boolean isPortrait = mMultiActivity.isPortrait();
        if (curCameraView!=null){
            isSupportPTZ = curCameraView.isSupportPTZ();
            isSupportFocus = curCameraView.isSupportFocus();
            isSleep = curCameraView.isDeviceSleep();
        }

        // In portrait, the landscape layout is hidden and its pad is detached, so only the
        // portrait controls can drive the camera.
        if (isPortrait) {

            cameraFullPtzLayout.setVisibility(View.GONE);
            mFullPtzView.setOnPTZTouchLisenter(null);

            if (isSupportPTZ) {
                ptzControlView.setVisibility(View.VISIBLE);
                ptzControlView.setOnPTZTouchLisenter(isSleep ? null : ptzTouchListener);
            } else {
                ptzControlView.setVisibility(View.GONE);
                ptzControlView.setOnPTZTouchLisenter(null);
            }

            if (isSupportFocus) {
                platformFocusControl.setVisibility(View.VISIBLE);
                controlEnlargeIv.setVisibility(View.VISIBLE);
                controlShrinkIv.setVisibility(View.VISIBLE);
                controlEnlargeIv.setOnTouchListener(isSleep ? null : onControlTouchListener);
                controlShrinkIv.setOnTouchListener(isSleep ? null : onControlTouchListener);
            } else {
                platformFocusControl.setVisibility(View.GONE);
                controlEnlargeIv.setVisibility(View.GONE);
                controlShrinkIv.setVisibility(View.GONE);
                controlEnlargeIv.setOnTouchListener(null);
                controlShrinkIv.setOnTouchListener(null);
            }

        } else {

            // In landscape, the portrait pad and focus buttons are hidden first; the full-screen
            // controls are then set up only when isSingleScreenShow is true.
            ptzControlView.setVisibility(View.GONE);
            controlEnlargeIv.setVisibility(View.GONE);
            controlShrinkIv.setVisibility(View.GONE);

            if (isSingleScreenShow){
                if (isSupportPTZ) {
                    cameraFullPtzLayout.setVisibility(View.VISIBLE);
                    mFullPtzView.setOnPTZTouchLisenter(isSleep ? null : ptzTouchListener);
                } else {
                    cameraFullPtzLayout.setVisibility(View.GONE);
                }

                if (isSupportFocus) {
                    controlFullEnlargeIv.setVisibility(View.VISIBLE);
                    controlFullShrinkIv.setVisibility(View.VISIBLE);
                    controlFullEnlargeIv.setOnTouchListener(isSleep ? null : onControlTouchListener);
                    controlFullShrinkIv.setOnTouchListener(isSleep ? null : onControlTouchListener);
                } else {
                    controlFullEnlargeIv.setVisibility(View.GONE);
                    controlFullShrinkIv.setVisibility(View.GONE);
                    controlFullEnlargeIv.setOnTouchListener(null);
                    controlFullShrinkIv.setOnTouchListener(null);
                }

            }else {
                cameraFullPtzLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each direction callback starts movement and onTouchEventUp stops it; events that arrive
     * while curCameraView is null are dropped.
     */
    private NewUIPTZControlView.OnPTZTouchLisenter ptzTouchListener=new NewUIPTZControlView.OnPTZTouchLisenter() {

        @Override
        public void onLeft() {
            if (curCameraView != null) {
                curCameraView.startPtz(PTZDirection.LEFT);
            }
        }

        @Override
        public void onRight() {
            if (curCameraView != null) {
                curCameraView.startPtz(PTZDirection.RIGHT);
            }
        }

        @Override
        public void onUp() {
            if (curCameraView != null) {
                curCameraView.startPtz(PTZDirection.UP);
            }
        }

        @Override
        public void onDown() {
            if (curCameraView != null) {
                curCameraView.startPtz(PTZDirection.DOWN);
            }
        }

        @Override
        public void onTouchEventUp() {
            if (curCameraView != null) {
                curCameraView.stopPtz();
            }
        }
    };


    /**
     * Shared by all four focus buttons, which are told apart by view id, so the portrait and
     * landscape buttons behave the same. Down starts ENLARGE or SHRINK focus, and up or cancel
     * stops it.
     */
    private final View.OnTouchListener onControlTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id == R.id.control_enlarge || id == R.id.cloud_platform_full_control_enlarge) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (curCameraView != null) {
                            curCameraView.setPTZFocus(CameraFocus.ENLARGE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel is handled like up, so an interrupted press still stops focusing.
                    case MotionEvent.ACTION_CANCEL:
                        if (curCameraView != null) {
                            curCameraView.stopPTZFocus();
                        }
                        break;
                }
            } else if (id == R.id.control_shrink || id == R.id.cloud_platform_full_control_shrink) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (curCameraView != null) {
                            curCameraView.setPTZFocus(CameraFocus.SHRINK);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (curCameraView != null) {
                            curCameraView.stopPTZFocus();
                        }
                        break;
                }
            }
            // Consuming every event, including ACTION_DOWN, keeps the later UP or CANCEL coming to
            // this listener, so focus is always stopped.
            return true;
        }
    };
}
