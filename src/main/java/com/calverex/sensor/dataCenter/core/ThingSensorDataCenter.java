package com.calverex.sensor.dataCenter.core;

import android.content.Context;
import android.os.SystemClock;

import com.calverex.sensor.dataCenter.ble.ThingSensorDataCenterDeviceManager;
import com.calverex.sensor.dataCenter.callback.CombinedRequestDataCallback;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.cloud.ThingSensorDataCenterCloudManager;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.SensorThreadPoolUtil;
import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-device sync coordinator. One thread pool, DB manager and optimization manager are created
 * here and shared by the cloud and device managers, so onExit tears them all down together.
 */
public class ThingSensorDataCenter implements IThingSensorDataCenter {

    private static final String TAG = "ThingSensorDataCenter";
    private final ThingSensorDataCenterCloudManager mThingSensorDataCenterCloudManager;
    private final ThingSensorDataCenterDeviceManager mThingSensorDataCenterDeviceManager;
    private final SensorThreadPoolUtil mThingSensorThreadPoolUtil;
    private final ThingSensorDataOptimizationManager mThingSensorDataOptimizationManager;
    private final ThingSensorDataCenterDbManager mThingSensorDataCenterDbManager;
    private final CombinedRequestDataCallback mBridgeCallback;
    private final String mDevId;
    /**
     * True while a sync runs. It is set by compareAndSet in startSyncDataWithMemoryCache and
     * cleared at the end of that sync or in onExit.
     */
    private final AtomicBoolean isLoadSdkAndCloudRunning = new AtomicBoolean(false);
    private final AtomicBoolean isDestroy = new AtomicBoolean(false);

    public ThingSensorDataCenter(Context context, String devId) {
        this.mBridgeCallback = new CombinedRequestDataCallback();
        LogUtil.i("ThingSensorDataCenter--ThingSensorDataCenterManager init devId=" + devId);
        this.mDevId = devId;
        this.mThingSensorThreadPoolUtil = new SensorThreadPoolUtil();
        this.mThingSensorDataOptimizationManager = new ThingSensorDataOptimizationManager();
        this.mThingSensorDataCenterDbManager = new ThingSensorDataCenterDbManager(context, devId);
        this.mThingSensorDataCenterCloudManager = new ThingSensorDataCenterCloudManager(devId, mThingSensorThreadPoolUtil, mThingSensorDataCenterDbManager, mThingSensorDataOptimizationManager);
        this.mThingSensorDataCenterDeviceManager = new ThingSensorDataCenterDeviceManager(devId, mThingSensorThreadPoolUtil, mThingSensorDataCenterDbManager, mThingSensorDataOptimizationManager);
    }

