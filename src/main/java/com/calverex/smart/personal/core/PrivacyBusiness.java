/*
 * Wraps the privacy calls: sending email codes, checking and applying for a data export, and
 * reading the privacy settings. Each method posts its fields through an inherited async helper and
 * delivers the parsed result to the listener.
 */
package com.calverex.smart.personal.core;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.personal.core.bean.PrivacyBean;

import java.util.Map;

class PrivacyBusiness extends Business {
    /**
     * Public, unlike the other API names in this class, so code outside the class can refer to it.
     */
    public static final String API_PRIVACY_GET = "thing.m.app.smart.privacy.setting";

    private static final String THING_M_USER_SENDMAIL = "thing.m.app.smart.user.sendMailCode";
    private static final String THING_M_USER_SENDMAIL_TICKET = "m.life.user.export.email.code.get";

    private static final String THING_M_USER_ISEXPORTINFO = "thing.m.app.smart.user.isExportInfo";
    private static final String THING_M_USER_APPLYEXPORTINFO = "thing.m.app.smart.user.applyExportInfo";

    public void getEmailCode(String emailAddress, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(THING_M_USER_SENDMAIL, "1.0");
        params.putPostData("emailAddress", emailAddress);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * The address is posted under the key email, not emailAddress. The captcha map is serialized
     * to a JSON string with fastjson before it is sent.
     */
    public void getEmailCodeByTicket(String emailAddress, Map<String, String> captchaContext, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(THING_M_USER_SENDMAIL_TICKET, "1.0");
        params.putPostData("email", emailAddress);
        params.setSessionRequire(true);
        params.putPostData("captchaContext", JSON.toJSON(captchaContext).toString());
        asyncRequestBoolean(params, listener);
    }

    /**
     * Takes no parameters. The listener gets a Boolean for whether an export is already in place.
     */
    public void isExportInfo(ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(THING_M_USER_ISEXPORTINFO, "1.0");
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    public void exportInformation(String emailAddress, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(THING_M_USER_APPLYEXPORTINFO, "1.0");
        params.putPostData("emailAddress", emailAddress);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * The only call in this class that does not require a session.
     */
    public void getPrivacyData(ResultListener<PrivacyBean> listener) {

        ApiParams apiParams = new ApiParams(API_PRIVACY_GET, "1.0");
        apiParams.setSessionRequire(false);

        asyncRequest(apiParams, PrivacyBean.class, listener);
    }
}
