package com.zenlanex.smart.gzlminiapp.core.service;

import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLifeCycleListenerManager;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;

/**
 * Other bundles' mini-app lifecycle listeners, kept by the container's listener manager, which
 * the mini apps report their opening, showing, hiding and closing to.
 */
public class MiniAppLifeCycleListenerServiceImpl extends AbsMiniAppLifeCycleListenerService {

    @Override
    public void registerLifeCycleListener(MiniAppLifeCycleListener listener) {
        MiniAppLifeCycleListenerManager.getInstance().registerLifeCycleListener(listener);
    }

    @Override
    public void unregisterLifeCycle(MiniAppLifeCycleListener listener) {
        MiniAppLifeCycleListenerManager.getInstance().unregisterLifeCycle(listener);
    }
}
