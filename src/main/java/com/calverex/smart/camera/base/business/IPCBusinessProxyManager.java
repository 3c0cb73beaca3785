/*
 * A lazily created singleton that keeps an ordered, duplicate-free list of IIPCBusinessProxy and
 * offers each request to every proxy in turn. Proxies up to and including the first one that
 * returns true get the real listener; later ones get null, so only one proxy can report the
 * result. The ProxyCallback is called exactly once, with true and the handling proxy's class name,
 * or with false if none accepted. Registration methods are package-private.
 */
package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.ipc.panel.api.IIPCBusinessProxy;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * IPC关联业务代理管理类 <p/>
 */


public class IPCBusinessProxyManager {

    /**
     * A copy-on-write list lets a request loop iterate over a snapshot while proxies are added or
     * removed, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IIPCBusinessProxy> proxies = new CopyOnWriteArrayList<IIPCBusinessProxy>();

    /**
     * The holder class is initialised on the first getInstance call, and the JVM builds INSTANCE
     * only once.
     */
    private static class Holder {
        private static IPCBusinessProxyManager INSTANCE = new IPCBusinessProxyManager();
    }

    private IPCBusinessProxyManager() {
    }

    public static IPCBusinessProxyManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * addIfAbsent keeps a proxy from being registered twice and so being asked twice per request.
     */
    void addBusinessProxy(IIPCBusinessProxy proxy){
        proxies.addIfAbsent(proxy);
    }

    void removeBusinessProxy(IIPCBusinessProxy proxy){
        proxies.remove(proxy);
    }

    <T> void handleRequest(ThingApiParams apiParams, Class<T> clazz, Business.ResultListener<T> listener, ProxyCallback callback){
        // Example: proxies A (false), B (true), C. A and B get the listener and an empty msg. The
        // callback fires once, with B's class name. C then gets a null listener and B's message.
        boolean isHandled = false;
        String msg = "";
        Business.ResultListener<T> myListener = listener;
        for (IIPCBusinessProxy proxy : proxies) {
            boolean result = proxy.asyncRequest(apiParams, clazz, myListener, msg);
            if(result && !isHandled) {
                msg = proxy.getClass().getName() + " handle request";
                callback.onResult(true, msg);
                isHandled = true;
                myListener = null;//防止多次回调
            }
        }
        // Reached only when no proxy returned true, and msg is still the empty string.
        if(!isHandled){
            callback.onResult(false, msg);
        }
    }

    <T> void handleRequestArrayList(ThingApiParams apiParams, Class<T> clazz, Business.ResultListener<ArrayList<T>> listener, ProxyCallback callback){
        // Works the same as handleRequest, but for list results through asyncRequestArrayList.
        boolean isHandled = false;
        String msg = "";
        Business.ResultListener<ArrayList<T>> myListener = listener;
        for (IIPCBusinessProxy proxy : proxies) {
            boolean result = proxy.asyncRequestArrayList(apiParams, clazz, myListener, msg);
            if(result && !isHandled) {
                msg = proxy.getClass().getName() + " handle request";
                callback.onResult(true, msg);
                isHandled = true;
                myListener = null;//防止多次回调
            }
        }
        if(!isHandled){
            callback.onResult(false, msg);
        }
    }

}
