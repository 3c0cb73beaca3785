// Stand-in for the network SDK's gateway (RESTful) transport: a call goes to the in-process
// CloudServer handler served under "METHOD path" (e.g. "GET /v1/scenes"), with the query and body
// fields as its data and the X-gid header as its home; one no handler serves fails with API_NOT_SERVED.
package com.calverex.smart.android.network.fusion;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

public class FusionBusiness extends Business {

    /** The gateway call's listener (Business's, under the name Kotlin callers give it). */
    public interface ResultListener<T> extends Business.ResultListener<T> {
    }

    public <T> void asyncRequest(FusionApiParams params, Class<T> clazz, Business.ResultListener<T> listener) {
        ApiParams call = new ApiParams(params.getHttpMethod() + " " + params.getApiName(), params.getApiVersion());
        call.setPostData(params.getPostData());
        Object gid = params.getHeaderParams() == null ? null : params.getHeaderParams().get("X-gid");
        if (gid != null) {
            call.setGid(String.valueOf(gid));
        }
        super.asyncRequest(call, clazz, new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                listener.onFailure(bizResponse, bizResult, params.getApiName());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                listener.onSuccess(bizResponse, bizResult, params.getApiName());
            }
        });
    }
}
