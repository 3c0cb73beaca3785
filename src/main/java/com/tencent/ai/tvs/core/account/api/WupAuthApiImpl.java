/*
 * Sends account requests to remote services through one WupManager and turns each reply into a
 * callback result. login, refresh and verifyQQOpen all go through manageAccount, which builds an
 * AcctRequest, sends it and checks the reply in stages before building a ManageAcctResult.
 * tvsAuth, setUserInfo, getUserInfo, sendCaptcha and bindPhoneNumber each build their own request
 * type and use their own success test. Stored platform, open ID, tokens and app IDs come from the
 * AccountInfoManager passed to the constructor, except in sendCaptcha and bindPhoneNumber, which
 * read the current account from LoginProxy's auth delegate.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.BindPhoneNumberReq;
import SmartService.BindPhoneNumberRsp;
import SmartService.CaptchaReq;
import SmartService.CaptchaRsp;
import SmartService.GetUserInfoReq;
import SmartService.GetUserInfoResp;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterTokenStruct;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.UserInfo;

import android.text.TextUtils;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WupAuthApiImpl implements WupAuthApi {

    /**
     * One manager is created per instance and is shared by every request this object sends.
     */
    private final WupManager wupManager = new WupManager();
    /**
     * Supplies the stored platform, open ID, tokens and app IDs for refresh and for building
     * request account info.
     */
    private final AccountInfoManager accountInfoManager;

    public WupAuthApiImpl(AccountInfoManager accountInfoManager) {
        this.accountInfoManager = accountInfoManager;
    }

    @Override
    public void login(ELoginPlatform platform,
                      String strWXAuthCode,
                      String strOpenId,
                      String strAccessToken,
                      final TVSCallback1<ManageAcctResult> callback) {
        // Login passes isLogin true and a null refresh token. The auth code is only sent when the
        // platform is WX, because only then does manageAccount build a JSON blob.
        manageAccount(platform, true,
                strOpenId, strAccessToken, null, strWXAuthCode,
                callback);
    }

    @Override
    public void refresh(final TVSCallback1<ManageAcctResult> callback) {
        // Refresh needs no caller data: every credential is read back from accountInfoManager. A
        // null platform stops the call with -233004 before any request is sent.
        final ELoginPlatform platform = accountInfoManager.getPlatformType();
        if (null == platform) {
            DMLog.e("WupAuthApi", "tvsRefresh: code = [-233004]");
            callback.onError(-233004);
            return;
        }

        final String openID = accountInfoManager.getOpenID();
        final String accessToken = accountInfoManager.getAccessToken();
        final String refreshToken = accountInfoManager.getRefreshToken();
        // isLogin false selects the refresh builder and the "REFRESH" login type. The null auth
        // code is never read because buildLoginJson only uses it when logging in.
        manageAccount(platform, false, openID, accessToken, refreshToken, null, callback);
    }

    /**
     * Builds and sends one manageAcct request. The reply is checked in this order: retCode, JSON
     * blob parse, blob Code, then TokenOk for QQOpen refresh. Every failure logs, sends an
     * ExceptionReport, calls callback.onError once and returns, so callback.onSuccess runs only
     * after all checks pass.
     */
    private void manageAccount(final ELoginPlatform platform,
                               final boolean isLogin,
                               String strOpenId,
                               String strAccessToken,
                               String strRefreshToken,
                               String strWXAuthCode,
                               final TVSCallback1<ManageAcctResult> callback) {
        AcctRequest request = new AcctRequest();
        // The two builders differ. The login one sets account ID and token only for QQOpen and
        // takes the app ID per platform. The refresh one always sets ID and token and takes the
        // app ID with no platform argument.
        request.sAccountBaseInfo = isLogin ? buildLoginAccountBaseInfo(platform, strOpenId, strAccessToken) :
                buildRefreshAccountBaseInfo(platform, strOpenId, strAccessToken);
        // Only WX requests carry the JSON blob, which holds the auth code on login or the refresh
        // token on refresh. Other platforms leave strJsonBlobInfo unset.
        if (platform == ELoginPlatform.WX) {
            request.strJsonBlobInfo = buildLoginJson(isLogin, strWXAuthCode, strRefreshToken);
        }
        request.sDeviceBaseInfo = new AIDeviceBaseInfo();
        // Tells the server which operation this is. The reply's strLoginType is copied into
        // result.operType.
        request.strLoginType = isLogin ? "LOGIN" : "REFRESH";

        wupManager.sendOneOneRequest(
                "AppLogicServer", "manageAcct",
                "request", request,
                "response", new AcctResponse(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((AcctResponse) o);
                    }

                    public void handleResponse(AcctResponse response) {
                        // A non-zero server retCode is collapsed to -233002 for the caller. The
                        // raw value only goes to the log and the report.
                        if (0 != response.retCode) {
                            DMLog.e("WupAuthApi", "manageAccount: response.retCode = [" + response.retCode +
                                    "], response.errMsg = [" + response.errMsg +
                                    "], platform = [" + platform + "]");
                            NewReportManager.getInstance().send(new ExceptionReport(platformErrorCode(platform, isLogin),
                                    "retCode = " + response.retCode));
                            callback.onError(-233002);
                            return;
                        }

                        JSONObject jsonOfJsonBlob;
                        try {
                            // The blob is parsed even for non-WX platforms, because the TvsId,
                            // Code and PhoneNumber checks below all read it.
                            jsonOfJsonBlob = new JSONObject(response.strJsonBlobInfo);
                        } catch (JSONException e) {
                            DMLog.e("WupAuthApi", "manageAccount: code = [-233005], message = [Failed to parse JSON: "
                                    + response.strJsonBlobInfo +
                                    "], platform = [" + platform + "]");
                            NewReportManager.getInstance().send(new ExceptionReport(platformErrorCode(platform, isLogin),
                                    "fail to parse strJsonBlobInfo"));
                            callback.onError(-233005);
                            return;
                        }

                        // optInt gives 0 when "Code" is absent or not numeric, so a blob without
                        // it fails this check just like any other non-200 value.
                        final int iCode = jsonOfJsonBlob.optInt("Code");
                        if (200 != iCode) {
                            DMLog.e("WupAuthApi", "manageAccount: response.strJsonBlobInfo.Code = [" + iCode +
                                    "], response.errMsg = [" + response.errMsg +
                                    "], platform = [" + platform + "]");
                            NewReportManager.getInstance().send(new ExceptionReport(platformErrorCode(platform, isLogin),
                                    "icode = " + iCode));
                            callback.onError(-233002);
                            return;
                        }

                        final int iTokenOk = jsonOfJsonBlob.optInt("TokenOk");
                        // This check applies only to a QQOpen refresh, which includes every
                        // verifyQQOpen call. A missing TokenOk reads as 0 and fails. WX replies
                        // and logins skip it.
                        if (ELoginPlatform.QQOpen == platform && !isLogin && 1 != iTokenOk) {
                            DMLog.e("WupAuthApi", "manageAccount: response.strJsonBlobInfo.TokenOk = [" + iTokenOk +
                                    "], response.errMsg = [" + response.errMsg +
                                    "], platform = [" + platform + "]");
                            // Literal false matches isLogin here, since this branch is only
                            // reached when isLogin is false. For QQOpen it yields event code
                            // 20007.
                            NewReportManager.getInstance().send(new ExceptionReport(platformErrorCode(platform, false),
                                    "tokenOk = " + iTokenOk));
                            callback.onError(-233002);
                            return;
                        }

                        // Fields are filled per platform. WX copies the full profile and token set
                        // from the blob. QQOpen gets only tvsID. Any other platform gets no
                        // platform fields, only operType and phoneNumber.
                        ManageAcctResult result = new ManageAcctResult();
                        result.operType = response.strLoginType;
                        if (ELoginPlatform.WX == platform) {
                            result.tvsID = jsonOfJsonBlob.optString("TvsId");
                            result.openID = jsonOfJsonBlob.optString("OpenId");
                            result.appId = jsonOfJsonBlob.optString("AccessToken");
                            result.errMsg = jsonOfJsonBlob.optString("RefreshToken");
                            // optLong gives 0 when ExpireTime is missing, so callers see 0 rather
                            // than an error.
                            result.expireTime = jsonOfJsonBlob.optLong("ExpireTime");
                            result.unionID = jsonOfJsonBlob.optString("UnionId");
                            result.headImgUrl = jsonOfJsonBlob.optString("HeadImgUrl");
                            result.nickname = jsonOfJsonBlob.optString("NickName");
                            result.sex = jsonOfJsonBlob.optInt("Sex");
                        } else if (ELoginPlatform.QQOpen == platform) {
                            result.tvsID = jsonOfJsonBlob.optString("TvsId");
                        }
                        // PhoneNumber is read for every platform. optString gives an empty string
                        // when the key is absent, never null.
                        result.phoneNumber = jsonOfJsonBlob.optString("PhoneNumber");

                        DMLog.i("WupAuthApi", "manageAccount: succeed");
                        callback.onSuccess(result);
                    }

                    // Transport-level failures forward WupManager's own code unchanged.
                    // Server-side failures above are mapped to -233002 or -233005 instead.
                    @Override
                    public void onError(int code, String message) {
                        DMLog.e("WupAuthApi", "manageAccount: code = [" + code +
                                "], message = [" + message + "]");
                        callback.onError(code);
                    }

                    // Report event code for a failed login or refresh on the given platform
                    private int platformErrorCode(ELoginPlatform platform, boolean isLogin) {
                        if (platform == ELoginPlatform.WX) {
                            return isLogin ? 20004 : 20005;
                        }
                        return isLogin ? 20006 : 20007;
                    }
                }
        );
    }

    /**
     * Example: QQOpen with open ID "o1" and token "t1" yields eAcctType 2, iTokenType 7, strAcctId
     * "o1" and strAccessToken "t1". WX sets only the two type fields here, because its credentials
     * travel in the JSON blob.
     */
    private AIAccountBaseInfo buildLoginAccountBaseInfo(ELoginPlatform platform,
                                                        String strAcctId, String strAccessToken) {
        AIAccountBaseInfo aiAccountBaseInfo = new AIAccountBaseInfo();
        if (platform == ELoginPlatform.WX) {
            aiAccountBaseInfo.eAcctType = 3;
            aiAccountBaseInfo.iTokenType = 2;
        } else if (platform == ELoginPlatform.QQOpen) {
            aiAccountBaseInfo.eAcctType = 2;
            aiAccountBaseInfo.iTokenType = 7;
            aiAccountBaseInfo.strAcctId = strAcctId;
            aiAccountBaseInfo.strAccessToken = strAccessToken;
        } else {
            // An unknown platform is only logged: the request still goes out with just the app ID
            // set, and the server decides the outcome.
            DMLog.w("WupAuthApi",
                    "buildAccountBaseInfoForLogin: Invalid platform [" + platform + "]");
        }
        // The app ID is looked up for the given platform, unlike the refresh builder.
        aiAccountBaseInfo.strAppId = accountInfoManager.getAppID(platform);
        return aiAccountBaseInfo;
    }

    /**
     * Unlike the login builder, the refresh builder copies the stored open ID and access token for
     * every platform, WX included.
     */
    private AIAccountBaseInfo buildRefreshAccountBaseInfo(ELoginPlatform platform,
                                                          String strAcctId,
                                                          String strAccessToken) {
        final AIAccountBaseInfo aiAccountBaseInfo = new AIAccountBaseInfo();
        if (platform == ELoginPlatform.WX) {
            aiAccountBaseInfo.eAcctType = 3;
            aiAccountBaseInfo.iTokenType = 2;
        } else if (platform == ELoginPlatform.QQOpen) {
            aiAccountBaseInfo.eAcctType = 2;
            aiAccountBaseInfo.iTokenType = 7;
        } else {
            DMLog.w("WupAuthApi",
                    "buildAccountBaseInfoForLogin: Invalid platform [" + platform + "]");
        }
        aiAccountBaseInfo.strAcctId = strAcctId;
        aiAccountBaseInfo.strAccessToken = strAccessToken;
        // Uses the no-argument getAppID(), not the per-platform lookup used at login.
        aiAccountBaseInfo.strAppId = accountInfoManager.getAppID();

        return aiAccountBaseInfo;
    }

    /**
     * Example: login with code "c1" gives {"code":"c1"}, and refresh with token "r1" gives
     * {"refreshToken":"r1"}. In org.json, putting a null value removes the key, so a null code or
     * token yields "{}". Any JSONException is swallowed, and the string produced so far is still
     * returned.
     */
    private String buildLoginJson(boolean isLogin, String strWXAuthCode, String strRefreshToken) {
        final JSONObject accountJson = new JSONObject();
        try {
            if (isLogin) {
                accountJson.put("code", strWXAuthCode);
            } else {
                accountJson.put("refreshToken", strRefreshToken);
            }
        } catch (JSONException e) {
            /* IGNORE */
        }
        return accountJson.toString();
    }

    /**
     * Exchanges a platform open ID and access token for an ID from the getQBId call. strAcctType
     * must be a JSON object with "openid" and "access_token". If parsing fails the values stay
     * null, and if a key is missing optString gives "", so either case ends in -233006 before any
     * request.
     */
    @Override
    public void tvsAuth(ELoginPlatform platform,
                        String strAcctType, final TVSCallback1<String> callback) {
        QBIdRequest request = new QBIdRequest();
        String openId = null;
        String accessToken = null;
        try {
            JSONObject jsonObject = new JSONObject(strAcctType);
            openId = jsonObject.optString("openid");
            accessToken = jsonObject.optString("access_token");
        } catch (JSONException e) {
            /* IGNORE */
        }

        if (null == platform || TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            DMLog.e("WupAuthApi", "tvsAuth: code = [-233006], message = [invalid argument 'acctRet']");
            callback.onError(-233006);
            return;
        }

        IDCenterIdStruct mQBId = new IDCenterIdStruct();
        mQBId.sId = openId;
        // The ID type and the token-map key both depend only on whether the platform is WX.
        // Example: WX gives eType 2 and key 2, and any other platform gives eType 4 and key 7.
        mQBId.eType = platform == ELoginPlatform.WX ? 2 : 4;

        IDCenterTokenStruct mToken = new IDCenterTokenStruct();
        mToken.sToken = accessToken;
        // Token app ID comes from the per-platform lookup, the same one the login builder uses.
        mToken.sAppID = accountInfoManager.getAppID(platform);
        mToken.sOpenID = openId;
        Map<Integer, IDCenterTokenStruct> mapTokens = new HashMap<>();
        mapTokens.put(platform == ELoginPlatform.WX ? 2 : 7,
                mToken);
        request.stId = mQBId;
        request.mapTokens = mapTokens;
        wupManager.sendOneOneRequest(
                "DobbyIDCenter", "getQBId",
                "stReq", request,
                "stRsp", new QBIdResponse(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((QBIdResponse) o);
                    }

                    public void handleResponse(QBIdResponse response) {
                        // Success needs both header retCode 0 and iCode 200. Only the sQBId string
                        // reaches the caller, and any other header value becomes -233002.
                        if (0 == response.stRspHeader.retCode && 200 == response.stRspHeader.iCode) {
                            DMLog.i("WupAuthApi", "tvsAuth: succeed");
                            callback.onSuccess(response.stQBId.sQBId);
                        } else {
                            DMLog.e("WupAuthApi", "tvsAuth: response.stRspHeader.retCode = [" +
                                    response.stRspHeader.retCode +
                                    "], response.stRspHeader.iCode = [" + response.stRspHeader.iCode +
                                    "], response.stRspHeader.sErrMessage = [" +
                                    response.stRspHeader.sErrMessage + "]");
                            callback.onError(-233002);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        DMLog.e("WupAuthApi", "tvsAuth: code = [" + code +
                                "], message = [" + message + "]");
                        // Network or framework errors pass their code straight through.
                        callback.onError(code);
                    }
                }
        );
    }

    @Override
    public void verifyQQOpen(String openId, String strAcctId, String strAccessToken,
                             final TVSCallback callback) {
        // Runs the QQOpen refresh path with the given account ID and token, so the TokenOk check
        // applies. The ManageAcctResult is discarded and only success or the error code is
        // reported.
        manageAccount(ELoginPlatform.QQOpen, false, strAcctId, strAccessToken, null, null,
                new TVSCallback1<ManageAcctResult>() {
                    @Override
                    public void onSuccess(ManageAcctResult manageAcctResult) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(code);
                    }
                });
    }

    @Override
    public void setUserInfo(ELoginPlatform platform, String strAcctAppId, String strAcctId,
                            TVSUserInfo userInfo, final TVSCallback callback) {
        SetUserInfoReq request = new SetUserInfoReq();
        UserInfo userInfo2 = new UserInfo();

        // The platform is converted to the service's own account-type value before sending.
        request.eAcctType = ELoginPlatform.toInternalEnum(platform);
        // Only nickname and head image URL are copied into the request's UserInfo. Other
        // TVSUserInfo fields are not sent.
        userInfo2.strNickName = userInfo.getNickName();
        userInfo2.strHeadImageURL = userInfo.getHeadImgUrl();
        request.strAcctAppId = strAcctAppId;
        request.strAcctId = strAcctId;
        request.userInfo = userInfo2;

        wupManager.sendOneOneRequest(
                "DobbyAcctMap", "setUserInfo",
                "request", request,
                "response", new SetUserInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((SetUserInfoResp) o);
                    }

                    public void handleResponse(SetUserInfoResp response) {
                        if (0 != response.retCode) {
                            DMLog.e("WupAuthApi", "setUserInfo: response.retCode = [" + response.retCode +
                                    "], response.errMsg = [" + response.errMsg + "]");
                            // Unlike manageAccount, this forwards the server's retCode itself as
                            // the error code, so callers can get server values as well as
                            // transport codes.
                            callback.onError(response.retCode);
                            return;
                        }
                        DMLog.i("WupAuthApi", "setUserInfo: succeed");
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        DMLog.e("WupAuthApi", "setUserInfo: code = [" + code +
                                "], message = [" + message + "]");
                        callback.onError(code);
                    }
                }
        );
    }

    @Override
    public void getUserInfo(String strAcctId, final TVSCallback1<TVSUserInfo> callback) {
        GetUserInfoReq request = new GetUserInfoReq();
        // Lookup is by account ID alone, with no platform or token attached.
        request.strAcctId = strAcctId;

        wupManager.sendOneOneRequest(
                "DobbyAcctMap", "getUserInfo",
                "request", request,
                "response", new GetUserInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((GetUserInfoResp) o);
                    }

                    public void handleResponse(GetUserInfoResp response) {
                        if (0 != response.retCode) {
                            DMLog.e("WupAuthApi", "queryUserInfoWithOpenId: response.retCode = [" +
                                    response.retCode + "], response.errMsg = [" +
                                    response.errMsg + "]");
                            // Server retCode is forwarded as-is, as in setUserInfo.
                            callback.onError(response.retCode);
                            return;
                        }
                        // The returned TVSUserInfo carries only nickname and head image URL, the
                        // same two fields setUserInfo writes.
                        final TVSUserInfo userInfo = new TVSUserInfo();
                        userInfo.setNickName(response.userInfo.strNickName);
                        userInfo.setHeadImgUrl(response.userInfo.strHeadImageURL);

                        DMLog.i("WupAuthApi", "queryUserInfoWithOpenId: succeed");
                        callback.onSuccess(userInfo);
                    }

                    @Override
                    public void onError(int code, String message) {
                        DMLog.e("WupAuthApi", "queryUserInfoWithOpenId: code = [" + code +
                                "], message = [" + message + "]");
                        callback.onError(code);
                    }
                }
        );
    }

    @Override
    public void sendCaptcha(String sPhoneNumber, final TVSCallback callback) {
        // Credentials come from LoginProxy's current account, not from accountInfoManager. A null
        // platform stops the call with -233004 and sends nothing.
        final TVSAccountInfo tvsAccountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (null == tvsAccountInfo.getPlatform()) {
            callback.onError(-233004);
            return;
        }

        final IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
        final ELoginPlatform platform = tvsAccountInfo.getPlatform();
        IDCenterIdStruct idStruct = new IDCenterIdStruct();

        idStruct.sId = tvsAccountInfo.getOpenID();
        // ID type and token-map key are derived by WupEnumUtil from the platform, not by the
        // hard-coded WX test used in tvsAuth.
        idStruct.eType = WupEnumUtil.toIdTypeEnum(platform);

        tokenStruct.sToken = tvsAccountInfo.getAccessToken();
        tokenStruct.sAppID = tvsAccountInfo.getAppId();
        tokenStruct.sOpenID = tvsAccountInfo.getOpenID();

        Map<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        // The map holds a single entry: the current account's token under its platform's token
        // type.
        tokens.put(WupEnumUtil.toTokenTypeEnum(platform), tokenStruct);

        CaptchaReq request = new CaptchaReq();
        request.stId = idStruct;
        request.mapTokens = tokens;
        request.sPhoneNumber = sPhoneNumber;

        wupManager.sendOneOneRequest(
                "DobbyIDCenter", "getCaptcha",
                "stReq", request,
                "stRsp", new CaptchaRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((CaptchaRsp) o);
                    }

                    public void handleResponse(CaptchaRsp response) {
                        // Success needs header retCode 0 and iCode 200. Any other reply becomes
                        // -233002, and unlike the calls above, nothing is logged on any path.
                        if (0 == response.stRspHeader.retCode && 200 == response.stRspHeader.iCode) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-233002);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code);
                    }
                }
        );
    }

    /**
     * Builds the same identity and token entry as sendCaptcha from LoginProxy's account, then adds
     * the phone number and the captcha the user received.
     */
    @Override
    public void bindPhoneNumber(String sPhoneNumber, String sCaptcha, final TVSCallback callback) {
        final TVSAccountInfo tvsAccountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        // A null platform fails with -233004 before anything is built or sent.
        if (null == tvsAccountInfo.getPlatform()) {
            callback.onError(-233004);
            return;
        }

        final IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
        final ELoginPlatform platform = tvsAccountInfo.getPlatform();
        IDCenterIdStruct idStruct = new IDCenterIdStruct();

        idStruct.sId = tvsAccountInfo.getOpenID();
        idStruct.eType = WupEnumUtil.toIdTypeEnum(platform);

        tokenStruct.sToken = tvsAccountInfo.getAccessToken();
        tokenStruct.sAppID = tvsAccountInfo.getAppId();
        tokenStruct.sOpenID = tvsAccountInfo.getOpenID();

        Map<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        tokens.put(WupEnumUtil.toTokenTypeEnum(platform), tokenStruct);

        BindPhoneNumberReq request = new BindPhoneNumberReq();
        request.stId = idStruct;
        request.mapTokens = tokens;
        request.sCaptcha = sCaptcha;
        request.sPhoneNumber = sPhoneNumber;

        wupManager.sendOneOneRequest(
                "DobbyIDCenter", "bindPhoneNumber",
                "stReq", request,
                "stRsp", new BindPhoneNumberRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BindPhoneNumberRsp) o);
                    }

                    public void handleResponse(BindPhoneNumberRsp response) {
                        // Success needs header retCode 0 and iBindOK equal to 1. The header iCode
                        // is not checked here, unlike sendCaptcha and tvsAuth.
                        if (0 == response.stRspHeader.retCode && 1 == response.iBindOK) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-233002);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Transport failures forward their own code. Server-side rejections above
                        // always surface as -233002.
                        callback.onError(code);
                    }
                }
        );
    }
}
