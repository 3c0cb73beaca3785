package com.calverex.smart.personal_gesture_password_api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The gesture password bundle's service: whether the user set a gesture lock, and the check page
 * (its result comes back under the request code). No bundle in the tree implements it; the app's
 * own gesture screens stand on their own, so callers find no service and report no lock.
 */
public abstract class GestureService extends MicroService {

    public abstract boolean isSetGesturePassword();

    public abstract void checkGesturePassword(Context context, int requestCode);
}
