package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * Shares through the phone's own apps: type "Email", "Message" or "More" (the system share sheet).
 */
public abstract class RNLocalShareService extends MicroService {
    /** Whether an app on the phone can take the share type. */
    public abstract boolean hasInstalled(Activity context, String type);

    public abstract void share(Activity context, String shareType, ShareData shareData, ShareCallback shareCallback);
}
