package com.calverex.stencil.debug;

import com.calverex.smart.api.service.MicroService;

/**
 * Debug settings of a debug build: the server environment tag requests are routed by.
 */
public abstract class AbstractDebugConfigService extends MicroService {
    public abstract String getEnvTag();

    /** The server environment the debug build points at. */
    public abstract com.calverex.stencil.app.ApiConfig.EnvConfig getEnv();

    /** The endpoints of the chosen environment, or null for the SDK's own. */
    public abstract com.calverex.smart.android.base.provider.ApiUrlProvider getApiUrlProvider(android.content.Context context);

    /** Whether the debug build lets a proxy read its traffic. */
    public abstract boolean isPacketCaptureEnabled();
}
