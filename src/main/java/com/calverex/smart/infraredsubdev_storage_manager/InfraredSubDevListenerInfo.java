/*
 * Keeps the display-settings listeners and fans out change and removal callbacks to them. The
 * copy-on-write list lets listeners be added or removed while a notification runs, because each
 * loop walks a snapshot.
 */
package com.calverex.smart.infraredsubdev_storage_manager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfraredSubDevListenerInfo {
    private static final String TAG = "InfraredSubDevListenerInfo";
    private final List<OnInfraredSubDevDisplaySettingsListener> mListeners = new CopyOnWriteArrayList<>();

    public final void addInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener l) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // event.
        if (l == null) return;
        if (mListeners.contains(l)) return;
        mListeners.add(l);
    }

    public final void removeInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener l) {
        if (l == null) return;
        mListeners.remove(l);
    }

    public final void clearInfraredSubDevDisplayChangeListener() {
        mListeners.clear();
    }

    public final void notifyInfraredSubDevDisplaySettingsChanged(Long currentHomeId, String gwId, Boolean shown) {
        for (OnInfraredSubDevDisplaySettingsListener l : mListeners) {
            if (l != null) {
                // Each call is isolated: an exception is logged and the remaining listeners still
                // get the callback.
                try {
                    l.onDisplaySettingsChanged(currentHomeId, gwId, shown);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public final void notifyInfraredSubDevDisplaySettingsRemoved(Long currentHomeId, String gwId) {
        for (OnInfraredSubDevDisplaySettingsListener l : mListeners) {
            if (l != null) {
                try {
                    l.onDisplaySettingsRemoved(currentHomeId, gwId);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }
}
