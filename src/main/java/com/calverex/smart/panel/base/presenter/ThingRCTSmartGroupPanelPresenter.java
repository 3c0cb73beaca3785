package com.calverex.smart.panel.base.presenter;

import android.app.Activity;

/**
 * A group's panel: the launch options carry the group's device form (its id and members).
 */
public class ThingRCTSmartGroupPanelPresenter extends ThingRCTSmartPanelPresenter {

    public ThingRCTSmartGroupPanelPresenter(Activity activity, boolean isVDevice, String devId, long groupId) {
        super(activity, isVDevice, devId, groupId);
    }
}
