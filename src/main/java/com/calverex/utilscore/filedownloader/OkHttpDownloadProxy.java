/*
 * Process-wide registry of `OkHttpDownloader` instances, keyed by URL, directory and file name.
 * `getOkhttpDownloader` creates and registers one downloader per key and attaches an internal
 * listener. That listener forwards events to the caller's listener registered with `setListener`
 * and cleans up the maps on finish. `download`, `start`, `cancel` and the status queries look up
 * the downloader by key. `downloadingList` tracks started downloaders so repeat starts are
 * skipped. `getOkhttpDownloader` must be called for a key before `download` or `start`, which
 * dereference the looked-up downloader without a null check.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

/**
 * okhttp下载的代理类
 */

public class OkHttpDownloadProxy {

    /**
     * Volatile so the double-checked lazy creation in `getInstance` never hands out a half-built
     * instance.
     */
    private static volatile OkHttpDownloadProxy instance;

    private ExecutorService executorService;

    private String url;
    private OkHttpClient okHttpClient;

    /**
     * Concurrent collections let listener callbacks on download threads change these maps while
     * callers read them.
     */
    private Map<String, OkHttpDownloader> map = new ConcurrentHashMap<>();
    private List<OkHttpDownloader> downloadingList = new CopyOnWriteArrayList<>();
    private Map<String, Downloader.OnDownloaderListener> listenerMap = new ConcurrentHashMap<>();
    private Map<String, Downloader.OnDownloaderListener> outListenterMap = new ConcurrentHashMap<>();

    public static OkHttpDownloadProxy getInstance() {
        if (instance == null) {
            synchronized (OkHttpDownloadProxy.class) {
                if (instance == null) {
                    instance = new OkHttpDownloadProxy();
                }
            }
        }
        return instance;
    }


    private OkHttpDownloadProxy() {
    }

    public String getOkhttpDownloader(Context context, ExecutorService executorService, String url, String filePath, String saveName,
                                      Map<String, String> param) {
        return getOkhttpDownloader(context, executorService, url, filePath, saveName, param, false);
    }


    public String getOkhttpDownloader(Context context, ExecutorService executorService, String url, String filePath, String saveName,
                                      Map<String, String> param, boolean isRemoteLan) {
        final String key = url + filePath + saveName;
        if (map.containsKey(key)) {
            return key;
        }
        OkHttpDownloader okHttpDownloader = new OkHttpDownloader(context, executorService,url, filePath, saveName, param, isRemoteLan);
        map.put(key, okHttpDownloader);
        Downloader.OnDownloaderListener listener = new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int rate) {
                // The caller's listener is looked up on every event, so `setListener` may be
                // called after this method returns; events before it is set are dropped.
                if (outListenterMap.get(key) != null) {
                    outListenterMap.get(key).onDownloadProgress(rate);
                }
            }

            @Override
            public void onDownloadError(int code, String msg) {
                // A failed download may be started again.
                downloadingList.remove(okHttpDownloader);
                if (outListenterMap.get(key) != null) {
                    outListenterMap.get(key).onDownloadError(code, msg);
                }
            }

            @Override
            public void onDownloadFinish(String filePath) {
                if (outListenterMap.get(key) != null) {
                    outListenterMap.get(key).onDownloadFinish(filePath);
                }
                // Finish frees the key for reuse, but the caller's entry in `outListenterMap`
                // stays, so a new downloader under the same key reports to that same listener.
                Downloader downloader = map.get(key);
                if (downloader != null) {
                    downloadingList.remove(downloader);
                }
                map.remove(key);
                listenerMap.remove(key);
            }
        };
        okHttpDownloader.setListener(listener);
        return key;
    }


    public void setListener(String key, Downloader.OnDownloaderListener listener) {
        outListenterMap.put(key, listener);
    }

    /**
     * Skipped while the downloader is in `downloadingList`; this overload always passes overwrite
     * as true.
     */
    public void download(String key, String url, String saveDir, long fileSize, Map<String, String> param) {
        OkHttpDownloader downloader = map.get(key);
        if (!downloadingList.contains(downloader)) {
            downloader.download(url,saveDir,fileSize, param,true);
        }
    }

    public void download(String key, String url, String saveDir, long fileSize, Map<String, String> param, boolean overwrite) {
        OkHttpDownloader downloader = map.get(key);
        if (!downloadingList.contains(downloader)) {
            downloader.download(url,saveDir,fileSize, param,overwrite);
        }
    }


    /**
     * The downloader is recorded as running after `startDownload` returns; it leaves the list on
     * error, finish or cancel, which allows a restart.
     */
    public void start(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (!downloadingList.contains(downloader)) {
            downloader.startDownload();
            downloadingList.add(downloader);
        }
    }


    /**
     * An unknown key is a no-op; a known one is cancelled and removed from every map, so a later
     * call for the key creates a new downloader.
     */
    public void cancel(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (downloader != null) {
            downloader.cancelDownload();
            map.remove(key);
            downloadingList.remove(downloader);
            listenerMap.remove(key);
            outListenterMap.remove(key);
        }
    }


    /**
     * An unknown key reports false.
     */
    public boolean isExecuted(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (downloader != null) {
            return downloader.isExecuted();
        }
        return false;

    }


    /**
     * An unknown key reports true, including a key already removed by finish or cancel.
     */
    public boolean isFinished(String key) {
        OkHttpDownloader downloader = map.get(key);
        if (downloader != null) {
            return downloader.isFinished();
        }
        return true;
    }


}
