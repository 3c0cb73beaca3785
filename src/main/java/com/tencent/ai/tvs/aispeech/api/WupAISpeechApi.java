/*
 * Sends each AI speech operation as a WUP call to the "DobbyTVSOCMS" service and converts the
 * replies into SDK objects. Each method fills a request object and passes it, with an empty
 * response object, to WupManager.sendOneOneRequest. An anonymous callback then casts the reply,
 * checks retCode and delivers the converted result. Transport errors and a non-zero retCode both
 * reach the caller's onError; in the second case retCode itself is the code. The two device
 * methods first read the current account from the auth delegate and stop with -233004 when it has
 * no platform.
 */
package com.tencent.ai.tvs.aispeech.api;

import SmartService.AISpeechItem;
import SmartService.GetBotAISpeechOptionReq;
import SmartService.GetBotAISpeechOptionResp;
import SmartService.GetDeviceAISpeechReq;
import SmartService.GetDeviceAISpeechResp;
import SmartService.SetDeviceAISpeechReq;
import SmartService.SetDeviceAISpeechResp;
import SmartService.TTSConfigs;
import SmartService.TVSOCMSAcctBaseInfo;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSAISpeechItem;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSTTSConfig;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

public class WupAISpeechApi implements AISpeechApi {

    /**
     * Supplies the logged-in account for the device requests; getBotAISpeechOption never reads it.
     */
    private final AuthDelegate authDelegate;

    /**
     * Used by the bot-option and set calls; getDeviceAISpeech creates its own WupManager instead.
     */
    private WupManager wupManager = new WupManager();

