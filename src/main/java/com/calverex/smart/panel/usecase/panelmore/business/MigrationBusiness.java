/*
 * Sends a gateway id to the session-bound API named by API_QUERY_GW_ENABLE and returns a Boolean
 * through the listener.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;

public class MigrationBusiness  extends Business {
    private static final String TAG="MigrationBusiness";
    public static final String API_QUERY_GW_ENABLE="thing.m.transfer.gw.enable";
    public void queryGatewayEnable( String gwId,  ResultListener<Boolean> resultListener) {
        L.d(TAG,"--devId--"+gwId);
       ApiParams apiParams=new ApiParams(API_QUERY_GW_ENABLE,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId",gwId);
        // asyncRequestBoolean takes no result class, unlike asyncRequest elsewhere; the Boolean
        // type comes from the helper itself.
        asyncRequestBoolean(apiParams,resultListener);
    }
}
