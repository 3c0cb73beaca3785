package com.calverex.smart.jsbridge.jscomponent.util;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Shows a page's picture or video in the app's media viewer (route video_or_pic). The type is the
 * media type's code as text: "1" a picture, "2" a video.
 */
public class MediaPreviewUtil {
    public static void previewMedia(Context context, String url, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", type);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "video_or_pic", bundle));
    }
}
