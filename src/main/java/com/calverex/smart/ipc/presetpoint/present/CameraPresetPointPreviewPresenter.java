/*
 * Owns a CameraPresetPointModel that posts to this presenter's handler, and drives the video
 * through the page's lifecycle. onResume resumes the model and calls play, which checks online
 * state, sleep and connection in that order, then either starts the preview or connects. A
 * successful MSG_CONNECT then starts the preview, and MSG_PREVIEW shows the live view or a retry
 * error. onPause stops the preview and onDestroy disconnects; the PTZ, zoom and preset calls pass
 * straight to the model, and a MSG_PRESET_SET result becomes a toast.
 */
package com.calverex.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.calverex.smart.ipc.presetpoint.model.CameraPresetPointModel;

/**
 * The live preview of one preset point: connects to the camera and plays its video, turns it to
 * the point, moves and zooms it, and saves its current position as the point.
 */
public class CameraPresetPointPreviewPresenter extends BasePresenter {
    /** the model's results: connect and preview (arg1 0 success) */
    private static final int MSG_CONNECT = 2033;
    private static final int MSG_PREVIEW = 2041;

    private final Context mContext;
    private final CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView;
    private final CameraPresetPointModel mModel;

    public CameraPresetPointPreviewPresenter(Context context, String devId,
                                             CameraPresetPointPreviewContract.ICameraPresetPointPreviewView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraPresetPointModel(context, mHandler, devId);
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    /**
     * The view is handed to the model's bindMonitor as a plain Object.
     */
    public void generateMonitor(Object view) {
        mModel.bindMonitor(view);
    }

    public void rotatePoint(String pointId) {
        mModel.rotatePoint(pointId);
    }

    public void setPresetSet(String pointId) {
        mModel.setPresetSet(pointId);
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    public int supportDirection() {
        return mModel.supportDirection();
    }

    public void setPointDirection(PTZDirection direction) {
        // Pairs with stopPTZ; the model's startPtz and stopPtz do the work.
        mModel.startPtz(direction);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    public boolean isSupportFocus() {
        return mModel.isSupportFocus();
    }

    public void setFocus(CameraFocus focus) {
        mModel.setFocus(focus);
    }

    public void stopFocus() {
        mModel.stopFocus();
    }

    /** Shows the video: connects first when the camera is not connected. */
    private void play() {
        // An offline camera is checked first, so no connect is attempted for it.
        if (!mModel.inOnline()) {
            mView.noDeviceOnline();
            return;
        }
        // A sleeping camera gets its error and the open-camera action instead of a connect.
        if (mModel.isDeviceSleep()) {
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            return;
        }
        // When already connected, play goes straight to the preview; otherwise the preview waits
        // for MSG_CONNECT.
        if (mModel.isConnect()) {
            mView.showVideoLoading(LoadingImageView.LOADING, R.string.ipc_status_stream);
            mModel.startPreview();
        } else {
            mView.showVideoLoading(LoadingImageView.LOADING, R.string.ipc_errmsg_stream_connect);
            mModel.connect();
        }
    }

    /**
     * A retry reruns the same checks, so a camera that went offline meanwhile shows the offline
     * state.
     */
    public void doRetry() {
        play();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECT:
                // The preview starts only after the connection succeeds; a failure offers a retry.
                if (msg.arg1 == 0) {
                    mView.showVideoLoading(LoadingImageView.LOADING, R.string.ipc_status_stream);
                    mModel.startPreview();
                } else {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
                }
                break;
            case MSG_PREVIEW:
                if (msg.arg1 == 0) {
                    mView.showCameraLiveUI();
                } else {
                    mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
                }
                break;
            case CameraPresetPointModel.MSG_PRESET_SET:
                // The save result appears only as a toast; the page itself does not change.
                CameraToastUtil.shortToast(mContext, msg.arg1 == 0
                        ? R.string.ipc_settings_preset_saved : R.string.ipc_settings_preset_failed);
                break;
            default:
                break;
        }
        // The base presenter still sees every message, whichever case handled it.
        return super.handleMessage(msg);
    }

    public void onResume() {
        mModel.onResume();
        play();
    }

    public void onPause() {
        // The preview is stopped before the model pauses.
        mModel.stopPreview();
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        // The connection is closed before the model is destroyed.
        mModel.disconnect();
        mModel.onDestroy();
        super.onDestroy();
    }
}
