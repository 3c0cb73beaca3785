/*
 * Runs a service that creates a FileDownLoadManager when started and forwards download, lookup,
 * status, cache-info, delete and cancel requests to it or to the object returned by its
 * getFileInfo(). On each creation it also cleans up expired files, at most once every 24 hours,
 * using a timestamp kept in global preferences. Most requests do nothing when the manager or its
 * file info is missing. filesStatus is the exception: it still calls back, with an empty list.
 */
package com.calverex.smart.file.download;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.file.download.manager.FileDownLoadManager;
import com.calverex.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class FileDownServiceImpl extends FileDownService {
    /**
     * Preference key holding the millisecond time of the last completed expired-file cleanup.
     */
    private static final String LAST_CLEANUP_TIME = "lastCleanupTime";
    private FileDownLoadManager mManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mManager = new FileDownLoadManager();
        L.d("file_download","FileDownServiceImpl onCreate");
        // Must run after mManager is assigned, because the cleanup goes through the manager and is
        // skipped while it is null.
        clearTimeOutFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mManager != null) {
            mManager.onDestroy();
        }
        L.d("file_download","FileDownServiceImpl onDestroy");
    }

    /**
     * 每天最多清理一次过期文件
     */
    private void clearTimeOutFile() {
        long nowTime = System.currentTimeMillis();
        long lastCleanupTime = PreferencesGlobalUtil.getLong(LAST_CLEANUP_TIME);
        L.d("file_download","clearTimeOutFile lastCleanupTime: " + lastCleanupTime);
        // 86400000 ms is 24 hours. Example: with the last cleanup at 1000 and now at 86401001,
        // 86401001 - 86400000 = 1001 > 1000, so the cleanup runs.
        if (nowTime - 86400000 > lastCleanupTime) {
            if (mManager != null && mManager.getFileInfo() != null) {
                mManager.getFileInfo().clearTimeOutFile();
                // The time is saved only after a cleanup actually ran, so a start with no file
                // info leaves the next start free to try again.
                PreferencesGlobalUtil.set(LAST_CLEANUP_TIME, nowTime);
            }
        }
    }

    /**
     * 下载文件
     * @param url 下载url
     * @param fileId 文件缓存标识
     * @param timeOut 缓存超时时间
     * @param callBackListener 下载回调
     */
    @Override
    public void download(String url, String fileId, long timeOut, DownCallBackListener callBackListener) {
        L.d("file_download","download url:" + url);
        if (mManager != null) {
            mManager.download(url, fileId, timeOut, callBackListener);
        }
    }

    /**
     * 判断文件是否存在
     */
    @Override
    public void fileExist(String fileId, PathCallBackListener listener) {
        // With no manager, no file info or no listener, neither callback is invoked.
        if (mManager != null && listener != null) {
            if (mManager.getFileInfo() != null) {
                String filePath = mManager.getFileInfo().fileExist(fileId);
                // A null or empty path counts as "not found" and is reported through onFailure
                // with an empty message.
                if (TextUtils.isEmpty(filePath)) {
                    listener.onFailure("");
                } else {
                    listener.onSuccess(filePath);
                }
            }
        }
    }

    @Override
    public void filesStatus(List<String> fileIds, FilesStatusListener listener) {
        // The listener always receives a list: it is empty when the manager or file info is
        // missing, and otherwise holds one status per id in input order.
        List<Integer> status = new ArrayList<>();
        if (mManager != null) {
            if (mManager.getFileInfo() != null) {
                for (String id : fileIds) {
                    status.add(mManager.getFileInfo().filesStatus(id));
                }
            }
        }
        if (listener != null) {
            listener.run(status);
        }
    }

    @Override
    public void fileStatus(String fileId, FileStatusListener listener) {
        if (listener != null && mManager != null) {
            if (mManager.getFileInfo() != null) {
                // Uses the same per-id lookup as filesStatus, but this variant gives no callback
                // when the manager or file info is missing.
                listener.run(mManager.getFileInfo().filesStatus(fileId));
            }
        }
    }

    /**
     * 更新文件缓存信息
     * @param timeOut 过期时间
     */
    @Override
    public void updateFileCacheInfo(String fileId, long timeOut) {
        if (mManager != null && mManager.getFileInfo() != null) {
            mManager.getFileInfo().saveFileInfo(fileId, timeOut);
        }
    }

    /**
     * 删除指定文件
     */
    @Override
    public void delFile(String fileId) {
        if (mManager != null && mManager.getFileInfo() != null) {
            mManager.getFileInfo().delFile(fileId);
        }
    }

    /***
     * 删除所有文件
     */
    @Override
    public void delAllFiles() {
        if (mManager != null && mManager.getFileInfo() != null) {
            mManager.getFileInfo().delAllFiles();
        }

    }

    /**
     * 取消文件下载
     */
    @Override
    public void cancelItem(String cacheKey) {
        if (mManager != null && mManager.getFileInfo() != null) {
            // The guard requires file info even though cancellation itself goes through the
            // manager.
            mManager.cancelItem(cacheKey);
        }
    }
}
