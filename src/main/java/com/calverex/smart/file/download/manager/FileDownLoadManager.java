/*
 * Downloads files into a private cache directory and reuses a finished copy when one is there.
 * Every download overload funnels into startDownLoader, which derives a key from the optional
 * cache key or the URL. It then checks the cached file and the in-progress key list, and otherwise
 * hands the transfer to DownloadUtil. The list object is shared by reference with
 * FilesCacheDataManager, so adding, removing or clearing it here is exactly what filesStatus sees.
 */
package com.calverex.smart.file.download.manager;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.file.download.FileDownService;
import com.calverex.smart.file.download.client.DownloadUtil;
import com.calverex.smart.file.download.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownLoadManager {

    private static final String TAG = "file_download";

    /**
     * Default lifetime in milliseconds: one day is 86,400,000, and the long 90L keeps the 90-day
     * product, 7,776,000,000, from overflowing int.
     */
    public static final long CACHE_TIME_OUT = 1000 * 60 * 60 * 24 * 90L;
    //cache path
    private final String cacheFilePath;

    private final FilesCacheDataManager filesCacheDataManager;
    /**
     * Keys of running downloads. A key started twice appears twice, and each completion or failure
     * removes one entry.
     */
    private final List<String> downUrlList = new ArrayList<>();

    public FileDownLoadManager() {
        //create cache file directory if not exist
        String micTempFileCachePath = MicroContext.getApplication().getFilesDir().getPath() + File.separator + "filesDownload";
        File tempFileCacheDir = new File(micTempFileCachePath);
        if (!tempFileCacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tempFileCacheDir.mkdirs();
        }
        this.cacheFilePath = tempFileCacheDir.getPath();
        this.filesCacheDataManager = new FilesCacheDataManager(tempFileCacheDir);
    }

    public void download(final String url, FileDownService.DownCallBackListener listener) {
        // Without a cache key the URL itself identifies the file, and the 90-day default applies.
        download(url, null, CACHE_TIME_OUT, listener);
    }

    public void download(final String url, final String cacheKay, FileDownService.DownCallBackListener listener) {
        download(url, cacheKay, CACHE_TIME_OUT, listener);
    }

    public void download(final String url, long cacheTimeOut, FileDownService.DownCallBackListener listener) {
        startDownLoader(url, null, cacheTimeOut, listener);
    }

    public void download(final String url, final String cacheKay, final long cacheTimeOut, FileDownService.DownCallBackListener listener) {
        startDownLoader(url, cacheKay, cacheTimeOut, listener);
    }

    private void startDownLoader(final String url, final String cacheKay, final long cacheTimeOut, FileDownService.DownCallBackListener listener) {
        // A null or empty cache key falls back to the URL, so a custom key lets different URLs
        // share one cached file.
        final String discernKey = TextUtils.isEmpty(cacheKay) ? url : cacheKay;
        if (filesCacheDataManager == null) {
            com.calverex.smart.android.common.utils.L.e(TAG, "filesCacheDataManager is null");
            if (listener != null) {
                listener.onFailure("filesCacheDataManager is null");
            }
            return;
        }
        // The name is the key's file key plus the URL's suffix. Lookups in FilesCacheDataManager
        // match by file-key prefix only.
        String fileName = Utils.getFileKey(discernKey) + (Utils.getSuffix(url));
        File downFile = new File(cacheFilePath, File.separator + fileName);
        // A cached file is reported only when filesStatus is 0. Status 1 means the key is still in
        // the in-progress list, and then the download starts again instead of reporting the file
        // as ready.
        if (downFile.exists()) {
            int fileStatus = filesCacheDataManager.filesStatus(discernKey);
            if (fileStatus == 0) {
                if (listener != null) {
                    listener.onSuccess(downFile.getPath());
                }
                return;
            }
        }
        if (null != downUrlList) {
            downUrlList.add(discernKey);
        }
        filesCacheDataManager.setDownList(downUrlList);
        L.d(TAG, "start download");
        DownloadUtil.get().download(url, cacheFilePath, fileName, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                L.d(TAG, "onDownloadSuccess: " + file);
                if (listener != null) {
                    // The listener hears of success before saveFileInfo moves the modification
                    // time forward, and until then clearTimeOutFile would treat the file as
                    // expired.
                    listener.onSuccess(file.getPath());
                }
                if (filesCacheDataManager != null) {
                    filesCacheDataManager.saveFileInfo(discernKey, cacheTimeOut);
                }
                if (null != downUrlList) {
                    downUrlList.remove(discernKey);
                }
                if (filesCacheDataManager != null) {
                    filesCacheDataManager.setDownList(downUrlList);
                }
            }

            @Override
            public void onDownloading(int progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
                L.d(TAG, "onDownloading: " + progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                L.d(TAG, "onDownloadFailed: " + e.getMessage());
                if (listener != null) {
                    listener.onFailure(e.getMessage());
                }
                // Failure skips saveFileInfo, so no expiry is written for this key.
                if (null != downUrlList) {
                    downUrlList.remove(discernKey);
                }
                if (filesCacheDataManager != null) {
                    filesCacheDataManager.setDownList(downUrlList);
                }
            }
        });
    }

    public void onDestroy() {
        L.d(TAG, "onDestroy");
        // Clearing the shared list also empties the cache manager's view, so filesStatus
        // afterwards reports no download as running.
        DownloadUtil.get().onDestroy();
        if (null != downUrlList) {
            downUrlList.clear();
        }
    }

    /**
     * cancel item
     *
     * @param cancelKay url or key
     */
    public void cancelItem(String cancelKay) {
        if (filesCacheDataManager == null) {
            return;
        }
        if (cancelKay == null) {
            return;
        }
        // The string is reduced to its file key, without the URL suffix, before DownloadUtil sees
        // it. If the download used a cache key, pass that key, since it produced the key rather
        // than the URL.
        String keyName = Utils.getFileKey(cancelKay);
        DownloadUtil.get().cancel(keyName);
    }

    /**
     * get FilesBaseManager
     *
     * @return FilesBaseManager
     */
    public FilesBaseManager getFileInfo() {
        return filesCacheDataManager;
    }
}
