/*
 * Loads one day of camera recordings over the P2P camera interface, page by page, and looks up
 * event-type info from a cloud API. startQuery cancels any running query and starts a
 * TimePieceQueryCall. That call uses a main-looper Handler to put each page request onto a single
 * worker thread. It first collects all recording slices, then collects event slices, but only if
 * at least one recording slice exists. The final result holds the recording slices plus the event
 * slices filtered by the requested event types. Event-info answers are cached per quote-stripped
 * id string for the helper's whole lifetime.
 */
package com.calverex.smart.camera.panelimpl.playback.model.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.playback.bean.QueryDataByDayAndPageResult;
import com.calverex.smart.camera.base.bean.RecordInfoBean;
import com.calverex.smart.camera.panelimpl.util.CalendarUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayBackDataQueryHelper {
    private IThingSmartCameraP2P<Object> mThingSmartCamera;

    private String TAG = "PlayBackDataQueryHelper";

    /**
     * The query currently running; startQuery and onDestroy cancel it before they replace it or
     * drop it.
     */
    private TimePieceQueryCall call;

    private EventInfoBusiness playBackBusiness = new EventInfoBusiness();
    /**
     * Cache of filtered event-info lists keyed by the id string. Entries are never removed, and
     * failed lookups are never stored, so a later call after a failure retries the request.
     */
    private Map<String, ArrayList<PlayBackSupportEventBean>> eventInfoMap = new ArrayMap<>();


    public PlayBackDataQueryHelper(IThingSmartCameraP2P<Object> mThingSmartCamera) {
        this.mThingSmartCamera = mThingSmartCamera;
    }

    /**
     * Double quotes are stripped first, so a quoted and an unquoted form of the same ids share one
     * cache entry. A null or empty string skips the replace and is used as the key unchanged.
     */
    public void queryEventInfo(String s, final QueryEventInfoListener listener) {
        L.i(TAG, "queryEventInfo  eventIds=" + s);
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("\"", "");
        }
        String finalEventIds = s;
        // On a cache hit the listener is answered at once, inside this call, and receives the same
        // list instance that was cached.
        if (eventInfoMap.containsKey(finalEventIds)) {
            if (listener != null) {
                listener.onResult(true, eventInfoMap.get(finalEventIds));
            }
        } else {
            playBackBusiness.queryEventsInfo(finalEventIds, new Business.ResultListener<ArrayList<PlayBackSupportEventBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<PlayBackSupportEventBean> arrayList, String s) {
                    L.i(TAG, "queryEventInfo onFailure");
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<PlayBackSupportEventBean> arrayList, String s) {
                    L.i(TAG, "queryEventInfo :" + arrayList);
                    // A callback that reaches onSuccess but whose response is missing or not
                    // successful is reported as a failure, with a null list.
                    if (businessResponse != null && businessResponse.isSuccess()) {
                        if (listener != null) {
                            if (arrayList != null) {
                                ArrayList<PlayBackSupportEventBean> temp = new ArrayList<>();
                                for (PlayBackSupportEventBean playBackSupportEventBean : arrayList) {
                                    // Beans whose event id is zero or negative are dropped. Only
                                    // this filtered list is cached and delivered.
                                    if(playBackSupportEventBean.getEventId() > 0 ){
                                        temp.add(playBackSupportEventBean);
                                    }
                                }
                                eventInfoMap.put(finalEventIds, temp);
                                listener.onResult(true, temp);
                            } else {
                                listener.onResult(false, null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(false, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取时间片查询结果和事件查询结果
     *
     * @param day    查询某一天的数据
     * @param events 用于筛选事件片段的事件类型
     */
    public void startQuery(String day, List<PlayBackSupportEventBean> events, QueryResultListener listener) {
        // Cancelling silences the old call's listener and stops its pending page messages. The new
        // call then starts with fresh page counters and lists.
        if (call != null) {
            call.cancel();
        }
        call = new TimePieceQueryCall(mThingSmartCamera, day, events);
        call.startQuery(result -> {
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /**
     * Cancels and releases the running query so that a later startQuery builds a new call. The
     * event-info cache is left in place.
     */
    public void onDestroy() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (playBackBusiness != null) {
            playBackBusiness.onDestroy();
        }
    }

    /**
     * One paging session for one day. Control goes from handler message to executor task to P2P
     * request to callback, and the callback then either posts the next page message or reports the
     * result. fragmentTimeList and eventTimeList are shared by these steps and grow across pages.
     */
    private class TimePieceQueryCall {
        /**
         * The single thread makes page requests run one after another in order. Once cancel shuts
         * it down, the handler drops any later messages.
         */
        private ExecutorService executors = Executors.newSingleThreadExecutor();
        private IThingSmartCameraP2P<Object> mThingSmartCamera;
        private QueryResultListener listener;
        private List<TimePieceBean> fragmentTimeList = new ArrayList<>();
        private List<TimePieceBean> eventTimeList = new ArrayList<>();
        private String mDay;
        /**
         * Both page counters start at zero. Each one goes up by one after a response that still
         * leaves totalCnt above the number of slices collected.
         */
        private int fragmentPage = 0, eventPage = 0;
        private final int EVENT_QUERY_FRAGMENTS = 100;
        private final int EVENT_QUERY_EVENTS = 101;
        private List<PlayBackSupportEventBean> filterEvents;

        /**
         * The isShutdown check stops a cancelled call from scheduling more work. Calling execute
         * on a shut-down executor would otherwise throw RejectedExecutionException.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (executors.isShutdown()) {
                    return;
                }
                switch (msg.what) {
                    case EVENT_QUERY_FRAGMENTS:
                        executors.execute(new Runnable() {
                            @Override
                            public void run() {
                                getFragmentTimePieceByDayAndPage(mDay);
                            }
                        });
                        break;
                    case EVENT_QUERY_EVENTS:
                        executors.execute(new Runnable() {
                            @Override
                            public void run() {
                                getEventTimePieceByDayAndPage(mDay);
                            }
                        });
                        break;
                }
            }
        };

        TimePieceQueryCall(IThingSmartCameraP2P<Object> thingSmartCamera, String day, List<PlayBackSupportEventBean> eventBeans) {
            mThingSmartCamera = thingSmartCamera;
            mDay = day;
            filterEvents = eventBeans;
        }

        /**
         * Resets the counters and lists so every run starts at page 0, then begins with the
         * recording-slice phase.
         */
        public void startQuery(QueryResultListener listener) {
            this.listener = listener;
            fragmentPage = 0;
            eventPage = 0;
            fragmentTimeList.clear();
            eventTimeList.clear();
            handler.sendEmptyMessage(EVENT_QUERY_FRAGMENTS);
        }

        /**
         * The listener is cleared first so that callbacks from requests already in flight report
         * nothing. The handler is set to null, which is why every callback checks it before
         * posting the next page. The lists are the same objects placed in earlier results, so
         * clearing them also empties those results.
         */
        public void cancel() {
            listener = null;
            handler.removeCallbacksAndMessages(null);
            executors.shutdown();
            handler = null;
            fragmentTimeList.clear();
            eventTimeList.clear();
        }

        /**
         * The day string is split through CalendarUtils into year, month and day before the
         * request is sent.
         */
        private void getFragmentTimePieceByDayAndPage(String day) {
            int year = CalendarUtils.getYear(day);
            int month = CalendarUtils.getMonth(day);
            int mday = CalendarUtils.getDay(day);
            L.i(TAG, "getFragmentTimePieceByDayAndPage: " + year + " " + month + " " + mday
                    + " fragmentPage=" + fragmentPage);
            mThingSmartCamera.queryRecordTimeSliceByDay(year, month, mday, fragmentPage, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // An empty reply ends paging. If no slices were collected, success is reported
                    // with empty lists; otherwise the event phase starts.
                    if (TextUtils.isEmpty(data)) {
                        L.e(TAG, "getFragmentTimePieceByDayAndPage onSuccess: data is null");
                        if (fragmentTimeList.isEmpty()) {
                            if (listener != null) {
                                listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, getSupportEvents()));
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                            }
                        }
                    } else {
                        RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                        L.i(TAG, "getFragmentTimePieceByDayAndPage onSuccess: " + recordInfoBean);
                        // A null bean or a count of zero is treated as the last page and ends
                        // paging the same way an empty reply does.
                        if (recordInfoBean == null || recordInfoBean.getCount() == 0) {
                            L.i(TAG, "getFragmentTimePieceByDayAndPage finish" + data);
                            if (fragmentTimeList.isEmpty()) {
                                if (listener != null) {
                                    listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, getSupportEvents()));
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                                }
                            }
                            return;
                        }
                        List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                        if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                            fragmentTimeList.addAll(timePieceBeanList);
                        }
                        // For example, with totalCnt 25 and pages of 10, 10 and 5 items: after 10
                        // and after 20 collected, the page goes up to 1 and then 2. After 25
                        // collected, paging stops and the event phase begins.
                        if (recordInfoBean.getTotalCnt() > fragmentTimeList.size()) {
                            fragmentPage++;
                            if (handler != null) {
                                handler.sendEmptyMessage(EVENT_QUERY_FRAGMENTS);
                            }
                        } else {
                            L.i(TAG, "getFragmentTimePieceByDayAndPage finish");
                            // With no recording slices the event query is skipped, and the result
                            // goes out at once with two empty lists.
                            if (fragmentTimeList.isEmpty()) {
                                if (listener != null) {
                                    listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, getSupportEvents()));
                                }
                            } else {//如果时间片数据，去查询有事件查询的数据
                                if (handler != null) {
                                    handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // Failure is reported with whatever recording slices were collected so far.
                    // The event list is still empty in this phase.
                    L.e(TAG, "getFragmentTimePieceByDayAndPage onFailure: " + errCode);
                    if (listener != null) {
                        listener.onResult(new QueryDataByDayAndPageResult(false, fragmentTimeList, getSupportEvents()));
                    }
                }
            });
        }


        /**
         * Runs only after the recording phase has found slices. The event slices are collected
         * into eventTimeList and are delivered through getSupportEvents.
         */
        private void getEventTimePieceByDayAndPage(String day) {
            int year = CalendarUtils.getYear(day);
            int month = CalendarUtils.getMonth(day);
            int mday = CalendarUtils.getDay(day);
            L.i(TAG, "getEventTimePieceByDayAndPage: " + year + " " + month + " " + mday
                    + " eventPage=" + eventPage);
            // With a null camera no request is made and the listener receives nothing.
            if (null != mThingSmartCamera) {
                mThingSmartCamera.queryEventRecordTimeSliceByDay(year, month, mday, eventPage, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // An empty reply finishes the query as a success, with all recording
                        // slices and whatever event pages were already gathered.
                        if (TextUtils.isEmpty(data)) {
                            L.e(TAG, "getEventTimePieceByDayAndPage onSuccess: data is null");
                            if (listener != null) {
                                listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, getSupportEvents()));
                            }
                            return;
                        }
                        RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                        L.i(TAG, "getEventTimePieceByDayAndPage onSuccess: " + recordInfoBean);
                        if (recordInfoBean != null && recordInfoBean.getCount() > 0) {
                            List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                            if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                                for (TimePieceBean timePieceBean : timePieceBeanList) {
                                    // Each slice from this query is marked as an event slice
                                    // before it is stored.
                                    timePieceBean.setEvent(true);
                                    eventTimeList.add(timePieceBean);
                                }
                            }
                            // Follows the same paging rule as the recording phase, counted against
                            // eventTimeList.
                            if (recordInfoBean.getTotalCnt() > eventTimeList.size()) {
                                eventPage++;
                                if (handler != null) {
                                    handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                                }
                            } else {
                                L.e(TAG, "getEventTimePieceByDayAndPage finish");
                                if (listener != null) {
                                    listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, getSupportEvents()));
                                }
                            }
                        } else {
                            L.i(TAG, "getEventTimePieceByDayAndPage finish" + data);
                            if (listener != null) {
                                listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, getSupportEvents()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // A failure still delivers the recording slices and any event slices
                        // gathered before the failing page, with the result flag set to false.
                        L.e(TAG, "getEventTimePieceByDayAndPage onFailure: " + errCode);
                        if (listener != null) {
                            listener.onResult(new QueryDataByDayAndPageResult(false, fragmentTimeList, getSupportEvents()));
                        }
                    }
                });
            }
        }

        /**
         * With no filter, or no event slices, the internal list itself is returned. With a filter,
         * a slice is kept once for each filter bean whose event id equals the slice type. For
         * example, filter ids [3, 3] make a type-3 slice appear twice, and an empty filter list
         * returns nothing.
         */
        public List<TimePieceBean> getSupportEvents() {
            if (!eventTimeList.isEmpty()) {
                if (filterEvents == null) {
                    return eventTimeList;
                }
                List<TimePieceBean> ret = new ArrayList<>();
                for (TimePieceBean timePieceBean : eventTimeList) {
                    for (PlayBackSupportEventBean bean : filterEvents) {
                        if (timePieceBean.getType() == bean.getEventId()) {
                            ret.add(timePieceBean);
                        }
                    }
                }
                return ret;
            } else {
                return eventTimeList;
            }
        }
    }

    /**
     * A false result always comes with a null list.
     */
    public interface QueryEventInfoListener {
        void onResult(boolean result, ArrayList<PlayBackSupportEventBean> arrayList);
    }

    /**
     * Called at most once per query, and never after that query is cancelled.
     */
    public interface QueryResultListener {
        void onResult(QueryDataByDayAndPageResult result);
    }

    /**
     * Posts the ids under "eventIds" to the playback event list API, version 1.0, and parses the
     * reply asynchronously as an array of PlayBackSupportEventBean.
     */
    public class EventInfoBusiness extends Business {
        private static final String API_REQUEST_EVENT_INFO = "thing.m.playback.event.list";

        public void queryEventsInfo(String eventId, ResultListener<ArrayList<PlayBackSupportEventBean>> listener) {
            ApiParams apiParams = new ApiParams(API_REQUEST_EVENT_INFO, "1.0");
            apiParams.putPostData("eventIds", eventId);
            asyncArrayList(apiParams, PlayBackSupportEventBean.class, listener);
        }
    }

}
