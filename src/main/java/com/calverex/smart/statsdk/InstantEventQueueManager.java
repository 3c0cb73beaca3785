/*
 * Sends instant events to the server one at a time, each alone in its own request, and falls back
 * to the normal event store when upload is impossible or fails. queueEvent either stores the event
 * at once or adds it to a queue. processEvent takes the head of the queue, wraps it in a
 * one-element list and posts it through StatBusiness, with this object as the result listener. The
 * processing flag, shared under the instance lock, keeps only one request in flight; onSuccess and
 * onFailure clear it and start the next queued event.
 */
package com.calverex.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.AppStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 即时事件的处理队列
 */
public class InstantEventQueueManager implements Business.ResultListener<Boolean> {

    private final StatBusiness mBusiness;

    private static ConcurrentLinkedQueue<BigData> eventQueue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment an event is handed to StatBusiness until its callback runs; read and
     * written only under the instance lock.
     */
    private static boolean processing = false;

    /**
     * Reused one-element batch holding the in-flight event, so each request body is a JSON array
     * with a single entry.
     */
    private static List<BigData> dataList = new ArrayList<>();

    /**
     * The event currently in flight; onFailure stores it in the normal database so it is kept for
     * a later upload.
     */
    private static BigData mProcessingLog;


    private InstantEventQueueManager() {
        mBusiness = new StatBusiness();
    }

    public static InstantEventQueueManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 分发事件
     */
    public void queueEvent(BigData data) {
        boolean flag = false;
        // 即时存储的事件 需要立刻上报 并且 不能和 正常事件在一条命令里面一起发送
        synchronized (this) {
            // An event that cannot be sent now is stored with the normal events, which the upload
            // loop sends once the user is logged in and online.
            if (!canUploadLog()) {
                move2NormalEventDB(data);
                return;
            }
            // 存入待处理队列
            eventQueue.add(data);
            // 出列的条件是 不处于正在处理状态
            if (!processing) {
                // 准备发送队列出列去处理
                flag = true;
            }
        }
        // 不同在同步代码块里面去做处理任务 会导致阻塞
        if (flag){
            processEvent();
        }
    }

    private void processEvent() {
        // 标记为正在处理事件
        synchronized (this) {
            // 如果有积压log 继续上传
            if (!eventQueue.isEmpty() && !processing) {
                processing = true;

                // poll cannot return null here because the queue was checked non-empty under the
                // same lock, and adds also happen under it.
                mProcessingLog = eventQueue.poll();
                dataList.clear();
                dataList.add(mProcessingLog);
                mBusiness.reportInstantEvent(JSON.toJSONString(dataList), this);
            }
        }

    }

    private boolean canUploadLog() {
        IThingUserAggregationPlugin service = PluginManager.service(IThingUserAggregationPlugin.class);
        // Upload needs all three: the user plugin is present with a logged-in user, the network is
        // available, and AppStateUtil allows uploads.
        return (service != null && (service.getUserCoreManager() != null && service.getUserCoreManager().isLogin())) && NetworkUtil.networkAvailable(AnalysisManager.getContext()) && AppStateUtil.getInstance().canUpload();
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
        L.d("InstantEventQueueManager", "=====post instant event onFailure ");
        synchronized (this) {
            // 存入正常事件 队列中 这样可以解决弱网的存储
            move2NormalEventDB(mProcessingLog);
            mProcessingLog = null;
            dataList.clear();
            processing = false;
            if (!eventQueue.isEmpty()) {
                // The queue is drained one event per callback; processEvent re-enters the lock,
                // which Java allows because this thread already holds it.
                processEvent();
            }
        }

    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
        L.d("InstantEventQueueManager", "=====post instant event success " + JSON.toJSONString(mProcessingLog));
        synchronized (this) {
            dataList.clear();
            processing = false;
            if (!eventQueue.isEmpty()) {
                processEvent();
            }
        }
    }

    private void move2NormalEventDB(BigData event) {
        LogBean logBean = new LogBean();
        logBean.setCreateId(event.getEventID());
        logBean.setT(System.currentTimeMillis());
        logBean.setLog(JSON.toJSONString(event));
        // With a null listener the insert result is not reported anywhere.
        LogSetAsyn.insert(logBean, null);
    }

    private static final class InstanceHolder {
        private static final InstantEventQueueManager INSTANCE = new InstantEventQueueManager();
    }
}
