/*
 * Runs file downloads through ThingFileDownloader and guards each one with two Handler timeouts. A
 * key built from URL, directory and file name identifies each job in a concurrent map, so a second
 * request for the same file reattaches to the running job instead of starting another. The first
 * timeout reports an error to the current listener but leaves the download running; the second,
 * later one removes the job and cancels it. Whichever of finish, error or background timeout
 * removes the map entry first ends the job, and later events find no entry and do nothing.
 */
package com.zenlanex.smart.gzlminiapp.core.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.utils.MD5Utils;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.utilscore.ThingFileDownloader;
import com.calverex.utilscore.filedownloader.Downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GZLDownloadManager implements IDownloadManager, Handler.Callback {
    public static final String TAG = "GZLDownloadManager";

    private Builder mBuilder;
    private Handler mHandler;
    /**
     * An entry exists only while its download is running and has not been dropped by the
     * background timeout.
     */
    private Map<String, TaskConfig> mTaskConfigMap;
    /**
     * Stored in arg1 of the foreground timeout message; the background message leaves arg1 at 0
     * and obj null.
     */
    private static final int MSG_ARG_HANDLER_DOWNLOAD_TIMEOUT = 1;

    /**
     * Binds the handler to the constructing thread's looper, preparing one if that thread has
     * none, so timeout messages are handled on that thread.
     */
    private GZLDownloadManager(Builder b) {
        this.mBuilder = b;
        mTaskConfigMap = new ConcurrentHashMap<>();
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        mHandler = new Handler(Looper.myLooper(), this);
    }

    @Override
    public void downloadByJob(String downUrl, String downDir, String fileName, IDownloadListener listener) {
        downloadByJob(downUrl, downDir, fileName, false, listener);
    }

    @Override
    public void downloadByJob(String downUrl, String downDir, String fileName, boolean isLan, IDownloadListener listener) {
        // Identical URL, directory and name give the same key, which is how repeated requests for
        // one file are merged.
        final String taskKey = generateTaskKey(downUrl, downDir, fileName);
        GZLLog.i(TAG, String.format("task %s for downURL %s, downDir %s, destName %s start download",
                taskKey, downUrl, downDir, fileName));
        TaskConfig taskConfig = mTaskConfigMap.get(taskKey);
        // The earlier caller's listener is replaced, so only the latest caller hears the result.
        // The pending timeouts are removed and posted again.
        if (taskConfig != null) {
            GZLLog.i(TAG, String.format("%s has background download job, continue downloading...", taskKey));
            taskConfig.setIDownloadListener(listener);
            ThingFileDownloader.DownloadTask task = taskConfig.mDownloadTask();
            // Both timeout messages use the task's hashCode as what, so this one call clears both
            // before they are posted again; e.g. with the defaults, a re-request 30 s after the
            // start moves the foreground deadline to 70 s.
            mHandler.removeMessages(task.hashCode());
            mHandler.sendMessageDelayed(Message.obtain(mHandler, task.hashCode(),
                    MSG_ARG_HANDLER_DOWNLOAD_TIMEOUT, 0, listener), mBuilder.timeoutSeconds * 1000L);
            mHandler.sendMessageDelayed(Message.obtain(mHandler, task.hashCode(), null),
                    (mBuilder.timeoutSeconds + mBuilder.jobAutoCancelTimeoutSeconds) * 1000L);
            return;
        }

        final Downloader.OnDownloaderListener onDownloaderListener = new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadFinish(String localPath) {
                GZLLog.i(TAG, String.format("%s onDownloadFinish...", taskKey));
                // Removing the entry first means this callback notifies at most once and later
                // timeout messages find nothing; null means the background timeout has already
                // dropped the job.
                TaskConfig job = getRemovedJob();
                if (job == null) {
                    return;
                }
                // The listener is null after a foreground timeout, in which case a late success is
                // not reported.
                if (job.mIDownloadListener() != null) {
                    job.mIDownloadListener().onDownloadSuccess(localPath);
                }
                mHandler.removeMessages(job.mDownloadTask().hashCode());
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(int errorState, String errorMsg) {
                GZLLog.i(TAG, String.format("%s onDownloadError for errorMsg: %s", taskKey, errorMsg));
                TaskConfig job = getRemovedJob();
                if (job == null) {
                    return;
                }
                if (job.mIDownloadListener() != null) {
                    job.mIDownloadListener().onDownloadError(errorMsg);
                }
                mHandler.removeMessages(job.mDownloadTask().hashCode());
            }

            private TaskConfig getRemovedJob() {
                return mTaskConfigMap.remove(taskKey);
            }
        };
        ThingFileDownloader.DownloadTask task = ThingFileDownloader
                .init(GZLWrapper.INSTANCE.getApplication())
                .setUrl(downUrl) // 设置链接
                .savePath(downDir, fileName)
                .setIsLan(isLan)
                .setListener(onDownloaderListener)
                .create();
        // The entry is stored before start() so that even an immediate callback finds it.
        mTaskConfigMap.put(taskKey, new TaskConfig(task, listener));
        // set timeout for foreground
        mHandler.sendMessageDelayed(Message.obtain(mHandler, task.hashCode(),
                MSG_ARG_HANDLER_DOWNLOAD_TIMEOUT, 0, listener), mBuilder.timeoutSeconds * 1000L);

        // set timeout for background if no foreground operation
        mHandler.sendMessageDelayed(Message.obtain(mHandler, task.hashCode(), null),
                (mBuilder.timeoutSeconds + mBuilder.jobAutoCancelTimeoutSeconds) * 1000L);

        task.start();
        GZLLog.i(TAG, String.format("%s create new download job, start downloading...", taskKey));
    }

    /**
     * Concatenates the three parts and hashes them with MD5; if the hash comes back empty, the raw
     * concatenation is used, so a key always exists.
     */
    private String generateTaskKey(String downUrl, String downDir, String fileName) {
        String key = downUrl + downDir + fileName;
        String md5Key = MD5Utils.md5(key);
        if (TextUtils.isEmpty(md5Key)) {
            return key;
        }
        return md5Key;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets stray messages pass when no job is tracked.
        if (mTaskConfigMap == null || mTaskConfigMap.size() <= 0) return false;

        Map.Entry<String, TaskConfig> task = null;
        for (Map.Entry<String, TaskConfig> taskEntry : mTaskConfigMap.entrySet()) {
            // Matched by task hashCode; a message for a finished or cancelled job finds no entry
            // and is ignored.
            if (msg.what == taskEntry.getValue().mDownloadTask().hashCode()) {
                task = taskEntry;
                break;
            }
        }
        if (task == null) {
            return false;
        }

        boolean isForeTimeout = MSG_ARG_HANDLER_DOWNLOAD_TIMEOUT == msg.arg1;
        if (isForeTimeout) {
            if (msg.obj instanceof IDownloadListener) {
                GZLLog.w(TAG, String.format("%s download foreground timeout", task.getKey()));
                // The error goes to the listener stored in the entry, which after a re-request is
                // the newest caller; clearing it stops a later finish or error from being
                // delivered as well.
                task.getValue().mIDownloadListener().onDownloadError("DOWNLOAD TIMEOUT");
                task.getValue().setIDownloadListener(null);
            }
        } else {
            GZLLog.w(TAG, String.format("%s download background timeout", task.getKey()));
            // The entry is removed before cancel, so any callback that cancel triggers finds no
            // entry and reports nothing.
            mTaskConfigMap.remove(task.getKey());
            task.getValue().mDownloadTask().cancel();
        }
        return true;
    }

    /**
     * With the defaults the foreground timeout fires 40,000 ms after the start and the background
     * cancel fires at (40 + 300) × 1000 = 340,000 ms.
     */
    static class Builder {
        /**
         * Both values are converted to milliseconds for sendMessageDelayed, and the background delay is
         * added on top of the foreground one.
         */
        private int timeoutSeconds = 40;
        private int jobAutoCancelTimeoutSeconds = 5*60;

        public Builder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public Builder setJobAutoCancelTimeoutSeconds(int seconds) {
            this.jobAutoCancelTimeoutSeconds = seconds;
            return this;
        }

        public GZLDownloadManager build() {
            return new GZLDownloadManager(this);
        }
    }

    /**
     * Pairs a fixed download task with the listener to notify; the listener is mutable so a repeat
     * request can replace it and a foreground timeout can clear it.
     */
    private static class TaskConfig {
        private final ThingFileDownloader.DownloadTask sDownloadTask;
        private IDownloadListener sIDownloadListener;

        public TaskConfig(ThingFileDownloader.DownloadTask downloadTask, IDownloadListener IDownloadListener) {
            this.sDownloadTask = downloadTask;
            this.sIDownloadListener = IDownloadListener;
        }

        public ThingFileDownloader.DownloadTask mDownloadTask() {
            return sDownloadTask;
        }

        public IDownloadListener mIDownloadListener() {
            return sIDownloadListener;
        }

        public void setIDownloadListener(IDownloadListener sIDownloadListener) {
            this.sIDownloadListener = sIDownloadListener;
        }
    }
}
