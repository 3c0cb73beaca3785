/*
 * Posts events to a ThingLiveBus channel named by the decimal hashCode of a TUNIContext, so
 * listeners that subscribe with channelName(context) receive only that context's events. Every
 * send first reports the event through TUNIReportUtils and then posts it.
 */
package com.calverex.android.universal.base;

import com.calverex.android.eventbus.ThingLiveBus;

public class TUNIEventBus {

    public static <T> void sendEvent(TUNIContext context, TUNIEvent<T> busEvent) {
        if (null == context || null == busEvent) {
            return;
        }
        String finalChannelName = String.valueOf(context.hashCode());
        TUNIReportUtils.reportTTTEventPush(context, finalChannelName, busEvent);
        ThingLiveBus.with(finalChannelName).send(busEvent);
    }


    /**
     * A null context or null data drops the event without reporting it; a null name is passed
     * through as is.
     */
    public static <T> void sendEvent(TUNIContext context, String name, T data) {
        if (null == context || null == data) {
            return;
        }
        String finalChannelName = String.valueOf(context.hashCode());

        TUNIEvent<T> uniEvent = new TUNIEvent<>();
        uniEvent.data = data;
        uniEvent.eventName = name;
        TUNIReportUtils.reportTTTEventPush(context, finalChannelName, uniEvent);
        ThingLiveBus.with(finalChannelName).send(uniEvent);
    }


    /**
     * Same as the name-and-data form, but it also stamps taskId onto the event.
     */
    public static <T> void sendEvent(TUNIContext context, String name,String taskId ,T data) {
        if (null == context || null == data) {
            return;
        }
        String finalChannelName = String.valueOf(context.hashCode());

        TUNIEvent<T> uniEvent = new TUNIEvent<>();
        uniEvent.data = data;
        uniEvent.eventName = name;
        uniEvent.taskId = taskId;
        TUNIReportUtils.reportTTTEventPush(context, finalChannelName, uniEvent);
        ThingLiveBus.with(finalChannelName).send(uniEvent);
    }


    public static String channelName(TUNIContext context) {
        return String.valueOf(context.hashCode());
    }

}
