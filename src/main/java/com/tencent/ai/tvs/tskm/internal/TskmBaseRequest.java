/*
 * Lets subclasses send TSKM unified-access requests for one fixed device, identified by the
 * product ID and serial number given at construction. Each request is checked for a domain and
 * intent, wrapped in a TVSDevice and handed to a WUP-backed TskmApi. The legacy variant turns the
 * three-value result into a success-or-error callback.
 */
package com.tencent.ai.tvs.tskm.internal;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSTSKM;
import com.tencent.ai.tvs.tskm.api.TskmApi;
import com.tencent.ai.tvs.tskm.api.WupTskmApi;

/**
 * 通过 requestUniAccess 接口发送 TSKM 统一访问请求的基类
 */
public abstract class TskmBaseRequest {

    private final TskmApi tskmApi;
    private final String productId;
    private final String dsn;

    public TskmBaseRequest(String productId, String dsn) {
        // The auth delegate is taken from the LoginProxy singleton once, when this object is
        // built.
        this.tskmApi = new WupTskmApi(LoginProxy.getInstance().getAuthDelegate());
        this.productId = productId;
        this.dsn = dsn;
    }

    protected void sendUniAccessRequest(String domain,
                                        String intent,
                                        String jsonBlobInfoRequest,
                                        TVSTSKM.TSKMCallback uniAccessCallback) {

        // An empty domain or intent fails with -233006 without contacting the server.
        if (Validator.isEmpty(domain) || Validator.isEmpty(intent)) {
            uniAccessCallback.onResult(-233006, null, null);
            return ;
        }

        // Only product ID and serial number are filled in, from this object's fields.
        TVSDevice device = new TVSDevice();
        device.productID = productId;
        device.dsn = dsn;

        tskmApi.requestUniAccess(device,
                domain,
                intent,
                jsonBlobInfoRequest,
                uniAccessCallback);
    }

    protected void sendUniAccessRequestLegacy(String domain,
                                              String intent,
                                              String jsonBlobInfoRequest,
                                              TVSCallback1<String> callback) {
        sendUniAccessRequest(domain,
                intent,
                jsonBlobInfoRequest,
                (code, message, jsonBlob) -> {
                    // Any nonzero code, whether from local validation, transport or server,
                    // becomes onError and the message is dropped; code 0 delivers the JSON blob.
                    if (code != 0) {
                        callback.onError(code);
                        return ;
                    }
                    callback.onSuccess(jsonBlob);
                });

    }
}
