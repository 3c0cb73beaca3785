/*
 * Wires the full-screen toolbar and operate layout of CameraMultiActivity to an
 * OnMultiOperateListener, turning clicks and touches into numeric action codes. The constructor
 * finds the views and then attaches the listeners, so those views must already exist in the
 * activity's layout when it is built. The remaining public methods are called to reflect state on
 * screen: which controls are enabled, recording, speaking, playback readiness and the mute icon.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.CameraFullToolBar;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;

public class MultiFullToolBarAssist {

    private static final String TAG = MultiFullToolBarAssist.class.getSimpleName();
    private final IMultiPresenter mPresenter;
    private CameraMultiActivity mMultiActivity;
    private final OnMultiOperateListener mMultiOperateListener;

    private View toolbarBack;
    private ImageView fullMute;
    private CameraFullScreenOperateLayout cameraFullScreenOl;

    private CameraFullToolBar mFullToolBar;

    public MultiFullToolBarAssist(CameraMultiActivity multiActivity, IMultiPresenter mPresenter, OnMultiOperateListener multiOperateListener) {
        this.mPresenter = mPresenter;
        this.mMultiActivity = multiActivity;
        this.mMultiOperateListener = multiOperateListener;
        // findView must run first, because both init methods use the views it looks up.
        findView();
        initFullToolBar();
        initFullOperate();
    }


    public void setEnabled(boolean isEnable){
        mFullToolBar.otherControllerEnableState(isEnable);
    }

    public void speakEnable(boolean speakEnable){
        cameraFullScreenOl.otherControllerEnableBySpeakState(speakEnable);
    }

    /**
     * While recording, the other controls are disabled, hence the inverted flag.
     */
    public void recordState(boolean isOn){
        cameraFullScreenOl.recordState(isOn);
        cameraFullScreenOl.otherControllerEnableByRecordState(!isOn);
    }

    public void playState(boolean ready){
        cameraFullScreenOl.allControllerEnableByPlayState(ready);
    }

    private void findView() {
        mFullToolBar = (CameraFullToolBar) mMultiActivity.findViewById(R.id.camera_full_screen_too_bar);
        toolbarBack = mFullToolBar.getChildView(R.id.camera_toolbar_back);
        fullMute = (ImageView) mFullToolBar.getChildView(R.id.camera_full_mute);
        cameraFullScreenOl = (CameraFullScreenOperateLayout) mMultiActivity.findViewById(R.id.camera_full_screen_ol);
    }

    public void initFullToolBar() {
        RXClickUtils.clickView(toolbarBack, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                mMultiOperateListener.onClick(1);
            }
        });
        RXClickUtils.clickView(fullMute, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                // The mute loading indicator stays visible until one of the muteView overloads
                // clears it.
                mFullToolBar.showMuteLoading(true);
                mMultiOperateListener.onClick(5);
            }
        });

        mFullToolBar.childViewVisibility(R.id.camera_full_clarity, View.GONE);
    }

    /**
     * 操作面板监听
     */
    private void initFullOperate(){
        // The snapshot button sends code 3 and the record button sends code 2; the listener
        // decides what they mean.
        RXClickUtils.clickView(cameraFullScreenOl.getChildView(R.id.camera_full_snapshot_btn), new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                mMultiOperateListener.onClick(3);
            }
        });
        RXClickUtils.clickView(cameraFullScreenOl.getChildView(R.id.camera_full_record_btn), new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                mMultiOperateListener.onClick(2);
            }
        });

        // A long press reports code 4 through onClick, while the touch listener reports the press
        // phases for the same code: 1 on down, and 2 on up or cancel.
        cameraFullScreenOl.setLongClickLisener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                L.d(TAG, "onTouch: onLongClick");
                mMultiOperateListener.onClick(4);
                return true;
            }
        }, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.d(TAG, "onTouch: ACTION_DOWN");
                        mMultiOperateListener.onTouch(4, 1);
                        break;
                    case MotionEvent.ACTION_UP:
                        // There is no break here, so ACTION_UP falls through: it also logs the
                        // cancel line and sends the same (4, 2) as ACTION_CANCEL.
                        L.d(TAG, "onTouch: ACTION_UP");
                    case MotionEvent.ACTION_CANCEL:
                        L.d(TAG, "onTouch: ACTION_CANCEL");
                        mMultiOperateListener.onTouch(4, 2);
                        break;
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    public void muteView() {
        mFullToolBar.showMuteLoading(false);
    }

    /**
     * A value of 0 shows the unmute icon, and any other value shows the mute icon.
     */
    public void muteView(int playMute) {
        mFullToolBar.showMuteLoading(false);
        if (playMute == 0) {
            fullMute.setImageResource(R.drawable.camera_unmute);
        } else {
            fullMute.setImageResource(R.drawable.camera_mute);
        }
    }

    /**
     * Restores the default look, with the mute icon shown and recording off; enable states are
     * left unchanged.
     */
    public void reset() {
        fullMute.setImageResource(R.drawable.camera_mute);
        cameraFullScreenOl.recordState(false);
    }
}
