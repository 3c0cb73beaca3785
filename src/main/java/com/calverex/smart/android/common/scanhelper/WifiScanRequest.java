/*
 * Registers a receiver for SCAN_RESULTS_AVAILABLE_ACTION on the application context, asks
 * WifiManager to scan, and on each broadcast passes getScanResults() to the response callback.
 * mReceiver forwards the EXTRA_RESULTS_UPDATED flag to mScanResult, which logs it and delivers the
 * results whatever the flag says. stopScan unregisters the receiver and drops the callbacks.
 * hasRegister guards both methods against registering or unregistering twice.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.common.utils.L;

import java.util.List;

/**
 * wraps the scan request to the system.
 */

/* package */ class WifiScanRequest {
    private static final String TAG = "WifiScanRequest";

    private WifiManager mWifiManager;
    private IWifiScanResult<List<ScanResult>> mResponse;
    private Context mContext;

    private volatile boolean hasRegister;

    private BroadcastReceiver mReceiver;
    private IWifiScanResult<Boolean> mScanResult;

    public boolean startScanRequest(Context mContext, IWifiScanResult<List<ScanResult>> response) {
        // A second call while registered only starts another scan; the first response callback is
        // kept.
        if (!hasRegister) {
            this.hasRegister = true;
            this.mContext = mContext.getApplicationContext();
            checkReceiverAndResult();
            mWifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            this.mContext.registerReceiver(mReceiver, intentFilter);

            this.mResponse = response;
        }
        return startScan();
    }

    protected boolean startScan() {
        // Returns WifiManager.startScan's boolean; false is reported upward as a failed start.
        return mWifiManager.startScan();
    }

    public void stopScan() {
        if (hasRegister) {
            this.hasRegister = false;
            mContext.unregisterReceiver(mReceiver);
            // Nulling these makes checkReceiverAndResult build fresh objects if this instance is
            // registered again.
            this.mReceiver = null;
            this.mResponse = null;
            this.mScanResult = null;
        }
    }

    private void checkReceiverAndResult() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean success = intent.getBooleanExtra(
                            WifiManager.EXTRA_RESULTS_UPDATED, false);
                    if (mScanResult != null) {
                        mScanResult.onResult(success);
                    }
                }
            };
        }
        if (mScanResult == null) {
            mScanResult = new IWifiScanResult<Boolean>() {

                @Override
                public void onResult(Boolean result) {
                    L.i(TAG, "scan result = " + result);
                    if (mResponse != null) {
                        // Runs when the flag is false too, so results from an earlier scan can be
                        // delivered.
                        mResponse.onResult(mWifiManager.getScanResults());
                    }
                }
            };
        }
    }
}
