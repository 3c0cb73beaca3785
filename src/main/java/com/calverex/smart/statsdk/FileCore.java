/*
 * Persists statistic events locally: each public entry first drops events whose tag ThingStatSdk
 * does not allow and reroutes instant events to InstantEventQueueManager, then serializes the
 * BigData with fastjson into a LogBean stamped with the event ID and the current time. flush does
 * the insert on a computation thread and reports through the listener, while flushSync inserts on
 * the caller's thread and returns the insert result. Temporary events go to a separate store keyed
 * by repeatKey. Once the count for a key reaches the limit, or when temporaryToEventAsync is
 * called, the stored rows for that key are deleted and their attributes handed to the callback.
 * Each map the callback returns is then recorded through EventAnalysisImpl.eventStat.
 */
package com.calverex.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.encrypteddb.set.TemporaryLogSetAsyn;
import com.calverex.smart.encrypteddb.set.TemporaryLogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地事件落地
 */
public class FileCore {

    private static final String TAG = "FileCore";

    public static FileCore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FileCore() {
    }

    /**
     * 事件写入 用户阻碍主线程耗时 所以放入子线程执行
     */
    public void flush(final BigData bigData, final LogSetAsyn.InsertFinishListener listener) {
        // A rejected tag returns here without calling the listener, so the listener cannot be
        // relied on to fire for every flush.
        if (!ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
            return;
        }

        // 判断是否为即时存储 做二次分发
        if (ThingStatSdk.getInstance().isInstantEvent(bigData.getEventTag())) {
            // Instant events are not written by this method; the queue manager sends them and
            // stores them only when upload is impossible or fails, so the listener is not called
            // for them either.
            InstantEventQueueManager.getInstance().queueEvent(bigData);
            return;
        }

        // Serialization and the insert run on the computation pool so the caller is not blocked,
        // which means the stored time is taken when the task runs, not when flush was called.
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                String content = JSON.toJSONString(bigData);
                LogUtils.d(TAG, "writer event  ==> " + content);
                LogBean logBean = new LogBean();
                logBean.setCreateId(bigData.getEventID());
                logBean.setT(System.currentTimeMillis());
                logBean.setLog(content);
                LogSetAsyn.insert(logBean, listener);
            }
        });
    }

    /**
     * 事件写入 同步写入，记得放子线程
     */
    public long flushSync(final BigData bigData) {
        // Return codes: -2 means the tag is not allowed and -1 means the event went to the instant
        // queue; otherwise the value is whatever LogSetSync.insert returns.
        if (!ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
            return -2;
        }

        // 判断是否为即时存储 做二次分发
        if (ThingStatSdk.getInstance().isInstantEvent(bigData.getEventTag())) {
            InstantEventQueueManager.getInstance().queueEvent(bigData);
            return -1;
        }

        String content = JSON.toJSONString(bigData);
        LogUtils.d(TAG, "writer event  ==> " + content);
        LogBean logBean = new LogBean();
        logBean.setCreateId(bigData.getEventID());
        logBean.setT(System.currentTimeMillis());
        logBean.setLog(content);
        return LogSetSync.insert(logBean);
    }

    /**
     * 临时事件写入
     */
    public void temporaryFlush(final BigData bigData, final String eventId, final String repeatKey,
                               final int limitNum, final ITemporaryCallBack callBack) {

        if (!ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
            return;
        }

        // 判断是否为即时存储 做二次分发
        if (ThingStatSdk.getInstance().isInstantEvent(bigData.getEventTag())) {
            InstantEventQueueManager.getInstance().queueEvent(bigData);
            return;
        }


        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                // The class lock makes insert, count and possible conversion one step among
                // concurrent temporaryFlush tasks, so two tasks for the same repeatKey cannot both
                // see the count reach the limit and convert the same rows twice.
                synchronized (FileCore.class) {
                    String content = JSON.toJSONString(bigData);
                    LogUtils.d(TAG, "writer temporary event  ==> " + content);
                    LogBean logBean = new LogBean();
                    logBean.setCreateId(bigData.getEventID());
                    logBean.setT(System.currentTimeMillis());
                    logBean.setLog(content);
                    logBean.setRepeatKey(repeatKey);
                    long id = TemporaryLogSetSync.insert(logBean);
                    // Only a successful insert is counted. Example: limitNum 3 with two rows
                    // already stored; the third insert makes the count 3, which is >= 3, so all
                    // three rows are deleted and converted. A limitNum of 0 or less converts on
                    // every successful insert.
                    if (id != -1) {
                        long currentSize = TemporaryLogSetSync.findCountByRepeatKey(repeatKey);
                        if (currentSize >= limitNum) {
                            temporaryToEvent(eventId, repeatKey, callBack);
                        }
                    }
                    // The debug record is written with the id even when the insert returned -1.
                    ThingLogDebugTool.insert2Db(id, bigData);
                }
            }
        });
    }

    /**
     * 临时事件转正式事件
     */
    public void temporaryToEventAsync(String eventId, final String repeatKey, final ITemporaryCallBack callBack) {
        // The allow check uses eventId here, not a BigData tag; TemporaryEventImpl passes the same
        // event name as both.
        if (!ThingStatSdk.getInstance().beAllowed(eventId)) {
            return;
        }

        // Rows are deleted first and the removed list is handed to the listener, so the callback
        // sees exactly the rows that were removed; with a null callback they are deleted and
        // discarded.
        TemporaryLogSetAsyn.deleteRepeatKey(repeatKey, new TemporaryLogSetAsyn.DeleteByRepeatKeyFinishListener() {
            @Override
            public void onFinish(final List<LogBean> logBeans) {
                List<Map<String, Object>> syncList = new ArrayList<>();
                for (LogBean bean : logBeans) {
                    try {
                        // Each row's log holds a BigData serialized by temporaryFlush; only its
                        // attributes map is passed on, and rows that fail to parse are dropped.
                        BigData bigData = JSON.parseObject(bean.getLog(), BigData.class);
                        syncList.add(bigData.getAttributes());
                    } catch (JSONException e) {
                        // 无法解析的记录直接跳过
                    }
                }
                if (callBack != null) {
                    // The callback can merge or filter the collected attribute maps; each map in
                    // its returned list becomes one normal event under eventId, and a null return
                    // records nothing.
                    List<Map<String, Object>> lastSyncList = callBack.onHandler(eventId, repeatKey, syncList);
                    if (lastSyncList != null) {
                        for (Map<String, Object> map : lastSyncList) {
                            EventAnalysisImpl.getInstance().eventStat(eventId, map);
                        }
                    }
                }
            }
        });
    }

    /**
     * 临时事件转正式事件(同步接口，慎用) (主要供临时事件存储至时间的回调使用)
     */
    public void temporaryToEvent(String eventId, String repeatKey, ITemporaryCallBack callBack) {
        // Same conversion as temporaryToEventAsync, but the delete runs on the calling thread;
        // temporaryFlush calls this while holding the FileCore class lock.
        if (!ThingStatSdk.getInstance().beAllowed(eventId)) {
            return;
        }

        List<LogBean> logBeans = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);
        List<Map<String, Object>> syncList = new ArrayList<>();
        for (LogBean bean : logBeans) {
            try {
                BigData bigData = JSON.parseObject(bean.getLog(), BigData.class);
                syncList.add(bigData.getAttributes());
            } catch (JSONException e) {
                // 无法解析的记录直接跳过
            }
        }
        if (callBack != null) {
            List<Map<String, Object>> lastSyncList = callBack.onHandler(eventId, repeatKey, syncList);
            if (lastSyncList != null) {
                for (Map<String, Object> map : lastSyncList) {
                    EventAnalysisImpl.getInstance().eventStat(eventId, map);
                }
            }
        }
    }

    /**
     * The holder class gives lazy, thread-safe creation of the singleton on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        private static final FileCore INSTANCE = new FileCore();
    }
}
