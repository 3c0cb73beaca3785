package com.calverex.smart.pushcenter.utils.media;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.stencil.component.media.PlayMediaService;

public class PCenterMediaUtils {

    /**
     * Starts PlayMediaService with the path (an empty string for null) and the shake flag passed
     * as 1 or 0.
     */
    public static void playMedia(Context ctx, boolean isShake, String mediaPath) {


        Intent intent = new Intent(ctx, PlayMediaService.class);
        L.i("Push-playMedia", "mediaPath:" + mediaPath);
        intent.putExtra("INTENT_MEDIA_PLAY", (mediaPath == null ? "" : mediaPath));
        int shake = 0;
        if (isShake) {
            shake = 1;
        }
        intent.putExtra("INTENT_MEDIA_SHAKE", shake);
        ctx.startService(intent);
    }

    public static String getMediaPath(String packageName, int mediaId) {
        return "android.resource://" + packageName + "/" + mediaId;
    }
}
