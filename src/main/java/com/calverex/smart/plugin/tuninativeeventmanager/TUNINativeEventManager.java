/*
 * Bridges native event-bus events to the mini app. createNativeEventManager records which event
 * name a manager id stands for, and onListener subscribes an observer for that name on the
 * mini-app event bus service. Each value the bus delivers is wrapped with the manager id and
 * re-sent through TUNIEventBus, while offListener and offerListener drop the subscriptions.
 * createNativeEventManager must run first for a manager id; otherwise the listener calls find no
 * name and only report success.
 */
package com.calverex.smart.plugin.tuninativeeventmanager;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppEventBusService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuninativeeventmanager.bean.CreateReq;
import com.calverex.smart.plugin.tuninativeeventmanager.bean.ObserverReq;
import com.calverex.smart.plugin.tuninativeeventmanager.bean.Received;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUNINativeEventManager extends ThingBaseUniPlugin implements ITUNINativeEventManagerSpec {


    /**
     * Maps manager id to event name; a second create with the same id replaces the name, and later
     * on/off calls use the newest one.
     */
    private Map<String, String> eventMap = new HashMap<>();

    private AbsMiniAppEventBusService mAbsMiniAppEventBusService;


    /**
     * Observers are keyed by event name, not manager id, so managers created with the same name
     * share one list, and offListener for either removes all of them.
     */
    private Map<String,List<Observer>> mObserverMap=new HashMap<>();



    /**
     * Looks the service up on first use and caches it; a null lookup is not cached, so the next
     * call tries again.
     */
    private AbsMiniAppEventBusService getAbsMiniAppEventBusService() {
        if (mAbsMiniAppEventBusService == null) {
            mAbsMiniAppEventBusService = (AbsMiniAppEventBusService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppEventBusService.class.getName());
        }
        return mAbsMiniAppEventBusService;
    }

    public TUNINativeEventManager(TUNIContext context) {
        super(context);
    }


    @Override
    public void createNativeEventManager(CreateReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        eventMap.put(managerContext.managerId, managerContext.name);
        TUNIResultUtil.success(success);
    }

    @Override
    public void onListener(ObserverReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        // An unknown manager id or an empty name is not an error: success is reported and nothing
        // is subscribed.
        String eventId = eventMap.get(managerContext.managerId);
        if (TextUtils.isEmpty(eventId)) {
            TUNIResultUtil.success(success);
            return;
        }

        // Each observer captures this call's managerId, so a value such as 42 from the bus is
        // forwarded as a Received with data 42 and that managerId.
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object o) {
                Received data = new Received();
                data.data = o;
                data.managerId = managerContext.managerId;
                onNativeEventListener(data);

            }
        };

        // Subscribing is queued on the UI thread, while the list update and the success reply
        // happen at once, so success can arrive before the observer is attached.
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                getAbsMiniAppEventBusService().observe(eventId,observer);
            }
        });
        // Calling onListener twice for one manager adds a second observer, and each event is then
        // forwarded twice.
        List<Observer> observers = mObserverMap.get(eventId);
        if(observers==null){
            observers=new ArrayList<>();
        }
        observers.add(observer);
        mObserverMap.put(eventId,observers);

        TUNIResultUtil.success(success);
    }

    @Override
    public void onNativeEventListener(Received data) {
        // With no context the event is dropped, not queued.
        if (getUniContext() != null) {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    TUNIEventBus.sendEvent(getUniContext(), "TUNINativeEventManager.onNativeEventListener", data.managerId, data);
                }
            });


        }

    }

    @Override
    public void offListener(ObserverReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        String eventId = eventMap.get(managerContext.managerId);
        if (TextUtils.isEmpty(eventId)) {
            TUNIResultUtil.success(success);
            return;
        }
        // The list leaves the map before the queued removal runs, so a later onListener starts a
        // fresh list.
        List<Observer> observerList = mObserverMap.remove(eventId);
        if(observerList==null||observerList.size()==0){
            TUNIResultUtil.success(success);
            return;
        }
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                for(Observer item:observerList){

                    getAbsMiniAppEventBusService().removeObserve(eventId,item);

                }
            }
        });
        TUNIResultUtil.success(success);
    }

    @Override
    public void offerListener(ObserverReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Offering is handled exactly like ending the listen: every observer stored for the
        // manager's event name is removed.
        offListener(managerContext, success, fail);
    }
}
