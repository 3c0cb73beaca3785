/*
 * Asks the server for a debug language resource for a given language bucket.
 */
package com.calverex.smart.personal.core;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.personal.core.bean.LanguageResourceBean;

class DebugLangBusiness extends Business {
    private final static String API_RESOURCE_URL = "thing.m.language.debug";

    /**
     * Posts the bucket with a session, with codeAnonymization set to true and ruleVer set to 1.
     * The response is parsed into a LanguageResourceBean and delivered to the listener
     * asynchronously.
     */
    public void getUpdateResourceUrl(String languageBucket, ResultListener<LanguageResourceBean> listener) {
        ApiParams params = new ApiParams(API_RESOURCE_URL, "2.0");
        params.setSessionRequire(true);
        params.putPostData("languageBucket", languageBucket);
        params.putPostData("codeAnonymization",true);
        params.putPostData("ruleVer",1);
        asyncRequest(params, LanguageResourceBean.class, listener);
    }
}
