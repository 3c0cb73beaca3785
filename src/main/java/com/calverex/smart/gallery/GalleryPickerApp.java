package com.calverex.smart.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;

/**
 * Serves the route "gallerypicker": opens the picture/video picker with the caller's options
 * (max_picker, isShowImage, isShowVideo, videoMaxLength, ...) and hands its result back under the
 * caller's request code.
 */
public class GalleryPickerApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!"gallerypicker".equals(target)) {
            return;
        }
        Intent intent = new Intent(context, GalleryPickerAct.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
