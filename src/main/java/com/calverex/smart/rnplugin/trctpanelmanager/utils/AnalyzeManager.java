package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * Counts the panel's dp commands: those the device took (put) and those it reported back
 * (publish). When the panel closes, the counts are logged for the home.
 */
public class AnalyzeManager {
    private static final String TAG = "AnalyzeManager";

    private int mPutSuccess;
    private int mPublishSuccess;

    public void addPutSuccessDps(String dps) {
        mPutSuccess++;
    }

    public void addPublishSuccessDps(String dps) {
        mPublishSuccess++;
    }

    public void googleComment(long homeId) {
        L.i(TAG, "home " + homeId + ": " + mPutSuccess + " dp commands sent, " + mPublishSuccess + " reported");
    }
}
