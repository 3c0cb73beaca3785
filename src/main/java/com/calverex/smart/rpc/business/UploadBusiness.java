/*
 * Requests a signed upload target from the server. Each method packs the file name, storage type,
 * HTTP method and biz tag into a session-bound call to the same storage-sign API (version 3.0),
 * and hands the parsed StorageSign to the listener asynchronously. The longer overload also
 * carries optional device and device-group identifiers.
 */
package com.calverex.smart.rpc.business;

import android.text.TextUtils;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class UploadBusiness extends Business {
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, final ResultListener <StorageSign> resultListener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName",uploadFileName);
        apiParams.putPostData("type",type);
        apiParams.putPostData("method",method);
        apiParams.putPostData("biz",biz);
        asyncRequest(apiParams,StorageSign.class,resultListener);
    }

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, String devId, String devGroupId,final ResultListener <StorageSign> resultListener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName",uploadFileName);
        apiParams.putPostData("type",type);
        apiParams.putPostData("method",method);
        // Null and empty strings both count as empty, so a missing devId or devGroupId leaves the
        // key out of the request instead of sending a blank value.
        if (!TextUtils.isEmpty(devId)){
            apiParams.putPostData("devId",devId);
        }
        if (!TextUtils.isEmpty(devGroupId)){
            apiParams.putPostData("devGroupId",devGroupId);
        }
        apiParams.putPostData("biz",biz);
        asyncRequest(apiParams,StorageSign.class,resultListener);
    }
}
