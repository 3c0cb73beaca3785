/*
 * Declares the upload calls and their progress event. uploadImage and uploadVideo each take a
 * parameter bean and answer with an UploadResponse or fail, while onUploadProgressUpdate takes a
 * ProgressEvent and no callbacks.
 */
package com.calverex.smart.plugin.tuniimagenetworkmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.ProgressEvent;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.UploadParams;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.UploadResponse;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.VideoUploadParams;

/**
 * The calls the TUNIImageNetworkManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIImageNetworkManagerSpec {
    /**
     * Unlike uploadVideo, the image parameters also carry the poll delay and the poll count limit.
     */
    void uploadImage(UploadParams uploadParams, ITUNIChannelCallback<ThingPluginResult<UploadResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void uploadVideo(VideoUploadParams uploadParams, ITUNIChannelCallback<ThingPluginResult<UploadResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void onUploadProgressUpdate(ProgressEvent body);
}
