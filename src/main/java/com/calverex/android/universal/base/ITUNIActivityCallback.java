package com.calverex.android.universal.base;

import android.content.Intent;

/**
 * The container's activity results and lifecycle, passed to its plugins.
 */
public interface ITUNIActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onContainerResume();

    void onContainerPause();

    void onContainerDestroy();
}
