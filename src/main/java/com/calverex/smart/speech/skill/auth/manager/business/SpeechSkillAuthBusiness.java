/*
 * Sends two session-bound cloud requests, both at API version "1.0", and delivers each parsed
 * result list to the caller's listener through the inherited asyncArrayList helper. One request
 * fetches third-party info filtered by a numeric source. The other fetches the platform list and
 * takes no parameters.
 */
package com.calverex.smart.speech.skill.auth.manager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean;

import java.util.ArrayList;

public class SpeechSkillAuthBusiness extends Business {
    private static final String ATOP_CLOUD_THIRD_PARTY_INFO = "m.voice.app.third.party.info";
    private static final String ATOP_CLOUD_AUTH_MANAGE_PLATFORMS = "thing.proxy.auth.manage.platforms";

    /**
     * The caller's source value is passed through unchecked as the only post field, and the
     * response is parsed as a list of ThirdPartyInfoBean.
     */
    public void getThirdPartyInfo(int source, ResultListener<ArrayList<ThirdPartyInfoBean>> listener) {
        ApiParams apiParams = new ApiParams(ATOP_CLOUD_THIRD_PARTY_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("source", source);
        asyncArrayList(apiParams, ThirdPartyInfoBean.class, listener);
    }

    public void getAuthManagePlatForms(ResultListener<ArrayList<AuthPlatFormsBean>> listener) {
        ApiParams apiParams = new ApiParams(ATOP_CLOUD_AUTH_MANAGE_PLATFORMS, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, AuthPlatFormsBean.class, listener);
    }
}
