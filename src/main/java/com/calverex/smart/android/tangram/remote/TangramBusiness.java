/*
 * Sends the config request items as the "input" post field of the pull-config API, version "1.0",
 * without requiring a session, and delivers the parsed ConfigDataBean to the listener
 * asynchronously.
 */
package com.calverex.smart.android.tangram.remote;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.tangram.remote.bean.ConfigDataBean;
import com.calverex.smart.android.tangram.remote.bean.RequestBeanItem;

import java.util.List;

class TangramBusiness extends Business{

    private final String REQUEST_PATCH="thing.m.pull.config.data.for.app";

    TangramBusiness(){

    }


    public void requestPatchData(List<RequestBeanItem> configList, ResultListener<ConfigDataBean> listener) {

        ApiParams apiParams = new ApiParams(REQUEST_PATCH, "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("input", configList);
        asyncRequest(apiParams,  ConfigDataBean.class, listener);
    }


}
