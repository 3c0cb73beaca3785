/*
 * ConfigManager is a process-wide singleton that answers config lookups and sends change
 * notifications to registered ValueChanged callbacks. A lookup first reuses the ThingJson cached
 * in a ConfigToken while it is valid, and otherwise reloads the config from LocalTangram. On
 * construction the manager registers itself as the RemoteWorker push receiver, so pushed changes
 * arrive in push(). There they are matched by ConfigKey against two callback tables: a weakly held
 * global table filled by the app-wide register, and a strongly held region table filled on the
 * main thread by activity or fragment registers, which remove their entries when a headless
 * lifecycle fragment reports destroy.
 */
package com.calverex.smart.android.tangram.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.tangram.api.ValueChanged;
import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.inner.ConfigToken;
import com.calverex.smart.android.tangram.inner.Push;
import com.calverex.smart.android.tangram.local.LocalTangram;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigKey;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.android.tangram.remote.RemoteWorker;
import com.calverex.smart.android.tangram.utils.AppUtils;
import com.calverex.smart.android.tangram.utils.Util;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ConfigManager implements Push {
    /**
     * The field is volatile so the double-checked locking in get hands other threads a fully
     * constructed instance.
     */
    private static volatile ConfigManager sManager = null;
    private Context mCtx;
    private PathRegister mAppPathRegister = new AppPathRegister();
    private TangramCoreDependenceInterface.MicroContextInterface microContextInterface;
    /**
     * Holds callbacks from the app-wide register by WeakReference, so this table does not keep
     * listeners alive, and push removes cleared references. The Boolean values are only
     * placeholders that make each inner map work as a concurrent set.
     */
    private ConcurrentMap<ConfigKey, ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean>> mGlobalCallbacks = new ConcurrentHashMap();
    /**
     * Holds callbacks from activity or fragment registers strongly, until the destroy listener
     * added in runOnMainThread removes them.
     */
    private ConcurrentMap<ConfigKey, ConcurrentMap<ValueChanged<?>, Boolean>> mRegionCallbacks = new ConcurrentHashMap();

    public interface PathRegister {
        void registerValueChange(ConfigKey configKey, ValueChanged<?> valueChanged);
    }

    /**
     * The Context passed on the first call is the one kept, and the arguments of later calls are
     * ignored.
     */
    public static ConfigManager get(Context ctx) {
        if (sManager == null) {
            synchronized (ConfigManager.class) {
                if (sManager == null) {
                    sManager = new ConfigManager(ctx);
                }
            }
        }
        return sManager;
    }

    /**
     * Stores the context for AppUtils and takes the micro-context that is later used to post work
     * to the UI thread.
     */
    private ConfigManager(Context ctx) {
        this.mCtx = ctx;
        AppUtils.setContext(ctx);
        this.microContextInterface = TangramCoreDependence.getInstance().getMicroContextInterface();
        RemoteWorker.get(ctx).setPush(this);
    }

    public Context getCtx() {
        return this.mCtx;
    }

    /**
     * When the token's cached config is missing or invalid, the whole config at path is reloaded
     * and stored back into the token, even when it is null. ConfigValue.NONE is returned only when
     * no config exists, while a config that lacks the key yields a ConfigValue built from null.
     */
    public ConfigValue queryConfigValue(ConfigToken token, String path, String key) {
        ThingJson json = (ThingJson) token.getToken();
        if (json != null && json.valid) {
            return new ConfigValue(json.getInData(key));
        }
        ThingJson json2 = LocalTangram.get(this.mCtx).queryByPath(ConfigPath.parse(path));
        token.setToken(json2);
        if (json2 != null) {
            return new ConfigValue(json2.getInData(key));
        }
        return ConfigValue.NONE;
    }

    /**
     * Does the same cache-or-load step as queryConfigValue but only fills the token, and a valid
     * cached ThingJson skips the lookup.
     */
    public void loadByPath(ConfigToken token, String path) {
        ThingJson json = (ThingJson) token.getToken();
        if (json != null && json.valid) {
            return;
        }
        ThingJson json2 = LocalTangram.get(this.mCtx).queryByPath(ConfigPath.parse(path));
        token.setToken(json2);
    }

    @Override // com.calverex.smart.android.tangram.inner.Push
    public void push(ChangeType type, ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> keyvalue) {
        Iterator<String> it2 = keyvalue.keySet().iterator();
        while (it2.hasNext()) {
            String singleRecord = it2.next();
            Pair<ConfigValue, ConfigValue> value = keyvalue.get(singleRecord);
            ConfigKey key = new ConfigKey(path, singleRecord);
            ConcurrentMap<ValueChanged<?>, Boolean> cls = this.mRegionCallbacks.get(key);
            if (cls != null) {
                for (ValueChanged<?> valueChanged : cls.keySet()) {
                    if (valueChanged != null) {
                        valueChanged.callChanged(value.first, value.second, type);
                    }
                }
            }
            ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> gCls = this.mGlobalCallbacks.get(key);
            if (gCls != null) {
                // Cleared references are gathered during the loop and removed after it has
                // finished.
                List<WeakReference<ValueChanged<?>>> empty = new LinkedList<>();
                for (WeakReference<ValueChanged<?>> weakReference : gCls.keySet()) {
                    ValueChanged<?> valueChanged2 = weakReference == null ? null : weakReference.get();
                    if (valueChanged2 != null) {
                        valueChanged2.callChanged(value.first, value.second, type);
                    } else if (weakReference != null) {
                        empty.add(weakReference);
                    }
                }
                if (!empty.isEmpty()) {
                    for (WeakReference<ValueChanged<?>> weakReference2 : empty) {
                        gCls.remove(weakReference2);
                    }
                }
            }
        }
    }

    /**
     * Callbacks from this shared register go into the global table and are never tied to a screen
     * lifecycle.
     */
    public PathRegister getPathRegister() {
        return this.mAppPathRegister;
    }

    /**
     * Each call builds a new register object, but all of them reuse the headless fragment found
     * under FRAGMENT_TAG in the child fragment manager.
     */
    public PathRegister getPathRegister(Fragment fragment) {
        return new SupportFragmentPath(fragment.getChildFragmentManager());
    }

    public PathRegister getPathRegister(android.app.Fragment fragment) {
        return new NativeFragmentPath(fragment.getChildFragmentManager());
    }

    /**
     * Platform activities use their own fragment manager, while AndroidX activities use the
     * support fragment manager.
     */
    public PathRegister getPathRegister(Activity activity) {
        return new NativeFragmentPath(activity.getFragmentManager());
    }

    public PathRegister getPathRegister(FragmentActivity activity) {
        return new SupportFragmentPath(activity.getSupportFragmentManager());
    }

    /**
     * This register serves AndroidX hosts and reuses the tagged SupportLifecycleFragment when one
     * exists. Otherwise it adds a new one with commitAllowingStateLoss, so adding it after the
     * host's state was saved does not throw.
     */
    private class SupportFragmentPath extends BasePathRegister {
        SupportLifecycleFragment fragment;

        public SupportFragmentPath(androidx.fragment.app.FragmentManager fm) {
            super();
            this.fragment = (SupportLifecycleFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (this.fragment == null) {
                this.fragment = new SupportLifecycleFragment();
                fm.beginTransaction().add(this.fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        }

        @Override // com.calverex.smart.android.tangram.manager.ConfigManager.BasePathRegister
        protected boolean isDestroy() {
            return this.fragment.isDestroy();
        }

        @Override // com.calverex.smart.android.tangram.manager.ConfigManager.BasePathRegister
        protected Lifecycle getLifecycle() {
            return this.fragment.getLifecycleManager();
        }
    }

    /**
     * This register works like SupportFragmentPath but for platform android.app fragments and
     * activities.
     */
    private class NativeFragmentPath extends BasePathRegister {
        LifecycleFragment fragment;

        public NativeFragmentPath(FragmentManager fm) {
            super();
            this.fragment = (LifecycleFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (this.fragment == null) {
                this.fragment = new LifecycleFragment();
                fm.beginTransaction().add(this.fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        }

        @Override // com.calverex.smart.android.tangram.manager.ConfigManager.BasePathRegister
        protected boolean isDestroy() {
            return this.fragment.isDestroy();
        }

        @Override // com.calverex.smart.android.tangram.manager.ConfigManager.BasePathRegister
        protected Lifecycle getLifecycle() {
            return this.fragment.getLifecycleManager();
        }
    }

    private class AppPathRegister implements PathRegister {
        private AppPathRegister() {
        }

        @Override // com.calverex.smart.android.tangram.manager.ConfigManager.PathRegister
        public void registerValueChange(final ConfigKey key, final ValueChanged<?> valueChanged) {
            ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> c = (ConcurrentMap) ConfigManager.this.mGlobalCallbacks.get(key);
            // WeakReference compares by identity, so registering the same callback twice stores
            // two entries and push calls it twice.
            final WeakReference weak = new WeakReference(valueChanged);
            if (c != null) {
                c.put(weak, new Boolean(true));
                return;
            }
            c = new ConcurrentHashMap();
            // putIfAbsent decides which new set wins when two threads race to create it, and the
            // callback is then added to the set that is actually stored.
            ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> allready = (ConcurrentMap) ConfigManager.this.mGlobalCallbacks.putIfAbsent(key, c);
            if (allready != null) {
                allready.put(weak, new Boolean(true));
            } else {
                c.put(weak, new Boolean(true));
            }
        }
    }

    private abstract class BasePathRegister implements PathRegister {
        /**
         * This tag lets later registers find and reuse the lifecycle fragment that is already
         * added.
         */
        public static final String FRAGMENT_TAG = "THING_TANGRAN_FG";

        protected abstract Lifecycle getLifecycle();

        protected abstract boolean isDestroy();

        private BasePathRegister() {
        }

        @Override // com.calverex.smart.android.tangram.manager.ConfigManager.PathRegister
        public void registerValueChange(final ConfigKey key, final ValueChanged<?> valueChanged) {
            if (Util.isOnMainThread()) {
                runOnMainThread(key, valueChanged);
            } else {
                ConfigManager.this.microContextInterface.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        BasePathRegister.this.runOnMainThread(key, valueChanged);
                    }
                });
            }
        }

        private void runOnMainThread(final ConfigKey key, final ValueChanged<?> callback) {
            // Nothing is stored once the host fragment reports that it is destroyed.
            if (!isDestroy()) {
                // This check-then-put does not use putIfAbsent, but region registrations all run
                // on the main thread and so do not race one another.
                ConcurrentMap<ValueChanged<?>, Boolean> c = (ConcurrentMap) ConfigManager.this.mRegionCallbacks.get(key);
                if (c == null) {
                    c = new ConcurrentHashMap();
                    ConfigManager.this.mRegionCallbacks.put(key, c);
                }
                // The callback itself is the key, so registering it again for the same key keeps
                // one entry, though each registration adds its own destroy listener.
                c.put(callback, new Boolean(true));
                Lifecycle lifecycleManager = getLifecycle();
                // Drop the callback again once the hosting screen is destroyed
                lifecycleManager.addListener(new LifecycleListener() {
                    @Override // com.calverex.smart.android.tangram.manager.LifecycleListener
                    public void onDestroy() {
                        // The set is looked up again at destroy time and only this callback is
                        // removed, leaving a possibly empty set in mRegionCallbacks.
                        ConcurrentMap<ValueChanged<?>, Boolean> c2 = (ConcurrentMap) ConfigManager.this.mRegionCallbacks.get(key);
                        if (c2 != null) {
                            c2.remove(callback);
                        }
                    }
                });
            }
        }
    }
}
