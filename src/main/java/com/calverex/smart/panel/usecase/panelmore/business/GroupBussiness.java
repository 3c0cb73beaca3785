/*
 * Requests the standard dp count for a group id and dp code, posting both on a session-bound
 * request and delivering the reply to the listener parsed as an Integer.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class GroupBussiness extends Business {
    public void standardDpCount( long groupId,  String dpCode, ResultListener<Integer> resultListener) {
       ApiParams apiParams=new ApiParams("thing.m.device.group.standard.dp.count","1.0");
        apiParams.setSessionRequire(true);
       apiParams.putPostData("groupId",groupId);
       apiParams.putPostData("dpCode",dpCode);
       asyncRequest(apiParams,Integer.class,resultListener);
    }
}
