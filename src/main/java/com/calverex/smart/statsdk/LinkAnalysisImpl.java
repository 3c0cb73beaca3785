/*
 * Builds one trace event across several calls: start creates a LinkBigData keyed by an ID derived
 * from obj, track appends to it, and end removes it, runs an interceptor over its attributes and
 * passes it to FileCore.flush. The attributes hold two lists: under "list" the timing maps, each
 * stamped with a timestamp, and under "data" the non-empty key-value maps. Open traces live in an
 * LRU cache guarded by the instance lock, so the least recently used unfinished trace is dropped
 * when too many are open. A track or end for an unknown or dropped ID does nothing.
 */
package com.calverex.smart.statsdk;

import android.util.LruCache;

import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.bean.LinkBigData;
import com.calverex.smart.statsdk.intercept.DefaultLinkInterceptor;
import com.calverex.smart.statsdkapi.api.LinkAnalysis;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 链路追踪处理
 */
class LinkAnalysisImpl implements LinkAnalysis {

    private static final String KEY_APM = "list";
    private static final String KEY_DATA = "data";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_BEGIN_TIME = "beginTime";
    private static final String KEY_END_TIME = "endTime";
    private static final Long DEFAULT_TIME_OUT = 2 * 60L;

    private static final String TAG = "LinkAnalysisImpl";

    /**
     * LruCache counts each entry as size 1 by default, so this allows 200 open traces.
     */
    private LruCache<String, BigData> mLinkMap = new LruCache<>(200); // 标记的最大长度200

    private Long currentTimeStamp = 0l;

    private ILinkInterceptor mLinkInterceptor = new DefaultLinkInterceptor();

    private LinkAnalysisImpl() {
    }


    public static LinkAnalysis getInstance() {
        return LinkAnalysisFactory.analysis;
    }

    @Override
    public void start(String event, Map<String, Object> apmData, Map<String, Object> kvData, Object obj, Long timeOut) {
        synchronized (LinkAnalysisImpl.this) {
            // A null key object gives no ID to look up, so the call is ignored; track and end do
            // the same.
            if (obj == null) {
                return;
            }
            if (apmData == null) {
                apmData = new HashMap<>();
            }
            // The caller's map is modified in place and stored by reference, so later changes by
            // the caller show up in the trace.
            apmData.put(KEY_TIMESTAMP, System.currentTimeMillis());
            String eventId = getEventId(obj);
            LinkBigData bigData = new LinkBigData();
            bigData.setEvent(event);
            // the tag that flush checks against the track control
            bigData.setEventTag(event);
            bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
            // Without a timeOut the field keeps its LinkBigData default.
            if (timeOut != null) {
                bigData.timeout = timeOut;
            }
            bigData.setEventID(eventId);
            bigData.setAttributes(new HashMap<String, Object>());
            List<Map<String, Object>> apmList = new ArrayList<>();
            apmList.add(apmData);
            bigData.getAttributes().put(KEY_APM, apmList);

            List<Map<String, Object>> dataList = new ArrayList<>();
            if (kvData != null && kvData.size() > 0) {
                dataList.add(kvData);
            }
            bigData.getAttributes().put(KEY_DATA, dataList);
            // Starting again with the same obj replaces the earlier open trace under that ID.
            mLinkMap.put(eventId, bigData);

        }
    }

    @Override
    public void track(Map<String, Object> apmData, Map<String, Object> kvData, Object obj) {
        synchronized (LinkAnalysisImpl.this) {
            if (obj == null) {
                return;
            }
            if (apmData == null) {
                apmData = new HashMap<>();
            }
            apmData.put(KEY_TIMESTAMP, System.currentTimeMillis());
            String eventId = getEventId(obj);
            final BigData data = mLinkMap.get(eventId);
            if (data != null) {
                // The unchecked cast holds because start always stores an ArrayList of maps under
                // this key.
                List<Map<String, Object>> apmList = (List<Map<String, Object>>) data.getAttributes().get(KEY_APM);
                apmList.add(apmData);
                if (kvData != null && kvData.size() > 0) {
                    List<Map<String, Object>> kvList = (List<Map<String, Object>>) data.getAttributes().get(KEY_DATA);
                    kvList.add(kvData);
                }
                mLinkMap.put(eventId, data);
            }
        }
    }

    @Override
    public void end(Map<String, Object> apmData, Map<String, Object> kvData, Object obj, ILinkInterceptor interceptor) {
        synchronized (LinkAnalysisImpl.this) {
            if (obj == null) {
                return;
            }
            if (apmData == null) {
                apmData = new HashMap<>();
            }
            apmData.put(KEY_TIMESTAMP, System.currentTimeMillis());
            String eventId = getEventId(obj);

            // remove ends the trace, so a second end for the same obj finds nothing and writes no
            // event.
            final BigData data = mLinkMap.remove(eventId);
            if (data != null) {
                List<Map<String, Object>> apmList = (List<Map<String, Object>>) data.getAttributes().get(KEY_APM);
                apmList.add(apmData);

                // The event timestamp becomes the end time, replacing the one set in start.
                data.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (kvData != null && kvData.size() > 0) {
                    List<Map<String, Object>> kvList = (List<Map<String, Object>>) data.getAttributes().get(KEY_DATA);
                    kvList.add(kvData);
                }
                // 做拦截
                if (interceptor == null) {
                    // The interceptor may change the attributes map before it is serialized; with
                    // no interceptor passed, the DefaultLinkInterceptor field is used.
                    mLinkInterceptor.onInterceptor(data.getAttributes());
                } else {
                    interceptor.onInterceptor(data.getAttributes());
                }
                // flush may still drop the event if its tag is not allowed, or send it as an
                // instant event; the debug record is written only when a normal insert finishes.
                FileCore.getInstance().flush(data, new LogSetAsyn.InsertFinishListener() {
                    @Override
                    public void onFinish(long id) {
                        ThingLogDebugTool.insert2Db(id, data);
                    }
                });
            }
        }
    }

    @Override
    public String getEventId(Object obj) {
        String ret;
        if (obj instanceof String) {
            ret = (String) obj;
        } else {
            // A String key is used as is; any other object becomes class name, "@" and hex
            // hashCode, hashed with MD5 as Base64. Example: class com.x.A with hashCode 255 gives
            // "com.x.A@ff" before hashing, so objects of one class with equal hashCode share a
            // trace.
            ret = MD5Util.md5AsBase64(obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()));
        }
        return ret;
    }

    /**
     * The interface constant acts as the singleton, created when the interface is first used.
     */
    private interface LinkAnalysisFactory {
        LinkAnalysisImpl analysis = new LinkAnalysisImpl();
    }
}
