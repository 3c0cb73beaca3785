/*
 * Splits sensor readings into separate curve segments wherever consecutive timestamps are farther
 * apart than a given gap. It then thins those segments so that together they hold about 300
 * points. divideData is called first, on readings in ascending time order. Its result goes to
 * dataSampling, which gives each segment a share of the 300 in proportion to its size and picks
 * that many evenly spaced points through getSampleNumberFormArray. The returned lists hold the
 * same SensorsData objects that were passed in.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.core;

import com.calverex.smart.rnplugin.trctsensorsdbmanager.db.SensorsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 曲线数据切片
 */
public class ThingDataSamplingManager {

    private static final String TAG = "ThingDBDataSamplingManager";
    /**
     * Both fields are overwritten on each divideData call; mChartBeanList is the segment that
     * close-together readings are appended to.
     */
    private List<List<SensorsData>> mThingChartArray;
    private List<SensorsData> mChartBeanList;

    /**
     *  查询出来的数据，如果两个之间的时间跨度大于 设定的时间跨度，拆分成一个集合，否则合并。
     */
    public List<List<SensorsData>> divideData( List<SensorsData> sensorsDataList,
                                              long thingChartsGap) {
        // mPreviousTs starts at 0, so the first reading's interval is its whole timestamp. With
        // gap 100 and timestamps 1000, 1010, 1500: 1000 opens a segment, 1010 is 10 later and
        // joins it, and 1500 is 490 later and opens a second, giving [[1000, 1010], [1500]].
        long mPreviousTs= 0, mCurrentTs=0, mIntervalTs=0;
        mThingChartArray = new ArrayList<>();
        for (SensorsData sensorsData : sensorsDataList) {
            mCurrentTs = sensorsData.timeStamp;
            mIntervalTs = (mCurrentTs - mPreviousTs);
            if (mIntervalTs > thingChartsGap) {
                mChartBeanList = new ArrayList<>();
                mChartBeanList.add(sensorsData);
                mThingChartArray.add(mChartBeanList);
            }else{
                // A reading at the same time as, or earlier than, the last kept one is logged and
                // dropped; the continue skips the update below, so mPreviousTs stays at the last
                // kept reading.
                if (mIntervalTs <= 0) {
                    LogUtil.e(TAG + "--divideData  error  mCurrentTs=" + mCurrentTs
                            + ",mPreviousTs=" + mPreviousTs + ",mIntervalTs=" + mIntervalTs);
                    continue;
                }
                mChartBeanList.add(sensorsData);
            }
            mPreviousTs = mCurrentTs;
        }
        LogUtil.i(TAG+"--divideData  dataSize="+mThingChartArray.size());
        return mThingChartArray;
    }

    /**
     * 数据切片，切片点取最后一个点和第一个点。
     * 把总数量设定为300个点曲线，分到每条曲线上
     * @param fullSensorData 某个时间段的数据
     * @return 采样后的数据
     */
    public List<List<SensorsData>> dataSampling(List<List<SensorsData>> fullSensorData) {
        int limit = 300;
        List<List<SensorsData>> thingChartBeanArray = new ArrayList<>();
        int sensorDataTotal = 0;
        for (List<SensorsData> thingChartBeanList : fullSensorData) {
            sensorDataTotal+=thingChartBeanList.size();
        }
        LogUtil.i(TAG+"--dataSampling  sensorDataTotal="+sensorDataTotal);
        if (sensorDataTotal == 0) {
            return new ArrayList<>();
        }
        for (List<SensorsData> thingChartBeanList : fullSensorData) {
            // Example: with 600 readings in all, a 150-reading segment gets ceil(150 / 600 * 300)
            // = 75 points; rounding up means the total across segments can land slightly above
            // 300.
            int samplingNumber = (int) Math.ceil(thingChartBeanList.size() / (sensorDataTotal * 1.0f) * limit);
            List<SensorsData> samplingDataList = getSampleNumberFormArray(thingChartBeanList, samplingNumber);
            thingChartBeanArray.add(samplingDataList);
        }
        return thingChartBeanArray;
    }

    /**
     * 从曲线数组中按照平均间隔取点。
     *
     * @param thingChartBean 一条曲线的数据
     * @param samplingNumber 需要从一条曲线中选取的点 个数
     * @return 选取的数据
     */
    private List<SensorsData> getSampleNumberFormArray(List<SensorsData> thingChartBean, int samplingNumber) {
        // A segment no larger than its quota is returned as the same list object; this also covers
        // empty segments, whose quota is 0.
        if (thingChartBean.size() <= samplingNumber) {
            return thingChartBean;
        }
        if (samplingNumber == 0) {
            return new ArrayList<>();
        }
        int dataCount = thingChartBean.size();
        int q = dataCount / samplingNumber;
        int r = dataCount % samplingNumber;
        List<SensorsData> samplingThingChartBeanList = new ArrayList<>();
        // The first and last points are always kept; a middle index i maps to i*q plus min(r, i),
        // spreading the remainder over the early gaps. For 10 points sampled to 4: q=2, r=2,
        // giving indices 0, 3, 6, 9.
        for (int i = 0; i < samplingNumber; i++) {
            int selectIndex;
            if (i == 0) {
                selectIndex = i;
            } else if (i == (samplingNumber - 1)) {
                selectIndex = dataCount - 1;
            } else {
                int s = Math.min(r, i);
                selectIndex = (s + (i * q));
            }
            SensorsData selsectThingChartBean = thingChartBean.get(selectIndex);
            samplingThingChartBeanList.add(selsectThingChartBean);
        }
        return samplingThingChartBeanList;
    }

}
