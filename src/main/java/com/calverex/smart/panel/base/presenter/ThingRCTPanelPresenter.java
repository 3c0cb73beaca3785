package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

/**
 * The panel page's presenter of the older launch path: it gives the options the panel's React
 * Native app starts with.
 */
public abstract class ThingRCTPanelPresenter extends BasePresenter {
    protected final Activity mActivity;

    public ThingRCTPanelPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /** The launch options, with the device (or group) under "devInfo". */
    public abstract Bundle getLaunchOptions();
}
