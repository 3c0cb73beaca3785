/*
 * Declares the service that other bundles use to follow a mini app's lifecycle. A bundle registers
 * a MiniAppLifeCycleListener and takes it off again with unregisterLifeCycle.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Lets other bundles follow mini apps opening, showing, hiding and closing.
 */
public abstract class AbsMiniAppLifeCycleListenerService extends MicroService {

    /**
     * Each callback receives the mini app's id and its inputArgs Bundle. didOpenMiniAppFail also
     * receives the error code and message of the failed opening.
     */
    public interface MiniAppLifeCycleListener {
        void willOpenMiniApp(String miniAppId, Bundle inputArgs);

        void willShowMiniApp(String miniAppId, Bundle inputArgs);

        void willHiddenMiniApp(String miniAppId, Bundle inputArgs);

        void didOpenMiniAppSuccess(String miniAppId, Bundle inputArgs);

        void didOpenMiniAppFail(String miniAppId, Bundle inputArgs, String errorCode, String errorMsg);

        void willCloseMiniApp(String miniAppId, Bundle inputArgs);
    }

    public abstract void registerLifeCycleListener(MiniAppLifeCycleListener listener);

    public abstract void unregisterLifeCycle(MiniAppLifeCycleListener listener);
}
