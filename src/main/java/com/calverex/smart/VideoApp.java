/*
 * Opens module pages by service name. route looks the name up in a static table. The video entry
 * goes through gotoVideo, and any other mapped activity is started with the bundle as extras.
 * Names not in the table do nothing.
 */
package com.calverex.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.video.activity.VideoActivity;
import com.calverex.smart.video.bean.MediaType;

import java.util.HashMap;
import java.util.Map;

public class VideoApp extends ModuleApp {

    private static Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put("video_or_pic", VideoActivity.class);
    }

    @Override
    public void route(Context context, String service, Bundle bundle, int requestCode) {
        Class cz = sActivityMap.get(service);
        if (cz != null) {
            if (cz == VideoActivity.class) {
                gotoVideo(context, bundle);
            } else {
                Intent intent = new Intent(context, cz);
                intent.putExtras(bundle);
                // A result is requested only when the code is positive and the context is an
                // Activity. Otherwise the activity is started normally.
                if (requestCode > 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    private void gotoVideo(Context context, Bundle bundle) {
        // Both extras are read as strings. The media type must be numeric text, or
        // Integer.parseInt throws NumberFormatException.
        String mediaType = bundle.getString("message_media_type");
        String url = bundle.getString("message_media_url");
        // If either value is missing or empty, the page is not opened.
        if (TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(url))
            return;
        MediaType type = MediaType.parseInt(Integer.parseInt(mediaType));
        Intent intent = VideoActivity.getVideoActivity(url, type, bundle, context);
        context.startActivity(intent);
    }
}
