/*
 * Keeps a queue of upload works and runs one at a time. addWork queues a work and starts the queue
 * only when nothing is running. startNext takes the head and builds a TransferUploader over the
 * video file and, when it has a path, the cover file. The uploader's listener reports each file
 * and then the end; the end answers JS and calls startNext again, so the queue drains by itself.
 * mCurrent, mUploader and the queue are shared by these steps, and mCurrent is null while nothing
 * runs.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video;

import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_CANCEL;
import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_FAIL;
import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_PROGRESS;
import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_SUCCESS;

import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EventUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.TransferUploader;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A panel's videos sent encrypted to a device through the cloud (TransferUploader), one work at a
 * time in the order they are added: the video, then its cover picture. JS hears the progress as
 * "videoUploadProgress" events (code 1) and the end through the video's callback: code 0 with the
 * file id and both urls, 2 with the error, or 3 when it was cancelled.
 */
public class UploadVideoManager {

    /**
     * One queued upload: the device it goes to, and the video whose fields the listener fills with
     * the results.
     */
    private static final class Work {
        final String devId;
        final VideoBean video;

        Work(String devId, VideoBean video) {
            this.devId = devId;
            this.video = video;
        }
    }

    private final ReactApplicationContext mContext;
    private final List<Work> mWorks = new ArrayList<>();
    /**
     * The work being uploaded, null when idle; addWork checks it to decide whether to start the
     * queue.
     */
    private Work mCurrent;
    /**
     * The uploader of mCurrent; cancelTask and onDestroy cancel through it, and startNext clears
     * it once the queue is empty.
     */
    private TransferUploader mUploader;
    /** Set when the bridge goes away: JS is told nothing more. */
    private boolean mDestroyed;

    public UploadVideoManager(ReactApplicationContext context) {
        mContext = context;
    }

    public synchronized void addWork(String devId, VideoBean videoBean) {
        mWorks.add(new Work(devId, videoBean));
        // Only an idle manager starts here; otherwise the running upload's onEnd reaches this work
        // in turn.
        if (mCurrent == null) {
            startNext();
        }
    }

    /** Cancels the work of that task, running or waiting. */
    public synchronized void cancelTask(String taskId) {
        // A running task is not removed from anything here: the uploader is cancelled and this
        // method sends no answer for it; any answer comes through the listener's onEnd.
        if (mCurrent != null && taskId.equals(mCurrent.video.getTaskId())) {
            mUploader.cancel();
            return;
        }
        for (Work work : mWorks) {
            if (taskId.equals(work.video.getTaskId())) {
                // Returning right after the removal keeps the for-each loop from stepping on over
                // the changed list. A waiting task has no uploader, so it is answered with the
                // cancel code at once.
                mWorks.remove(work);
                answer(work.video, UPLOAD_CANCEL);
                return;
            }
        }
    }

    public synchronized void onDestroy() {
        // Set before the cancel, so answers that follow reach no JS callback.
        mDestroyed = true;
        mWorks.clear();
        if (mUploader != null) {
            mUploader.cancel();
        }
    }

    private synchronized void startNext() {
        // Takes the oldest work, so works run in the order they were added.
        mCurrent = mWorks.isEmpty() ? null : mWorks.remove(0);
        if (mCurrent == null) {
            // Dropping the finished uploader leaves onDestroy nothing to cancel while idle.
            mUploader = null;
            return;
        }
        VideoBean video = mCurrent.video;
        List<File> files = new ArrayList<>();
        files.add(fileOf(video.getVideoUri()));
        // The cover is added only when it has a path, so files holds one or two entries, and index
        // 1, when present, is the cover.
        String thumb = video.getVideoThumb().getVideoThumbUriToPath();
        if (!TextUtils.isEmpty(thumb)) {
            files.add(new File(thumb));
        }
        mUploader = new TransferUploader(mContext, mCurrent.devId, files,
                (prefix, index) -> prefix + (index == 0 ? "_video" : "_thumb"), new TransferUploader.Listener() {
            @Override
            public void onFile(int index, String fileName, String url, String errorCode, String errorMsg) {
                if (errorCode != null) {
                    // Only the first error is kept; a later failing file does not overwrite it.
                    if (video.getError().errorCode == null) {
                        video.getError().errorCode = errorCode;
                        video.getError().errorMsg = errorMsg;
                    }
                } else if (index == 0) {
                    // The video's own upload gives the file id and video url; the cover only adds
                    // its image url.
                    video.setFileId(fileName);
                    video.setVideoUrl(url);
                } else {
                    video.getVideoThumb().setImageUrl(url);
                }
                WritableMap map = event(video, UPLOAD_PROGRESS);
                // Progress counts finished files. With a cover it is 1 * 100 / 2 = 50 after the
                // video and 2 * 100 / 2 = 100 after the cover; with the video alone it jumps to
                // 100. A failed file still counts.
                map.putInt("progress", (index + 1) * 100 / files.size());
                EventUtil.INSTANCE.sendEvent(mContext, "videoUploadProgress", map);
            }

            @Override
            public void onEnd(boolean cancelled) {
                // Cancel wins over an error; otherwise any recorded error turns the end into a
                // failure.
                answer(video, cancelled ? UPLOAD_CANCEL : video.getError().errorCode == null ? UPLOAD_SUCCESS : UPLOAD_FAIL);
                // Starting the next work here is what keeps the queue moving.
                startNext();
            }
        });
        mUploader.start();
    }

    private void answer(VideoBean video, int code) {
        WritableMap map = event(video, code);
        // Only success adds the ids and urls, and only failure adds the error; the cancel answer
        // carries just the code and the task id.
        if (code == UPLOAD_SUCCESS) {
            WritableMap success = Arguments.createMap();
            success.putString("fileId", video.getFileId());
            success.putString("videoThumbUrl", video.getVideoThumb().getImageUrl());
            success.putString("videoUrl", video.getVideoUrl());
            map.putMap("success", success);
        } else if (code == UPLOAD_FAIL) {
            WritableMap error = Arguments.createMap();
            error.putString("errorCode", video.getError().errorCode);
            error.putString("errorMessage", video.getError().errorMsg);
            map.putMap("error", error);
        }
        Callback callback = video.getCallBack();
        // After onDestroy the map is still built but not sent.
        if (callback != null && !mDestroyed) {
            callback.invoke(map);
        }
    }

    /**
     * The common part of every progress event and answer: the code, and the task id under
     * batchTaskId.
     */
    private static WritableMap event(VideoBean video, int code) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("batchTaskId", video.getTaskId());
        return map;
    }

    private static File fileOf(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String path = Uri.parse(uri).getPath();
        return path == null ? null : new File(path);
    }
}
