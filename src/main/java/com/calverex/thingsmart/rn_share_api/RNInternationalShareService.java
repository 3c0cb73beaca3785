package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.share.api.SharePanelCallback;
import com.calverex.share.api.ShareInternationalCallback;
import com.calverex.smart.api.service.MicroService;

/**
 * Shares to international platforms (served by a platform share bundle, none in this app).
 */
public abstract class RNInternationalShareService extends MicroService {
    public abstract void showSharePanel(Activity activity, String contentType, SharePanelCallback callback);

    public abstract void share(Activity activity, InternationalShareInfo shareInfo, ShareInternationalCallback callback);
}
