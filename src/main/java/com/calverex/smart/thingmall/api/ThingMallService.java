package com.calverex.smart.thingmall.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The mall bundle: its user centre pages.
 */
public abstract class ThingMallService extends MicroService {

    /**
     * Whether the user centre shows the mall entry.
     */
    public abstract boolean isUserCenterShowMall();

    /**
     * The mall's user centre page.
     */
    public abstract String getMallUserCenterUrl();

    /**
     * The mall's user centre as a mini-app link ("" when the mall has none).
     */
    public abstract String getAppletMallUserCenterLink();
}
