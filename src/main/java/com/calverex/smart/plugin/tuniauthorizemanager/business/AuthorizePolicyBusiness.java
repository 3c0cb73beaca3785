/*
 * Wraps two agreement API calls, both at version "1.0", on the inherited asyncRequest: one posts
 * the user's agree or refuse status for an agreement type and version and expects a Boolean, and
 * the other asks for the current status of one agreement type.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;

public class AuthorizePolicyBusiness extends Business {
    public static final String THING_AUTHORIZE_POLICY_AGREE = "m.life.agreement.agree";
    public static final String THING_AUTHORIZE_POLICY_REQ = "m.life.agreement.info";

    //同意/拒绝协议
    public void authorizePolicyAgreeOrDisAgree(int status, String type, String version, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(THING_AUTHORIZE_POLICY_AGREE, "1.0");
        apiParams.putPostData("type", type);
        apiParams.putPostData("version", version);
        apiParams.putPostData("status", status);
        // Returns at once; the result reaches resultListener later.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    //获取用户协议状态
    public void authorizePolicyRequest(String type, ResultListener<AuthorizePolicyStatusRespBean> resultListener) {
        ApiParams apiParams = new ApiParams(THING_AUTHORIZE_POLICY_REQ, "1.0");
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, AuthorizePolicyStatusRespBean.class, resultListener);
    }
}
