package com.calverex.sensor.dataCenter.core;

import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Turns raw readings into a per-minute series with gap filling, and groups a series into daily
 * min, max and total summaries.
 */
public class ThingSensorDataOptimizationManager {

    private static final String TAG = "DataOptimizationManager";
    /**
     * The unit is five minutes, so the default 1 means a 5-minute split.
     */
    private int splitTimeConfig = 1;

    public ThingSensorDataOptimizationManager() {
    }

    public void setSplitTimeConfig(int splitTimeConfig) {
        this.splitTimeConfig = splitTimeConfig;
    }

    public int getSplitTimeConfig() {
        return splitTimeConfig;
    }

    public long getSplitTime() {
        // E.g. splitTimeConfig 3 gives 3 * 5 * 60 * 1000 = 900,000 ms.
        return splitTimeConfig * 5L * 60 * 1000;
    }

    /**
     * Returns the input itself when null or empty. Otherwise entries are copied, not modified, and
     * each copy is marked from 1 and carries the minute timestamp.
     */
    public List<SensorDataEntity> startOptimizationData(List<SensorDataEntity> dataEntityList) {
        if (dataEntityList == null || dataEntityList.isEmpty()) {
            return dataEntityList;
        } else {
            LogUtil.i("DataOptimizationManager--startOptimizationData  faultConfig=" + splitTimeConfig + ",size=" + dataEntityList.size());
            long startTs = System.currentTimeMillis();
            long formatTimeToMinuteTs = -1;
            List<SensorDataEntity> ret = new ArrayList<>(dataEntityList.size());
            for (SensorDataEntity dataEntity : dataEntityList) {
                SensorDataEntity entity = new SensorDataEntity();
                long timeStamp = dataEntity.getTimestamp();
                long timeToMinuteTs = TimeFormat.formatTimeToMinuteTs(timeStamp);
                // Only neighbours are compared, so input must be time-ordered for same-minute
                // duplicates to be dropped. The first entry of each run is kept.
                if (formatTimeToMinuteTs == timeToMinuteTs) continue;
                formatTimeToMinuteTs = timeToMinuteTs;
                entity.setFrom(1);
                entity.setTimestamp(formatTimeToMinuteTs);
                entity.setValue(dataEntity.value);
                ret.add(entity);
            }
            long endTs = System.currentTimeMillis();
            LogUtil.i("DataOptimizationManager--startOptimizationData   after deduplication size=" + ret.size() + ",🕙=" + (endTs - startTs));
            return startDataBeautify(splitTimeConfig, ret);
        }
    }

