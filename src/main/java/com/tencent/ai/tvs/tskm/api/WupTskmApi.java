/*
 * Implements the TSKM unified-access call over WUP. It reads the current account from the auth
 * delegate and packs account and device details into a TskmRequest. The caller's domain, intent
 * and JSON blob go into the same request, which is sent as the tskmUniAccess function of
 * AppLogicServer. Every outcome is reported through the same TSKMCallback as a code, message and
 * JSON blob, and the blob is null on errors. This includes the local rejection when the account
 * has no login platform.
 */
package com.tencent.ai.tvs.tskm.api;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.TVSTSKM;

/**
 * 基于 WUP 协议的 TSKM 接口实现
 */
public class WupTskmApi implements TskmApi {

    private static final String TAG = "WupTskmApi";

    /**
     * Supplies the logged-in account whose platform, open ID, access token and app ID identify the
     * caller on each request.
     */
    private final AuthDelegate authDelegate;
    /**
     * Created per instance, so each WupTskmApi sends through its own WupManager.
     */
    private final WupManager wupManager = new WupManager();

    public WupTskmApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }


    /**
     * TSKM 统一访问请求
     *
     * @param device             设备信息
     * @param strDomain          域
     * @param strIntent          命令
     * @param strJsonBlobInfo    透传
     * @param tskmCallback       回调
     */
    @Override
    public void requestUniAccess(TVSDevice device,
                                 String strDomain,
                                 String strIntent,
                                 String strJsonBlobInfo,
                                 TVSTSKM.TSKMCallback tskmCallback) {
        // The account is read at call time, so a login change between calls is picked up by the
        // next request.
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        ELoginPlatform platform = accountInfo.getPlatform();

        // Account type and token type below are both derived from the platform, so a missing
        // platform ends the call here with -233004 and nothing is sent.
        if (platform == null) {
            DMLog.e(TAG, "requestTSKMUniAccess: code = [-233004]");
            tskmCallback.onResult(-233004, null, null);
            return;
        }

        TskmRequest tskmRequest = new TskmRequest();

        AIAccountBaseInfo aiAccountBaseInfo = new AIAccountBaseInfo();
        AIDeviceBaseInfo aiDeviceBaseInfo = new AIDeviceBaseInfo();

        ELoginPlatform aiAccountType = platform;
        aiAccountBaseInfo.eAcctType = ELoginPlatform.toInternalEnum(aiAccountType);
        aiAccountBaseInfo.iTokenType = WupEnumUtil.toTokenTypeEnum(aiAccountType);
        aiAccountBaseInfo.strAcctId = accountInfo.getOpenID();
        aiAccountBaseInfo.strAccessToken = accountInfo.getAccessToken();
        aiAccountBaseInfo.strAppId = accountInfo.getAppId();

        // App key and app access token are looked up by the device's product ID rather than taken
        // from the device object.
        aiDeviceBaseInfo.strAppKey = TvsDeviceUtil.getAppKey(device.productID);
        aiDeviceBaseInfo.strAppAccessToken = TvsDeviceUtil.getAppAccessToken(device.productID);

        // GUID and serial number are copied only when non-null; otherwise those fields keep
        // whatever the new AIDeviceBaseInfo started with.
        if (device.guid != null){
            aiDeviceBaseInfo.strGuid = device.guid;
        }

        if (device.dsn != null){
            aiDeviceBaseInfo.strDeviceSerialNum = device.dsn;
        }

        tskmRequest.sAccountBaseInfo = aiAccountBaseInfo;
        tskmRequest.sDeviceBaseInfo = aiDeviceBaseInfo;
        tskmRequest.strDomain = strDomain;
        tskmRequest.strIntent = strIntent;
        tskmRequest.strJsonBlobInfo = strJsonBlobInfo;

        // The request is packed under the name "req" and the reply is read into a fresh
        // TskmResponse under "rsp".
        wupManager.sendOneOneRequest("AppLogicServer",
                "tskmUniAccess",
                "req",
                tskmRequest,
                "rsp",
                new TskmResponse(),
                new WupManager.WupOneOneCallback<TskmResponse>() {

                    @Override
                    public void onSuccess(TskmResponse response) {
                        DMLog.i(TAG, "requestTSKMUniAccess: Successful. response.sessionId = [ + " +
                                response.sessionId + "], response.retCode = [" +
                                response.retCode + "], response.errMsg = [" +
                                response.errMsg + "]");
                        // The server's retCode is passed through unchanged, so a successful
                        // transport can still hand a nonzero code to the caller.
                        tskmCallback.onResult(response.retCode, response.errMsg, response.strJsonBlobInfo);
                    }

                    @Override
                    public void onError(int code, String message) {
                        DMLog.e(TAG, "requestTSKMUniAccess: code = [" + code + "], message = [" + message + "]");
                        // Transport or service errors forward the WUP code and message with a null
                        // blob.
                        tskmCallback.onResult(code, message, null);
                    }
                });
    }
}
