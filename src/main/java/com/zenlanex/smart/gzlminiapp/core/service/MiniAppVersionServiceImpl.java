package com.zenlanex.smart.gzlminiapp.core.service;

import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService;

import java.util.HashMap;
import java.util.Map;

/**
 * The mini-app runtime's versions: the kits' (the app's pbt group config), the base library's and
 * the container's.
 */
public class MiniAppVersionServiceImpl extends AbsMiniAppVersionService {

    @Override
    public Map<String, String> getMiniAppKitsVersion() {
        Map<String, String> kits = GZLMiniAppVersion.getCBTGroupVersion();
        return kits == null ? new HashMap<>() : new HashMap<>(kits);
    }

    @Override
    public String getMiniAppJSSDKVersion() {
        return GZLFrameworkManager.getFrameworkVersion();
    }

    @Override
    public String getMiniAppContainerVersion() {
        return GZLMiniAppVersion.getContainerVersion();
    }
}
