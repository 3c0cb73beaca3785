// Stand-in for the device SDK's device operator: a device of the in-process store that is online
// answers a wake request as awake, one that is offline as offline. No gateway here can replace a
// faulty sub-device: gateways report no replacement capability and no replaceable sub-devices, and a
// replacement (or its job) is refused.
package com.calverex.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.device.api.ISubDeviceReplaceCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.ISubDeviceReplace;
import com.calverex.smart.sdk.api.IThingDeviceOperator;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SubDevTransferDetail;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;

import java.util.ArrayList;

public final class DeviceOperator implements IThingDeviceOperator {
    public static final DeviceOperator INSTANCE = new DeviceOperator();

    private DeviceOperator() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void lowPowerDeviceAwake(String devId, long timeout, IThingResultCallback<LowPowerAwakeRsp> callback) {
        DeviceBean d = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        post(() -> {
            if (d == null) callback.onError("DEVICE_NOT_EXIST", "The device does not exist");
            else callback.onSuccess(Boolean.TRUE.equals(d.getIsOnline()) ? LowPowerAwakeRsp.AWAKE : LowPowerAwakeRsp.OFFLINE);
        });
    }

    @Override
    public ISubDeviceReplace newSubDevReplaceInstance(String devId) {
        return new ISubDeviceReplace() {
            @Override
            public void queryGatewayReplacementCapability(IThingResultCallback<Boolean> callback) {
                post(() -> callback.onSuccess(false));
            }

            @Override
            public void fetchReplaceableSubDevices(String subDevId, IThingResultCallback<ArrayList<String>> callback) {
                post(() -> callback.onSuccess(new ArrayList<>()));
            }

            @Override
            public void subDeviceReplace(String replaceSubDevId, boolean deleteOriginal, long timeout, ISubDeviceReplaceCallback<Long> callback) {
                post(() -> callback.onError("NOT_SUPPORTED", "the gateway of " + devId + " can't replace sub-devices"));
            }

            @Override
            public void fetchReplaceTaskOutcome(long jobId, long timeout, ISubDeviceReplaceCallback<SubDevTransferDetail> callback) {
                post(() -> callback.onError("JOB_NOT_EXIST", "no replacement job " + jobId));
            }
        };
    }
}
