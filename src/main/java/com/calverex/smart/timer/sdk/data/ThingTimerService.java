/*
 * Serves the timer repositories from the device core cache and the cloud. Device, group and
 * product beans and dp schemas are read from the injected cache. Timer list, add, update and
 * status requests are built by params and putTimer and sent through one Business instance. Cloud
 * answers are passed to an IThingSmartResultCallback by listener, which forwards the response's
 * error code and message on failure. Notice support and the device time zone go through a
 * DeviceTimerManager, while the account's time zone, device instances and Bluetooth connects go
 * through ThingHomeSdk.
 */
package com.calverex.smart.timer.sdk.data;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.timer.DeviceTimerManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.constant.TimerTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The timer service over the cloud: timers are kept per device or group ({@code bizId}, type 0 for a
 * device, 1 for a group) and task, devices and groups come from the device core cache.
 */
public class ThingTimerService extends AbsTimerService {

    /**
     * One Business instance sends every cloud request this service makes: the list, add, update
     * and status requests.
     */
    private final Business business = new Business();
    /**
     * Used only for the notice-support check and the device time-zone update; timer lists and
     * changes do not go through it.
     */
    private final DeviceTimerManager deviceTimers = new DeviceTimerManager();

    /**
     * Adapts a Business listener to the result callback. A null response gives a null error code
     * and message, and a null callback drops the answer.
     */
    private static <T> Business.ResultListener<T> listener(IThingSmartResultCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String api) {
                if (callback != null) callback.onError(response == null ? null : response.getErrorCode(),
                        response == null ? null : response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String api) {
                if (callback != null) callback.onSuccess(result);
            }
        };
    }

    /**
     * Common post data of every timer request. For example, a group's id "42" under task "light"
     * gives bizId "42", bizType 1 and category "light", and a null task gives category "".
     */
    private static ApiParams params(String api, String bizId, TimerTypeEnum type, String taskName) {
        ApiParams params = new ApiParams(api, "1.0");
        // Each timer request is sent with the session required.
        params.setSessionRequire(true);
        params.putPostData("bizId", bizId);
        // Any type other than GROUP is sent as 0, the device type.
        params.putPostData("bizType", type == TimerTypeEnum.GROUP ? 1 : 0);
        params.putPostData("category", taskName == null ? "" : taskName);
        return params;
    }

    /**
     * Writes a timer's own fields over the params that params already made, so it must be called
     * after params.
     */
    private static void putTimer(ApiParams params, AlarmTimerBean timer) {
        params.putPostData("time", timer.getTime());
        // An empty or null loops string is sent as "0000000", the pattern the list shows as a
        // one-time timer.
        params.putPostData("loops", TextUtils.isEmpty(timer.getLoops()) ? "0000000" : timer.getLoops());
        params.putPostData("value", timer.getValue());
        // A null alias name is posted as an empty string.
        params.putPostData("aliasName", timer.getAliasName() == null ? "" : timer.getAliasName());
        params.putPostData("isAppPush", timer.isIsAppPush());
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(productId);
    }

    /**
     * A device is looked up first, so an id that names a cached device never reaches the group
     * branch. Only an all-digit id is then tried as a group, and the group's product supplies the
     * schemas. For example, "123" that is not a device reads group 123's product. Any id that is
     * neither gives an empty map, as does a missing group or product.
     */
    @Override
    public Map<String, SchemaBean> getSchema(String id) {
        DeviceBean device = getDeviceBean(id);
        if (device != null) return device.getSchemaMap();
        if (id != null && id.matches("\\d+")) {
            // A digit string beyond the long range makes parseLong throw NumberFormatException.
            GroupBean group = getGroupBean(Long.parseLong(id));
            ProductBean product = group == null ? null : getProductBean(group.getProductId());
            if (product != null) return product.getSchemaInfo().getSchemaMap();
        }
        return Collections.emptyMap();
    }

    @Override
    public void getTimerList(String taskName, String bizId, TimerTypeEnum type,
                             IThingSmartResultCallback<List<AlarmTimerBean>> callback) {
        // The list comes back as an array of AlarmTimerBean parsed by Business.
        business.asyncArrayList(params("thing.m.timer.list", bizId, type, taskName), AlarmTimerBean.class,
                new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<AlarmTimerBean> result, String api) {
                        listener(callback).onFailure(response, result, api);
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<AlarmTimerBean> result, String api) {
                        // A null list is passed on as an empty list, so callers always get a list
                        // on success.
                        callback.onSuccess(result == null ? new ArrayList<>() : result);
                    }
                });
    }

    @Override
    public void addTimer(ThingTimerBuilder builder, IThingSmartResultCallback<String> callback) {
        // The timer's owner and task come from the ThingTimerBuilder, and the rest of its fields
        // come from its timer bean through putTimer.
        ApiParams params = params("thing.m.timer.add", builder.getDevId(), builder.getTimerTypeEnum(), builder.getTaskName());
        putTimer(params, builder.getTimer());
        business.asyncRequest(params, String.class, listener(callback));
    }

    @Override
    public void updateTimer(ThingTimerBuilder builder, IThingSmartResultCallback<Boolean> callback) {
        ApiParams params = params("thing.m.timer.update", builder.getDevId(), builder.getTimerTypeEnum(), builder.getTaskName());
        // The timer is named to the cloud by the bean's group id, posted as timerId.
        params.putPostData("timerId", builder.getTimer().getGroupId());
        putTimer(params, builder.getTimer());
        business.asyncRequest(params, Boolean.class, listener(callback));
    }

    @Override
    public void updateTimerStatus(String bizId, TimerTypeEnum type, List<String> ids, TimerUpdateEnum status,
                                  IThingSmartResultCallback<Boolean> callback) {
        // A null task goes to params, so category is posted as "".
        ApiParams params = params("thing.m.timer.status.update", bizId, type, null);
        // The ids are joined by commas, so ["a", "b"] is posted as "a,b".
        params.putPostData("ids", TextUtils.join(",", ids));
        // OPEN is posted as 1 and CLOSE as 0. Any other status, such as the DELETE that
        // TimerRepository.deleteTimers passes, is posted as 2.
        params.putPostData("status", status == TimerUpdateEnum.OPEN ? 1 : status == TimerUpdateEnum.CLOSE ? 0 : 2);
        business.asyncRequest(params, Boolean.class, listener(callback));
    }

    @Override
    public void isSupportTimerNotice(String bizId, TimerTypeEnum type, IThingSmartResultCallback<Boolean> callback) {
        deviceTimers.isSupportTimerNotice(bizId, type, listener(callback));
    }

    @Override
    public void updateDevTimeZone(String devId) {
        // Sets the device to the account's time zone, which is null when no user is signed in.
        deviceTimers.updateDeviceTimeZone(devId, getTimezoneId());
    }

    @Override
    public String getTimezoneId() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        // There is no time zone while no user is signed in.
        return user == null ? null : user.getTimezoneId();
    }

    @Override
    public void updateTimeZone(String timezoneId, IThingSmartResultCallback<Boolean> callback) {
        // The user SDK's answer carries no value, so a success is reported as true.
        ThingHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(true);
            }
        });
    }

    @Override
    public IThingDevice getIDevicePlugin(String devId) {
        // Each call makes a new device instance.
        return ThingHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public void connectBleDevice(List<BleConnectBuilder> devices) {
        ThingHomeSdk.getBleManager().connectBleDevice(devices);
    }
}
