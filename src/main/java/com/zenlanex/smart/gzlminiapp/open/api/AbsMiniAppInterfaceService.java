package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * The mini app container's service: is a mini app running, and close it.
 */
public abstract class AbsMiniAppInterfaceService extends MicroService {
    public abstract boolean isMiniAppRunning(String miniAppId, String extraId, String uniqueCode);

    public abstract void exitMiniApp(Activity activity, String miniAppId, String extraId);
}
