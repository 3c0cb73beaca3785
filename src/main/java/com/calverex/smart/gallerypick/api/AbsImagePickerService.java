package com.calverex.smart.gallerypick.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;

import java.util.HashMap;

/**
 * The image picker bundle's service: takes a picture with the camera or picks one from the library
 * and hands its "uri" back; releases what it holds for a page.
 */
public abstract class AbsImagePickerService extends MicroService {
    public abstract void launchCamera(Activity activity, HashMap<String, Object> options, ImagePickerCallback callback);

    public abstract void launchImageLibrary(Activity activity, HashMap<String, Object> options, ImagePickerCallback callback);

    public abstract void onResDestroy(Activity activity);
}
