package com.calverex.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * The rating bundle's service: the guide that asks the user to rate the app in the store
 * ("type" in the bundle says where it was asked from).
 */
public abstract class ThingGoogleCommentService extends MicroService {
    public abstract void LaunchGoogleCommentGuide(Context context, Bundle bundle);
}
