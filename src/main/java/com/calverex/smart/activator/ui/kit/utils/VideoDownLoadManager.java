/*
 * Downloads a guide video with OkHttp, saves it in the GuideVideo folder under the cache
 * directory, and reports it through VideoCallBackListener. The listener gets either the local file
 * path with local true or the remote URL with local false. Callers set taskId and videoPath with
 * addParams, then call downloadVideo; onDestroy cancels the tracked calls and clears every field.
 * The ETag header decides freshness: the last ETag for each video name is kept in
 * ThingSecurityPreferenceGlobalUtil, and a match with an existing file reuses that file without
 * rewriting it. All instances share one static OkHttp disk cache.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownLoadManager {
    private Context context;
    private String taskId;
    public static final String TAG = "VideoDownLoadManager";
    private static final String E_TAG = "ETag";

    private File file;
    private VideoCallBackListener mListener;
    private String videoPath;

    private File cacheFile;
    private String parentDir;

    /**
     * Tracks enqueued calls by taskId so onDestroy can cancel them; a repeated taskId replaces the
     * earlier entry.
     */
    private HashMap<String, Call> callMap = new HashMap<>();
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final int CACHE_SIZE_BYTES = 10 * 1024 * 1024;//缓存大小10M
    /**
     * 100 days in seconds: 100 * 86,400 = 8,640,000, well within int range; used as the request's
     * max-age.
     */
    private static final int CACHE_TIME_MAX = 100 * 24 * 60 * 60;//100天

    private static Cache sVideoCache;

    /**
     * Created once, so the directory from the first call wins and later directories are ignored;
     * synchronized stops two threads from each opening a Cache.
     */
    private static synchronized Cache getVideoCache(File dir) {
        if (sVideoCache == null) {
            sVideoCache = new Cache(dir, CACHE_SIZE_BYTES);
        }
        return sVideoCache;
    }

    public VideoDownLoadManager(Context context) {
        this.context = context;
        // The saved files and the shared HTTP cache both live in GuideVideo under the app cache
        // directory.
        this.parentDir = StorageUtil.getCacheDirectory(context, null).getPath() + File.separator + "GuideVideo";
        this.cacheFile = new File(parentDir);
    }

    public void addParams(String taskId, String videoPath) {
        this.taskId = taskId;
        this.videoPath = videoPath;
    }

    private String getVideoName() {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        // Keeps the leading slash: for .../guide/intro.mp4 the name is /intro.mp4. This name is
        // also the preference key for the ETag.
        int lastIndex = videoPath.lastIndexOf("/");
        if (lastIndex == -1) {
            return null;
        }
        return videoPath.substring(lastIndex);
    }

    public void downloadVideo(VideoCallBackListener listener) {
        LogUtil.d(TAG, "downloadVideo");
        this.mListener = listener;
        // addParams must run first, because both the file name and the request URL come from
        // videoPath.
        this.file = new File(parentDir, File.separator + getVideoName());
        okHttpClient();
    }

    private void okHttpClient() {
        LogUtil.d(TAG, "okHttpClient @" + this.toString());
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(CACHE_TIME_MAX, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .cacheControl(cacheControl)
                .url(videoPath).build();
        // Builds a new client per download with the base client's configuration and a shared cache
        // in the GuideVideo directory.
        OkHttpClient httpClient = ThingSmartNetWork.getOkHttpClient().newBuilder()
                .cache(getVideoCache(cacheFile))
                .build();
        Call call = httpClient.newCall(request);
        callMap.put(taskId, call);
        // OkHttp runs these callbacks on a worker thread, so the listener is called off the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d(TAG, "isSuccessful : " + response.isSuccessful());
                if (response.isSuccessful()) {
                    downloadSuccess(response);
                } else {
                    response.close();
                    downloadFail();
                }
            }
        });
    }

    private void downloadFail() {
        LogUtil.d(TAG, "downloadFail");
        // With network, this clears the stored ETag so the next success writes the file again,
        // then reports the remote URL. Without network, it falls back to an existing local copy.
        // Without network and without a file, the listener is not called.
        if (NetworkUtil.networkAvailable(context)) {
            LogUtil.d(TAG, "networkAvailable");
            ThingSecurityPreferenceGlobalUtil.remove(getVideoName());
            //缓存没有下载成功并删掉
            if (this.mListener != null) {
                this.mListener.setPath(videoPath,false);
            }
        } else if (this.file != null && file.exists()) {
            LogUtil.d(TAG, "file is exists: " + file.getPath());
            if (this.mListener != null) {
                this.mListener.setPath(file.getPath(),true);
            }
        }
    }


    private void downloadSuccess(Response response) throws IOException {
        // Each early return here leaves the listener uncalled.
        if (null == response) {
            return;
        }
        String headETag = response.header(E_TAG);
        ResponseBody responseBody = response.body();
        if (null == responseBody) {
            return;
        }
        if (null == file) {
            return;
        }
        // A missing header with no stored value counts as a match, since TextUtils.equals treats
        // two nulls as equal.
        String sp_ETag = ThingSecurityPreferenceGlobalUtil.getString(getVideoName());
        // Same ETag with the file present reports the file without reading the body; same ETag
        // with the file gone writes it again.
        if (TextUtils.equals(headETag, sp_ETag)) {
            LogUtil.d(TAG, "ETag local Already : " + headETag);
            if (file.exists()) {
                LogUtil.d(TAG, "file is exists: " + file.getPath());
                if (this.mListener != null) {
                    this.mListener.setPath(file.getPath(),true);
                }
            } else {
                setFileLocal(responseBody);
            }
        } else {
            // Stored before writing, so the new ETag is saved even if the write then fails.
            ThingSecurityPreferenceGlobalUtil.set(getVideoName(),headETag);
            LogUtil.d(TAG, "ETag new: " + headETag);
            setFileLocal(responseBody);
        }
        responseBody.close();
    }

    private void setFileLocal(ResponseBody responseBody) throws IOException {
        // Reads the whole body into memory and then writes it to the file; a failed write reports
        // the remote URL with local false.
        if (responseBody != null &&
                FileUtil.byteToFile(responseBody.bytes(), file.getPath())) {
            if (this.mListener != null) {
                this.mListener.setPath(file.getPath(),true);
                LogUtil.d(TAG, "downloadSuccess file.getPath: " + file.getPath());
            }
        } else {
            if (this.mListener != null) {
                this.mListener.setPath(videoPath,false);
                LogUtil.d(TAG, "downloadSuccess videoPath");
            }
        }
    }


    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy @" + this.toString());
        // Cancels each tracked call that is not already cancelled, then clears the map and nulls
        // the listener, context and paths.
        for (String id : callMap.keySet()) {
            Call call = callMap.get(id);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        callMap.clear();
        if (this.mListener != null) {
            this.mListener = null;
        }
        context = null;
        taskId = null;
        videoPath = null;
        parentDir = null;
        file = null;
        cacheFile = null;
    }

    /**
     * result is the local file path when local is true, otherwise the remote videoPath.
     */
    public interface VideoCallBackListener {
        public void setPath(String result, boolean local);
    }
}
