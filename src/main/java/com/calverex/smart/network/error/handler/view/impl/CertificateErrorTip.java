package com.calverex.smart.network.error.handler.view.impl;

import android.content.Context;

import com.calverex.smart.api.router.UrlRouter;

/**
 * The server's certificate was refused: "Help" opens the network guide.
 */
public class CertificateErrorTip extends BaseErrorTip {

    @Override
    protected void onConfirm(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "network_unavailable_guide"));
    }
}
