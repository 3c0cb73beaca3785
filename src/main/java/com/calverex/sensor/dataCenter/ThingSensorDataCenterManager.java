/*
 * Keeps one data center per device id inside a process-wide singleton. getDataCenter creates each
 * one lazily and reuses it afterwards. destroyDataCenter removes it from the map and calls its
 * onExit. An empty id never reaches the map: getDataCenter returns a shared no-op instance, and
 * destroyDataCenter returns at once.
 */
package com.calverex.sensor.dataCenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.IThingSensorDataCenter;
import com.calverex.sensor.dataCenter.core.ThingSensorDataCenter;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * @desc ThingSensorDataCenterManager 管理类, 用来管理各个设备的数据中心, 可以支持多设备数据中心的管理.
 */
public class ThingSensorDataCenterManager {

    private static final String TAG = "ThingSensorDataCenterManager";

    /**
     * No-op fallback for empty device ids. It only logs, and queryData returns null, so callers
     * must handle a null result.
     */
    private static final IThingSensorDataCenter EMPTY = new IThingSensorDataCenter() {
        @Override
        public void startSyncDataWithMemoryCache(int splitTime, RequestDataCallback callback) {
            LogUtil.i(TAG+ "-- EMPTY startSyncDataWithMemoryCache splitTime=" + splitTime );
        }

        @Override
        public SensorDataResult queryData(ThingSensorTemHumDBType type, long startTime, long endTime, List<Long> timeOptions) {
            LogUtil.i(TAG + "-- EMPTY queryData");
            return null;
        }

        @Override
        public void onExit() {
            LogUtil.i(TAG + "-- EMPTY onExit");

        }
    };

    public static ThingSensorDataCenterManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The nested holder class makes the JVM create the instance on the first getInstance call,
     * with thread-safe class initialisation.
     */
    private static final class Holder {
        public static final ThingSensorDataCenterManager INSTANCE = new ThingSensorDataCenterManager();
    }

    private ThingSensorDataCenterManager() {

    }

    /**
     * ArrayMap is not synchronised, so every read and write happens under the class-level lock.
     */
    private final Map<String, IThingSensorDataCenter> map = new ArrayMap<>();

    /**
     * Repeated calls with the same id return the same instance, so the context only matters on the
     * first call for each id.
     */
    public IThingSensorDataCenter getDataCenter(Context context, String devId) {
        if (TextUtils.isEmpty(devId)) {
            return EMPTY;
        }
        synchronized (ThingSensorDataCenterManager.class) {
            IThingSensorDataCenter sensorDataCenter = map.get(devId);
            if (sensorDataCenter == null) {
                sensorDataCenter = new ThingSensorDataCenter(context, devId);
                map.put(devId, sensorDataCenter);
            }
            return sensorDataCenter;
        }
    }

    public void destroyDataCenter(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        synchronized (ThingSensorDataCenterManager.class) {
            // After removal, a later getDataCenter for this id builds a fresh data center, and
            // onExit runs while the lock is still held.
            final IThingSensorDataCenter sensorDataCenter = map.remove(devId);
            if (sensorDataCenter != null) {
                sensorDataCenter.onExit();
            }
        }
    }

}
