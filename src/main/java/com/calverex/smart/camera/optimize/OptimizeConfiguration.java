/*
 * Stores per-device connect capability flags as bits of one int, cached in memory and written to
 * preferences named CameraConnectOptimizer, keyed by device id. Each support setter sets a probed
 * bit along with the result bit, and each support query requires its probed bit, so a device never
 * probed reads as unsupported. Optimization is on by default because its bit records the disabled
 * state.
 */
package com.calverex.smart.camera.optimize;

import com.calverex.smart.camera.optimize.api.IOptimizeConfiguration;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备的能力，存在或不存在
 */
public class OptimizeConfiguration implements IOptimizeConfiguration {

    /**
     * In-memory copy of each device's flags, filled from preferences on first read and updated on
     * every set.
     */
    private Map<String, Integer> logicMap = new HashMap<>();

    private SharedPreferencesUtil mSp;

    private SharedPreferencesUtil getSp() {
        if (mSp == null) {
            mSp = new SharedPreferencesUtil(null, "CameraConnectOptimizer");
        }
        return mSp;
    }

    /**
     * Bit positions: 0 pre-connect probed, 1 pre-connect supported, 2 real connect probed, 3 real
     * connect supported, 4 optimization disabled. Example: 13 sets bits 0, 2 and 3, meaning
     * pre-connect was probed but is unsupported and real connect is supported.
     */
    private static final int GET_PRECONNECT = 0;
    private static final int SUPPORT_PRECONNECT = 1;
    private static final int GET_CONFIG = 2;
    private static final int SUPPORT_CONNECT = 3;
    private static final int NOT_OPTIMIZE = 4;

    @Override
    public boolean isGetPreConnectConfig(String devId) {
        int capacity = getCapacity(devId);
        return isBitTrue(capacity, GET_PRECONNECT);
    }

    @Override
    public boolean isSupportPreConnect(String devId) {
        boolean getPreConfig = isGetPreConnectConfig(devId);
        if (getPreConfig) {
            return isBitTrue(getCapacity(devId),SUPPORT_PRECONNECT);
        }
        return false;
    }

    @Override
    public void setSupportPreConnect(String devId, boolean support) {
        int capacity = getCapacity(devId);
        capacity = setBitTrue(capacity, GET_PRECONNECT);
        if (support) {
            capacity = setBitTrue(capacity,SUPPORT_PRECONNECT);
        }
        else {
            capacity = setBitFalse(capacity,SUPPORT_PRECONNECT);
        }
        set(devId, capacity);
    }

    @Override
    public boolean isSupportRealConnect(String devId) {
        return isGetRealConnectConfig(devId) && isBitTrue(getCapacity(devId),SUPPORT_CONNECT);
    }

    @Override
    public void setSupportRealConnect(String devId, boolean support) {
        int capacity = getCapacity(devId);
        capacity = setBitTrue(capacity, GET_CONFIG);
        if (support) {
            capacity = setBitTrue(capacity,SUPPORT_CONNECT);
        }
        else {
            capacity = setBitFalse(capacity,SUPPORT_CONNECT);
        }
        set(devId, capacity);
    }

    @Override
    public boolean isGetRealConnectConfig(String devId) {
        int capacity = getCapacity(devId);
        return isBitTrue(capacity, GET_CONFIG);
    }

    @Override
    public void setSupportOptimize(String devId, boolean support) {
        // Changes only bit 4 and leaves the probe and support bits as they are.
        int capacity = getCapacity(devId);
        if (support) {
            capacity = setBitFalse(capacity,NOT_OPTIMIZE);
        }
        else {
            capacity = setBitTrue(capacity,NOT_OPTIMIZE);
        }
        set(devId, capacity);
    }

    @Override
    public boolean isSupportOptimize(String devId) {
        return !isBitTrue(getCapacity(devId), NOT_OPTIMIZE);
    }

    @Override
    public int getConfigValue(String devId) {
        return getCapacity(devId);
    }

    /**
     * An unknown device is loaded once from preferences with default 0 and cached, so later reads
     * skip preferences; a missing entry means no flags are set.
     */
    private int getCapacity(String devId) {
        if (!logicMap.containsKey(devId)) {
            int value = getSp().getIntValue(devId, 0);
            logicMap.put(devId, value);
        }
        Integer cache = logicMap.get(devId);
        return cache != null ? cache : 0;
    }

    /**
     * Cache and preferences are updated together, so a restart sees the same flags.
     */
    private void set(String devId, int value) {
        logicMap.put(devId, value);
        getSp().putIntValue(devId, value);
    }

    private boolean isBitTrue(int origin,int bit) {
        // True only when the bit is set; for example, origin 13 and bit 1 give 13 & 2 = 0, which
        // is false.
        return ((origin & (1 << bit)) == (1 << bit)) ;
    }

    private int setBitTrue(int origin, int bit) {
        return origin | (1 << bit);
    }

    private int setBitFalse(int origin, int bit) {
        return origin & ~(1 << bit);
    }
}
