package com.calverex.smart.plugin.tunicommonmediamanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.ClearVideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsResult;

/**
 * The calls the TUNICommonMediaManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNICommonMediaManagerSpec {
    void fetchVideoThumbnails(VideoThumbnailsBean videoThumbnailsBean, ITUNIChannelCallback<ThingPluginResult<VideoThumbnailsResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void clearVideoThumbnails(ClearVideoThumbnailsBean clearVideoThumbnailsBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void clipVideo(VideoClipBean videoClipBean, ITUNIChannelCallback<ThingPluginResult<VideoClipResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
