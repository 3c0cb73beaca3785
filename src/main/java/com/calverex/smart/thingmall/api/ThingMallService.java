package com.calverex.smart.thingmall.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The in-app mall's service as the personal centre and the scenes read it: whether the user
 * centre shows the mall entry, and the links of the user's orders (web page, or the mall's mini
 * program). A mall bundle implements it; none is in the tree, so no mall entry shows.
 */
public abstract class ThingMallService extends MicroService {

    public abstract boolean isUserCenterShowMall();

    public abstract String getMallUserCenterUrl();

    public abstract String getAppletMallUserCenterLink();
}
