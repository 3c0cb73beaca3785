/*
 * Implements the membership queries by sending WUP requests to the DobbyCPMember servant. Both
 * methods read the current account from the auth delegate and stop with -233004 if it has no
 * platform. Otherwise they fill a request with the account's credentials, the device serial and
 * the app key derived from the product ID, and hand it to WupManager.sendOneOneRequest with an
 * anonymous callback. That callback forwards a nonzero iCode, or a transport error code,
 * unchanged. On success it converts the response fields into the caller's types. Each instance
 * owns its own WupManager.
 */
package com.tencent.ai.tvs.member.api;

import SmartService.QueryDeviceStatusReq;
import SmartService.QueryDeviceStatusRsp;
import SmartService.QueryMemberStatusReq;
import SmartService.QueryMemberStatusRsp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback3;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.member.DateUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WupMemberApi implements MemberApi {
    /**
     * The account is read on every call, so each query uses whichever account holds at that
     * moment.
     */
    private final AuthDelegate authDelegate;
    private WupManager wupManager = new WupManager();

    public WupMemberApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    @Override
    public void queryDeviceStatus(String productID, String dsn, final TVSCallback3<Boolean, Integer, DateUnit> callback) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        // Without a platform no request is sent, and the caller gets -233004 at once.
        if (accountInfo.getPlatform() == null) {
            DMLog.e("WupMemberApi", "getDeviceStatus: code = [-233004]");
            callback.onError(-233004);
            return;
        }

        final QueryDeviceStatusReq request = new QueryDeviceStatusReq();
        request.eMemberType = 1;
        // The platform is sent as its integer code, for example WX as 3 or QQOpen as 2.
        request.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.sAcctAppId = accountInfo.getAppId();
        request.sAcctOpenId = accountInfo.getOpenID();
        request.sAcctToken = accountInfo.getAccessToken();
        request.sQBId = accountInfo.getTvsID();

        request.sDevId = dsn;
        request.sAppKey = TvsDeviceUtil.getAppKey(productID);

        // The arguments are servant, function, request field name, request, response field name,
        // then a fresh QueryDeviceStatusRsp. onSuccess casts its result to that response type.
        wupManager.sendOneOneRequest("DobbyCPMember", "getDeviceStatus", "stReq", request, "stRsp",
                new QueryDeviceStatusRsp(), new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleDeviceStatusRsp((QueryDeviceStatusRsp) rsp);
                    }

                    public void handleDeviceStatusRsp(QueryDeviceStatusRsp resp) {
                        // Server-side failures arrive in iCode, which is passed to the caller
                        // unchanged. sErrMsg only goes to the log.
                        if (resp.iCode != 0) {
                            DMLog.e("WupMemberApi", "getDeviceStatus: response.iCode = [" + resp.iCode +
                                    "], response.sErrMsg = [" + resp.sErrMsg + "]");
                            callback.onError(resp.iCode);
                        } else {
                            DMLog.i("WupMemberApi", "getDeviceStatus: succeed");
                            // The first value is true only when iStatus is 1. The unit is YEAR
                            // when eAmtUnit is 1 and MONTH for any other value, such as 0 or 2.
                            callback.onSuccess(resp.iStatus == 1, resp.iAmt,
                                    resp.eAmtUnit == 1 ? DateUnit.YEAR : DateUnit.MONTH);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        DMLog.e("WupMemberApi", "getDeviceStatus: code = [" + errCode + "], message = [" + errMsg + "]");
                        // Transport failures reach the caller as the code alone; the message is
                        // only logged.
                        callback.onError(errCode);
                    }
                });
    }

    @Override
    public void queryMemberStatus(String productID, String dsn, final TVSCallback3<Boolean, Date, Date> callback) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        // Same login check as the device query, with the same -233004 code.
        if (accountInfo.getPlatform() == null) {
            DMLog.e("WupMemberApi", "getMemberStatus: code = [-233004]");
            callback.onError(-233004);
            return;
        }

        final QueryMemberStatusReq request = new QueryMemberStatusReq();
        request.eMemberType = 1;
        request.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.sAcctAppId = accountInfo.getAppId();
        request.sAcctOpenId = accountInfo.getOpenID();
        request.sAcctToken = accountInfo.getAccessToken();
        request.sQBId = accountInfo.getTvsID();

        request.sDevId = dsn;
        request.sAppKey = TvsDeviceUtil.getAppKey(productID);

        // Same servant and field names as the device query, but calling getMemberStatus and
        // expecting a QueryMemberStatusRsp.
        wupManager.sendOneOneRequest("DobbyCPMember", "getMemberStatus", "stReq", request, "stRsp",
                new QueryMemberStatusRsp(), new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleMemberStatusRsp((QueryMemberStatusRsp) rsp);
                    }

                    public void handleMemberStatusRsp(QueryMemberStatusRsp resp) {
                        if (resp.iCode != 0) {
                            DMLog.e("WupMemberApi", "getMemberStatus: response.iCode = [" + resp.iCode +
                                    "], response.sErrMsg = [" + resp.sErrMsg + "]");
                            callback.onError(resp.iCode);
                            // The return stops the membership fields from being read after an
                            // error has been reported.
                            return;
                        }

                        // Only iVIP equal to 1 produces dates. Any other value reports false with
                        // both dates null.
                        if (resp.iVIP == 1) {
                            // A new parser is made for each response, since SimpleDateFormat keeps
                            // mutable state. Locale.US fixes the digit format, and times are read
                            // in the device's default time zone.
                            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            try {
                                // If the start of either string does not fit the pattern, neither
                                // date is delivered, and the catch reports -233005.
                                Date startDate = parser.parse(resp.sStartTime);
                                Date expireDate = parser.parse(resp.sExpireTime);

                                DMLog.i("WupMemberApi", "getMemberStatus: succeed");
                                callback.onSuccess(true, startDate, expireDate);
                            } catch (ParseException e) {
                                DMLog.e("WupMemberApi", "getMemberStatus: code = [-233005], message = [Fail to parse date: " +
                                        resp.sStartTime + "," + resp.sExpireTime + "]");
                                callback.onError(-233005);
                            }
                        } else {
                            // Not a member counts as success: the flag is false and both dates are
                            // null.
                            callback.onSuccess(false, null, null);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        DMLog.e("WupMemberApi", "getMemberStatus: code = [" + errCode + "], message = [" + errMsg + "]");
                        callback.onError(errCode);
                    }
                });
    }

}
