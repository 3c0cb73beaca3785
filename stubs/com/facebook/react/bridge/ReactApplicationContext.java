// Stands in for React Native's ReactApplicationContext as the panel host's own build of React Native has it (react-native 0.70 has no host extras).
package com.facebook.react.bridge;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.modules.core.PluginPermissionListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The context of one React Native instance, carrying the extras its host was started with (the
 * panel's devId, uiid, isPad, panel_required_id, ...): the host that makes the instance hands
 * them in, the modules read them with {@link #getExtra()}. Modules that want the permission results
 * the host receives register as {@link PluginPermissionListener}s; the host hands each result on
 * with {@link #onRequestPermissionsResult}.
 */
public class ReactApplicationContext extends ReactContext {
    private final Bundle mExtra;
    private final CopyOnWriteArraySet<PluginPermissionListener> mPermissionListeners = new CopyOnWriteArraySet<>();

    public ReactApplicationContext(Context context) {
        this(context, null);
    }

    public ReactApplicationContext(Context context, Bundle extra) {
        super(context.getApplicationContext());
        mExtra = extra;
    }

    /**
     * The instance's bridge to its JS engine, or null: the stand-in ReactInstanceManager runs no JS
     * engine, so its contexts have none.
     */
    @Override
    public CatalystInstance getCatalystInstance() {
        return hasCatalystInstance() ? super.getCatalystInstance() : null;
    }

    /** The host's extras, or null when the host gave none. */
    public Bundle getExtra() {
        return mExtra;
    }

    public void addPluginPermissionEventListener(PluginPermissionListener listener) {
        mPermissionListeners.add(listener);
    }

    public void removePluginPermissionEventListener(PluginPermissionListener listener) {
        mPermissionListeners.remove(listener);
    }

    /** The host's permission result, handed to every registered module. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PluginPermissionListener listener : mPermissionListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