    public WupAISpeechApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    @Override
    public void getBotAISpeechOption(String productID,
                                     final TVSCallback1<ArrayList<TVSAISpeechItem>> callback) {
        GetBotAISpeechOptionReq request = new GetBotAISpeechOptionReq();
        // The request carries only the app key that TvsDeviceUtil derives from the product ID, not
        // the product ID itself.
        request.strAppKey = TvsDeviceUtil.getAppKey(productID);
        // The service and method names select the remote call. onSuccess casts the reply back to
        // GetBotAISpeechOptionResp, the type of the empty object passed here.
        wupManager.sendOneOneRequest("DobbyTVSOCMS", "getBotAISpeechOption",
                "request", request,
                "response", new GetBotAISpeechOptionResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleBotOptionResponse((GetBotAISpeechOptionResp) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        DMLog.e("WupAiSpeechApi", "getBotAiSpeechOption: "
                                + "code = [" + errorCode + "]"
                                + ", message = [" + errorMessage + "]");
                        // A transport failure passes WupManager's error code straight through; the
                        // message is only logged.
                        callback.onError(errorCode);
                    }

                    /**
                     * 处理Bot的AI Speech设置项列表信息返回, 返回给用户
                     */
                    public void handleBotOptionResponse(GetBotAISpeechOptionResp response) {
                        // A reply can arrive and still be a failure. Any non-zero retCode is
                        // forwarded as the error code, so service codes and transport codes reach
                        // the caller through the same onError.
                        if (response.retCode != 0) {
                            DMLog.e("WupAiSpeechApi", "getBotAiSpeechOption: "
                                    + "response.retCode = [" + response.retCode + "]"
                                    + ", response.errMsg = [" + response.errMsg + "]");
                            callback.onError(response.retCode);
                            return;
                        }

                        // Each AISpeechItem becomes one TVSAISpeechItem in list order, with its
                        // speed and volume placed in a fresh TVSTTSConfig. An empty aiSpeechLists
                        // yields an empty list through onSuccess, not an error.
                        ArrayList<TVSAISpeechItem> resultItems = new ArrayList<>();
                        for (AISpeechItem aiSpeechItem : response.aiSpeechLists) {
                            TVSAISpeechItem item = new TVSAISpeechItem();
                            item.speechID = aiSpeechItem.strSpeechID;
                            item.speechName = aiSpeechItem.strSpeechName;
                            item.isDefaultOption = aiSpeechItem.strIsDefaultOption;
                            item.ttsConfig = new TVSTTSConfig();
                            item.ttsConfig.speed = aiSpeechItem.iSpeed;
                            item.ttsConfig.volume = aiSpeechItem.iVolume;
                            resultItems.add(item);
                        }

                        DMLog.i("WupAiSpeechApi", "getBotAiSpeechOption: succeed");
                        callback.onSuccess(resultItems);
                    }
                });
    }


    @Override
    public void getDeviceAISpeech(String strProductID, String strDSN,
                                  final TVSCallback1<TVSAISpeechItem> callback) {
        // check current login status
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        ELoginPlatform loginType = accountInfo.getPlatform();
        // A null platform counts as not logged in. The call ends with -233004 before any request
        // is built.
        if (loginType == null) {
            callback.onError(-233004);
            return;
        }

        GetDeviceAISpeechReq request = new GetDeviceAISpeechReq();
        request.strProductID = strProductID;
        request.strDSN = strDSN;
        // Identifies the user to the service by account type (the internal enum of the login
        // platform), the account's app ID and its open ID.
        TVSOCMSAcctBaseInfo baseInfoOCMS = new TVSOCMSAcctBaseInfo();
        baseInfoOCMS.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        baseInfoOCMS.strAcctAppId = accountInfo.getAppId();
        baseInfoOCMS.strAcctId = accountInfo.getOpenID();
        request.userAcctInfo = baseInfoOCMS;
        // A fresh WupManager is used here instead of the field; sending and reply handling
        // otherwise follow the same steps as the other calls.
        new WupManager().sendOneOneRequest("DobbyTVSOCMS", "getDeviceAISpeech",
                "request", request,
                "response", new GetDeviceAISpeechResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleDeviceResponse((GetDeviceAISpeechResp) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        DMLog.e("WupAiSpeechApi", "getDeviceAiSpeech: "
                                + "code = [" + errorCode + "]"
                                + ", message = [" + errorMessage + "]");
                        callback.onError(errorCode);
                    }

                    /**
                     * 处理设备的AI Speech设置项信息返回, 返回给用户
                     */
                    public void handleDeviceResponse(GetDeviceAISpeechResp response) {
                        // The same retCode rule as the bot-option call applies. aiSpeechItem is
                        // read only when the code is zero.
                        if (response.retCode != 0) {
                            DMLog.e("WupAiSpeechApi", "getDeviceAiSpeech: "
                                    + "response.retCode = [" + response.retCode + "]"
                                    + ", response.errMsg = [" + response.errMsg + "]");
                            callback.onError(response.retCode);
                            return;
                        }

                        // The single returned item is converted field by field, exactly like each
                        // list entry in getBotAISpeechOption.
                        TVSAISpeechItem item = new TVSAISpeechItem();
                        item.speechID = response.aiSpeechItem.strSpeechID;
                        item.speechName = response.aiSpeechItem.strSpeechName;
                        item.isDefaultOption = response.aiSpeechItem.strIsDefaultOption;
                        item.ttsConfig = new TVSTTSConfig();
                        item.ttsConfig.speed = response.aiSpeechItem.iSpeed;
                        item.ttsConfig.volume = response.aiSpeechItem.iVolume;

                        DMLog.i("WupAiSpeechApi", "getDeviceAiSpeech: succeed");
                        callback.onSuccess(item);
                    }
                });
    }

    @Override
    public void setDeviceAISpeech(String strProductID, String strDSN,
                                  String strSpeechID, TVSTTSConfig ttsConfig,
                                  final TVSCallback callback) {
        // check current login status
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        // Same login check as getDeviceAISpeech: without a platform the call fails with -233004
        // and nothing is sent.
        ELoginPlatform loginType = accountInfo.getPlatform();
        if (loginType == null) {
            callback.onError(-233004);
            return;
        }

        SetDeviceAISpeechReq request = new SetDeviceAISpeechReq();
        request.strProductID = strProductID;
        request.strDSN = strDSN;
        TVSOCMSAcctBaseInfo baseInfoOCMS = new TVSOCMSAcctBaseInfo();
        baseInfoOCMS.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        baseInfoOCMS.strAcctAppId = accountInfo.getAppId();
        baseInfoOCMS.strAcctId = accountInfo.getOpenID();
        request.userAcctInfo = baseInfoOCMS;
        // The speech ID goes in as given, since neither this class nor TVSAISpeech checks it.
        request.strSpeechID = strSpeechID;

        // When ttsConfig is null, the request's ttsConfigs field is left as the request object
        // created it.
        if (ttsConfig != null) {
            request.ttsConfigs = new TTSConfigs(ttsConfig.speed, ttsConfig.volume);
        }

        wupManager.sendOneOneRequest("DobbyTVSOCMS", "setDeviceAISpeech",
                "request", request,
                "response", new SetDeviceAISpeechResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleSetResponse((SetDeviceAISpeechResp) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        DMLog.e("WupAiSpeechApi", "setDeviceAiSpeech: "
                                + "code = [" + errorCode + "]"
                                + ", message = [" + errorMessage + "]");
                        callback.onError(errorCode);
                    }

                    /**
                     * 处理设置结果
                     */
                    public void handleSetResponse(SetDeviceAISpeechResp setDeviceAISpeechResp) {
                        // Success carries no data; a zero retCode just triggers onSuccess().
                        if (setDeviceAISpeechResp.retCode != 0) {
                            DMLog.e("WupAiSpeechApi", "setDeviceAiSpeech: "
                                    + "response.retCode = ["
                                    + setDeviceAISpeechResp.retCode
                                    + "]"
                                    + ", response.errMsg = ["
                                    + setDeviceAISpeechResp.errMsg + "]");
                            callback.onError(setDeviceAISpeechResp.retCode);
                            return;
                        }

                        DMLog.i("WupAiSpeechApi", "setDeviceAiSpeech: succeed");
                        callback.onSuccess();
                    }
                });
    }
}
