/*
 * Runs one download off the calling thread. startDownload queues run() on the given executor, and
 * run() builds the request and writes the body to the temporary file through the base class's
 * copy(). It then reports through finish() or error(), both posted to the main thread. The
 * volatile fields are shared between the caller's thread and the download thread. download() must
 * come before startDownload, because run() reads the url, folder and overwrite flag as they stand
 * when it starts.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one url over OkHttp into filePath/saveName: the bytes go to a ".download" file first (a
 * download that was cut off resumes from its end), which is renamed once complete. Finish and error
 * are told on the main thread, progress on the download's thread.
 */
public class OkHttpDownloader extends DownloadBase implements Downloader {

    private static final String TAG = "OkHttpDownloader";

    /** One client (connection pool, threads) for every download. */
    private static OkHttpClient sClient;

    /**
     * Set on the download thread once the request is made, and read by cancelDownload from another
     * thread.
     */
    private volatile Call call;
    private volatile boolean executed;
    private volatile boolean cancelled;
    private volatile int state = DOWNLOAD_NOT_STARTED;

    public OkHttpDownloader(Context context, ExecutorService executorService, String url, String filePath, String saveName,
                            Map<String, String> param, boolean isRemoteLan) {
        // Keeping the application context avoids holding on to an activity for the length of the
        // download.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executorService = executorService;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.saveName = saveName;
        if (param != null) {
            // Merged into the existing map, as in download(); a key given twice keeps the later
            // value.
            this.param.putAll(param);
        }
        this.isLan = isRemoteLan;
        this.mFileSize = -1;
        this.overwrite = true;
        // Bound to the main looper so that finish and error callbacks run on the UI thread.
        this.mDelivery = new Handler(Looper.getMainLooper());
    }

    public void setListener(OnDownloaderListener listener) {
        this.mListener = listener;
    }

    /**
     * Sets what the next {@link #startDownload()} fetches; fileSize -1 when it is not known.
     */
    public void download(String url, String saveDir, long fileSize, Map<String, String> param, boolean overwrite) {
        this.mUrl = url;
        this.mFilePath = saveDir;
        this.mFileSize = fileSize;
        if (param != null) {
            this.param.putAll(param);
        }
        this.overwrite = overwrite;
    }

    @Override
    protected void startDownload() {
        // Set before the job is queued, so isExecuted is true even if run() has not started yet.
        executed = true;
        Runnable job = this::run;
        if (executorService != null) {
            executorService.execute(job);
        } else {
            new Thread(job, TAG).start();
        }
    }

    public void cancelDownload() {
        cancelled = true;
        mInterrupt = true;
        Call c = call;
        if (c != null) {
            // Cancelling the OkHttp call makes a blocked execute() or body read throw IOException,
            // which run() then swallows because cancelled is true.
            c.cancel();
        }
    }

    public boolean isExecuted() {
        return executed;
    }

    /**
     * Also true when an existing file was kept because overwrite was false.
     */
    public boolean isFinished() {
        return state == DOWNLOAD_SUCCESS;
    }

    private void run() {
        // Only http and https urls are fetched; anything else, null included, reports ERROR_URL.
        if (mUrl == null || !(mUrl.startsWith("http://") || mUrl.startsWith("https://"))) {
            error(ERROR_URL, "bad url: " + mUrl);
            return;
        }
        File target = new File(mFilePath, saveName);
        mFileAbsolutePath = target.getAbsolutePath();
        if (target.exists()) {
            // With overwrite false, an existing file counts as a finished download and is reported
            // without any request.
            if (!overwrite) {
                finish();
                return;
            }
            target.delete();
        }
        if (!checkDownloadEnvironment()) {
            return;
        }
        File temp = new File(mFilePath, saveName + TEMP_SUFFIX);
        Request.Builder request = new Request.Builder().url(mUrl);
        for (Map.Entry<String, String> header : getRequestHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Added after the base headers; header() replaces, so a param with the same name wins.
        for (Map.Entry<String, String> header : param.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Resumes a partial file: a 4096-byte temp file asks for "bytes=4096-".
        if (temp.length() > 0) {
            request.header("Range", "bytes=" + temp.length() + "-");
        }
        OkHttpClient client = client();
        Response response = null;
        try {
            call = client.newCall(request.build());
            response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                error(ERROR_REQUEST, "download failed" + getHeadInfoForCDN(response));
                return;
            }
            long length = response.body().contentLength();
            // Any status other than 206 Partial Content is taken as the full body, so the kept
            // partial bytes are dropped before writing.
            if (response.code() != 206 && temp.exists()) {
                // the server sent the whole file again
                temp.delete();
            }
            if (length >= 0) {
                // The total is the new bytes plus what is already on disk: a 206 reply of 600
                // bytes after 400 kept bytes gives 1000.
                mFileSize = length + (temp.exists() ? temp.length() : 0);
            }
            int result = copy(response.body().byteStream(), new RandomAccessFile(temp, "rw"));
            // A cancelled download reports neither finish nor error.
            if (cancelled) {
                return;
            }
            if (result != DOWNLOAD_SUCCESS) {
                error(result, "download failed" + getHeadInfoForCDN(response));
                return;
            }
            // The final name is taken only after copy() has reported success.
            if (!temp.renameTo(target)) {
                error(ERROR_IO, "cannot save " + target);
                return;
            }
            finish();
        } catch (IOException e) {
            ThingLogUtil.e(TAG, "download " + mUrl + " failed: " + e);
            if (!cancelled) {
                error(ERROR_NETWORK, e.getMessage() + getHeadInfoForCDN(response));
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private OkHttpClient client() {
        // Built lazily under the class lock, so concurrent downloads share one client.
        synchronized (OkHttpDownloader.class) {
            if (sClient == null) {
                X509TrustManager trustManager = systemDefaultTrustManager();
                sClient = new OkHttpClient.Builder()
                        .sslSocketFactory(systemDefaultSslSocketFactory(trustManager), trustManager)
                        .build();
            }
            return sClient;
        }
    }

    private void finish() {
        state = DOWNLOAD_SUCCESS;
        final String path = mFileAbsolutePath;
        mDelivery.post(() -> {
            if (mListener != null) {
                mListener.onDownloadFinish(path);
            }
        });
    }

    private void error(final int code, final String msg) {
        mDelivery.post(() -> {
            if (mListener != null) {
                mListener.onDownloadError(code, msg);
            }
        });
    }
}
