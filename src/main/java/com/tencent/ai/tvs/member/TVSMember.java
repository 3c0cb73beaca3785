/*
 * Static entry points for membership queries about a device. Each method checks the callback, then
 * validates the product ID and device serial. Invalid input is reported as -233006 through the
 * callback; valid input is forwarded to one shared MemberApi. That MemberApi is built when the
 * class loads, from the login proxy's auth delegate.
 */
package com.tencent.ai.tvs.member;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback3;
import com.tencent.ai.tvs.member.api.MemberApi;
import com.tencent.ai.tvs.member.api.WupMemberApi;

import java.util.Date;

/**
 * TVS会员相关类
 *
 */

public final class TVSMember {
    /**
     * Built during class initialization, so LoginProxy must be able to supply its auth delegate
     * before either method is first used.
     */
    private static final MemberApi memberApi = TVSMember.MemberApiFactory
            .createMemberApi(LoginProxy.getInstance().getAuthDelegate());

    private TVSMember() {
    }

    public static void getDeviceStatus(String productID, String dsn, TVSCallback3<Boolean, Integer, DateUnit> callback) {
        DMLog.i("TVSMember", "getDeviceStatus: productID = [[MASKED]], dsn = [" + dsn + "], callback = [" + callback + "]");
        // The callback is checked before the input because invalid input is reported through it.
        Validator.mustNotBeNull(callback, "callback must not be null");

        // Either check failing gives the same code, -233006, so the caller cannot tell which
        // argument was rejected.
        if (!Validator.isProductId(productID) || !Validator.isDsn(dsn)) {
            callback.onError(-233006);
            return;
        }

        memberApi.queryDeviceStatus(productID, dsn, callback);
    }

    public static void getMemberStatus(String productID, String dsn, TVSCallback3<Boolean, Date, Date> callback) {
        DMLog.i("TVSMember", "getMemberStatus: productID = [[MASKED]], dsn = [" + dsn + "], callback = [" + callback + "]");
        Validator.mustNotBeNull(callback, "callback must not be null");

        if (!Validator.isProductId(productID) || !Validator.isDsn(dsn)) {
            callback.onError(-233006);
            return;
        }

        memberApi.queryMemberStatus(productID, dsn, callback);
    }

    /**
     * Single place that chooses the WUP-backed implementation.
     */
    private static class MemberApiFactory {
        private static MemberApi createMemberApi(AuthDelegate authDelegate) {
            return new WupMemberApi(authDelegate);
        }
    }
}
