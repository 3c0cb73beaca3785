/*
 * Holds a list of lifecycle listeners with no duplicates and calls each one's onDestroy when
 * destroy runs. It then empties the list, so a second destroy call does nothing until listeners
 * are added again.
 */
package com.calverex.smart.android.tangram.manager;

import java.util.LinkedList;
import java.util.List;

public class ActivityFragmentLifecycle implements Lifecycle {
    List<LifecycleListener> listeners = new LinkedList();

    @Override // com.calverex.smart.android.tangram.manager.Lifecycle
    public void addListener(LifecycleListener listener) {
        // The contains check stops a listener from being registered twice, so destroy calls it
        // only once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override // com.calverex.smart.android.tangram.manager.Lifecycle
    public void removeListener(LifecycleListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void destroy() {
        for (LifecycleListener listenerTmp : this.listeners) {
            listenerTmp.onDestroy();
        }
        this.listeners.clear();
    }
}
