package com.calverex.smart.activator.scan.qrcode;

import android.content.Context;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Opens the activator bundle's code scanner.
 */
public final class ScanManager {
    /** The route that opens the activator bundle's code scanner ("scan_dev_config" takes a scanned code). */
    public static final String ROUTE = "scan";

    private ScanManager() {
    }

    public static void openScan(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE));
    }
}
