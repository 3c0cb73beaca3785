/*
 * Sends a device id and product id to the session-bound config API held in evaluationEnableApi and
 * delivers the reply, parsed as IsSupportEvaluateBean, to the listener.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean;

public class EvaluationBusiness extends Business {

    private static final String evaluationEnableApi="thing.m.app.dev.config.get";

    public void queryEvaluationEnable( String devId, String productId, ResultListener<IsSupportEvaluateBean> resultListener){
        ApiParams apiParams = new ApiParams(evaluationEnableApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams,IsSupportEvaluateBean.class,resultListener);
    }


}
