package com.zenlanex.smart.gzlminiapp.core.view.nativator;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * The navigation request passed along the interceptors.
 */
public abstract class INavigatorChain {

    public abstract NavigatorInfo info();

    public abstract void proceed(NavigatorInfo info);

    /**
     * The running mini app the request is for (null when it is not running).
     */
    public MiniApp getMiniApp() {
        NavigatorInfo info = info();
        return info == null ? null : GZLMiniAppManager.getInstance().getMiniApp(info.getMiniAppId(), info.getExtraId());
    }
}
