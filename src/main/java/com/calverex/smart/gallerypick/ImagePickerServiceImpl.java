package com.calverex.smart.gallerypick;

import android.app.Activity;

import com.calverex.smart.gallerypick.api.AbsImagePickerService;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;

import java.util.HashMap;

/**
 * The image picker service the universal plugins' picker asks for: a picture (or, with
 * "mediaType" "video", a video) taken with the phone's camera app, or one picture picked with the
 * system's picker, through {@link ImagePickerActivity}.
 */
public class ImagePickerServiceImpl extends AbsImagePickerService {

    @Override
    public void launchCamera(Activity activity, HashMap<String, Object> options, ImagePickerCallback callback) {
        ImagePickerActivity.start(activity, true, options, callback);
    }

    @Override
    public void launchImageLibrary(Activity activity, HashMap<String, Object> options, ImagePickerCallback callback) {
        ImagePickerActivity.start(activity, false, options, callback);
    }

    /** The page's picks still open are dropped: their callbacks are not called. */
    @Override
    public void onResDestroy(Activity activity) {
        ImagePickerActivity.release(activity);
    }
}
