// Stand-in for the voice vendor's download library (not served by Maven Central): one download of a URL
// into a file, run on its own thread with java.net.
package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTask {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_COMPLETED = 4;

    private final String id;
    private final String url;
    private final String savePath;
    private final String saveName;
    private final DownloaderTaskListener listener;
    private final long knownSize;
    private volatile int status = STATUS_PENDING;
    private volatile long received;
    private volatile boolean paused;
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloaderTask(String id, String url, String savePath, String saveName, DownloaderTaskListener listener, long knownSize) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.saveName = saveName;
        this.listener = listener;
        this.knownSize = knownSize;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Full path of the downloaded file. */
    public String getSavePath() {
        return new File(savePath, saveName).getPath();
    }

    public String getRealSaveName() {
        return saveName;
    }

    public long getKnownSize() {
        return knownSize;
    }

    public int getPercentage() {
        return knownSize <= 0 ? 0 : (int) Math.min(100, received * 100 / knownSize);
    }

    public int getStatus() {
        return status;
    }

    public boolean isCompleted() {
        return status == STATUS_COMPLETED;
    }

    public void pause() {
        paused = true;
    }

    public void resume() throws DownloaderAddTaskException {
        if (status == STATUS_COMPLETED) {
            throw new DownloaderAddTaskException("task already completed");
        }
        if (status != STATUS_STARTED) {
            start();
        }
    }

    void start() {
        paused = false;
        status = STATUS_STARTED;
        main.post(() -> listener.onTaskStartedMainloop(this));
        new Thread(this::run, "DownloaderTask-" + id).start();
    }

    private void run() {
        listener.onTaskStartedSubloop(this);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            listener.onTaskDetectedSubloop(this);
            new File(savePath).mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(getSavePath())) {
                byte[] buf = new byte[8192];
                int n;
                received = 0;
                while ((n = in.read(buf)) > 0) {
                    if (paused) {
                        status = STATUS_PAUSED;
                        listener.onTaskPausedSubloop(this);
                        main.post(() -> listener.onTaskPausedMainloop(this));
                        return;
                    }
                    out.write(buf, 0, n);
                    received += n;
                    listener.onTaskReceivedSubloop(this);
                }
            } finally {
                c.disconnect();
            }
            status = STATUS_COMPLETED;
            listener.onTaskCompletedSubloop(this);
            main.post(() -> listener.onTaskCompletedMainloop(this));
        } catch (Exception e) {
            status = STATUS_FAILED;
            listener.onTaskFailedSubloop(this);
            main.post(() -> listener.onTaskFailedMainloop(this));
        }
    }
}
