/*
 * Singleton that registers itself on the SDK event bus when it is constructed. It forwards each
 * foreground status event to the callbacks it holds weakly. Callbacks whose targets have been
 * collected are removed during dispatch.
 */
package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPCEventBusListener {

    private static class IPCEventBusListenerHolder{
        static IPCEventBusListener instance = new IPCEventBusListener();
    }
    public static IPCEventBusListener getInstance() {
        return IPCEventBusListener.IPCEventBusListenerHolder.instance;
    }

    /**
     * A copy-on-write list, so onEvent can remove dead entries while iterating its snapshot, and
     * callers can add entries during dispatch.
     */
    public CopyOnWriteArrayList<WeakReference<IPCEventCallback<Object>>> foreGroundList = new CopyOnWriteArrayList<>();

    private IPCEventBusListener(){
        ThingSmartSdk.getEventBus().register(this);
    }

    public void onEvent(ForeGroundStatusModel status) {
        for(WeakReference<IPCEventCallback<Object>> call  : foreGroundList){
            // A reference whose callback was garbage-collected is removed instead of being called.
            if(call.get() == null){
                foreGroundList.remove(call);
            }else{
                call.get().onResult(status);
            }
        }
    }

    public void addWeakCallback(WeakReference<IPCEventCallback<Object>> listener){
        foreGroundList.add(listener);
    }
}
