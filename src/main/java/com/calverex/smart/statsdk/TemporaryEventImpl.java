/*
 * Entry point for temporary events: temporaryEvent wraps the attributes in a BigData with a fresh
 * UUID and the event name as its tag, and hands it to FileCore.temporaryFlush, which stores it
 * under repeatKey until limitNum rows collect. pushTemporaryEvent converts whatever is stored for
 * a key right away.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.ThingUUID;
import com.calverex.smart.statsdkapi.api.TemporaryEventAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时事件
 */
class TemporaryEventImpl implements TemporaryEventAnalysis {

    private static final String TAG = "EventAnalysisImpl";

    private TemporaryEventImpl() {
    }

    @Override
    public void temporaryEvent(String event, String repeatKey, Map<String, Object> map, final int limitNum, final ITemporaryCallBack callBack) {
        // A null map becomes empty, so the stored JSON always carries an attributes object.
        if (map == null) {
            map = new HashMap<>();
        }
        final BigData bigData = new BigData();
        bigData.setEventID(ThingUUID.createUUID());
        bigData.setEventTag(event);
        // The event field stays empty; the name travels as the tag, which FileCore checks, and as
        // the eventId used when stored rows are converted.
        bigData.setEvent("");
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(map);
        FileCore.getInstance().temporaryFlush(bigData, event, repeatKey, limitNum, callBack);
    }

    /**
     * 该接口主要用于，当临时事件不满足存储条件，但是开发者自己主动触发消耗
     */
    @Override
    public void pushTemporaryEvent(String event, String repeatKey, ITemporaryCallBack callBack) {
        FileCore.getInstance().temporaryToEventAsync(event, repeatKey, callBack);
    }

    /**
     * Returns the singleton held in the factory interface constant, created on first access.
     */
    public static TemporaryEventAnalysis getInstance() {
        return TemporaryEventImpl.TemporaryEventImplFactory.analysis;
    }

    private interface TemporaryEventImplFactory {
        TemporaryEventAnalysis analysis = new TemporaryEventImpl();
    }
}
