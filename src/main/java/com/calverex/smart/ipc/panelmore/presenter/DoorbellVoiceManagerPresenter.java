/*
 * Backs the doorbell voice management screen: it records short clips through AudioRecorder, plays
 * stored clips by downloading them with DownloadHelper, decrypting when the bean carries a key,
 * and passing the file to AudioPlayer, and forwards list edits to DoorbellVoiceManagerModel. The
 * model is built with this presenter's mHandler, and handleMessage hides loading, redraws the list
 * from the model and may show a toast, depending on the code. Recording state is shared by
 * startRecord, stopRecord, cancelRecord and the delayed delayToStopRecord task, which caps a take
 * at MAX_RECORD_TIME milliseconds.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil;
import com.calverex.smart.camera.audiomanager.network.DownloadHelper;
import com.calverex.smart.camera.audiomanager.player.AudioPlayer;
import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.DoorbellVoiceManagerActivity;
import com.calverex.smart.ipc.panelmore.model.DoorbellVoiceManagerModel;
import com.calverex.smart.utils.FileUtil;

import java.io.File;
import java.util.List;

public class DoorbellVoiceManagerPresenter extends BasePresenter {
    private static final String TAG = DoorbellVoiceManagerPresenter.class.getSimpleName();

    /**
     * Public limits for callers; inside this class only MAX_RECORD_TIME is used, as the auto-stop
     * delay in startRecord.
     */
    public static final int MAX_RECORD_LIST = 8;
    public static final int MAX_RECORD_TIME = 7000;
    public static final int MIN_RECORD_LIST = 1;

    private DoorbellVoiceManagerActivity mView;
    private AudioPlayer mAudioPlayer;
    private AudioRecorder mAudioRecorder;
    private DoorbellVoiceManagerModel model;

    /**
     * True only between a startRecording call that returned true and the next stopRecord or
     * cancelRecord.
     */
    private boolean isInRecord;
    private Context context;
    private DownloadHelper mDownloadHelper;
    /**
     * Posted by startRecord to end a take after MAX_RECORD_TIME; it calls the view's stopRecord,
     * not this class's stopRecord directly.
     */
    private Runnable delayToStopRecord = () -> mView.stopRecord();

    public DoorbellVoiceManagerPresenter(Context context, DoorbellVoiceManagerActivity view, String devId) {
        super(context);
        mView = view;
        this.context = context;
        // The model shares this presenter's mHandler, the handler whose messages reach
        // handleMessage.
        model = new DoorbellVoiceManagerModel(context, devId, mHandler);
    }

    public void updateList() {
        mView.updateData(model.getAudioBeanList());
    }

    public void refreshData() {
        model.refreshData();
    }

    /**
     * Shows loading and downloads the clip's URL; progress updates are ignored, and both the
     * success and failure callbacks hide loading before playing or showing the download-failed
     * toast. The helper is created once and reused for later downloads.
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
            CameraToastUtil.showToast(context,R.string.ipc_cloud_download_failed);
            return null;
        });
    }

    public void deleteAudio(final AudioBean audioBean) {
        model.deleteAudio(audioBean);
    }

    public void addAudioBean(String filePath, String name) {
        model.addAudioBean(filePath, name);
    }

    public void updateAudioBean(AudioBean audioBean, String name) {
        model.updateAudioBean(audioBean, name);
    }

    public long getCheckId() {
        return model.getCheckId();
    }

    public boolean isInRecord() {
        return isInRecord;
    }

    /**
     * Returns 0 when the model has no list, so callers can compare against MAX_RECORD_LIST without
     * a null check.
     */
    public int getRecordListSize() {
        List<AudioBean> list = model.getAudioBeanList();
        return list == null ? 0 : list.size();
    }

    public List<AudioBean> getRecordList() {
        return model.getAudioBeanList();
    }

    public void startRecord(AudioRecorder.OnAudioRecordListener listener) {
        // Clears any pending auto-stop from an earlier take, so an old timer cannot end this take
        // early.
        mHandler.removeCallbacks(delayToStopRecord);
        // The listener is attached only when a recorder is created; stopRecord and cancelRecord
        // null the recorder, so after either one the next take gets a new recorder with the
        // listener passed in.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder(context);
            mAudioRecorder.setOnAudioRecordListener(listener);
        }
        isInRecord = mAudioRecorder.startRecording(context);
        if (isInRecord) {
            // Arms the auto-stop only when recording began; with MAX_RECORD_TIME at 7000, the
            // view's stopRecord runs about 7 seconds later unless the take ends first.
            mHandler.postDelayed(delayToStopRecord, MAX_RECORD_TIME);
        }
    }

    /**
     * Returns the recorded file path, or null if no recorder exists; the timer is removed first so
     * delayToStopRecord cannot fire after a manual stop.
     */
    public String stopRecord() {
        L.d(TAG, "stopRecord: ");
        String filePath = null;
        mHandler.removeCallbacks(delayToStopRecord);
        isInRecord = false;
        if (mAudioRecorder != null) {
            filePath = mAudioRecorder.stopRecording();
            // Dropping the recorder means the next startRecord builds a new one.
            mAudioRecorder = null;
        }
        return filePath;
    }

    /**
     * Stops the take and deletes its file; returns true only when the recorder returned a
     * non-empty path and the delete was attempted, false when there was no recorder or no path.
     */
    public boolean cancelRecord() {
        L.d(TAG, "cancelRecord: ");
        boolean isCanceled = false;
        mHandler.removeCallbacks(delayToStopRecord);
        isInRecord = false;
        if (mAudioRecorder != null) {
            String filePath = mAudioRecorder.stopRecording();
            mAudioRecorder = null;
            if (!TextUtils.isEmpty(filePath)) {
                FileUtil.delete(new File(filePath));
                isCanceled = true;
            }
        }
        return isCanceled;
    }

    /**
     * Uses the downloaded file as it is when the bean's encryption key is empty, otherwise plays
     * the decrypted copy; a null or missing result leads to the download-failed toast instead of
     * playback.
     */
    private void playAudio(final AudioBean audioBean, final String filePath) {
        File decrptFile;
        if (TextUtils.isEmpty(audioBean.getEncryption().getKey())) {
            decrptFile = new File(filePath);
        } else {
            decrptFile = FileEncryptionUtil.decryptFile(context, new File(filePath), audioBean.getEncryption().getKey());
        }
        if (decrptFile != null && decrptFile.exists()) {
            L.d(TAG, "playAudio: filePath: " + decrptFile.getAbsolutePath());
            // Stops any clip still playing before mAudioPlayer is replaced with a new player.
            stopPlay();
            mAudioPlayer = new AudioPlayer(context);
            mAudioPlayer.setPlayStateChangeListener(new AudioPlayer.PlayStateChangeListener() {
                @Override public void onProgressChange(float progress) {
                }

                @Override public void onPlayStateChange(boolean isPlay) {
                    L.d(TAG, "onPlayStateChange: isPlay: " + isPlay);
                    // The view animates the bean that is playing and clears the animation with
                    // null once playback stops.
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
            CameraToastUtil.showToast(context,R.string.ipc_cloud_download_failed);
        }
    }

    public boolean isPlaying() {
        return mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    public void stopPlay() {
        L.d(TAG, "stopPlay: 1");
        // Only a player that is still playing is stopped; its listener is detached first, so state
        // callbacks from stopping no longer reach the view, and the animation is cleared here
        // directly instead.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            L.d(TAG, "stopPlay: 2");
            mAudioPlayer.setPlayStateChangeListener(null);
            mAudioPlayer.stopPlaying();
            mView.setAnimAudio(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 101, 102, 103 and 105 each hide loading and redraw from the model, differing only
        // in the toast; 104 asks the model to refresh without touching the view. Every message,
        // handled or not, is then passed to the base handler.
        switch (msg.what) {
            case 101 -> {
                mView.hideLoading();
                updateList();
            }
            case 102 -> {
                mView.hideLoading();
                updateList();
                CameraToastUtil.showToast(context,R.string.ipc_cloud_delete_success);
            }
            case 103 -> {
                mView.hideLoading();
                updateList();
                CameraToastUtil.showToast(context,R.string.ipc_cloud_delete_failure);
            }
            case 104 -> model.refreshData();
            case 105 -> {
                mView.hideLoading();
                updateList();
                CameraToastUtil.showToast(context,R.string.fail);
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down before the model is released.
        model.onDestroy();
    }
}
