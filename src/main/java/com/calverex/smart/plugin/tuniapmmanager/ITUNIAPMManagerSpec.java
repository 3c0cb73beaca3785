/*
 * Declares the statistics calls the plugin answers: plain events, tracked events in three steps,
 * linked events and performance data. Each call takes its bean plus a success and an error
 * callback, all typed with an untyped ThingPluginResult.
 */
package com.calverex.smart.plugin.tuniapmmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventLinkBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.PerformanceBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.TrackEventBean;

/**
 * The calls the TUNIAPMManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIAPMManagerSpec {
    void event(EventBean eventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * beginEvent, trackEvent and endEvent take the same TrackEventBean type, whose identifier ties
     * the steps of one event together.
     */
    void beginEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void trackEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void endEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Each call reports one point of a link, chosen by the bean's linkIndex.
     */
    void eventLink(EventLinkBean eventLinkBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void performanceEvent(PerformanceBean performanceBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
