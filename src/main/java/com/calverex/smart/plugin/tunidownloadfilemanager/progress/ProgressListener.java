package com.calverex.smart.plugin.tunidownloadfilemanager.progress;

/**
 * Hears how many bytes of a transfer went through, of how many, and when it is done.
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
