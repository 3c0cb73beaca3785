package com.calverex.smart.activator.scan.qrcode;

import android.content.Context;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Opens the activator bundle's code scanner.
 */
public final class ScanManager {
    /** The route the activator bundle serves for scanning. */
    public static final String ROUTE = "scan_dev_config";

    private ScanManager() {
    }

    public static void openScan(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE));
    }
}
