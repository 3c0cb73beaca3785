/*
 * Maps names to one web view's API objects. These are either entries added directly or plugin
 * classes registered in PluginManager, which getEntry instantiates, initializes with this
 * manager's context and web view, and caches on first request. The lifecycle methods forward
 * pause, resume, activity results, scroll changes and destroy to each cached entry that is an
 * ApiPlugin; other objects are stored and returned but get no callbacks. onDestroy empties the
 * cache, so a later getEntry creates fresh plugin instances.
 */
package com.calverex.stencil.component.webview.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.webview.ThingWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One web view's API objects by name: added ones, and registered APIs made on first use; the web
 * view's life cycle is handed on to each.
 */
public class PluginEntryManager {
    private static final String TAG = "PluginEntryManager";
    private final Context mContext;
    private final ThingWebView mWebView;
    /**
     * ConcurrentHashMap lets lookups and lifecycle iteration run on different threads; it rejects
     * null keys and values, which addEntry and getEntry guard against.
     */
    private final Map<String, Object> mEntries = new ConcurrentHashMap<>();

    public PluginEntryManager(Context context, ThingWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public void addEntry(String name, Object entry) {
        // Null names or entries are ignored; an existing name is replaced, so an added object can
        // shadow a registered plugin of the same name.
        if (name != null && entry != null) {
            mEntries.put(name, entry);
        }
    }

    public Object getEntry(String name) {
        if (name == null) {
            return null;
        }
        Object entry = mEntries.get(name);
        if (entry == null) {
            // The registry is consulted only on a cache miss; an unknown name returns null.
            Class<? extends ApiPlugin> clazz = PluginManager.getPluginClass(name);
            if (clazz != null) {
                try {
                    // newInstance needs an accessible no-arg constructor; any failure there or in
                    // initialize is logged, null is returned, and the next call tries again.
                    ApiPlugin plugin = clazz.newInstance();
                    plugin.initialize(mContext, mWebView);
                    // initialize runs before the put, so a cached plugin already has its context
                    // and web view.
                    mEntries.put(name, plugin);
                    entry = plugin;
                } catch (Exception e) {
                    SmartLog.e(TAG, "create plugin " + name + " failed: " + e);
                }
            }
        }
        return entry;
    }

    public void onPause() {
        for (Object entry : mEntries.values()) {
            if (entry instanceof ApiPlugin) {
                ((ApiPlugin) entry).onPause();
            }
        }
    }

    public void onResume() {
        for (Object entry : mEntries.values()) {
            if (entry instanceof ApiPlugin) {
                ((ApiPlugin) entry).onResume();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object entry : mEntries.values()) {
            if (entry instanceof ApiPlugin) {
                ((ApiPlugin) entry).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (Object entry : mEntries.values()) {
            if (entry instanceof ApiPlugin) {
                ((ApiPlugin) entry).onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public void onDestroy() {
        for (Object entry : mEntries.values()) {
            if (entry instanceof ApiPlugin) {
                ((ApiPlugin) entry).onDestroy();
            }
        }
        // Cleared after the callbacks, so directly added entries are gone as well and must be
        // added again.
        mEntries.clear();
    }
}
