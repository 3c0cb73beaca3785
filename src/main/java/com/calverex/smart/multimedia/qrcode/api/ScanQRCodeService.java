package com.calverex.smart.multimedia.qrcode.api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions;

/**
 * Opens the code scanner (route "scan_qrcode") for the bundles that need a scan.
 */
public abstract class ScanQRCodeService extends MicroService {

    /** Opens the scanner with the given options (defaults when null); decoded codes go to the listener. */
    public abstract void openScanWithOption(Activity activity, ScanQRCodeOptions options, Bundle bundle,
                                            ScanResultListener scanResultListener);

    /** Lets the open scanner decode again after a result was handled. */
    public abstract void restartScan();
}
