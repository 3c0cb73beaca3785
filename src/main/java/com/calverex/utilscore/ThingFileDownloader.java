/*
 * Wraps OkHttpDownloadProxy in a builder. Each DownloadTask collects the url, folder, name,
 * overwrite and LAN flags and the listener. create() registers a downloader with the proxy and
 * keeps the returned key, which start() and cancel() pass back to the proxy. All tasks share one
 * thread pool.
 */
package com.calverex.utilscore;

import android.content.Context;

import com.calverex.utilscore.filedownloader.Downloader;
import com.calverex.utilscore.filedownloader.OkHttpDownloadProxy;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File downloads for the bundles: init(context), then set the url, the folder (and file name), the
 * listener, create() and start(); cancel() stops it. Runs through {@link OkHttpDownloadProxy}, which
 * runs one download a url and file at a time.
 */
public class ThingFileDownloader {

    /**
     * Shared by every task; a cached pool creates threads as downloads need them and reuses idle
     * ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static DownloadTask init(Context context) {
        return new DownloadTask(context);
    }

    public static class DownloadTask {
        private final Context context;
        private String url;
        private String dir;
        private String fileName;
        /**
         * Defaults to true, so an existing file at the target is replaced unless
         * setOverWrite(false) is called.
         */
        private boolean overwrite = true;
        private boolean lan;
        private Downloader.OnDownloaderListener listener;
        private String key;

        DownloadTask(Context context) {
            this.context = context;
        }

        public DownloadTask setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The file takes the last part of the url's path as its name.
         */
        public DownloadTask savePath(String dir) {
            return savePath(dir, null);
        }

        public DownloadTask savePath(String dir, String fileName) {
            this.dir = dir;
            this.fileName = fileName;
            return this;
        }

        public DownloadTask setOverWrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public DownloadTask setIsLan(boolean lan) {
            this.lan = lan;
            return this;
        }

        public DownloadTask setListener(Downloader.OnDownloaderListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The name, LAN flag and listener reach the proxy only here, so setters called after
         * create() do not affect the registered key unless create() runs again.
         */
        public DownloadTask create() {
            String name = fileName;
            if (name == null || name.isEmpty()) {
                String path = url == null ? "" : url.split("[?#]")[0];
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            OkHttpDownloadProxy proxy = OkHttpDownloadProxy.getInstance();
            key = proxy.getOkhttpDownloader(context, EXECUTOR, url, dir, name, new HashMap<>(), lan);
            proxy.setListener(key, listener);
            return this;
        }

        public void start() {
            // A start() without create() registers the task first, so calling start() alone is
            // enough.
            if (key == null) {
                create();
            }
            OkHttpDownloadProxy proxy = OkHttpDownloadProxy.getInstance();
            proxy.download(key, url, dir, -1, new HashMap<>(), overwrite);
            proxy.start(key);
        }

        public void cancel() {
            // Nothing is registered before create(), so cancel does nothing then.
            if (key != null) {
                OkHttpDownloadProxy.getInstance().cancel(key);
            }
        }
    }
}
