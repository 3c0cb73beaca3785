/*
 * Declares one TSKM unified-access call: device, domain, intent and a JSON blob go out, and the
 * outcome returns through a callback.
 */
package com.tencent.ai.tvs.tskm.api;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSTSKM;

/**
 * Tskm 对外接口。
 */
public interface TskmApi {

    void requestUniAccess(TVSDevice device,
                          String domain,
                          String intent,
                          String jsonBlobInfoRequest,
                          TVSTSKM.TSKMCallback callback);
}
