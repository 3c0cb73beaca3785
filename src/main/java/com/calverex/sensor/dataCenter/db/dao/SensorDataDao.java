/*
 * Abstract data-access layer over raw sensor samples, per-day aggregate rows and record rows, in
 * which abstract members supply single queries and the concrete methods combine them. query()
 * reads raw rows for a timestamp list inside a range, then the min/max pair and the average over
 * the same range widened by one minute. Both statistics split ranges of a day or more into a
 * partial head day and a partial tail day, read from raw rows, and whole days in between, read
 * from aggregate rows. deleteAll() clears raw, day and record data in that order.
 */
package com.calverex.sensor.dataCenter.db.dao;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class SensorDataDao {

    static final String TAG = "SensorDataDao";

    public abstract List<Long> syncInsertSensorData(List<SensorDataEntity> data);

    public abstract List<Long> syncInsertSensorDayData(List<SensorDayDataEntity> data);

    public abstract void syncInsertSensorDataRecord(SensorDataRecordEntity data);

    /**
     * Raw rows are inserted before day rows, and only the raw insert's ids are returned; the ids
     * from the day insert are dropped.
     */
    public List<Long> syncInsertSensorDataAndDayData(List<SensorDataEntity> data, List<SensorDayDataEntity> dataDay) {
        List<Long> ret = syncInsertSensorData(data);
        syncInsertSensorDayData(dataDay);
        return ret;
    }


    public abstract List<SensorDataEntity> syncQueryData(SupportSQLiteQuery query);

    /**
     * Returns null whenever no min/max pair is found, even if the list query matched rows. SQL
     * "between" includes both ends, and only rows whose timestamp is in timelineList are kept; the
     * timestamps are joined into the SQL text with commas.
     */
    public SensorDataResult query(long startTimestamp, long endTimestamp, List<Long> timelineList) {
        //先查开始结束之内的
        long start = SystemClock.elapsedRealtimeNanos();
        SupportSQLiteQuery query = new SimpleSQLiteQuery("select * from sensor_data where timestamp between " + startTimestamp + " and " + endTimestamp + " and timestamp in (" + TextUtils.join(",", timelineList) + ")");
        List<SensorDataEntity> queryData1 = syncQueryData(query);
        // Elapsed nanoseconds divided by 1,000,000 gives milliseconds as a float, so 2,500,000 ns
        // logs 2.5.
        LogUtil.d(TAG, "queryData1 size: " + queryData1.size() + " cost:" + ( SystemClock.elapsedRealtimeNanos() - start ) * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));

        //再查出列表之间的最大最小值
        start = SystemClock.elapsedRealtimeNanos();
        // The min/max window ends one minute (60,000 ms) after endTimestamp, so it is wider than
        // the list query; an end of 1,000,000 ms becomes 1,060,000.
        Pair<SensorDataEntity, SensorDataEntity> pair = syncQueryDataMinMax(startTimestamp, endTimestamp + TimeUnit.MINUTES.toMillis(1));
        LogUtil.d(TAG, "queryData2 min_max cost:" + ( SystemClock.elapsedRealtimeNanos() - start ) * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));
        if (pair == null || pair.first == null || pair.second == null) {
            return null;
        }

        //最后查出这段时间内的均值
        start = SystemClock.elapsedRealtimeNanos();
        // Uses the same widened end as the min/max query, so both statistics cover the same
        // window.
        float avg = queryDataAvg(startTimestamp, endTimestamp + TimeUnit.MINUTES.toMillis(1));
        LogUtil.d(TAG, "queryData3 avg cost:" + ( SystemClock.elapsedRealtimeNanos() - start ) * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));

        SensorDataResult result = new SensorDataResult();
        result.list = queryData1;
        result.min = pair.first;
        result.max = pair.second;
        result.avg = avg;

        return result;
    }


    public abstract List<SensorDataEntity> syncQueryData(long startTimestamp, long endTimestamp);

    //不足一天的时间段直接查data表; 否则按整天拆分:
    //1. 开头不足一天的部分 : data表
    //2. 中间的整天部分 : day_data表
    //3. 结尾不足一天的部分 : data表
    public float queryDataAvg(long startTimestamp, long endTimestamp) {
        // The float sum and long count are added up over every segment and divided once at the
        // end, so each whole day counts by its stored sample count, not as one value.
        float sum = 0;
        long count = 0;

        final long oneDayMillis = TimeUnit.DAYS.toMillis(1);
        // A range shorter than 86,400,000 ms takes one raw query even if it crosses midnight.
        if (endTimestamp - startTimestamp < oneDayMillis) {
            LogUtil.d(TAG, "query avg:" + startTimestamp + " ~ " + endTimestamp);
            SumCount sumCount = queryDataSumCountInternal(startTimestamp, endTimestamp);
            sum += sumCount.sum;
            count += sumCount.count;
        } else {

            long start = startTimestamp;
            // Day boundaries are multiples of 86,400,000 ms since the epoch (UTC midnight).
            // Example: start at 1.5 days rounds up to 2 days, and an end at 3.25 days rounds down
            // to 3 days, giving a raw head of 1.5 to 2, a day-table middle of 2 to 3 and a raw
            // tail of 3 to 3.25.
            if ( start % oneDayMillis != 0) {
                //如果start非整天时刻, 则先把开头的利用data处理掉
                start -= start % oneDayMillis;
                start += oneDayMillis;
            }
            long end = endTimestamp;
            if (end % oneDayMillis != 0) {
                end -= end % oneDayMillis;
            }

            // False when startTimestamp already lies on a boundary, so the head query is skipped.
            if (startTimestamp < start) {
                LogUtil.d(TAG, "query avg 1:" + startTimestamp + " ~ " + start);
                SumCount sumCount = queryDataSumCountInternal(startTimestamp, start);
                sum += sumCount.sum;
                count += sumCount.count;
            }

            // A range that is at least a day long but holds no whole aligned day, such as 0.5 to
            // 1.7 days, gets start = end = 1 day, so only the head and tail run.
            if (start < end) {
                //按天断电处理
                LogUtil.d(TAG, "query avg 2:" + start + " ~ " + end);
                SumCount sumCount = queryDayDataSumCountInternal(start, end);
                sum += sumCount.sum;
                count += sumCount.count;
            }

            if (end < endTimestamp) {
                LogUtil.d(TAG, "query avg 3:" + end + " ~ " + endTimestamp);
                SumCount sumCount = queryDataSumCountInternal(end, endTimestamp);
                sum += sumCount.sum;
                count += sumCount.count;
            }
        }

        // With no samples the result stays 0, which avoids dividing by zero but cannot be told
        // apart from a real average of 0.
        float avg = 0;
        if (count > 0) {
            avg = sum / count;
        }
        LogUtil.d(TAG, "query avg:" + avg);
        return avg;
    }

    public abstract SumCount queryDataSumCountInternal(long startTimestamp, long endTimestamp);

    public abstract SumCount queryDayDataSumCountInternal(long startTimestamp, long endTimestamp);


    //不足一天的时间段直接查data表; 否则按整天拆分:
    //1. 开头不足一天的部分 : data表
    //2. 中间的整天部分 : day_data表
    //3. 结尾不足一天的部分 : data表
    public Pair<SensorDataEntity, SensorDataEntity> syncQueryDataMinMax(long startTimestamp, long endTimestamp) {
        // Integer limits, widened to float, act as starting values, so the first counted row
        // always replaces both.
        float max = Integer.MIN_VALUE;
        long maxTimestamp = 0;

        float min = Integer.MAX_VALUE;
        long minTimestamp = 0;

        final long oneDayMillis = TimeUnit.DAYS.toMillis(1);
        if (endTimestamp - startTimestamp < oneDayMillis) {
            LogUtil.d(TAG, "query min max:" + startTimestamp + " ~ " + endTimestamp);
            List<SensorDataEntity> list = syncQueryDataMinMaxInternal(startTimestamp, endTimestamp);
            for (SensorDataEntity item : list) {
                // Rows with timestamp 0 are skipped, because 0 is also what marks "nothing found"
                // at the end.
                if (item.timestamp == 0) {
                    continue;
                }
                // Strict comparisons keep the first row seen when values tie.
                if (min > item.value) {
                    min = item.value;
                    minTimestamp = item.timestamp;
                }
                if (max < item.value) {
                    max = item.value;
                    maxTimestamp = item.timestamp;
                }
            }
        } else {
            long start = startTimestamp;
            if ( start % oneDayMillis != 0) {
                //如果start非整天时刻, 则先把开头的利用data处理掉
                start -= start % oneDayMillis;
                start += oneDayMillis;
            }
            long end = endTimestamp;
            if (end % oneDayMillis != 0) {
                end -= end % oneDayMillis;
            }

            if (startTimestamp < start) {
                LogUtil.d(TAG, "query min max 1:" + startTimestamp + " ~ " + start);
                List<SensorDataEntity> list = syncQueryDataMinMaxInternal(startTimestamp, start);
                for (SensorDataEntity item : list) {
                    if (item.timestamp == 0) {
                        continue;
                    }
                    if (min > item.value) {
                        min = item.value;
                        minTimestamp = item.timestamp;
                    }
                    if (max < item.value) {
                        max = item.value;
                        maxTimestamp = item.timestamp;
                    }
                }
            }

            if (start < end) {
                //按天断电处理
                LogUtil.d(TAG, "query min max 2:" + start + " ~ " + end);
                // Day rows carry their own min and max along with the timestamps where those
                // occurred, so the reported timestamps point into the day, not at the day's start.
                List<SensorDayDataEntity> list = syncQueryDayDataMinMaxInternal(start, end);
                for (SensorDayDataEntity item : list) {
                    if (item.timestamp == 0) {
                        continue;
                    }
                    if (min > item.minValue) {
                        min = item.minValue;
                        minTimestamp = item.minTimestamp;
                    }
                    if (max < item.maxValue) {
                        max = item.maxValue;
                        maxTimestamp = item.maxTimestamp;
                    }
                }
            }

            if (end < endTimestamp) {
                LogUtil.d(TAG, "query min max 3:" + end + " ~ " + endTimestamp);
                List<SensorDataEntity> list = syncQueryDataMinMaxInternal(end, endTimestamp);
                for (SensorDataEntity item : list) {
                    if (item.timestamp == 0) {
                        continue;
                    }
                    if (min > item.value) {
                        min = item.value;
                        minTimestamp = item.timestamp;
                    }
                    if (max < item.value) {
                        max = item.value;
                        maxTimestamp = item.timestamp;
                    }
                }
            }
        }

        // If no row was counted, both timestamps are still 0 and the caller gets null.
        if (minTimestamp == 0 || maxTimestamp == 0) {
            LogUtil.d(TAG, "query min max null");
            return null;
        }

        // New entities are built from the winning value and timestamp rather than returning a
        // queried row, because a day-table extreme has no raw row.
        SensorDataEntity minEntity = new SensorDataEntity(min, minTimestamp, 1);
        SensorDataEntity maxEntity = new SensorDataEntity(max, maxTimestamp, 1);

        LogUtil.d(TAG, "query min max min:" + min + " max:" + max);
        return new Pair<>(minEntity, maxEntity);
    }

    public abstract List<SensorDataEntity> syncQueryDataMinMaxInternal(long startTimestamp, long endTimestamp);

    public abstract List<SensorDayDataEntity> syncQueryDayDataMinMaxInternal(long startTimestamp, long endTimestamp);


    public abstract List<SensorDataEntity> syncQuerySensorDataByTime(long startTimestamp, long endTimestamp);

    public abstract long syncCountSensorDataByTime(long startTimestamp, long endTimestamp);

    public abstract Long queryLatestTimestamp();

    public abstract Integer syncQuerySensorDataRecord(long startTimestamp, long endTimestamp);

    /**
     * The three deletes are separate calls run one after another; nothing here groups them into
     * one transaction.
     */
    public void deleteAll() {
        deleteSensorData();
        deleteSensorDayData();
        deleteSensorDataRecordData();
    }

    public abstract void deleteSensorData();

    public abstract void deleteSensorDayData();

    public abstract void deleteSensorDataRecordData();
}
