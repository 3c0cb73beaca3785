/*
 * Manages the download cache directory, finding each cached file by whether its name starts with
 * the file key of a URL or cache key, so any suffix matches. Expiry is stored in each file's
 * modification time: saveFileInfo moves it into the future, and clearTimeOutFile deletes files
 * whose time has passed. filesStatus combines the in-progress key list supplied through
 * setDownList with the directory contents to tell running, cached and absent keys apart.
 */
package com.calverex.smart.file.download.manager;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.file.download.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理器
 */
public class FilesCacheDataManager extends FilesBaseManager {
    private static final String TAG = "file_download";

    //缓存文件目录
    private final File cacheFile;
    /**
     * Until setDownList supplies the downloader's list, this stays empty and filesStatus can only
     * return 0 or -1.
     */
    private List<String> downUrlList = new ArrayList<>();

    public FilesCacheDataManager(File file) {
        this.cacheFile = file;
    }

    public void setDownList(List<String> downList) {
        this.downUrlList = downList;
    }

    @Override
    public void delAllFiles() {
        L.e(TAG, "delAllFiles");
        Utils.deleteDir(cacheFile);
    }

    @Override
    public void delFile(String url) {
        L.e(TAG, "delFile url:" + url);
        if (cacheFile == null) {
            return;
        }
        File[] files = cacheFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        String cacheKey = Utils.getFileKey(url);
        if (cacheKey == null) {
            return;
        }
        int length = files.length;
        for (int i = 0; i < length; i++) {
            File file = files[i];
            if (file == null || TextUtils.isEmpty(file.getName())) {
                continue;
            }
            // Prefix matching removes every file starting with the key, including copies saved
            // with different suffixes.
            if (file.getName().startsWith(cacheKey)) {
                boolean isDel = file.delete();
                if (isDel) {
                    L.d(TAG, url + " is delete");
                }
            }
        }
    }

    @Override
    public String fileExist(String url) {
        if (url == null) {
            return null;
        }
        String fileCacheName = null;
        //file list
        File[] files = cacheFile.listFiles();
        if (files != null) {
            String cacheKey = Utils.getFileKey(url);
            if (cacheKey == null) {
                return null;
            }
            for (File file : files) {
                if (file == null || TextUtils.isEmpty(file.getName())) {
                    continue;
                }
                // The first match in listing order wins. File.listFiles guarantees no order, so
                // when one key has several suffixes the returned path may vary.
                if (file.getName().startsWith(cacheKey)) {
                    fileCacheName = file.getPath();
                    L.d(TAG, "fileExist: " + url + ", Path: " + file.getPath() + ", lastModified: "
                            + file.lastModified());
                    return fileCacheName;
                }
            }
            L.d(TAG, "fileExist: " + url + ", files is null");
        } else {
            L.d(TAG, "fileExist: " + url + ", files is null");
        }
        // Reaching here means no name matched or the directory could not be listed, so the result
        // is null.
        return fileCacheName;
    }

    @Override
    public int filesStatus(String discernKey) {
        if (discernKey == null) {
            return -1;
        }
        for (String down : downUrlList) {
            if (TextUtils.equals(down, discernKey)) {
                L.d(TAG, "filesStatus: " + discernKey + ", status: 1");
                return 1;
            }
        }
        if (cacheFile == null) {
            return -1;
        }
        File[] downFiles = cacheFile.listFiles();
        if (downFiles != null && downFiles.length > 0) {
            String cacheKey = Utils.getFileKey(discernKey);
            if (cacheKey == null) {
                return -1;
            }
            for (File file : downFiles) {
                if (file == null || TextUtils.isEmpty(file.getName())) {
                    continue;
                }
                if (file.getName().startsWith(cacheKey)) {
                    L.d(TAG, "filesStatus: " + discernKey + ", status: 0");
                    return 0;
                }
            }
            return -1;
        }
        L.d(TAG, "filesStatus: " + discernKey + ", status: -1");
        return -1;
    }

    @Override
    public void saveFileInfo(String url, long cacheTimeOut) {
        L.e(TAG, "saveFileInfo url:" + url + ", cacheTimeOut:" + cacheTimeOut);
        String cacheKey = Utils.getFileKey(url);
        if (cacheKey == null) {
            return;
        }
        if (cacheFile == null) {
            return;
        }
        File[] files = cacheFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file == null || !file.exists() || TextUtils.isEmpty(file.getName())) {
                continue;
            }
            if (file.getName().startsWith(cacheKey)) {
                // A zero or negative timeout means one year from now: 365 days is 31,536,000,000
                // ms.
                if (cacheTimeOut <= 0) {
                    if (file.setLastModified(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 365L)) {
                        L.d(TAG, "file name: " + file.getName() + ", cacheTimeOut : " + cacheTimeOut);
                    }
                } else {
                    // With the 90-day default the new time is now plus 7,776,000,000 ms. A timeout
                    // near Long.MAX_VALUE wraps the sum negative, and the positive check then
                    // leaves the time untouched.
                    long clearTime = System.currentTimeMillis() + cacheTimeOut;
                    if (clearTime > 0) {
                        if (file.setLastModified(clearTime)) {
                            L.d(TAG, "file name: " + file.getName() + ", clearTime : " + clearTime);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void clearTimeOutFile() {
        L.d(TAG, "clearTimeOutFile");
        if (cacheFile == null) {
            L.d(TAG, "clearTimeOutFile fileList is null");
            return;
        }
        File[] files = cacheFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // A past modification time marks a file expired. A file never passed through
            // saveFileInfo keeps its write time, which is already past, so the next sweep removes
            // it.
            if (currentTimeMillis > file.lastModified()) {
                long clearTime = file.lastModified();
                // File.lastModified returns 0 when the time cannot be read, so such files are
                // skipped instead of deleted.
                if (clearTime > 0) {
                    if (file.delete()) {
                        L.d(TAG, "clear file is success");
                    }
                }
            }
        }
    }
}
