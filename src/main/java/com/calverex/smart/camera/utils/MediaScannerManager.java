/*
 * Asks the Android media scanner to index one file so it shows up in media collections.
 * notifyAlbum builds a MediaScannerConnection whose client scans the given path with the given
 * MIME type once connected, and disconnects when the scan completes. The connect call runs on a
 * short-lived single-thread pool.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaScannerManager {

    private final Context context;
    //媒体扫描客户端
    private MediaScannerConnection mMediaScanner;


    public MediaScannerManager(Context context) {
        this.context = context;

    }

    /**
     * 通知媒体资料库刷新
     *
     * @param srcPath
     */
    public void notifyAlbum(String srcPath, String mimeType) {
        // A null or empty path returns before any connection is made.
        if (TextUtils.isEmpty(srcPath)) {
            return;
        }
        // A one-element array lets the anonymous client refer to the connection, which is only
        // constructed after the client itself.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                if (connection[0] != null) {
                    connection[0].scanFile(srcPath, mimeType);
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (connection[0] != null) {
                    connection[0].disconnect();
                }
            }
        };
        // Each call replaces mMediaScanner. The callbacks read a local, not the field, so they act
        // on the connection created by this call.
        connection[0] = new MediaScannerConnection(context, scannerClient);
        mMediaScanner = connection[0];
        // Each call creates a fresh one-thread pool. The shutdown below still lets the queued
        // connect run before the thread ends.
        ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                connection[0].connect();
            }
        });
        singleThreadPool.shutdown();// 任务执行完毕后关闭线程池
    }
}
