package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * Answer to one uniAccess request of the offline web module: transport result, the request's tag,
 * the service's return code (204: nothing new) and its JSON blob.
 */
public interface IOfflineWebUniAccessCallback {
    void onGetResult(int reqId, int resultCode, String errorMsg, String tag, int inRetcode, String jsonBlobInfo);
}
