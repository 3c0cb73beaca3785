/*
 * Wraps two session-required endpoints. One posts UI identifiers to request a UI upgrade and
 * parses the reply into a UiBean; the other fetches internationalisation data for a product and
 * returns it as a raw String.
 */
package com.calverex.stencil.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.stencil.bean.UiBean;

public class GwUpdateBussiness  extends Business {

    private static final String THING_GW_UI_UPGRADE = "s.m.ui.upgrade";
    private static final String API_I18N_GET = "thing.m.i18n.get";


    /**
     * 更新产品UI皮肤
     */
    public void updateGWUI(String uiId, String uiType, String uiPhase, ResultListener<UiBean> listener){
        // Sent with endpoint version 2.0; the three arguments are posted as given, without checks.
        ApiParams apiParams = new ApiParams(THING_GW_UI_UPGRADE, "2.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("uiId", uiId);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase", uiPhase);

        asyncRequest(apiParams, UiBean.class, listener);
    }


    public void getI18n(String productId, ResultListener<String> listener){
        ApiParams apiParams = new ApiParams(API_I18N_GET, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId",0);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Version 3.0 of the same endpoint as the overload above, adding productVer. Both overloads
     * send the fixed values moduleName h5, endId 2 and osId 0, and hand the reply back unparsed as
     * a String.
     */
    public void getI18n(String productId, String productVer, ResultListener<String> listener) {

        ApiParams apiParams = new ApiParams(API_I18N_GET, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("productVer", productVer);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId",0);
        asyncRequest(apiParams, String.class, listener);
    }
}
