package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * Shares to the WeChat family of apps (served by a WeChat share bundle, none in this app).
 */
public abstract class RNChinaShareService extends MicroService {
    public abstract boolean hasInstalled(String type);

    public abstract void share(Activity context, String shareType, ShareData shareData, ShareCallback shareCallback);
}
