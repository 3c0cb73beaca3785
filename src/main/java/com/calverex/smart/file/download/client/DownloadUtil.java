/*
 * Downloads URLs asynchronously through one shared OkHttpClient, writing each response body to a
 * file in a given directory. Each in-flight Call is kept in callMap under its destination file
 * name until it succeeds or fails, so cancel can stop calls by key prefix and onDestroy can stop
 * all of them. Progress is reported in whole-percent steps, then the finished File or the failure
 * is passed to the listener. Access to callMap is synchronized because OkHttp callbacks run on its
 * own worker threads.
 */
package com.calverex.smart.file.download.client;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private final OkHttpClient okHttpClient;

    /**
     * Keyed by destination file name; starting a second download with the same name replaces the
     * earlier entry.
     */
    private final HashMap<String,Call> callMap;

    private static DownloadUtil downloadUtil;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
        callMap = new HashMap<>();
    }

    /**
     * Created on first use and reused afterwards, so every caller shares one client and one
     * callMap.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }


    /**
     * @param url 下载连接
     * @param destFileDir 下载的文件储存目录
     * @param destFileName 下载文件名称
     * @param listener 下载监听
     */
    public void download(final String url, final String destFileDir,
                         final String destFileName, final OnDownloadListener listener) {
        // A null or empty URL fails at once and registers no call.
        if (TextUtils.isEmpty(url)) {
            L.e("file_download","download url is null");
            if (listener != null) {
                listener.onDownloadFailed(new IOException("url is null"));
            }
            return;
        }
        // 创建一个Request
        final Request request = new Request.Builder().url(url).build();
        // 创建一个Call
        final Call itemCall = okHttpClient.newCall(request);
        synchronized (callMap) {
            // The call is registered before it is enqueued, so cancel and onDestroy can reach it
            // immediately.
            callMap.put(destFileName,itemCall);
        }
        itemCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                if (listener != null ) {
                    // OkHttp also reports a cancelled call here, so cancelled downloads end up in
                    // onDownloadFailed as well.
                    listener.onDownloadFailed(e);
                }
                removeCall(destFileName);
            }

            @Override
            public void onResponse(Call call, Response response) {
                L.d("file_download","DownloadUtil onResponse " + response.code());
                // Only 200 and 204 are accepted; any other code fails with the HTTP status message
                // and the response is closed.
                if (response.code() != 200 && response.code() != 204) {
                    if (listener != null) {
                        listener.onDownloadFailed(new Exception(response.message()));
                    }
                    response.close();
                    removeCall(destFileName);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                if (response.body() == null ) {
                    if (listener != null ) {
                        listener.onDownloadFailed(new IOException("body is null"));
                    }
                    removeCall(destFileName);
                    return;
                }
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server gives no length. The computed progress
                    // is then negative, so onDownloading is never called.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int curIndex = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: with total 2048, the first 1024-byte read gives 1024 / 2048 *
                        // 100 = 50, and the second gives 100.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (progress > curIndex) {
                            curIndex = progress;
                            if (listener != null) {
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    // Flushed before success is reported, so the listener receives a file that is
                    // already fully written.
                    fos.flush();
                    // 下载完成
                    if (listener != null) {
                        listener.onDownloadSuccess(file);
                    }
                    removeCall(destFileName);
                } catch (Exception e) {
                    if (listener != null ) {
                        listener.onDownloadFailed(e);
                    }
                    removeCall(destFileName);
                } finally {
                    // Both streams are closed on every path; close errors are only printed and do
                    // not change the reported result.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Callbacks arrive on OkHttp's background thread, not the Android main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /** Drops a finished call from the calls that cancel and onDestroy reach. */
    private void removeCall(String destFileName) {
        synchronized (callMap) {
            callMap.remove(destFileName);
        }
    }

    /***
     * 取消所有下载
     */
    public void onDestroy() {
        L.d("file_download","DownloadUtil onDestroy");
        if (callMap == null) {
            return ;
        }
        synchronized (callMap) {
            // Cancels every live call and empties the map. Their onFailure callbacks then call
            // removeCall on an already-empty map.
            for (String key : callMap.keySet()) {
                Call itemCall = callMap.get(key);
                if (itemCall != null && !itemCall.isCanceled()) {
                    itemCall.cancel();
                }
            }
            callMap.clear();
        }
    }

    public void cancel(String fileId) {
        if (callMap == null || fileId == null) {
            return;
        }
        synchronized (callMap) {
            for (String key : callMap.keySet()) {
                // Matches by prefix: a fileId of "abc" cancels both "abc.mp4" and "abcd.png".
                // Entries stay in the map until each call's failure callback removes them.
                if (!TextUtils.isEmpty(key) && key.startsWith(fileId)) {
                    Call itemCall = callMap.get(key);
                    if (itemCall != null && !itemCall.isCanceled()) {
                        itemCall.cancel();
                    }
                }
            }
        }
    }
}
