// Stand-in for the SDK's broadband router activator: finds a router in pairing mode in the LAN, asks it
// which WAN connection types it has and sets one (the routers are CloudActivator's devices with way "ROUTER").
package com.calverex.smart.sdk.api;

import android.content.Context;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.builder.ThingBroadbandConfigBuilder;

public interface IThingSmartBroadbandActivator {
    void startDiscoverRouterWithTimeout(IThingRouterDiscoverListener listener, long timeout);

    void stopDiscoverRouter();

    void startGetSupportConnectTypeWithTimeout(Context context, HgwBean hgwBean, long timeout,
                                               IThingBroadbandConnectTypeListener listener);

    void stopGetSupportConnectType();

    void startConfigRouter(ThingBroadbandConfigBuilder builder);

    void stopConfigRouter();
}
