package com.calverex.smart.panelapi.callback;

import android.os.Bundle;

/**
 * The progress and end of a panel resource load.
 */
public interface IOnPanelLoadCallback {

    void onProgress(int progress);

    void onSuccess(Bundle bundle);

    void onFailure(String errorCode, String errorMsg);
}
