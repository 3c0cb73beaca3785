package com.calverex.smart.camera.push;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.camera.push.bean.IPCPushPictureSecretBean;

/**
 * Asks the cloud for the key a camera encrypts its push pictures with. The call blocks, so it runs
 * off the main thread.
 */
class IPCPicturePushBusiness extends IPCBaseBusiness {
    private static final String API_PUSH_PICTURE_SECRET_GET = "thing.m.ipc.push.picture.secret.get";

    /** The device's key, or null when the cloud refuses. */
    IPCPushPictureSecretBean getSecret(String devId) {
        ApiParams params = new ApiParams(API_PUSH_PICTURE_SECRET_GET, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        BusinessResult<IPCPushPictureSecretBean> result = syncRequest(params, IPCPushPictureSecretBean.class);
        return result.getBizResponse().isSuccess() ? result.getBizResult() : null;
    }
}
