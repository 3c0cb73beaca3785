package com.calverex.smart.ipc.messagecenter.view;

import java.util.Map;

/** The audio message page: its progress ("progress", "duration" in ms) and play/pause button. */
public interface ICameraAudioView extends ICameraMediaView {
    void updatePlayProgress(Map<String, Long> videoFrameInfo);

    void showAudioPlaying();

    void showAudioPause();
}
