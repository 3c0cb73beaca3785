/*
 * Binds the portrait control bar of the multi-camera screen and a separate full-screen icon, and
 * turns taps on them into numeric codes sent to the OnMultiOperateListener. The tab buttons send
 * mute 5, snapshot 3, record 2, full screen 6 and settings 7, and the full-screen icon also sends
 * 6. The speaker button reports a long press as onClick(4) and its touch start and end as
 * onTouch(4, 1) and onTouch(4, 2). The other public methods only redraw or enable buttons, so the
 * caller must keep them in step with the camera's mute, record and talk state.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.camera.uiview.tab.TabViewLayout;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;

public class MultiTabAssist {

    private static final String TAG = "MultiTabAssist";

    private final CameraMultiActivity mMultiActivity;

    private final IMultiPresenter mPresenter;

    private final OnMultiOperateListener mMultiOperateListener;

    /**
     * Public so the activity can reach the tab layout directly; it is null until findView has run
     * in the constructor.
     */
    public TabViewLayout cameraTabLayout;

    private ImageView ivFullScreen;

    public MultiTabAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter, OnMultiOperateListener multiOperateListener) {
        mPresenter = presenter;
        mMultiActivity = multiActivity;
        mMultiOperateListener = multiOperateListener;
        // findView must come first, because initTabView uses cameraTabLayout and would throw on
        // null otherwise.
        findView();
        initTabView();
    }

    private void findView() {
        cameraTabLayout = mMultiActivity.findViewById(R.id.camera_tab_layout);
        ivFullScreen = mMultiActivity.findViewById(R.id.iv_full_screen);
        // The full-screen icon lives outside the tab layout and sends the same code, 6, as the
        // hidden full-screen tab item.
        RXClickUtils.clickView(ivFullScreen, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                mMultiOperateListener.onClick(6);
            }
        });

    }

    /**
     * Only 0 shows the unmuted icon; any other value, such as 1 or -1, shows the muted one.
     */
    public void muteView(int value) {
        if (value == 0){
            cameraTabLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "thing_ipc_mute");
        }else {
            cameraTabLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "thing_ipc_mute");
        }
    }

    /**
     * Locks every other action while talking: mute, snapshot, full screen and record are toggled,
     * but the speaker itself stays usable so the press can end, and the separate full-screen icon
     * is dimmed too.
     */
    public void setSpeakEnabled(boolean enabled){
        cameraTabLayout.setEnabledButton(enabled,R.id.camera_iv_mute,R.id.camera_iv_snapshot,R.id.camera_iv_fullscreen,R.id.camera_iv_record);
        setFullBtnEnabled(enabled);
    }


    /**
     * Same idea while recording: record stays usable so it can be stopped, but unlike
     * setSpeakEnabled this leaves the separate full-screen icon untouched.
     */
    public void setRecordEnabled(boolean enabled){
        cameraTabLayout.setEnabledButton(enabled,R.id.camera_iv_mute,R.id.camera_iv_snapshot,R.id.camera_iv_speaker,R.id.camera_iv_fullscreen);
    }

    public void setButtonEnabled(boolean enabled){
        cameraTabLayout.isEnabledButton(enabled);
    }

    public void setRecord(boolean isRecord) {
        if (isRecord) {
            cameraTabLayout.setImage(R.id.camera_iv_record, R.drawable.camera_recording, "thing_ipc_record_on");
        } else {
            cameraTabLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "thing_ipc_record_off");
        }
    }

    /**
     * Restores the muted and not-recording icons and the full-screen icon, but does not re-enable
     * tab buttons disabled by setSpeakEnabled or setRecordEnabled.
     */
    public void reset() {
        cameraTabLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "thing_ipc_mute");

        cameraTabLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "thing_ipc_record_off");

        setFullBtnEnabled(true);
    }

    private void initTabView() {
        // The tab's own full-screen item is hidden; full screen is reached through ivFullScreen
        // instead.
        cameraTabLayout.setVisible(R.id.camera_iv_fullscreen, false);
        // A missing "multi_set" extra counts as true, so the settings button shows and true is
        // saved to preferences.
        boolean isMultiSet = mMultiActivity.getIntent().getBooleanExtra("multi_set", true);
        cameraTabLayout.setVisible(R.id.camera_iv_setting, isMultiSet);
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(AppUtils.getContext(), "ipc_multi_wakeup");
        // The flag is written on every construction, so the stored value always follows the latest
        // launch intent.
        preferencesUtil.putBooleanValue("camera_multi_wakeup_set_need", isMultiSet);
        cameraTabLayout.addItemOnclickListener(new TabViewLayout.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(int id) {
                // Ids not listed here, including the speaker, send nothing on a plain tap; the
                // speaker is handled by the long-press and touch listeners below.
                if (id == R.id.camera_iv_mute){
                    mMultiOperateListener.onClick(5);
                }else if (id == R.id.camera_iv_snapshot){
                    mMultiOperateListener.onClick(3);
                }else if (id == R.id.camera_iv_record){
                    mMultiOperateListener.onClick(2);
                }else if (id == R.id.camera_iv_fullscreen){
                    mMultiOperateListener.onClick(6);
                }else if (id == R.id.camera_iv_setting){
                    mMultiOperateListener.onClick(7);
                }
            }
        });

        cameraTabLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");

        //语音，长按事件和touch事件
        cameraTabLayout.setLongClickLisener(new View.OnLongClickListener() {
            /**
             * Called when a view has been clicked and held.
             *
             * @param v The view that was clicked and held.
             * @return true if the callback consumed the long click, false otherwise.
             */
            @Override
            public boolean onLongClick(View v) {
                L.d(TAG, "onTouch: onLongClick");
                mMultiOperateListener.onClick(4);
                return true;
            }
        }, new View.OnTouchListener() {
            /**
             * Called when a touch event is dispatched to a view. This allows listeners to
             * get a chance to respond before the target view.
             *
             * @param v     The view the touch event has been dispatched to.
             * @param event The MotionEvent object containing full information about
             *                 the event.
             * @return True if the listener has consumed the event, false otherwise.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        L.d(TAG, "onTouch: MotionEvent.ACTION_DOWN");
                        mMultiOperateListener.onTouch(4, 1);
                        break;
                    // ACTION_UP has no break, so it runs the cancel branch too: both log lines
                    // print and the listener gets onTouch(4, 2), the same as for a cancel.
                    case MotionEvent.ACTION_UP:
                        L.d(TAG, "onTouch: MotionEvent.ACTION_UP");
                    case MotionEvent.ACTION_CANCEL:
                        L.d(TAG, "onTouch: MotionEvent.ACTION_CANCEL");
                        mMultiOperateListener.onTouch(4, 2);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });
    }

    /**
     * A disabled icon is drawn at half opacity, 0.5, and a re-enabled one goes back to 1.0.
     */
    private void setFullBtnEnabled(boolean enabled){
        ivFullScreen.setEnabled(enabled);
        ivFullScreen.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
