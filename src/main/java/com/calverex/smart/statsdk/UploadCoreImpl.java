/*
 * Batches analytics log rows from a local store and uploads them on a handler thread. init creates
 * the handler and starts a poll every 20 seconds, with the first poll after 5 seconds. Both polls
 * and flush(boolean) requests end in flush, which normally runs only once 20 rows are stored; a
 * forced request or the first poll after init runs it regardless. flush reads a batch, drops
 * events that ThingStatSdk disallows or whose event id is already cached, posts the rest as one
 * JSON array, and holds mUploading until the batch's rows are deleted. Failed uploads are retried
 * with smaller batches; after the retry limit the batch is deleted and reported as an event.
 */
package com.calverex.smart.statsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.AppStateUtil;
import com.calverex.smart.statsdkapi.api.UploadCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadCoreImpl implements UploadCore {

    private final static String TAG = "UploadCoreImpl";

    private static final int MSG_FLUSH = 1000;

    private static final int MSG_LOOPER = 1001;

    private Handler handler;

    /**
     * Holds up to 100 event ids that were already uploaded successfully; rows whose event id is
     * found here are deleted without being sent again.
     */
    private LruCache<String, String> cache = new LruCache<>(100);

    /**
     * Set by init so the first poll that passes canUploadLog uploads even with fewer than
     * UPLOAD_SIZE rows; that poll clears it.
     */
    private static boolean app_launch = false;

    /**
     * 达到多少条数据触发上传
     */
    private static final int UPLOAD_SIZE = 20;

    /**
     * 失败重传的次数
     */
    private static final int FAIL_REPEAT_LIMIT = 2;

    /**
     * 失败重传的当前次数
     */
    private static int mUploadFailNum = 0;

    /**
     * True while an upload request and the deletion of its rows are still pending.
     */
    private static volatile boolean mUploading = false;

    /**
     * 轮训上传日志间隔时间
     */
    private static final int PUSH_TIME = 20000;

    /**
     * Compared against the JSON string length, so the limit is 716800 characters.
     */
    private static int MAX_DATA_LENGTH = 700 * 1024;

    /**
     * 上报事件ID
     */
    private static final String EVENT_ID = "thing_pzehachdaddylt7m6b5vo0u6gc08dkp4";

    public static UploadCore getInstance() {
        return UploadCoreFactory.core;
    }

    private UploadCoreImpl() {

    }

    @Override
    public void init() {
        // 启动后首次轮询不受条数限制，直接上报
        app_launch = true;
        synchronized (UploadCoreImpl.class) {
            // Replaces any earlier handler; all upload work below runs as messages on the looper
            // this handler is bound to.
            handler = new Handler(ThreadEnv.getShareLooper("UploadEventThread")) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_FLUSH) {
                        // obj is the Boolean force passed by flush(boolean): true uploads at once,
                        // false uploads only when at least UPLOAD_SIZE rows are stored.
                        boolean uploadLog = (boolean) msg.obj;
                        if (uploadLog) {
                            flush();
                        } else {
                            LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                @Override
                                public void onFinish(long count) {
                                    if (count >= UPLOAD_SIZE) {
                                        flush();
                                    }
                                }
                            });
                        }
                    } else if (msg.what == MSG_LOOPER) {
                        // When login, network or app state forbid uploading, this round is skipped
                        // but the next poll is still scheduled below.
                        if (canUploadLog()) {
                            LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                @Override
                                public void onFinish(long count) {
                                    if (app_launch || count >= UPLOAD_SIZE) {
                                        app_launch = false;
                                        flush();
                                    }
                                }
                            });
                        }
                        // release sets handler to null and clears its messages, which ends the
                        // polling chain.
                        if (handler != null) {
                            // loop upload log
                            handler.sendEmptyMessageDelayed(MSG_LOOPER, PUSH_TIME);
                        }
                    }
                }
            };
            // 首次延时5s
            handler.sendEmptyMessageDelayed(MSG_LOOPER, 5000);
        }
    }

    private void flush() {
        synchronized (UploadCoreImpl.class) {
            // A request that arrives while an upload is in flight is dropped, not queued; the next
            // poll or flush picks the rows up.
            if (mUploading) {
                return;
            }
            // After failures the batch shrinks: one failure reads 5 / 1 = 5 rows, and two failures
            // read 5 / 2 = 2 rows.
            int size = UPLOAD_SIZE;
            if (mUploadFailNum > 0) {
                size = (5 / mUploadFailNum);
            }

            // Rows stay in the store until their upload finishes, so a retry reads from offset 0
            // again and resends the start of the batch.
            final List<LogBean> logBeans = LogSetSync.findByLimit(0, size);
            final List<BigData> dataList = new ArrayList<>();
            for (LogBean logBean : logBeans) {
                BigData bigData = null;
                try {
                    // A row that does not parse leaves bigData null; it is not sent, but it stays
                    // in logBeans and is deleted with the batch.
                    bigData = JSON.parseObject(logBean.getLog(), BigData.class);
                } catch (JSONException e) {
                    //ignore
                }
                if (bigData != null) {
                    String eventId = bigData.getEventID();
                    if (!ThingStatSdk.getInstance().beAllowed(eventId)) {
                        LogSetAsyn.delete(logBean, null);
                        continue;
                    }
                    // Rows whose event id is cached are skipped here but are still deleted with
                    // the batch after the request.
                    if (!TextUtils.isEmpty(eventId) && cache != null) {
                        String eventIdIsCache = cache.get(eventId);
                        if (TextUtils.isEmpty(eventIdIsCache)) {
                            dataList.add(bigData);
                        }
                    } else {
                        dataList.add(bigData);
                    }
                }
            }
            // If every row was filtered out, this is an empty JSON array, which is still posted.
            final String json = JSON.toJSONString(dataList);
            mUploading = true;
            AnalysisManager.getApiProvider().reportLog(json, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.i(TAG, "=====onFailure : " + bizResponse.errorCode + " upload json size " + json.length());
                    // The first two failures only count up and free the lock for a retry; the
                    // third failure, with the counter at 2, deletes the batch and sends the
                    // failure event.
                    if (mUploadFailNum == FAIL_REPEAT_LIMIT) {
                        deleteReportOrInvalidData(dataList, logBeans, true);
                    } else {
                        mUploadFailNum++;
                        mUploading = false;
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    deleteReportOrInvalidData(dataList, logBeans, false);
                    L.d(TAG, "upload data success =====>" + Thread.currentThread());
                    ThingLogDebugTool.upload2Server(bizResponse, dataList);
                }
            });
        }
    }

    /**
     * Ends a batch. It resets the failure counter. On success it caches each uploaded event id; on
     * final failure it sends EVENT_ID with the batch's event tags under "eventIds". It then
     * deletes every row read for the batch.
     */
    private void deleteReportOrInvalidData(List<BigData> dataList, List<LogBean> logBeans, boolean sendEvent) {
        mUploadFailNum = 0;
        Map<String, Object> eventMap = null;
        List<String> eventIds = null;
        if (sendEvent) {
            eventMap = new HashMap<>(24);
            eventIds = new ArrayList<>(UPLOAD_SIZE);
        }
        for (BigData dt : dataList) {
            String eventID = dt.getEventID();
            if (!TextUtils.isEmpty(eventID) && cache != null && !sendEvent) {
                cache.put(eventID, eventID);
            }
            // 收集上传失败数据的eventTag
            if (eventIds != null && !TextUtils.isEmpty(dt.getEventTag()))
                eventIds.add(dt.getEventTag());
        }

        if (sendEvent) {
            eventMap.put("eventIds", eventIds);
            L.i(TAG, "event is delete because upload fail");
            ThingStatSdk.getInstance().event(EVENT_ID, eventMap);
        }

        // mUploading is cleared only once the rows are gone, so the next flush cannot read and
        // resend the same rows.
        LogSetAsyn.deleteList(logBeans, b -> {
            mUploading = false;
        });
    }

    /**
     * 触发上报
     *
     * @param force true时直接上报，否则达到上传条数才上报
     */
    @Override
    public void flush(boolean force) {
        // Without login, network or upload permission, or before init or after release, the
        // request is silently dropped.
        if (canUploadLog()) {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(MSG_FLUSH, force));
        }
    }

    /**
     * 判断当前是否可以上报日志
     */
    private boolean canUploadLog() {
        // Checked on each poll and flush request; AppStateUtil.canUpload uses up its single
        // background allowance when called while the app is in the background.
        IThingUserAggregationPlugin service = PluginManager.service(IThingUserAggregationPlugin.class);
        return service != null
                && service.getUserCoreManager() != null
                && service.getUserCoreManager().isLogin()
                && NetworkUtil.networkAvailable(AnalysisManager.getContext())
                && AppStateUtil.getInstance().canUpload();
    }

    @Override
    public void release() {
        // Removes pending flush and poll messages; init must be called again to restart uploading.
        synchronized (UploadCoreImpl.class) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    private boolean isDataOversize(String json) {
        return json.length() >= MAX_DATA_LENGTH;
    }

    /**
     * An interface field is implicitly static final, so the single instance is built when the
     * interface is first initialized.
     */
    private interface UploadCoreFactory {
        UploadCoreImpl core = new UploadCoreImpl();
    }
}
