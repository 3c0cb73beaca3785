package com.calverex.smart.plugin.tuninativeeventmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuninativeeventmanager.bean.CreateReq;
import com.calverex.smart.plugin.tuninativeeventmanager.bean.ObserverReq;
import com.calverex.smart.plugin.tuninativeeventmanager.bean.Received;

/**
 * Bridges native event-bus events to a mini app. A manager id must first be bound to an event name
 * with createNativeEventManager. The listener calls then look up that event by the manager id.
 */
public interface ITUNINativeEventManagerSpec {


   /**
    * create native event manager
    * @param managerContext create context
    *
    */
   void createNativeEventManager(CreateReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);


   /**
    * start listen handhold info
    * @param managerContext start listen
    *
    */
   void onListener(ObserverReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);


   /**
    * bind event listener
    */
   void onNativeEventListener(Received data);


   /**
    * end listen handhold info
    * @param managerContext end listen
    *
    */
   void offListener(ObserverReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);


   /**
    * offer message
    * @param managerContext offer
    *
    */
   void offerListener(ObserverReq managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
