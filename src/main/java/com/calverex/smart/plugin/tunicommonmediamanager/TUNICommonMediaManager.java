/*
 * Bridges channel requests for video thumbnails and video clipping to two wrapper objects created
 * with the plugin. Each request builds a pair of Kotlin callbacks that log the outcome and turn it
 * into a channel success or an INTERNAL_ERROR failure. Output goes under the environment's cache
 * directory: thumbnails in a per-video subfolder of "video_clip_thumbnails", and clips in
 * "clip_video". fetchVideoThumbnails and clearVideoThumbnails derive the subfolder the same way,
 * so a clear with the same video name removes what a fetch wrote. When the container is destroyed,
 * both wrappers are released.
 */
package com.calverex.smart.plugin.tunicommonmediamanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.ClearVideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsResult;
import com.calverex.smart.plugin.tunicommonmediamanager.transcoding.MediaTranscodingWrapper;
import com.calverex.smart.plugin.tunicommonmediamanager.utils.FileUtilsKt;
import com.calverex.smart.plugin.tunicommonmediamanager.videothumbnail.VideoThumbnailWrapper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TUNICommonMediaManager extends ThingBaseUniPlugin implements ITUNICommonMediaManagerSpec {

    private static final String TAG = "TUNICommonMediaManager";

    private MediaTranscodingWrapper mediaTranscoding;

    private VideoThumbnailWrapper videoThumbnailWrapper;

    public TUNICommonMediaManager(TUNIContext context) {
        super(context);
        // The wrapper gets the application context, not the plugin context.
        mediaTranscoding = new MediaTranscodingWrapper(context.getContext().getApplicationContext());
        videoThumbnailWrapper = new VideoThumbnailWrapper();
    }

    @Override
    public void fetchVideoThumbnails(@NotNull VideoThumbnailsBean videoThumbnailsBean, @NotNull ITUNIChannelCallback<ThingPluginResult<VideoThumbnailsResult>> success, @NotNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // An empty or null path is rejected with INCORRECT_PARAM before any callback is built or
        // extraction starts.
        if (TextUtils.isEmpty(videoThumbnailsBean.filePath)) {
            LogUtil.e(TAG, "fetchVideoThumbnails,filepath=" + videoThumbnailsBean.filePath);
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // The numeric code is only logged. The caller receives just the list of thumbnail paths.
        Function2<List<String>, Integer, Unit> successCallback = (thumbnailPath, code) -> {
            LogUtil.i(TAG, "fetchVideoThumbnails success, thumbnailPath=" + thumbnailPath + ",code=" + code);
            VideoThumbnailsResult result = new VideoThumbnailsResult();
            result.thumbnailsPath = thumbnailPath;
            TUNIResultUtil.success(success, result);
            return Unit.INSTANCE;
        };

        Function2<String, Integer, Unit> failCallback = (msg, code) -> {
            LogUtil.i(TAG, "fetchVideoThumbnails fail, msg=" + msg + ",code=" + code);
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, msg);
            return Unit.INSTANCE;
        };

        String fileName = FileUtilsKt.getFileName(videoThumbnailsBean.filePath);
        // The cache directory string and the subfolder are joined with no separator of their own,
        // so the layout relies on the form getCacheDir returns. For example, a cache dir of "/c/"
        // and a file name of "v" give "/c/video_clip_thumbnails/v".
        String outputDir = context.getExtraEnv().getCacheDir() + "video_clip_thumbnails/" + fileName;

        // Start/end times, count and size are passed unchecked, so the wrapper alone decides how
        // they are validated.
        videoThumbnailWrapper.getVideoThumbnails(context.getContext(),
                videoThumbnailsBean.filePath,
                outputDir,
                videoThumbnailsBean.startTime,
                videoThumbnailsBean.endTime,
                videoThumbnailsBean.thumbnailCount,
                videoThumbnailsBean.thumbnailWidth,
                videoThumbnailsBean.thumbnailHeight,
                successCallback, failCallback);
    }

    @Override
    public void clearVideoThumbnails(@NotNull ClearVideoThumbnailsBean clearVideoThumbnailsBean, @NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // The message is logged, and success is reported with no payload.
        Function2<String, Integer, Unit> successCallback = (msg, code) -> {
            LogUtil.i(TAG, "clearVideoThumbnails success,msg=" + msg);
            TUNIResultUtil.success(success);
            return Unit.INSTANCE;
        };

        Function2<String, Integer, Unit> failCallback = (msg, code) -> {
            LogUtil.i(TAG, "clearVideoThumbnails fail, msg=" + msg + ",code=" + code);
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, msg);
            return Unit.INSTANCE;
        };

        // With no videoName, this targets the whole thumbnails folder, so every cached thumbnail
        // is cleared. This is the same prefix used by fetchVideoThumbnails.
        String videoThumbnailsDir = context.getExtraEnv().getCacheDir() + "video_clip_thumbnails";
        if (!TextUtils.isEmpty(clearVideoThumbnailsBean.videoName)) {
            // The name goes through the same getFileName step as in fetchVideoThumbnails, so a
            // full path or a bare name that reduces to the same file name points at the same
            // subfolder.
            String fileName = FileUtilsKt.getFileName(clearVideoThumbnailsBean.videoName);
            videoThumbnailsDir = videoThumbnailsDir + "/" + fileName;
        }
        videoThumbnailWrapper.clearVideoThumbnails(videoThumbnailsDir, successCallback, failCallback);
    }


    /**
     * Unlike fetchVideoThumbnails, this method does not check filePath first. An empty path is
     * left to the transcoding wrapper, and any failure returns as INTERNAL_ERROR.
     */
    @Override
    public void clipVideo(@NotNull VideoClipBean videoClipBean, @NotNull ITUNIChannelCallback<ThingPluginResult<VideoClipResult>> success, @NotNull ITUNIChannelCallback<ThingPluginResult> fail) {
        Function2<String, Integer, Unit> successCallback = (clipVideoPath, code) -> {
            L.i(TAG, "clipVideo success, clipVideoPath=" + clipVideoPath);
            VideoClipResult result = new VideoClipResult();
            result.videoClipPath = clipVideoPath;
            TUNIResultUtil.success(success, result);
            return Unit.INSTANCE;
        };

        Function2<String, Integer, Unit> failCallback = (msg, code) -> {
            L.i(TAG, "clipVideo fail, msg=" + msg + ",code=" + code);
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, msg);
            return Unit.INSTANCE;
        };

        // The whole bean is passed on alongside its filePath, so clip range and encoding options
        // are read inside the wrapper. The output folder is the cache directory followed by
        // "clip_video".
        mediaTranscoding.clipVideo(context.getContext(), videoClipBean.filePath, context.getExtraEnv().getCacheDir() + "clip_video", videoClipBean, successCallback, failCallback);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Both wrappers are set in the constructor. The null checks only guard against a failed or
        // partial construction.
        if (mediaTranscoding != null) {
            mediaTranscoding.release();
        }
        if (videoThumbnailWrapper != null) {
            videoThumbnailWrapper.clearRes();
        }
    }
}
