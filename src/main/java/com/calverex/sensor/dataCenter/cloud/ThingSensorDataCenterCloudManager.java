/*
 * Keeps the local sensor database in step with cloud data for one device, one data type per call.
 * startRequestCloudData runs on the thread pool and releases the caller's latch when done; it
 * splits the time from a fixed start up to now into equal spans and starts one
 * CheckTemHumDataRunnable per span, then waits on an inner latch until all spans finish. Each span
 * without a stored sync record, and always the newest one, compares local and cloud counts and
 * pages cloud data into the database through the optimization manager when they differ by more
 * than one. The volatile isDestroy flag, set by onDestroy and cleared by each new start, stops
 * further requests.
 */
package com.calverex.sensor.dataCenter.cloud;

import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.cloud.bean.SenseDataItemRes;
import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.cloud.business.ISensorCloudDataBusiness;
import com.calverex.sensor.dataCenter.cloud.business.SensorCloudDataBusinessFactory;
import com.calverex.sensor.dataCenter.core.ThingSensorDataOptimizationManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.SensorThreadPoolUtil;
import com.calverex.sensor.dataCenter.util.StringUtil;
import com.calverex.sensor.dataCenter.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Cloud Manager
 */
public class ThingSensorDataCenterCloudManager {

    private static final String TAG = "ThingSensorDataCenterCloudManager";

    private final String mDevId;

    /**
     * Read before each cloud request and between pages; volatile because onDestroy sets it on
     * another thread while span workers read it.
     */
    private volatile boolean isDestroy = false;

    private final ThingSensorDataCenterDbManager mDbManager;

    private final SensorThreadPoolUtil mThreadPoolUtil;

    private final ThingSensorDataOptimizationManager mOptimizationManager;

    /**
     * Set when a page response or its data list is null; only resetRequestStatus clears it, so it
     * carries across runs.
     */
    private volatile boolean isRequestFailed = false;

    private final ISensorCloudDataBusiness mSensorCloudDataBusiness;

    public ThingSensorDataCenterCloudManager(String devId, SensorThreadPoolUtil threadPoolUtil, ThingSensorDataCenterDbManager dbManager, ThingSensorDataOptimizationManager optimizationManager) {
        this.mDevId = devId;
        this.mThreadPoolUtil = threadPoolUtil;
        this.mDbManager = dbManager;
        this.mOptimizationManager = optimizationManager;
        mSensorCloudDataBusiness = SensorCloudDataBusinessFactory.create();
    }

    /**
     * True if at least one paged download failed since the last reset.
     */
    public boolean isAllRequestFailed() {
        return isRequestFailed;
    }

    public void resetRequestStatus() {
        this.isRequestFailed = false;
    }

