/*
 * Forwards the screen's talk, mute, snapshot and recording actions to whichever MultiCameraView
 * was last given through setMultiCameraView. Until one is set, or after null is passed, each
 * action does nothing and the queries return false or null. Snapshot and recording first require
 * the storage write permission through PermissionUtils. checkRecordingAction lets other flows ask
 * the user to stop an active recording before going on, and showSnapShotView shows a taken
 * snapshot with a button that opens the local gallery for that device.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.app.Activity;
import android.content.DialogInterface;

import com.calverex.smart.camera.base.callback.RecordDialogConfirmCallback;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.utils.DialogUtil;

public class MultiToolsAssist {
    private IMultiPresenter mPresenter;
    private PhotoLayout mPhotoLayout;
    private final CameraMultiActivity mMultiActivity;
    private MultiCameraView mMultiCameraView;

    public MultiToolsAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter) {
        mMultiActivity = multiActivity;
        mPresenter = presenter;
        findView();
    }

    /**
     * Replaces the target of every later action; an action already started on the old view, such
     * as a recording, is not stopped here.
     */
    public void setMultiCameraView(MultiCameraView view) {
        mMultiCameraView = view;
    }
    /**
     * 开始对讲
     */
    public boolean startSingeSpeaking(Activity activity) {
        if (mMultiCameraView != null) {
            // Returns whatever the view reports; with no view set talking cannot start and false
            // is returned.
            return mMultiCameraView.startTalk(activity);
        }else {
            return false;
        }
    }

    /**
     * 结束对讲
     */
    public void stopSingleSpeaking() {
        if (mMultiCameraView != null) {
            mMultiCameraView.stopTalking();
        }
    }

    public void prepareTalking() {
        if (mMultiCameraView != null) {
            mMultiCameraView.prepareTalking();
        }
    }

    public void setMuteClick() {
        if (mMultiCameraView != null) {
            // Toggles mute: 1 becomes 0, and any other value, 0 included, becomes 1.
            int mute = mMultiCameraView.getMute() == 1 ? 0 : 1;
            mMultiCameraView.setMute(ICameraP2P.PLAYMODE.LIVE, mute);
        }
    }

    public void setMute() {
        if (mMultiCameraView != null) {
            mMultiCameraView.setMute(ICameraP2P.PLAYMODE.LIVE, 1);
        }
    }

    /**
     * 抓拍
     */
    public void snapshotClick(Activity activity) {
        // Nothing is captured unless requestPermission returns true, so a tap while permission is
        // missing only triggers the request.
        if (PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            if (mMultiCameraView != null) {
                mMultiCameraView.snapshot(activity);
            }
        }
    }

    /**
     * 开始或停止录制mp4
     */
    public void recordMp4Click(Activity activity) {
        if (PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            if (mMultiCameraView != null) {
                // One button both starts and stops: the view's current recording state picks the
                // branch.
                if (mMultiCameraView.isRecording()) {
                    mMultiCameraView.stopRecordLocalMp4();
                } else {
                    mMultiCameraView.startRecordLocalMp4(activity);
                }
            }
        }
    }

    /**
     * 正在录制
     */
    public boolean isRecordMp4() {
        boolean isRecording = false;
        if (mMultiCameraView != null) {
            isRecording = mMultiCameraView.isRecording();
        }
        return isRecording;
    }

    /**
     * 检查录屏状态
     */
    public void checkRecordingAction(RecordDialogConfirmCallback callback) {
        // While recording, the user must confirm: Confirm stops the recording and then runs the
        // callback, while Cancel or dismissal runs nothing. With no recording the callback runs at
        // once.
        if (isRecordMp4()) {
            DialogUtil.customDialog(mMultiActivity, mMultiActivity.getString(R.string.point_out), mMultiActivity.getString(R.string.pps_video_shift_tip),
                    mMultiActivity.getString(R.string.Confirm), mMultiActivity.getString(R.string.cancel),
                    "", (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            stopRecordLocalMp4();
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    }).show();
        } else {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * 停止录制mp4
     */
    public void stopRecordLocalMp4() {
        // Checks isRecording first, so calling it when nothing is recording does nothing.
        if (mMultiCameraView != null && mMultiCameraView.isRecording()) {
            mMultiCameraView.stopRecordLocalMp4();
        }
    }

    /**
     * 显示截图视图
     */
    public void showSnapShotView(String path, String content) {
        // The device id is read now, so the photo button keeps the device that was shown when the
        // snapshot appeared, even if the camera view changes later; it may be null when no view or
        // bean is set.
        String devId  = getDevId();
        mPhotoLayout.loadImage(path,content);
        // Each call registers the photo button's click handler again with the new device id.
        RXClickUtils.clickView(mPhotoLayout.getPhotoBtn(),view -> {
            UrlRouterUtils.gotoLocalVideoPhoto(mMultiActivity,devId, CameraUIThemeUtils.getCurrentThemeId());
        });
    }

    private void findView() {
        mPhotoLayout = mMultiActivity.findViewById(R.id.camera_nvr_flv_snapshot);
    }

    private String getDevId() {
        String devId = null;
        if (mMultiCameraView != null) {
            MultiCameraBean bean = mMultiCameraView.getCameraBean();
            if (bean != null) {
                // Assumes every camera bean carries a device bean; only the camera bean itself is
                // checked for null.
                devId = bean.getDeviceBean().getDevId();
            }
        }
        return devId;
    }
}
