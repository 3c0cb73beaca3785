/*
 * Tracks connection attempts per device as generation numbers, with a static map holding the
 * newest CounterP2p for each device id. createCurCounterP2p registers a new instance whose
 * baseIndex is one above the previous instance's. That makes older instances stale, because most
 * can* checks require the caller's baseIndex to match the current one's. Each instance guards its
 * connect, disconnect, preview and over flags with its own lock. The can* methods combine those
 * flags with the current instance's state to decide whether a step may run.
 */
package com.calverex.smart.ipc.camera.multi.camera;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CounterP2p {

    public static final String PARENT_TAG = "MultiCamera";

    private final Object LOCK_OBJECT = new Object();

    private volatile int baseIndex;

    private volatile boolean isConnect;
    private volatile boolean isDisconnect;
    private volatile boolean isStartPreview;
    private volatile boolean isStopPreview;
    private volatile boolean isOver;

    /**
     * Read from the bean in the constructor, so a null bean fails at construction.
     */
    private final String devId;

    /**
     * Static and shared by all instances; maps a device id to the latest registered instance.
     */
    private static Map<String, CounterP2p> sCounterP2pMap = Collections.synchronizedMap(new HashMap<String, CounterP2p>());

    private DeviceBean mDeviceBean;

    public CounterP2p(DeviceBean bean) {
        this.mDeviceBean = bean;
        this.devId = bean.getDevId();
    }

    /**
     * Example: with no entry, the first call gives baseIndex 2, and the next call for that device
     * reads 2 and stores 3. After that, the first instance fails canConnect, canStartPreview,
     * canContinue and canCommonOperator. Locking on the class keeps two concurrent calls from
     * reading the same old index.
     */
    public static CounterP2p createCurCounterP2p(DeviceBean bean) {
        String devId = bean.getDevId();
        synchronized (CounterP2p.class) {
            CounterP2p oldCounterP2p = getCurCounterP2p(devId);
            int oldBaseIndex;
            if (oldCounterP2p == null) {
                oldBaseIndex = 1;
            } else {
                oldBaseIndex = oldCounterP2p.getBaseIndex();
            }

            CounterP2p newCounterP2p = new CounterP2p(bean);
            newCounterP2p.baseIndex = oldBaseIndex + 1;
            sCounterP2pMap.put(devId, newCounterP2p);
            return newCounterP2p;
        }
    }

    public int getBaseIndex() {
        synchronized (LOCK_OBJECT) {
            return baseIndex;
        }
    }

    public boolean isConnect() {
        synchronized (LOCK_OBJECT) {
            return isConnect;
        }
    }

    public boolean isDisconnect() {
        synchronized (LOCK_OBJECT) {
            return isDisconnect;
        }
    }

    public boolean isStartPreview() {
        synchronized (LOCK_OBJECT) {
            return isStartPreview;
        }
    }

    public boolean isStopPreview() {
        synchronized (LOCK_OBJECT) {
            return isStopPreview;
        }
    }

    public boolean isOver() {
        synchronized (LOCK_OBJECT) {
            return isOver;
        }
    }

    public void connect(boolean connect) {
        synchronized (LOCK_OBJECT) {
            isConnect = connect;
        }
    }

    public void disconnect() {
        synchronized (LOCK_OBJECT) {
            isDisconnect = true;
        }
    }

    public void startPreview(boolean startPreview) {
        synchronized (LOCK_OBJECT) {
            isStartPreview = startPreview;
        }
    }

    public void setStopPreview(boolean stopPreview) {
        synchronized (LOCK_OBJECT) {
            isStopPreview = stopPreview;
        }
    }

    public void setOver(boolean over) {
        synchronized (LOCK_OBJECT) {
            isOver = over;
        }
    }

    /**
     * Clears the over flag and both preview flags but keeps connect and disconnect, so a
     * still-connected instance can pass canStartPreview again.
     */
    public void resetToStartPreview() {
        synchronized (LOCK_OBJECT) {
            isOver = false;
            isStartPreview = false;
            isStopPreview = false;
        }
    }

    /**
     * Requires this instance to be the current generation and not yet connected, disconnected or
     * over.
     */
    public boolean canConnect() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && counterP2p.getBaseIndex() == baseIndex && !isConnect && !isDisconnect && !isOver;
        }
    }

    /**
     * Decided by the current instance, not this one: true when none is registered or the
     * registered one has disconnected or finished.
     */
    public boolean canNewConnect() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p == null || counterP2p.isDisconnect || counterP2p.isOver;
        }
    }

    public boolean canRepeatConnect() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && counterP2p.getBaseIndex() == baseIndex && !isDisconnect && !isOver;
        }
    }

    /**
     * No generation check. True when this instance is connected and not yet disconnected, and the
     * current instance is over or not connected.
     */
    public boolean canDisconnect() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && isConnect && !isDisconnect && (counterP2p.isOver || !counterP2p.isConnect);
        }
    }

    public boolean canStartPreview() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && counterP2p.getBaseIndex() == baseIndex && !isStartPreview && !isStopPreview && isConnect && !isDisconnect && !isOver;
        }
    }

    /**
     * Only this instance's own preview flags matter, so a stale generation can still stop a
     * preview it started.
     */
    public boolean canStopPreview() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && isStartPreview && !isStopPreview;
        }
    }

    public boolean canContinue() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && counterP2p.baseIndex == baseIndex && !isOver;
        }
    }

    /**
     * Ignores generation and connection state entirely.
     */
    public boolean canRelease() {
        synchronized (LOCK_OBJECT) {
            return !isOver;
        }
    }

    public boolean canCommonOperator() {
        synchronized (LOCK_OBJECT) {
            CounterP2p counterP2p = getCurCounterP2p(devId);
            return counterP2p != null && counterP2p.baseIndex == baseIndex && isConnect && !isDisconnect && !isOver;
        }

    }

    public static CounterP2p getCurCounterP2p(String devId) {
        return sCounterP2pMap.get(devId);
    }

    /**
     * Removes whatever instance is mapped to devId, which need not be this one.
     */
    public void removeCurCounterP2p(String devId) {
        if (sCounterP2pMap != null) sCounterP2pMap.remove(devId);
    }

    /**
     * Drops every registration, so existing instances then fail each check that needs a current
     * entry, and the next create starts again at baseIndex 2.
     */
    public static void clear() {
        sCounterP2pMap.clear();
    }

    @Override
    public String toString() {
        return "CounterP2p{" +
                "baseIndex=" + baseIndex +
                ", isConnect=" + isConnect +
                ", isDisconnect=" + isDisconnect +
                ", isStartPreview=" + isStartPreview +
                ", isStopPreview=" + isStopPreview +
                ", isOver=" + isOver +
                ", devId='" + devId + '\'' +
                ", mDeviceBean=" + mDeviceBean.getName() +
                '}';
    }
}
