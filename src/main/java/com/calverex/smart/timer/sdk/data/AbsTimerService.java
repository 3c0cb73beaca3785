package com.calverex.smart.timer.sdk.data;

import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.home.sdk.constant.TimerTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Where the timer repositories read devices and groups and keep timers: the cached device, group,
 * product and dp schemas, and the cloud's timers of a device or group under a task.
 */
public abstract class AbsTimerService {

    public abstract DeviceBean getDeviceBean(String devId);

    public abstract GroupBean getGroupBean(long groupId);

    public abstract ProductBean getProductBean(String productId);

    /** The dp schemas of a device, or of a group's product when the id is a group's. */
    public abstract Map<String, SchemaBean> getSchema(String id);

    public abstract void getTimerList(String taskName, String bizId, TimerTypeEnum type,
                                      IThingSmartResultCallback<List<AlarmTimerBean>> callback);

    public abstract void addTimer(ThingTimerBuilder builder, IThingSmartResultCallback<String> callback);

    public abstract void updateTimer(ThingTimerBuilder builder, IThingSmartResultCallback<Boolean> callback);

    public abstract void updateTimerStatus(String bizId, TimerTypeEnum type, List<String> ids, TimerUpdateEnum status,
                                           IThingSmartResultCallback<Boolean> callback);

    public abstract void isSupportTimerNotice(String bizId, TimerTypeEnum type, IThingSmartResultCallback<Boolean> callback);

    public abstract void updateDevTimeZone(String devId);

    /** The account's time zone, which group timers run in. */
    public abstract String getTimezoneId();

    public abstract void updateTimeZone(String timezoneId, IThingSmartResultCallback<Boolean> callback);

    /** The device to listen to (online, removed), for a Bluetooth device's reconnect. */
    public abstract IThingDevice getIDevicePlugin(String devId);

    public abstract void connectBleDevice(List<BleConnectBuilder> devices);
}
