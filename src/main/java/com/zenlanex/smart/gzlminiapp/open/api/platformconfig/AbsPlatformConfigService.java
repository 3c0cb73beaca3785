package com.zenlanex.smart.gzlminiapp.open.api.platformconfig;

import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.OnPlatformConfigGetListener;
import java.util.Map;
import com.calverex.smart.api.service.MicroService;

/**
 * A mini app's platform config from the cloud (cached), and the app theme it merges in as css, a map or a script.
 */
public abstract class AbsPlatformConfigService extends MicroService {

    public abstract boolean getAndUpdatePlatformConfig(String miniAppId, String channelId, boolean isIgnoreAiPtChannelCache, boolean isPanel, String pid, OnPlatformConfigGetListener listener);

    public abstract String getPlatformConfigFromCache(String miniAppId, String channelId);

    public abstract String getMergeConfigAppThemeCSS(String miniAppId, String channelId);

    public abstract Map<String, Object> getMergeConfigAppThemeMap(String miniAppId, String channelId);

    public abstract String getAppThemeJs(String jsName, String miniAppId, String channelId);

    public abstract void onCancel();
}

