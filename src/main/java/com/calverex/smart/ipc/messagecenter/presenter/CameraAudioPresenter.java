/*
 * Drives the audio message page by turning taps and seeks into calls on a CameraAudioModel, which
 * answers through this presenter's handler. A three-state record (idle, playing, paused) decides
 * what the next tap does, and only the model's answers change it. The view is updated from those
 * same answers. Pausing the page pauses playing audio, and destroying the page stops any audio
 * that is not idle.
 */
package com.calverex.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.model.CameraAudioModel;
import com.calverex.smart.ipc.messagecenter.model.ICameraAudioModel;
import com.calverex.smart.ipc.messagecenter.view.ICameraAudioView;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.List;
import java.util.Map;

/**
 * Presenter of the audio message page: one button plays, pauses and resumes the message's audio,
 * a drag on the progress plays it from there (CameraAudioModel answers 10100 progress, 11001 start,
 * 11002 pause, 11003 resume, 11004 stop, 10104 end, 11005 delete, 11006 banner, 11007 cloud state).
 */
public class CameraAudioPresenter extends BasePresenter {
    private static final String TAG = "CameraAudioPresenter";

    /**
     * IDLE covers no audio yet, a failed start, and a clip that stopped or ended; from IDLE a tap
     * starts a new play rather than a resume.
     */
    private enum State { IDLE, PLAYING, PAUSED }

    private final ICameraAudioView mView;
    private final ICameraAudioModel mModel;
    /**
     * The url and key are kept for seekTo, which replays the clip from a position without the
     * caller passing them again.
     */
    private final String mPlayUrl;
    private final String mEncryptKey;
    private State mState = State.IDLE;

    public CameraAudioPresenter(Context context, String devId, ICameraAudioView view, String playUrl, String encryptKey) {
        super(context);
        mView = view;
        mPlayUrl = playUrl;
        mEncryptKey = encryptKey;
        // The model is given the base class's mHandler, so its answers arrive in handleMessage.
        mModel = new CameraAudioModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10100:
                mView.updatePlayProgress((Map<String, Long>) msg.obj);
                break;
            case 11001:
                // For every answer here, arg1 0 means success. On a failed start the state returns
                // to IDLE, so the next tap calls playAudio again.
                if (msg.arg1 == 0) {
                    mState = State.PLAYING;
                    mView.showAudioPlaying();
                } else {
                    L.e(TAG, "play audio fail " + msg.obj);
                    mState = State.IDLE;
                    mView.showAudioPause();
                    mView.showToast(R.string.fail);
                }
                break;
            case 11002:
                // A failed pause changes neither the state nor the view; a failed resume is
                // handled the same way.
                if (msg.arg1 == 0) {
                    mState = State.PAUSED;
                    mView.showAudioPause();
                }
                break;
            case 11003:
                if (msg.arg1 == 0) {
                    mState = State.PLAYING;
                    mView.showAudioPlaying();
                }
                break;
            // Stop and end share this path: the model is told the audio stopped, and the button
            // shows pause, so the next tap starts over from IDLE.
            case 11004:
            case 10104:
                mState = State.IDLE;
                mModel.onStopAudio();
                mView.showAudioPause();
                break;
            case 11005:
                if (msg.arg1 == 0) {
                    // The page is finished first, then the view is told which message id was
                    // deleted.
                    mView.finishActivity();
                    mView.deleteMessageSuccess((String) msg.obj);
                } else {
                    mView.deleteMessageFail();
                }
                break;
            case 11006:
                if (msg.arg1 == 0) {
                    mView.cloudBanner((CameraCloudBannerBean) msg.obj);
                }
                break;
            case 11007:
                if (msg.arg1 == 0) {
                    mView.cloudServiceStatus((CloudStatusBean) msg.obj);
                }
                break;
            default:
                break;
        }
        // Every message is still passed on to the base class's handler.
        return super.handleMessage(msg);
    }

    /** Plays the audio from where it stopped, pauses it while it plays, resumes it while paused. */
    public void playPauseAudio(String playUrl, String encryptKey) {
        switch (mState) {
            case PLAYING:
                mModel.pauseAudio();
                break;
            case PAUSED:
                mModel.resumeAudio();
                break;
            default:
                // From IDLE, playback uses the url and key given here, not the ones kept for
                // seekTo.
                mModel.playAudio(playUrl, encryptKey);
                break;
        }
    }

    /** Plays the audio from this position (ms). */
    public void seekTo(int progress) {
        // The state is not set here; the model's 11001 answer sets it to PLAYING or IDLE.
        mModel.playAudio(mPlayUrl, mEncryptKey, progress);
    }

    public void deleteMessage(List<String> ids) {
        mModel.deleteMessage(ids);
    }

    public void getCloudBannerInfo(String devId) {
        mModel.getCloudBannerInfo(devId);
    }

    public void queryCloudServiceStatus(String devId) {
        mModel.queryCloudServiceStatus(devId);
    }

    public void onResume() {
        mModel.onResume();
    }

    public void onPause() {
        // Only playing audio is paused, and the state becomes PAUSED once the 11002 answer
        // arrives; onResume does not resume the audio itself.
        if (mState == State.PLAYING) {
            mModel.pauseAudio();
        }
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playing or paused audio is stopped before the model is released.
        if (mState != State.IDLE) {
            mModel.stopAudio();
        }
        mModel.onDestroy();
    }
}
