package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * A product's universal panel, opened without a device: the launch options carry the product and
 * its panel from the page's extras.
 */
public class ThingRCTSmartUniversalPanelPresenter extends ThingRCTPanelPresenter {
    private final Bundle mExtra;

    public ThingRCTSmartUniversalPanelPresenter(Activity activity, Bundle extra) {
        super(activity);
        mExtra = extra;
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfo = new Bundle();
        if (mExtra != null) {
            devInfo.putString("productId", mExtra.getString("productId"));
            devInfo.putString("uiId", mExtra.getString("uiid"));
            devInfo.putString("uiVersion", mExtra.getString("uiVERSION"));
        }
        Bundle launchOptions = new Bundle();
        launchOptions.putBundle("devInfo", devInfo);
        return launchOptions;
    }
}
