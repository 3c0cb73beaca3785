/*
 * Registry that lets listeners join or leave notice of a screen's destruction.
 */
package com.calverex.smart.android.tangram.manager;

public interface Lifecycle {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