    public void startRequestCloudData(final CountDownLatch countDownLatch, final ThingSensorTemHumDBType type, RequestDataCallback requestDataCallback) {
        // Clearing the flag lets a manager that was destroyed start fetching again.
        isDestroy = false;
        LogUtil.e("ThingSensorDataCenterCloudManager--startRequestCloudData  start");
        mThreadPoolUtil.startThread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    startFetchCloudData(type);
                } finally {
                    // Counted down in finally so the caller's await returns even when the fetch
                    // throws.
                    countDownLatch.countDown();
                    long end = System.currentTimeMillis();
                    LogUtil.e("ThingSensorDataCenterCloudManager--startRequestCloudData end cost:" + (end - start));
                }
            }
        });
    }


    private void startFetchCloudData(ThingSensorTemHumDBType type) {
        LogUtil.e("ThingSensorDataCenterCloudManager--⚠️⚠️⚠️  start  FetchCloudData  type=" + type.name());

        long startTime = 1577836800000L;// 2020/1/1 00:00:00
        long endTime = System.currentTimeMillis();
        long spanTime = 2592000000L;
        // Rounded up so the last, partial span reaching now is covered; for example an elapsed
        // time of 2.5 spans gives loop = 3, the newest span ending half a span after now.
        int loop = (int) Math.ceil((endTime - startTime) * 1.0 / spanTime);

        LogUtil.e("ThingSensorDataCenterCloudManager--startFetchCloudData  loopCount=" + loop);

        final CountDownLatch fetchCloudDataCountDownLatch = new CountDownLatch(loop);

        // newest span first; mNum 0 is the span that contains the current time
        try {
            for (int i = loop - 1; i >= 0; i--) {
                long span = spanTime * i;
                try {
                    mThreadPoolUtil.startThread(
                            new CheckTemHumDataRunnable(loop - 1 - i, fetchCloudDataCountDownLatch, type
                                    , startTime + span, startTime + span + spanTime));
                } catch (Exception e) {
                    LogUtil.e("ThingSensorDataCenterCloudManager--startFetchCloudData  error=" + e.getMessage());
                    // The task for span i never started, and spans i-1 down to 0 won't either, so
                    // i+1 counts are released to keep the await below from blocking forever.
                    for (int j = i; j >= 0; j--) {
                        fetchCloudDataCountDownLatch.countDown();
                    }
                    break;
                }
            }
        } finally {
            try {
                // Holds this pool thread until every span worker has counted down, so the caller's
                // latch drops only after all spans are done; an interrupt ends the wait early.
                fetchCloudDataCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        LogUtil.e("ThingSensorDataCenterCloudManager--⚠️⚠️⚠️  end  FetchCloudData  type=" + type.name());
    }


    /**
     * Checks and, when needed, refreshes one span [mStartTime, mEndTime] of one type; mNum is the
     * span's position counted back from the newest.
     */
    private class CheckTemHumDataRunnable implements Runnable {

        protected int mNum;
        protected long mStartTime;
        protected long mEndTime;
        protected volatile CountDownLatch mCountDownLatch;
        protected ThingSensorTemHumDBType mType;

        public CheckTemHumDataRunnable(int num, CountDownLatch countDownLatch, ThingSensorTemHumDBType type, long startTime, long mEndTime) {
            this.mNum = num;
            this.mStartTime = startTime;
            this.mEndTime = mEndTime;
            this.mType = type;
            this.mCountDownLatch = countDownLatch;
        }

        @Override
        public void run() {

            LogUtil.e("ThingSensorDataCenterCloudManager--⏰  CheckTemHumDataRunnable" + "  type=" + mType.name() + ",mNum=" + mNum + ",start");

            try {
                boolean isExist = mDbManager.syncExistRecord(mType, mStartTime, mEndTime);
                // Spans with a stored record were synced before and are skipped; the newest span
                // (mNum 0) is always rechecked because new readings keep landing in it and it
                // never gets a record.
                if ((mNum == 0) || (!isExist)) {
                    long walSensorDataCount = mDbManager.syncCountByTs(mType, mStartTime, mEndTime);
                    long requestCloudDataCount = syncRequestCloudSensorDataCount(mDevId, mType, mStartTime, mEndTime);
                    LogUtil.i("ThingSensorDataCenterCloudManager--😊  CheckTemHumDataRunnable" + "  type=" + mType.name() + "  dbSensorDataCount=" + walSensorDataCount + ",cloudSensorDataCount=" + requestCloudDataCount + ",Time=" + TimeUtil.getNowTime(mStartTime) + "--" + TimeUtil.getNowTime(mEndTime) + ",mNum=" + mNum);
                    // A count of -1, which syncRequestCloudSensorDataCount returns once destroyed,
                    // forces the download path; a difference of one reading is tolerated. Example:
                    // local 120, cloud 121 is accepted; local 120, cloud 123 triggers a download.
                    if (requestCloudDataCount == -1 || Math.abs(requestCloudDataCount - walSensorDataCount) > 1) {
                        updateLocalDbData(mNum, mType, mStartTime, mEndTime);
                    } else {
                        if (mNum != 0) {
                            // Counts agree, so the span is marked as synced and skipped on later
                            // runs; the newest span is never marked.
                            mDbManager.syncInsertRecord(mType, mStartTime, mEndTime);
                        }
                    }
                } else {
                    LogUtil.i("ThingSensorDataCenterCloudManager--😊  CheckTemHumDataRunnable exist" + "  type=" + mType.name() + ",Time=" + TimeUtil.getNowTime(mStartTime) + "--" + TimeUtil.getNowTime(mEndTime) + ",mNum=" + mNum);
                }
            } finally {
                LogUtil.e("ThingSensorDataCenterCloudManager--⏰ CheckTemHumDataRunnable" + "  type=" + mType.name() + ",mNum=" + mNum + ",end");
                // Always counted down, even on an exception, so startFetchCloudData's await can
                // end.
                mCountDownLatch.countDown();
            }
        }


        private long syncRequestCloudSensorDataCount(String devId, ThingSensorTemHumDBType type, long startTime, long endTime) {
            if (isDestroy) {
                return -1;
            }
            return mSensorCloudDataBusiness.syncRequestCloudDataCount(devId, type, startTime, endTime);
        }

        private void updateLocalDbData(int mNum, ThingSensorTemHumDBType type, long startTime, long endTime) {
            String mStartRowKey = null;
            boolean mHasNext = true;

            LogUtil.i("ThingSensorDataCenterCloudManager--updateLocalDbData  isDestroy=" + isDestroy);
            if (isDestroy) {
                return;
            }

            // The request window is widened by the split time on both sides so the optimization
            // sees neighbouring readings; anything outside [startTime, endTime] is trimmed before
            // inserting.
            long requestStartTime = startTime - mOptimizationManager.getSplitTime();
            long requestEndTime = endTime + mOptimizationManager.getSplitTime();

            SensorDataEntity dataEntity = null;
            List<SensorDataEntity> lastDayList = null;
            // Fetches pages of up to 5000 items, continuing from the last row key until the cloud
            // reports no next page or the manager is destroyed.
            while (mHasNext && !isDestroy) {
                SenseDataQueryResultRes senseDataQueryResultRes = syncRequestCloudSensorData(mDevId, type, requestStartTime, requestEndTime, mStartRowKey, 5000);
                // A missing page ends this span's download and flags the failure; pages already
                // inserted stay, and no record is written, so the span is checked again next run.
                if (senseDataQueryResultRes == null || senseDataQueryResultRes.getDataList() == null) {
                    isRequestFailed = true;
                    LogUtil.e("ThingSensorDataCenterCloudManager--😭  updateLocalDbData  senseDataQueryResultRes  is  null");
                    break;
                } else {
                    mHasNext = senseDataQueryResultRes.getHasNext();
                    mStartRowKey = senseDataQueryResultRes.getLastRowKey();
                    List<SensorDataEntity> insetTemSensorData = convertSensorDataEntity(senseDataQueryResultRes.getDataList());

                    LogUtil.e("ThingSensorDataCenterCloudManager--insetTemDataToDb  size=" + insetTemSensorData.size());

                    // The previous page's last raw reading is put in front so the optimization has
                    // continuity across the page boundary, then taken out of the raw list again
                    // before day data and trimming.
                    if (dataEntity != null) {
                        insetTemSensorData.add(0, dataEntity);
                    }
                    final List<SensorDataEntity> filterTemData = mOptimizationManager.startOptimizationData(insetTemSensorData);

                    if (dataEntity != null) {
                        insetTemSensorData.remove(0);
                        dataEntity = null;
                    }
                    if (insetTemSensorData.size() > 0) {
                        dataEntity = insetTemSensorData.get(insetTemSensorData.size() - 1);
                    }

                    if(lastDayList != null) {
                        LogUtil.d(TAG, "lastDayList size:" + lastDayList.size());
                        // Readings of the last day held back from the previous page go in front,
                        // so that day's aggregate is built from all of its readings.
                        insetTemSensorData.addAll(0, lastDayList);
                    }

                    if (mHasNext) {
                        // While more pages follow, the trailing day is cut from this page and
                        // carried forward, since its remaining readings may arrive in the next
                        // page; on the final page everything is kept.
                        lastDayList = computeLastDayList(insetTemSensorData);
                    } else {
                        lastDayList = null;
                    }

                    removeItemExcludeTime(insetTemSensorData, startTime, endTime);
                    removeItemExcludeTime(filterTemData, startTime, endTime);

                    // Day data comes from the trimmed raw readings, while the already optimized
                    // filterTemData is what is stored as readings.
                    List<SensorDayDataEntity> dayDatas = mOptimizationManager.startOptimizationDayData(insetTemSensorData);

                    if(insetTemSensorData.size() > 0) {
                        LogUtil.d(TAG, "insertDbList realDataSize:" + insetTemSensorData.size() + " notRealDataSize:" + filterTemData.size());
                    }
                    mDbManager.syncInsertData(type, filterTemData,dayDatas);

                    if (!mHasNext) {
                        // Only after the final page is the span marked as synced, and never for
                        // the newest span.
                        if (mNum != 0) {
                            mDbManager.syncInsertRecord(mType, mStartTime, mEndTime);
                        }
                    }
                }
            }

        }

        private SenseDataQueryResultRes syncRequestCloudSensorData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRow, int requestCount) {

            if (isDestroy) {
                // Once destroyed, returns a fresh empty response without calling the cloud.
                return new SenseDataQueryResultRes();
            }

            return mSensorCloudDataBusiness.syncRequestCloudData(devId, type, startTime, endTime, startRow, requestCount);
        }

        private List<SensorDataEntity> convertSensorDataEntity(List<SenseDataItemRes> senseDataItemResList) {
            if (senseDataItemResList == null || senseDataItemResList.isEmpty()) {
                // mutable, callers insert into the returned list
                return new ArrayList<>();
            }

            List<SensorDataEntity> sensorDataEntities = new ArrayList<>(senseDataItemResList.size());

            for (SenseDataItemRes senseDataItemRes : senseDataItemResList) {
                SensorDataEntity temSensorData = new SensorDataEntity();
                temSensorData.setTimestamp(senseDataItemRes.getTimestamp());
                // Value strings are parsed through StringUtil.String2Float, and every converted
                // entity gets from set to 1.
                temSensorData.setValue(StringUtil.String2Float(senseDataItemRes.getValue()));
                temSensorData.setFrom(1);
                sensorDataEntities.add(temSensorData);
            }
            return sensorDataEntities;
        }

        /**
         * Removes and returns the readings at the end of the list that share the last reading's
         * day, in their original order. Days are cut by flooring the timestamp to a multiple of
         * one day in milliseconds, e.g. 90,000,000 and 170,000,000 both floor to 86,400,000. If
         * every reading shares one day the whole list moves out; an empty list yields an immutable
         * empty list.
         */
        private List<SensorDataEntity> computeLastDayList(List<SensorDataEntity> list) {
            int index = list.size();

            long firstTime = -1;
            long oneDay = TimeUnit.DAYS.toMillis(1);
            for(int i = list.size() - 1; i >= 0; --i) {
                SensorDataEntity dataEntity = list.get(i);
                long startTime = (dataEntity.getTimestamp() / oneDay) * oneDay;
                if(firstTime == -1) {
                    firstTime = startTime;
                    index = i;
                } else if(startTime == firstTime) {
                    index = i;
                } else {
                    break;
                }
            }

            if(index < list.size()) {
                int length = list.size() - index;

                List<SensorDataEntity> result = new ArrayList<>(length);
                for(int i = 0; i < length; ++i) {
                    // Removing at the same index repeatedly shifts the next reading into place, so
                    // the tail comes out in order.
                    SensorDataEntity dataEntity = list.remove(index);
                    result.add(dataEntity);
                }
                return result;
            }
            return Collections.emptyList();
        }

        /**
         * Drops readings before startTime from the head and after endTime from the tail, both
         * bounds inclusive; each side stops at its first in-range reading, so this relies on
         * ascending timestamps.
         */
        private void removeItemExcludeTime(List<SensorDataEntity> list, long startTime, long endTime) {
            for (Iterator<SensorDataEntity> it = list.iterator(); it.hasNext(); ) {
                SensorDataEntity dataEntity = it.next();
                if (dataEntity.timestamp >= startTime) {
                    break;
                } else {
                    it.remove();
                }
            }

            for (int i = list.size() - 1; i >= 0; i--) {
                SensorDataEntity dataEntity = list.get(i);
                if (dataEntity.timestamp <= endTime) {
                    break;
                } else {
                    list.remove(i);
                }
            }
        }
    }


    public void onDestroy() {
        LogUtil.i("ThingSensorDataCenterCloudManager--onDestroy");
        this.isDestroy = true;
        // Also releases the business object; running span workers see the flag at their next check
        // and stop requesting.
        mSensorCloudDataBusiness.onDestroy();
    }

}
