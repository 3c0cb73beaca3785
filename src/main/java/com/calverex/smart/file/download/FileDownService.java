package com.calverex.smart.file.download;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * The file download service (found through MicroContext): downloads a URL into the app's file
 * cache under a key, keeps each file for a time and answers which keys are cached.
 */
public abstract class FileDownService extends MicroService {

    /** Downloads url (unless cached) into the cache under fileId, kept for timeOut ms. */
    public abstract void download(String url, String fileId, long timeOut, DownCallBackListener callBackListener);

    /** The cached file's path for fileId, or a failure when it is not cached. */
    public abstract void fileExist(String fileId, PathCallBackListener listener);

    /** One status code a file id, in the order asked. */
    public abstract void filesStatus(List<String> fileIds, FilesStatusListener listener);

    /** Keeps the file cached under fileId for timeOut ms from now. */
    public abstract void updateFileCacheInfo(String fileId, long timeOut);

    /** The status code of one file id: 1 downloading, 0 cached, -1 neither. */
    public abstract void fileStatus(String fileId, FileStatusListener listener);

    /** Deletes the cached file of fileId. */
    public abstract void delFile(String fileId);

    /** Deletes every cached file. */
    public abstract void delAllFiles();

    /** Cancels the download of a url or cache key. */
    public abstract void cancelItem(String cacheKey);

    public interface DownCallBackListener {
        void onSuccess(String path);

        void onProgress(int progress);

        void onFailure(String error);
    }

    public interface PathCallBackListener {
        void onSuccess(String path);

        void onFailure(String error);
    }

    public interface FilesStatusListener {
        void run(List<Integer> codes);
    }

    /** A file's download status; the panels' callers take it boxed. */
    public interface FileStatusListener {
        void run(Integer code);
    }
}
