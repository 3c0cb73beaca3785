package com.calverex.smart.uibizcomponents.home.devicecard.bean;

import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber;

/**
 * The template grid card's data binding (views from the style config, found by their codes).
 */
public class ThingHomeDeviceCardUIBean extends ThingHomeGridDeviceCardUIBean {
    public ThingHomeDeviceCardUIBean(IDeviceCardDescriber describer) {
        super(describer);
    }
}
