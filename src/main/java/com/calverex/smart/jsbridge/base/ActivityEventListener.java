package com.calverex.smart.jsbridge.base;

import android.content.Intent;

/**
 * Receives the activity results that reach the host page (HybridContext.onHostActivityResult).
 */
public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
