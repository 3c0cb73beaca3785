/*
 * Drives playback of one message's video for a device. View calls go through this presenter to
 * CameraVideoPlayModel, which reports back by posting to mHandler, and handleMessage maps each
 * reply code and its arg1 to a view update. Audio follows video: starting or resuming plays voice
 * unless told not to, while pausing or stopping always stops it. Download and share each report a
 * start result, integer progress and two closing codes that hide their dialog. The model holds the
 * play state that voicePlay, voiceStop and isPlayEnd consult.
 */
package com.calverex.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.model.CameraVideoPlayModel;
import com.calverex.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.messagecenter.view.ICameraVideoPlayView;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraVideoPlayerPresenter extends BasePresenter {
    private static final String TAG = "CameraVideoPlayerPresenter";
    private ICameraVideoPlayView playView;
    private ICameraVideoPlayModel playModel;

    public CameraVideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView mView) {
        super(context);
        this.playView    = mView;
        // The model is given mHandler, so every result it reports arrives in handleMessage.
        this.playModel = new CameraVideoPlayModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // In most cases only arg1 0 updates the view; other values are ignored unless a branch
        // handles them.
        switch (msg.what) {
            case 10100:
                playView.updatePlayProgress((Map) msg.obj);
                break;
            case 10101:
                // arg1 1 reports a play error; otherwise playback is resumed and the view set
                // to PLAY.
                if (msg.arg1 == 1) {
                    L.v(TAG, "play video fail");
                    playView.playError();
                } else {
                    playModel.resumeVideo();
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                }
                break;
            case 10099:
                if (msg.arg1 == 0) {
                    playView.startPlay();
                }
                break;
            case 10102:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case 10103:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.RESUME);
                }
                break;
            case 10104:
                // arg1 1 shows the error and 0 finishes playback; any other value does nothing.
                if (msg.arg1 == 1) {
                    playView.playError();
                } else if (msg.arg1 == 0) {
                    playView.finishPlay();
                }
                break;
            case 10105:
                if (msg.arg1 == 0) {
                    playView.playVoice(false);
                }
                break;
            case 10110:
                if (msg.arg1 == 0) {
                    playView.playVoice(true);
                }
                break;
            case 11005:
                if (msg.arg1 == 0) {
                    // On success the screen is finished before the view is told which id was
                    // deleted; msg.obj must be that id as a String.
                    playView.finishActivity();
                    playView.deleteMessageSuccess((String) msg.obj);
                } else if (msg.arg1 == 1) {
                    playView.deleteMessageFail();
                }
                break;
            case 11006:
                if (msg.arg1 == 0) {
                    // msg.obj must be a CameraCloudBannerBean; non-zero arg1 leaves the view
                    // unchanged.
                    playView.cloudBanner((CameraCloudBannerBean) msg.obj);
                }
                break;
            case 11007:
                if (msg.arg1 == 0) {
                    playView.cloudServiceStatus((CloudStatusBean) msg.obj);
                }
                break;
            case 10106:
                if (msg.arg1 == 0) {
                    playView.showDownloadDialog();
                } else {
                    L.e(TAG, "download video msg err: " + msg.obj);
                    playView.showToast(R.string.fail);
                }
                break;
            case 10107:
                L.d(TAG, "download video msg progress " + msg.obj);
                // msg.obj must hold an Integer progress value; a null would fail when unboxed.
                playView.showDownloadProgress((Integer) msg.obj);
                break;
            // Both 10108 and 10109 hide the download dialog, but only 10108 with arg1 1 also shows
            // the failure toast.
            case 10108:
                playView.hideDownloadDialog();
                if (msg.arg1 == 1) {
                    playView.showToast(R.string.fail);
                }
                break;
            case 10109:
                playView.hideDownloadDialog();
                break;
            case 11008:
                if (msg.arg1 == 0) {
                    playView.showShareDialog();
                } else {
                    L.e(TAG, "share video msg err: " + msg.obj);
                    playView.showToast(R.string.fail);
                }
                break;
            case 11009:
                L.d(TAG, "share video msg progress " + msg.obj);
                playView.showShareProgress((Integer) msg.obj);
                break;
            // Mirrors the download codes: 11011 only hides the share dialog, while 11010 also
            // shows a toast on arg1 1.
            case 11011:
                playView.hideShareDialog();
                break;
            case 11010:
                playView.hideShareDialog();
                if (msg.arg1 == 1) {
                    playView.showToast(R.string.fail);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void getCloudBannerInfo(String devId) {
        playModel.getCloudBannerInfo(devId);
    }

    public void queryCloudServiceStatus(String devId) {
        playModel.queryCloudServiceStatus(devId);
    }

    public void generateMonitor(IRegistorIOTCListener mListener) {
        playModel.generateMonitor(mListener);
    }

    public void voicePlay() {
        // Voice is toggled only while the model is playing or paused; in any other state the call
        // is ignored.
        if (playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_PLAYING
                || playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_PAUSED) {
            playModel.playVideoVoice();
        }
    }

    public void voiceStop() {
        if (playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_PLAYING
                || playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_PAUSED) {
            playModel.stopVideoVoice();
        }
    }

    public boolean isVoicePlaying() {
        return playModel.isVoicePlaying();
    }

    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    public boolean isPlayEnd() {
        // True only once the model reports the completed state.
        return playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    public void videoPlay(String playUrl, int startTime, String encryptKey) {
        // Defaults to starting voice together with the video.
        videoPlay(playUrl,startTime,encryptKey,true);
    }

    public void videoPlay(String playUrl, int startTime, String encryptKey,boolean playVoice){
        // Video starts first, and voice is requested afterwards only when playVoice is true.
        playModel.playVideo(playUrl, startTime, encryptKey);
        if(playVoice){
            playModel.playVideoVoice();
        }
    }

    public void videoStop() {
        // Stops voice as well, so a later videoPlay must start it again.
        playModel.stopVideo();
        playModel.stopVideoVoice();
    }

    public void videoResume() {
        videoResume(true);
    }

    public void videoResume(boolean playVoice) {
        playModel.resumeVideo();
        if(playVoice) {
            playModel.playVideoVoice();
        }
    }

    public void videoPause() {
        // Pausing always silences audio; videoResume turns it back on unless told otherwise.
        playModel.pauseVideo();
        playModel.stopVideoVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playModel.onDestroy();
    }

    /**
     * share video
     *
     * @param encryptKey encryption key of the video
     */
    public void shareVideo(String playUrl, String encryptKey) {
        playModel.shareVideo(playUrl, encryptKey);
    }

    /**
     * cancel share video
     */
    public void cancelShareVideo() {
        playModel.cancelShareVideo();
    }

    public void deleteMessage(String messageIds) {
        // Wraps the single id in a one-element list because the model deletes by list.
        List<String> messageIdList = new ArrayList<>();
        messageIdList.add(messageIds);
        playModel.deleteMessage(messageIdList);
    }

    public int getSdkProvider() {
        // Fixed value, returned without consulting the model.
        return 2;
    }

    public void onResume() {
        playModel.onResume();
    }

    public void onPause() {
        // Leaving the screen cancels a running download; playback and sharing are not touched
        // here.
        if (playModel.isDownloading()) {
            playModel.cancelDownload();
        }
    }

    public void cancelDownload() {
        playModel.cancelDownload();
    }

    public void downloadVideo(String playUrl, String encryptKey) {
        playModel.downloadVideo(playUrl, encryptKey);
    }
}
