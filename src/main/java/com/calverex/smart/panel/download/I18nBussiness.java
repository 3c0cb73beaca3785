/*
 * Wraps the i18n get API in two requests: version 2.0 takes only a product id, and version 3.0
 * also sends the product version. Both require a session, send fixed module, end and OS values,
 * and deliver the raw response string asynchronously to the given listener.
 */
package com.calverex.smart.panel.download;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class I18nBussiness extends Business {

    private static final String API_I18N_GET = "thing.m.i18n.get";

    public void getI18n(String productId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_I18N_GET,"2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * I18nUpdateModel calls this three-argument overload, so downloaded text depends on the
     * product version as well.
     */
    public void getI18n(String productId, String productVer, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_I18N_GET,"3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("productVer", productVer);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, listener);
    }

}
