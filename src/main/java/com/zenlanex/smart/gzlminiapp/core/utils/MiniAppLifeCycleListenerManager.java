/*
 * Fans mini-app lifecycle events out to any number of registered listeners, while itself being one
 * such listener, so the container reports each event to a single object. One lazily created shared
 * instance holds a copy-on-write list. Listeners can be added or removed from any thread, even
 * inside a callback, because each dispatch loop walks a snapshot of the list. Every event method
 * logs its arguments and then calls the same method on each listener in registration order.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiniAppLifeCycleListenerManager implements AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener {
    /**
     * Volatile so that the double-checked creation in getInstance hands a fully built object to
     * other threads.
     */
    private static volatile MiniAppLifeCycleListenerManager instance;
    /**
     * Copy-on-write: a listener removed during a dispatch still receives the event in progress,
     * and one added during a dispatch first receives the next event.
     */
    private final List<AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener> listeners = new CopyOnWriteArrayList<>();
    private static String TAG = "MiniAppLifeCycleListenerManager";

    /**
     * Double-checked locking: the first, unlocked check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static MiniAppLifeCycleListenerManager getInstance() {
        if (instance == null) {
            synchronized (MiniAppLifeCycleListenerManager.class) {
                if (instance == null) {
                    instance = new MiniAppLifeCycleListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册小程序生命周期监听事件
     *
     * @param listener 监听事件
     */
    public void registerLifeCycleListener(AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener) {
        // There is no duplicate check, so a listener registered twice receives every event twice
        // until it is unregistered twice.
        listeners.add(listener);
    }

    /**
     * 注销小程序生命周期监听事件
     *
     * @param listener 监听事件
     */
    public void unregisterLifeCycle(AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener) {
        // Removes only the first entry that matches by equals; a listener that was never
        // registered is ignored.
        listeners.remove(listener);
    }


    @Override
    public void willOpenMiniApp(String miniAppId, Bundle inputArgs) {
        GZLLog.d(TAG, "willOpenMiniApp miniAppId=" + miniAppId + ",inputArgs=" + inputArgs);
        // A listener that throws stops delivery to the listeners after it, because the exception
        // leaves this loop; the other event methods behave the same way.
        for (AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener : listeners) {
            listener.willOpenMiniApp(miniAppId, inputArgs);
        }
    }

    @Override
    public void willShowMiniApp(String miniAppId, Bundle inputArgs) {
        GZLLog.d(TAG, "willShowMiniApp miniAppId=" + miniAppId + ",inputArgs=" + inputArgs);
        for (AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener : listeners) {
            listener.willShowMiniApp(miniAppId, inputArgs);
        }
    }

    @Override
    public void willHiddenMiniApp(String miniAppId, Bundle inputArgs) {
        GZLLog.d(TAG, "willHiddenMiniApp miniAppId=" + miniAppId + ",inputArgs=" + inputArgs);
        for (AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener : listeners) {
            listener.willHiddenMiniApp(miniAppId, inputArgs);
        }
    }

    @Override
    public void didOpenMiniAppSuccess(String miniAppId, Bundle inputArgs) {
        GZLLog.d(TAG, "didOpenMiniAppSuccess miniAppId=" + miniAppId + ",inputArgs=" + inputArgs);
        for (AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener : listeners) {
            listener.didOpenMiniAppSuccess(miniAppId, inputArgs);
        }
    }

    @Override
    public void didOpenMiniAppFail(String miniAppId, Bundle inputArgs, String errorCode,
                                   String errorMsg) {
        // Same fan-out as the other events, with the error code and message passed on unchanged
        // along with the id and arguments.
        GZLLog.d(TAG,"didOpenMiniAppFail miniAppId=" + miniAppId + ",inputArgs=" + inputArgs+",errorCode="+errorCode+",errorMsg="+errorMsg);
        for (AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener : listeners) {
            listener.didOpenMiniAppFail(miniAppId, inputArgs, errorCode, errorMsg);
        }
    }

    @Override
    public void willCloseMiniApp(String miniAppId, Bundle inputArgs) {
        GZLLog.d(TAG, "willCloseMiniApp miniAppId=" + miniAppId + ",inputArgs=" + inputArgs);
        for (AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener : listeners) {
            listener.willCloseMiniApp(miniAppId, inputArgs);
        }
    }
}
