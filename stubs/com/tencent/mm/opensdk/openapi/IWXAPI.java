// Stand-in for the WeChat open SDK (not served): the app's link to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Hands the request to the WeChat app; false when it can't be handed over. */
    boolean sendReq(BaseReq req);
}
