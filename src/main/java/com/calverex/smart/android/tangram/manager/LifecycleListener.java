/*
 * Single-method callback that a Lifecycle accepts; onDestroy carries the destroy notice.
 */
package com.calverex.smart.android.tangram.manager;

public interface LifecycleListener {
    void onDestroy();
}
