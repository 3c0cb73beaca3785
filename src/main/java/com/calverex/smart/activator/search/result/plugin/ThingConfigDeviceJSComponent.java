/*
 * Handles calls from a hybrid web page over the JS bridge during device setup. execute receives a
 * method name, reports it through ThingConfigEventSender, then maps it to a navigation step on the
 * activity currently shown by the HybridContext. Every path ends by leaving the current page,
 * through BaseActivityUtils.back or onBackPressed. The AP step may first route to the device guide
 * when the current page was opened from a retry. Every branch acts on
 * mContext.getCurrentActivity(), so a current activity must exist when execute runs.
 */
package com.calverex.smart.activator.search.result.plugin;

import android.content.Intent;

import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.jsbridge.base.component.FossilJSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.stencil.utils.BaseActivityUtils;

public class ThingConfigDeviceJSComponent extends FossilJSComponent {
    /**
     * Used by every navigation helper to reach the page currently on screen.
     */
    private HybridContext mContext;

    public ThingConfigDeviceJSComponent(HybridContext context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        // The bridge name is produced at runtime by reversing the literal, so the page must call
        // the component under the reversed text.
        return new StringBuilder("gifnoCtramSYT").reverse().toString();
    }

    @Override
    public boolean execute(String method, String params) {
        // Every call is reported first, whatever the method name, unknown ones included.
        ThingConfigEventSender.sendJsBridgeEvent(method);
        // Only this branch returns true; the other recognized names and unknown names all fall
        // through to return false after navigating.
        if ("pushActivatorAPModeView".equals(method)) {
            gotoAPNextFragment();
            return true;
        } else if ("pushActivatorEZModeView".equals(method)) {
            gotoEZNextFragment();
        } else if ("pushBLEActivatorView".equals(method)) {
            gotoBleFragment();
        } else if ("pushActivatorQCModeView".equals(method)) {
            gotoQRCodeNextFragment();
        } else {
            // Unknown method names also close the current page one level.
            BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
        }
        return false;
    }


    private void gotoBleFragment() {
        BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
    }

    private void gotoAPNextFragment() {
        startRootActivity(ConfigModeEnum.AP);
    }

    /**
     * Unlike the other helpers, this goes through the activity's own back handling, so any back
     * override on that activity runs.
     */
    private void gotoEZNextFragment() {
        mContext.getCurrentActivity().onBackPressed();
    }

    private void gotoQRCodeNextFragment() {
        BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
    }

    /**
     * Example: an intent carrying extra_from_retry=true first opens the device guide for the given
     * mode, then the current page is closed. With the extra missing or the intent null, only the
     * page is closed.
     */
    private void startRootActivity(ConfigModeEnum type) {
        Intent intentSource = mContext.getCurrentActivity().getIntent();
        boolean isFromRetry = false;
        if (intentSource != null) {
            isFromRetry = intentSource.getBooleanExtra("extra_from_retry", false);
        }
        if (isFromRetry) {
            RouterOperator.INSTANCE.goToDeviceGuide(mContext, type.getType());
        }
        BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
    }
}
