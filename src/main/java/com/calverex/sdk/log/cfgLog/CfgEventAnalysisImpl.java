/*
 * Packs one analytics event into a JSON array and posts it through CfgLogStatBusiness, passing the
 * outcome to an optional listener. The caller's properties become the event attributes, and the
 * info map (given, or built by CfgPhoneInfo) gets the app start session id added before sending.
 */
package com.calverex.sdk.log.cfgLog;

import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.StartSessionTool;
import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public enum CfgEventAnalysisImpl {
    INSTANCE;

    private static final String TAG = "EventAnalysisImpl";
    private final CfgLogStatBusiness cfgLogStatBusiness = new CfgLogStatBusiness();

    /**
     * Short form with no extra device fields and the default info map.
     */
    public void event(String eventTag, String eventKey, Map<String, Object> properties, Business.ResultListener<Boolean> result) {
        event(eventTag, eventKey, false, properties, null, result);
    }

    public void event(String eventTag, String eventKey, boolean requireMore, Map<String, Object> properties, Map<String, Object> custom, final Business.ResultListener<Boolean> result) {

        if (properties == null) {
            properties = new HashMap<>(12);
        }

        final BigData attributes = new BigData();
        attributes.setEventID(createUUID());
        attributes.setEventTag(eventTag);
        attributes.setEvent(eventKey);
        // A cfg_timestamp property overrides the event time and is removed from the caller's map,
        // so it is not also sent as an attribute; without it the current time in milliseconds is
        // used.
        if (properties.containsKey("cfg_timestamp")) {
            attributes.setTimestamp(String.valueOf(properties.remove("cfg_timestamp")));
        } else {
            attributes.setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        attributes.setAttributes(properties);
        if (custom == null) {
            custom = CfgPhoneInfo.getInfo(requireMore);
        }
        // Writes into the custom map itself, so a caller-supplied map gains the sessionID entry.
        custom.put("sessionID", StartSessionTool.getInstance().getAppStartId());
        attributes.setInfos(custom);
        List<BigData> bigDataList = new ArrayList<>();

        bigDataList.add(attributes);
        // Always a one-element list, so the payload is a JSON array even for a single event.
        String jsonData = JSON.toJSONString(bigDataList);
        cfgLogStatBusiness.reportLog(jsonData, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean b, String s) {
                if (result != null) {
                    result.onFailure(businessResponse, b, s);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean b, String s) {
                if (result != null) {
                    result.onSuccess(businessResponse, b, s);
                }
            }
        });
    }

    /**
     * Gives 32 lowercase hex characters: the random UUID text with its four hyphens removed.
     */
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
