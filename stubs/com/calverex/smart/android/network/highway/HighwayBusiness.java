// Stand-in for the SDK's highway gateway transport: a call goes, like Business's, to the in-process
// CloudServer under its path as API name; a path no handler serves fails.
package com.calverex.smart.android.network.highway;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.HighwayCloud;
import com.calverex.smart.android.network.http.BusinessResponse;

public class HighwayBusiness extends Business {

    /** The answer of a gateway call; the result is the body parsed into the asked type. */
    public interface ResultListener {
        void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener listener) {
        if (params.getCommonParams() != null) {
            // the common parameters (access token, mini program) travel beside the body, as headers do
            params.putPostData(HighwayCloud.HEADERS, new java.util.HashMap<>(params.getCommonParams()));
        }
        super.asyncRequest(params, clazz, new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                listener.onFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                listener.onSuccess(bizResponse, bizResult, apiName);
            }
        });
    }
}
