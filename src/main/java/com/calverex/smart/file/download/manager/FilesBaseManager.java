package com.calverex.smart.file.download.manager;

/**
 * The download cache's file bookkeeping: which keys are cached, their expiry and their removal.
 */
public abstract class FilesBaseManager {

    public abstract void delAllFiles();

    public abstract void delFile(String url);

    /** The cached file's path for the key, or null. */
    public abstract String fileExist(String url);

    /** 1: downloading, 0: cached, -1: neither. */
    public abstract int filesStatus(String discernKey);

    /** Keeps the key's file until now + cacheTimeOut (a year when cacheTimeOut <= 0). */
    public abstract void saveFileInfo(String url, long cacheTimeOut);

    /** Deletes the files whose expiry has passed. */
    public abstract void clearTimeOutFile();
}