    @Override
    public void startSyncDataWithMemoryCache(int splitTime, RequestDataCallback callback) {
        LogUtil.i("ThingSensorDataCenter--startSyncDataWithMemoryCache isRunning=" + isLoadSdkAndCloudRunning.get()+" isDestroy="+isDestroy.get());
        if (isDestroy.get()) {
            LogUtil.i("ThingSensorDataCenter--startSyncDataWithMemoryCache destroy");
            return;
        }
        // The callback is registered before the running check. A caller arriving mid-sync is then
        // notified by the sync already in flight instead of starting a second one.
        this.mBridgeCallback.addCallback(callback);
        if (!isLoadSdkAndCloudRunning.compareAndSet(false, true)) {
            LogUtil.i("ThingSensorDataCenter--startSyncDataWithMemoryCache isLoadSdkAndCloudRunning");
            return;
        }
        // Request status and split config are set on the caller's thread before the worker starts,
        // so the worker never sees the previous run's state.
        mThingSensorDataCenterCloudManager.resetRequestStatus();
        mThingSensorDataCenterDeviceManager.resetRequestStatus();
        mThingSensorDataOptimizationManager.setSplitTimeConfig(splitTime);
        mThingSensorThreadPoolUtil.startThread(new Runnable() {

            // Counted down once per cloud request, TEM and HUM. The device latch expects a single
            // request.
            final CountDownLatch cloudDataRequestCountDownLatch = new CountDownLatch(2);
            final CountDownLatch deviceDataRequestCountDownLatch = new CountDownLatch(1);

            @Override
            public void run() {
                long startRequestTs = System.currentTimeMillis();
                LogUtil.i("ThingSensorDataCenter--🕙 startSyncDataWithMemoryCache  start");
                boolean mIsAwaitSuccess = false;
                try {
                    String splitTimeKey = "SENSOR_DATA_SPLIT_TIME_" + mDevId;
                    String currentValue = PreferencesUtil.getString(splitTimeKey);
                    String setValue = String.valueOf(splitTime);
                    // Stored rows were shaped with the old interval, so a changed splitTime wipes
                    // every table before any timestamp is read.
                    if (currentValue == null) {
                        PreferencesUtil.set(splitTimeKey, setValue);
                    } else if (!currentValue.equals(setValue)) {
                        LogUtil.i("ThingSensorDataCenter--clear db data because of splitTime change old:" + currentValue + " new:" + setValue);
                        PreferencesUtil.set(splitTimeKey, setValue);
                        mThingSensorDataCenterDbManager.syncDeleteAllTableData();
                    }
                    Map<ThingSensorTemHumDBType, Long> localTimestampMap = new HashMap<>();
                    localTimestampMap.put(ThingSensorTemHumDBType.TEM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
                    localTimestampMap.put(ThingSensorTemHumDBType.HUM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.HUM));
                    // Reports what the DB already holds before any network result arrives, so
                    // callers can show cached data first.
                    mBridgeCallback.onLocalDataReady(localTimestampMap);
                    mThingSensorDataCenterCloudManager.startRequestCloudData(cloudDataRequestCountDownLatch, ThingSensorTemHumDBType.TEM, mBridgeCallback);
                    mThingSensorDataCenterCloudManager.startRequestCloudData(cloudDataRequestCountDownLatch, ThingSensorTemHumDBType.HUM, mBridgeCallback);
                    mThingSensorDataCenterDeviceManager.startRequestDeviceData(deviceDataRequestCountDownLatch, mBridgeCallback);
                    // Cloud and device requests run at the same time. Each wait is capped at 20
                    // minutes, and a cloud timeout skips only the cloud success callback.
                    mIsAwaitSuccess = cloudDataRequestCountDownLatch.await(20, TimeUnit.MINUTES);
                    LogUtil.i("ThingSensorDataCenter--startSyncDataWithMemoryCache cloud data mIsAwaitSuccess:" + mIsAwaitSuccess);
                    if (mIsAwaitSuccess) {
                        Map<ThingSensorTemHumDBType, Long> cloudTimestampMap = new HashMap<>();
                        cloudTimestampMap.put(ThingSensorTemHumDBType.TEM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
                        cloudTimestampMap.put(ThingSensorTemHumDBType.HUM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.HUM));
                        mBridgeCallback.onCloudDataRequestSuccess(cloudTimestampMap);
                    }
                    // From here mIsAwaitSuccess holds the device wait result, and isFullData below
                    // reads that value.
                    mIsAwaitSuccess = deviceDataRequestCountDownLatch.await(20, TimeUnit.MINUTES);
                    LogUtil.i("ThingSensorDataCenter--startSyncDataWithMemoryCache device data mIsAwaitSuccess:" + mIsAwaitSuccess);

                    // Device data is written only after the cloud wait, and it is written even
                    // after a device timeout.
                    mThingSensorDataCenterDeviceManager.insertDeviceDataToDb();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("ThingSensorDataCenter--❌❌❌❌  startSyncDataWithMemoryCache  InterruptedException  errMsg=" + e.getLocalizedMessage());
                } finally {
                    try {
                        boolean allRequestFailed = mThingSensorDataCenterCloudManager.isAllRequestFailed();
                        boolean requestIsFailed = mThingSensorDataCenterDeviceManager.isRequestIsFailed();
                        boolean isFullData = !allRequestFailed && !requestIsFailed && mIsAwaitSuccess;
                        LogUtil.i("ThingSensorDataCenter--startSyncDataWithMemoryCache  isFullData=" + isFullData
                                + ",allRequestFailed=" + allRequestFailed + ",requestIsFailed=" + requestIsFailed
                                + ",mIsAwaitSuccess=" + mIsAwaitSuccess);
                        // 关闭要判断时候，不关闭才回调
                        boolean shutdown = mThingSensorThreadPoolUtil.isShutdown();
                        LogUtil.e("ThingSensorDataCenter--startSyncDataWithMemoryCache  shutdown=" + shutdown);
                        if (!shutdown) {
                            Map<ThingSensorTemHumDBType, Long> allRequestTimestampMap = new HashMap<>();
                            allRequestTimestampMap.put(ThingSensorTemHumDBType.TEM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
                            allRequestTimestampMap.put(ThingSensorTemHumDBType.HUM, mThingSensorDataCenterDbManager.syncQueryLatestTimestamp(ThingSensorTemHumDBType.HUM));
                            mBridgeCallback.onAllRequestSuccess(false, isFullData, allRequestTimestampMap);
                        }
                        isLoadSdkAndCloudRunning.set(false);
                        LogUtil.i("ThingSensorDataCenter--🕙  startSyncDataWithMemoryCache  expend time="
                                + (System.currentTimeMillis() - startRequestTs) + "，isAwaitSuccess=" + mIsAwaitSuccess);
                    } catch (Exception e) {
                        isLoadSdkAndCloudRunning.set(false);
                        e.printStackTrace();
                        // Any failure while building the final report is delivered as an error
                        // with an empty map.
                        mBridgeCallback.onAllRequestSuccess(true, false, Collections.emptyMap());
                        LogUtil.e("ThingSensorDataCenter--❌❌❌❌  startSyncDataWithMemoryCache  errMsg=" + e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    @Override
    public SensorDataResult queryData(ThingSensorTemHumDBType thingSensorTemHumDBType, long startTime, long endTime, List<Long> timestamps) {
        if (isDestroy.get()) {
            LogUtil.d(TAG, "query data destroy type: " + thingSensorTemHumDBType + " startTime: " + startTime + " endTime:" + endTime);
            return null;
        }
        long start = SystemClock.elapsedRealtimeNanos();
        LogUtil.d(TAG, "query data type: " + thingSensorTemHumDBType + " startTime: " + startTime + " endTime:" + endTime);
        SensorDataResult result = mThingSensorDataCenterDbManager.syncQuery(thingSensorTemHumDBType, startTime, endTime, timestamps);
        // Nanoseconds are converted to fractional milliseconds, e.g. 2,500,000 ns logs as 2.5.
        LogUtil.d(TAG, "query data type: " + thingSensorTemHumDBType + " cost:" + (SystemClock.elapsedRealtimeNanos() - start) * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));
        return result;
    }

    @Override
    public void onExit() {
        LogUtil.i("ThingSensorDataCenter--onExit isDestroy="+isDestroy.get());
        if (!isDestroy.compareAndSet(false, true)) {
            LogUtil.i("ThingSensorDataCenter--onExit destroy");
            return;
        }
        isLoadSdkAndCloudRunning.set(false);
        mBridgeCallback.clear();
        if (null != this.mThingSensorThreadPoolUtil) {
            this.mThingSensorThreadPoolUtil.shutdown();
        }
        if (null != this.mThingSensorDataCenterCloudManager) {
            this.mThingSensorDataCenterCloudManager.onDestroy();
        }
        if (null != this.mThingSensorDataCenterDeviceManager) {
            this.mThingSensorDataCenterDeviceManager.onDestroy();
        }
        if (null != this.mThingSensorDataOptimizationManager) {
            this.mThingSensorDataOptimizationManager.onDestroy();
        }
        if (null != this.mThingSensorDataCenterDbManager) {
            this.mThingSensorDataCenterDbManager.closeDb();
        }
    }
}
