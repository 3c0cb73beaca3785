/*
 * Records firmware upgrade results to the statistics service that MicroContext finds by interface.
 * One shared instance keeps a start time per device id in a concurrent map. Callers store it with
 * setOtaStartTime before an upgrade, and recordOtaEventV1 later reads it, sends an event with the
 * elapsed seconds, and removes it. recordOtaEventV2 sends a caller-chosen event and map directly
 * and needs no start time. onDestroy empties the map.
 */
package com.calverex.smart.ota.ui.kit.stat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备升级日志记录
 */
public class OTALogRecorder {

    private static final String TAG = "OTALogRecorder";

    private OTALogRecorder() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the volatile
     * field lets other threads see the finished object.
     */
    public static OTALogRecorder getInstance() {
        if (otaLogRecorder == null) {
            synchronized (OTALogRecorder.class) {
                if (otaLogRecorder == null) {
                    otaLogRecorder = new OTALogRecorder();
                }
            }
        }
        return otaLogRecorder;
    }

    private volatile static OTALogRecorder otaLogRecorder = null;
    //存放设备升级的开始时间
    private Map<String, Long> mDevOtaStartTimes = new ConcurrentHashMap<>();
    /**
     * Looked up once when the singleton is built; it may be null, so every send checks it first.
     */
    private final StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    /**
     * set ota start Time
     */
    public void setOtaStartTime(String devId, long startTime) {
        mDevOtaStartTimes.put(devId, startTime);
    }

    /**
     * clear ota start time
     */
    public void clearStartTime(String devId) {
        mDevOtaStartTimes.remove(devId);
    }

    /**
     * get devid ota startTime, 0 if none
     */
    public long getCurDevStartTime(String devId) {
        if (mDevOtaStartTimes != null && mDevOtaStartTimes.containsKey(devId)) {
            return mDevOtaStartTimes.get(devId) != null ? mDevOtaStartTimes.get(devId) : 0;
        }
        // A missing device returns 0, which recordOtaEventV1 treats as "no start time stored".
        return 0;
    }

    /**
     * 设备的升级成功或失败统计
     */
    public void recordOtaEventV1(String devId, int status) {
        long startTime = getCurDevStartTime(devId);
        // With no start time nothing is sent and nothing is cleared.
        if (startTime == 0) {
            L.d(TAG, "OTAStartTime = 0 cannot record log");
            return;
        }
        L.d(TAG, "handle ota log, status" + status);
        String event = "";
        Map<String, Object> otaMap = new HashMap<>();
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        if (deviceBean != null) {
            otaMap.put("devid", deviceBean.getDevId());
            otaMap.put("pid", deviceBean.getProductBean().getId());
            // Elapsed time in whole seconds, truncated: start 1000 ms and now 65500 ms gives 64500
            // / 1000 = 64.
            otaMap.put("duration", (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
        // Only statuses 7, 4 and 3 choose an event name; any other status leaves it empty.
        switch (status) {
            case 7:
                event = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
            case 4:
                event = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 3:
                event = "facd282afba47b1ba81f15549d4b0d86";
        }
        if (statService != null) {
            statService.eventObjectMap(event, otaMap);
        }
        // Removed even when statService is null, so a second call for the same device returns
        // early at the zero check.
        clearStartTime(devId);
    }

    public void recordOtaEventV2(String event,Map<String, Object> otaMap){
        L.d(TAG,"recordOtaEventV2, event: " + event + ", argument: " + otaMap);
        if(statService == null){
            return ;
        }
        // A null or empty map sends the name-only event.
        if(otaMap == null || otaMap.isEmpty()){
            statService.event(event);
        }else{
            statService.eventObjectMap(event, otaMap);
        }
    }

    public void recordOtaEventV2(String event) {
        recordOtaEventV2(event, null);
    }

    /**
     * release
     */
    public void onDestroy() {
        // After this, recordOtaEventV1 records nothing until start times are set again.
        mDevOtaStartTimes.clear();
    }
}
