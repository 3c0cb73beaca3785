/*
 * Adapts the DMSDK ITskm plugin interface by forwarding cloud DD authorisation requests to
 * TVSThirdPartyAuth, together with the application context held by LoginProxy.
 */
package com.tencent.ai.tvs.tskm.internal;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.web.dmsdk.ITskm;

/**
 * 使用DMSDK插件来调用tskm
 */
public class TskmBridge implements ITskm {

    @Override
    public void requestCloudDDAuth(TVSDevice device, String runningActivityName, String ddAuthRedirectUrl) {
        TVSThirdPartyAuth.requestCloudDDAuth(LoginProxy.getInstance().getContext(), device,
                runningActivityName, ddAuthRedirectUrl);
    }
}
