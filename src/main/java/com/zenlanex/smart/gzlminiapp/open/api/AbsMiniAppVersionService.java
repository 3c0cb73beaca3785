package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The versions of the mini-app runtime: each kit's version by kit name, the JS SDK (base library)
 * and the container.
 */
public abstract class AbsMiniAppVersionService extends MicroService {

    public abstract Map<String, String> getMiniAppKitsVersion();

    public abstract String getMiniAppJSSDKVersion();

    public abstract String getMiniAppContainerVersion();
}