    /**
     * @param faultConfig 时间配置（单位为五分钟）
     * @param dataList    数据
     * @return List<SensorDataEntity>
     * @desc 对数据进行美化
     * 数据美化：获取误差数据，进行误差值补全
     * 判断当前时间与下一组数据时间的误差情况：
     * 误差 = 下一组数据时间戳 - 当前时间戳
     * 小于设定时间，算作异常数据，误差值对应于设定时间之内的，视同之前的数据一致，进行等容量补充
     * 超过设定时间（包括设定时间），算作正常上报数据，不进行处理补充
     */
    private List<SensorDataEntity> startDataBeautify(int faultConfig, List<SensorDataEntity> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            LogUtil.i("DataOptimizationManager--startDataBeautify  start  faultConfig=" + faultConfig + ",size=" + dataList.size());
            //美化后可疑数据集合，用于排出度量时间异常time< 2020
            List<SensorDataEntity> dataOptimizationList = new ArrayList<>(dataList.size());
            //循环遍历数据
            long startTs = System.currentTimeMillis();
            long lastTimestamp = -1;
            //根据时间配置获取对应误差的毫秒值
            long criticalTime = faultConfig * 300000L;

            for (int i = 0, len = dataList.size(); i < len; i++) {
                SensorDataEntity rawData = dataList.get(i);
                long currentTimestamp = rawData.getTimestamp();
                //过滤2020 ~ now 之外的数据
                if (currentTimestamp < 1577836800000L || currentTimestamp > System.currentTimeMillis()) {
                    continue;
                }
                //第一个数据无法进行补全
                if (i <= 0) {
                    dataOptimizationList.add(rawData);
                    lastTimestamp = currentTimestamp;
                } else {
                    // Gaps over one minute and under criticalTime are filled with one entry per
                    // minute, marked 3, holding the previous raw value. E.g. with a 5-minute
                    // split, readings at 10:00 and 10:03 add 10:01 and 10:02. A gap of exactly 5
                    // minutes is left as is.
                    while ((currentTimestamp - lastTimestamp) > 60000L && (currentTimestamp - lastTimestamp) < criticalTime) {
                        //误差大于一分钟时，一次补全一分钟，标记类型为 补偿数据
                        long nextTimestamp = lastTimestamp + 60000L;
                        // Takes the value of the raw entry before i, even when the range filter
                        // skipped that entry.
                        dataOptimizationList.add(new SensorDataEntity(dataList.get(i - 1).getValue(), nextTimestamp, 3));
                        lastTimestamp = nextTimestamp;
                    }
                    //添加原始数据
                    dataOptimizationList.add(rawData);
                    lastTimestamp = currentTimestamp;
                }
            }
            int dataOptimizationSize = dataOptimizationList.size();
            long endTs = System.currentTimeMillis();
            LogUtil.i("DataOptimizationManager--startDataBeautify  end  dataOptimizationSize=" + dataOptimizationSize + ",🕙=" + (endTs - startTs));
            return dataOptimizationList;
        }else{
            return Collections.emptyList();
        }

    }

    /**
     * Groups consecutive entries by UTC day start, the timestamp floored to a multiple of
     * 86,400,000 ms. Unordered input can yield several summaries for one day.
     */
    public List<SensorDayDataEntity> startOptimizationDayData(List<SensorDataEntity> dataList) {
        List<SensorDayDataEntity> dayDataList = new ArrayList<>();
        if (dataList == null || dataList.isEmpty()) {
            return dayDataList;
        } else {
            List<SensorDataEntity> itemList = new ArrayList<>();
            long currentDayTimestamp = -1;
            long oneDay = TimeUnit.DAYS.toMillis(1);
            for (SensorDataEntity item : dataList) {
                long temp = (item.timestamp / oneDay) * oneDay;
                if (currentDayTimestamp == -1) {
                    currentDayTimestamp = temp;
                    itemList.add(item);
                } else if (currentDayTimestamp == temp) {
                    itemList.add(item);
                } else {
                    dayDataList.add(setVisibleTemHumItemInfo(currentDayTimestamp, itemList));
                    // The list is reused. setVisibleTemHumItemInfo reads it fully before returning
                    // and keeps no reference to it.
                    itemList.clear();
                    currentDayTimestamp = temp;
                    itemList.add(item);
                }
            }
            //最后一天的数据
            if (!itemList.isEmpty()) {
                dayDataList.add(setVisibleTemHumItemInfo(currentDayTimestamp, itemList));
            }
            return dayDataList;
        }
    }

    /**
     * @param timestamp    当天的起始时间戳
     * @param dbTemHumList 原生list数据
     * @return SensorDayDataEntity
     * @desc 统计单天中温湿度的最小值、最大值与总和
     */
    private SensorDayDataEntity setVisibleTemHumItemInfo(long timestamp, List<SensorDataEntity> dbTemHumList) {
        // Strict comparisons keep the earliest timestamp on ties. A day holding only filled
        // entries comes back with totalCount 0.
        SensorDayDataEntity valueItem = new SensorDayDataEntity();
        valueItem.timestamp = timestamp;
        for (SensorDataEntity temHum : dbTemHumList) {
            //仅对真实数据进行统计
            if (temHum.isRealData()) {
                //最小值
                if (valueItem.minValue > temHum.getValue()) {
                    valueItem.minValue = temHum.getValue();
                    valueItem.minTimestamp = temHum.getTimestamp();
                }
                //最大值
                if (valueItem.maxValue < temHum.getValue()) {
                    valueItem.maxValue = temHum.getValue();
                    valueItem.maxTimestamp = temHum.getTimestamp();
                }
                valueItem.totalValue += temHum.getValue();
                valueItem.totalCount++;
            }
        }
        return valueItem;
    }

    public void onDestroy() {

    }
}
