/*
 * Confirming the no-network tip also routes to the network_unavailable_guide page.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.content.Context;

import com.calverex.smart.api.router.UrlRouter;

/**
 * No network: "Help" opens the network guide.
 */
public class NetworkUnavailableTip extends BaseErrorTip {

    @Override
    protected void onConfirm(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "network_unavailable_guide"));
    }
}
