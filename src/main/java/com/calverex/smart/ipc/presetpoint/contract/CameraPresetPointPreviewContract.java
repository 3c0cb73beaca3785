package com.calverex.smart.ipc.presetpoint.contract;

/**
 * The live preview of one preset point: the states of its video.
 */
public interface CameraPresetPointPreviewContract {

    interface ICameraPresetPointPreviewView {
        /** monitorState as LoadingImageView takes it (0 asleep, 1 loading, 2 playing, 3 error, 4 offline) */
        void showVideoLoading(int monitorState, int backgroundResId);

        void errorCameraLiveUI(int errorStringId, int dialogStringId);

        void noDeviceOnline();

        void showCameraLiveUI();

        void errorMonitorUI(int errorStringId, int dialogStringId);
    }
}
