/*
 * Builds the P2P pre-link query, marks it as needing the user session, and sends it so the boolean
 * answer reaches the given listener asynchronously.
 */
package com.calverex.smart.camera.optimize;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;

public class ConnectOptimizeBusiness extends IPCBaseBusiness {
    void getP2pPreConnectStatus(Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.p2p.main.pre.link.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }
}
