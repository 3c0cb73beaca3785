/*
 * Forwards analytics and performance calls from the plugin channel to a StatService found through
 * MicroContext's service manager, and answers each call through its success or error callback. The
 * event, beginEvent, trackEvent and endEvent methods pass bean fields through unchanged and report
 * INTERNAL_ERROR when no StatService is registered. eventLink records a timestamp in timeMap for
 * each link id and point index. For every point above zero it reports the milliseconds since the
 * previous point of the same link, so a link's points are expected in ascending order from 0.
 * performanceEvent does not use the StatService; it sends a broadcast carrying launch and
 * performance data.
 */
package com.calverex.smart.plugin.tuniapmmanager;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventLinkBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.PerformanceBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.TrackEventBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class TUNIAPMManager extends ThingBaseUniPlugin implements ITUNIAPMManagerSpec {

    /**
     * Arrival time of each link point, keyed "linkId_index". The entry for index n is removed when
     * point n+1 of the same link arrives, so only the latest point reached by each link stays in
     * the map.
     */
    private final Map<String,Long> timeMap = new HashMap<>();

    private static final String PARAMS_LINK_TIME_COST = "link_time_cost";
    private static final String PARAMS_LINK_POINT_INDEX = "link_point_index";
    /**
     * Joined with the point index, so index 3 is reported as "link_point_3".
     */
    private static final String PARAMS_LINK_POINT_ = "link_point_";
    private static final String PARAMS_LINK_ID = "link_id";
    private static final String PARAMS_LINK_PARAMS = "link_params";

    /**
     * Event id under which every link point is reported through eventObjectMap.
     */
    private static final String LINK_EVENT_TAG = "link_9cad3c247f61d50930919c722fa2d742";

    public TUNIAPMManager(TUNIContext context) {
        super(context);
    }

    private StatService mStatService;

    /**
     * Looked up on first use and cached. While the lookup returns null it is retried on every
     * later call, so a service registered afterwards is still picked up.
     */
    private StatService getStatService() {
        if (mStatService == null) {
            mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        }
        return mStatService;
    }

    @Override
    public void event(EventBean eventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService() != null) {
            // eventId and the payload map go through unchanged; success is reported as soon as the
            // call returns, since eventObjectMap gives back no result.
            getStatService().eventObjectMap(eventBean.eventId, eventBean.event);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void beginEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService() != null) {
            // Only beginEvent passes an eventName; trackEvent and endEvent below pass just
            // identifier, attributes and infos.
            getStatService().beginEvent(trackEventBean.eventName, trackEventBean.identifier, trackEventBean.attributes, trackEventBean.infos);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void trackEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService()!=null){
            getStatService().trackEvent(trackEventBean.identifier, trackEventBean.attributes, trackEventBean.infos);
            TUNIResultUtil.success(success);
        }else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void endEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService()!=null){
            getStatService().endEvent(trackEventBean.identifier, trackEventBean.attributes, trackEventBean.infos);
            TUNIResultUtil.success(success);
        }else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void eventLink(EventLinkBean eventLinkBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Only indices 0 to 9 are accepted. For example, linkIndex 10 or -1 goes to error with
        // LACK_OF_PARAM, and nothing is stored in timeMap.
        if (eventLinkBean.linkIndex >= 0 && eventLinkBean.linkIndex <= 9) {
            eventLink_N(eventLinkBean.linkIndex, eventLinkBean, success, error);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM,"linkIndex must in [0,9]");
        }
    }

    @Override
    public void performanceEvent(PerformanceBean performanceBean, ITUNIChannelCallback<ThingPluginResult> success,
                                 ITUNIChannelCallback<ThingPluginResult> error) {
        // Success is reported once the broadcast is sent, without waiting for any receiver to
        // handle it.
        Intent intent = new Intent("ACTION_UPDATE_PERFORMANCE_DATA");
        intent.putExtra("launchData", performanceBean.launchData);
        // The timestamp is taken here at send time; the caller does not supply it.
        intent.putExtra("launchDataTime", System.currentTimeMillis());
        intent.putExtra("WEB_ENV_ID", getUniContext().getExtraEnv().getEnvId());
        // perfData is turned into a JSON string with fastjson so it can travel as a String extra.
        intent.putExtra("perfData", JSON.toJSONString(performanceBean.perfData));
        intent.putExtra("PERFORMANCE_BIZ_DATA", true);
        getContext().sendBroadcast(intent);
        TUNIResultUtil.success(success);
    }

    private void eventLink_N(int linkPointIndex, EventLinkBean eventLinkBean, ITUNIChannelCallback<ThingPluginResult> channelCallback,
                             ITUNIChannelCallback<ThingPluginResult> error) {
        String thisTimeKey = eventLinkBean.linkId + "_" + linkPointIndex;
        // Stored before the report is built, so thisTime below is the value just written. A
        // repeated call for the same link and index overwrites it.
        timeMap.put(thisTimeKey, System.currentTimeMillis());
        Map<String, Object> object = new HashMap<>();
        object.put(PARAMS_LINK_ID, eventLinkBean.linkId);
        object.put(PARAMS_LINK_POINT_INDEX, PARAMS_LINK_POINT_ + linkPointIndex);
        
        // Worked example: point 0 of link "a" at 1000 ms stores "a_0". Point 1 at 1250 ms stores
        // "a_1", removes "a_0" and reports link_time_cost 250. Point 0 never carries a cost.
        if (linkPointIndex > 0) {
            String lastTimeKey = eventLinkBean.linkId + "_" + (linkPointIndex - 1);
            Long thisTime = timeMap.get(thisTimeKey);
            // remove rather than get, so each earlier timestamp yields at most one cost. If point
            // n-1 was never sent or was already used, lastTime is null and no cost field is added.
            Long lastTime = timeMap.remove(lastTimeKey);
            if (thisTime != null && lastTime != null) {
                object.put(PARAMS_LINK_TIME_COST, (thisTime - lastTime));
            }
        }
        object.put(PARAMS_LINK_PARAMS, eventLinkBean.params);
        // The timestamp above has already been stored even when this branch reports
        // INTERNAL_ERROR.
        if (getStatService() != null) {
            getStatService().eventObjectMap(LINK_EVENT_TAG, object);
            TUNIResultUtil.success(channelCallback);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }
}
