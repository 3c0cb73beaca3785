package com.calverex.smart.ipc.messagecenter.view;

import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.util.Map;

/** The video message page: the player's state and progress, its sound, download and share. */
public interface ICameraVideoPlayView extends ICameraMediaView {
    void updatePlayProgress(Map<String, Long> videoFrameInfo);

    void updatePlayStateView(VideoPlayerController.VideoPlayState playState);

    void startPlay();

    void playError();

    void finishPlay();

    void playVoice(boolean playState);

    void showDownloadDialog();

    void showDownloadProgress(int pos);

    void hideDownloadDialog();

    void showShareDialog();

    void showShareProgress(int pos);

    void hideShareDialog();
}
