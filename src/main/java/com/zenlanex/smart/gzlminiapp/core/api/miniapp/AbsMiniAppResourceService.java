package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import com.calverex.smart.api.service.MicroService;

/**
 * Resources of the mini-app container (packages, base library) for other bundles.
 */
public abstract class AbsMiniAppResourceService extends MicroService {

    public abstract String getMiniAppLocalResourcePath(String mappId, String deviceId, String shortPath);
}

