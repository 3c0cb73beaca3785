/*
 * Issues three asynchronous API calls, each at version 1.0, that request a Key, a Config or a
 * StorageSign for a device. Each call builds its parameters and passes the target class and the
 * caller's ResultListener to the inherited asyncRequest, so results arrive only through that
 * listener. No fields are kept between calls, so the three can be made in any order.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Config;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Key;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;

public class UploadFileBusiness extends Business {

    private static final String API_GET_KEY = "m.tc.key.get";

    private static final String API_GET_CONFIG = "m.tc.config.get";

    private static final String API_GET_URL_SIGN = "m.tc.upload.url.sign";

    public void getKey(String devId, final Business.ResultListener<Key> listener) {
        ApiParams apiParams = new ApiParams(API_GET_KEY, "1.0");
        apiParams.putPostData("devId", devId);
        this.asyncRequest(apiParams, Key.class, listener);
    }

    public void getConfig(String devId, final Business.ResultListener<Config> listener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG, "1.0");
        apiParams.putPostData("devId", devId);
        // sid is the device ID with the current millisecond time appended and no separator, e.g.
        // devId "abc" at millis 42 gives "abc42".
        apiParams.putPostData("sid", devId + System.currentTimeMillis());
        apiParams.putPostData("action", 1);
        this.asyncRequest(apiParams, Config.class, listener);
    }

    public void getUrlSign(String devId, int action,String credentials,String fileName,final Business.ResultListener<StorageSign> listener){
        ApiParams apiParams = new ApiParams(API_GET_URL_SIGN, "1.0");
        // Only the URL-sign request sets the session requirement; getKey and getConfig leave it
        // unset.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("action", action);
        apiParams.putPostData("credentials", credentials);
        apiParams.putPostData("fileName", fileName);
        // The content type is always sent as application/octet-stream, whatever the extension of
        // fileName.
        apiParams.putPostData("contentType","application/octet-stream");
        this.asyncRequest(apiParams, StorageSign.class, listener);
    }

}
