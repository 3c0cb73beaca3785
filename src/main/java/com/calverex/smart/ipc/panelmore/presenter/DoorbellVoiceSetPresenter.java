/*
 * Drives the doorbell voice selection screen: it shows the model's clip list together with the
 * chosen id, plays a clip by downloading it with DownloadHelper, decrypting when the bean has a
 * key, and playing it through AudioPlayer, and sends a new choice to DoorbellVoiceSetModel. The
 * model shares this presenter's mHandler, and handleMessage hides loading and redraws the list
 * with the chosen id. On code 102 it also shows a success toast and closes the screen, and on 103
 * a failure toast.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil;
import com.calverex.smart.camera.audiomanager.network.DownloadHelper;
import com.calverex.smart.camera.audiomanager.player.AudioPlayer;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.DoorbellVoiceSetActivity;
import com.calverex.smart.ipc.panelmore.model.DoorbellVoiceSetModel;
import com.calverex.smart.utils.ToastUtil;

import java.io.File;

public class DoorbellVoiceSetPresenter extends BasePresenter {
    private static final String TAG = DoorbellVoiceSetPresenter.class.getSimpleName();

    private DoorbellVoiceSetActivity mView;
    private AudioPlayer mAudioPlayer;
    private DoorbellVoiceSetModel model;
    private Context context;
    private DownloadHelper mDownloadHelper;

    public DoorbellVoiceSetPresenter(Context context, DoorbellVoiceSetActivity view, String devId) {
        super(context);
        mView = view;
        this.context = context;
        model = new DoorbellVoiceSetModel(context, devId, mHandler);
        // The list is drawn at once from what the model holds at construction; a check id below
        // zero triggers the device-default toast.
        updateList();
        if (model.getCheckId() < 0) {
            ToastUtil.shortToast(context, R.string.doorbell_voice_play_device_default);
        }
    }

    private void updateList() {
        // Passes the check id with the list so the view can mark the chosen clip.
        mView.updateData(model.getAudioBeanList(), model.getCheckId());
    }

    public long getCheckId() {
        return model.getCheckId();
    }

    public void refreshData() {
        model.refreshData();
    }

    /**
     * Lazily creates the helper, ignores progress, and hides loading in both outcomes before
     * playing the file or showing the download-failed toast.
     */
    public void downloadAndPlay(final AudioBean audioBean) {
        mView.showLoading();
        if (mDownloadHelper == null) {
            mDownloadHelper = new DownloadHelper(context);
        }
        mDownloadHelper.download(audioBean.getUrl(), progress -> null, filePath -> {
            mView.hideLoading();
            // 文件下载成功，从文件播放
            playAudio(audioBean, filePath);
            return null;
        }, (errorMsg, code) -> {
            mView.hideLoading();
            ToastUtil.showToast(context, R.string.ipc_cloud_download_failed);
            return null;
        });
    }

    /**
     * Loading stays visible until a message reaches handleMessage, where codes 101, 102 and 103
     * hide it.
     */
    public void chooseAudio(long id) {
        mView.showLoading();
        model.chooseAudioId(id);
    }

    private void playAudio(final AudioBean audioBean, final String filePath) {
        File decrptFile;
        // An empty key means the downloaded file is played directly; otherwise a decrypted copy is
        // used, and a null or missing file falls through to the failure toast.
        if (TextUtils.isEmpty(audioBean.getEncryption().getKey())) {
            decrptFile = new File(filePath);
        } else {
            decrptFile = FileEncryptionUtil.decryptFile(context, new File(filePath), audioBean.getEncryption().getKey());
        }
        if (decrptFile != null && decrptFile.exists()) {
            L.d(TAG, "playAudio: filePath: " + decrptFile.getAbsolutePath());
            // Stops any clip still playing before mAudioPlayer is replaced.
            stopPlay();
            mAudioPlayer = new AudioPlayer(context);
            mAudioPlayer.setPlayStateChangeListener(new AudioPlayer.PlayStateChangeListener() {
                @Override public void onProgressChange(float progress) {
                }

                @Override public void onPlayStateChange(boolean isPlay) {
                    L.d(TAG, "onPlayStateChange: isPlay: " + isPlay);
                    if (isPlay) {
                        mView.setAnimAudio(audioBean);
                    } else {
                        mView.setAnimAudio(null);
                    }
                }

                @Override
                public void onAudioFocusLoss() {
                    stopPlay();
                }
            });
            mAudioPlayer.startPlaying(decrptFile.getAbsolutePath());
        } else {
            ToastUtil.showToast(context, R.string.ipc_cloud_download_failed);
        }
    }

    public boolean isPlaying() {
        return mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    public void stopPlay() {
        // Only a player that is still playing is stopped; its listener is detached first, so state
        // callbacks no longer reach the view, and the animation is cleared here.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.setPlayStateChangeListener(null);
            mAudioPlayer.stopPlaying();
            mView.setAnimAudio(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 101 only redraws; 102 redraws, toasts success and finishes the screen; 103 redraws and
        // toasts failure, using mView as the toast context. Every message also goes to the base
        // handler.
        switch (msg.what) {
            case 101 -> {
                mView.hideLoading();
                updateList();
            }
            case 102 -> {
                mView.hideLoading();
                updateList();
                ToastUtil.shortToast(mView, R.string.success);
                mView.finishActivity();
            }
            case 103 -> {
                mView.hideLoading();
                updateList();
                ToastUtil.shortToast(mView, R.string.fail);
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down before the model is released.
        super.onDestroy();
        model.onDestroy();
    }
}
