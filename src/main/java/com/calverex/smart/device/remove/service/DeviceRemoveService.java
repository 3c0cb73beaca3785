/*
 * Entry points for removing a device, removing a group and running the factory-reset step, each
 * handing the work to a newly built DeviceRemoveManager or GroupRemoveManager. Each method first
 * logs and returns without doing anything when the context is null, so callers get no callback in
 * that case. Managers are not kept, so each call runs independently of earlier ones.
 */
package com.calverex.smart.device.remove.service;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.remove.api.AbsDeviceRemoveService;
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback;
import com.calverex.smart.device.remove.api.callback.RemoveLoadingStatusCallback;
import com.calverex.smart.device.remove.manager.DeviceRemoveManager;
import com.calverex.smart.device.remove.manager.GroupRemoveManager;

public class DeviceRemoveService extends AbsDeviceRemoveService {

    private static final String TAG = "DeviceRemoveService";

    @Override
    public void removeDevice(Context context, String deviceId, RemoveLoadingStatusCallback statusCallback, RemoveHandlerMessageCallback handlerMessageCallback) {
        if (context == null) {
            L.e(TAG, "context can not be null");
            return;
        }
        // statusCallback is passed to the manager along with the message callback, whereas
        // resumeFactorySegment below passes null for it.
        DeviceRemoveManager deviceRemoveManager = new DeviceRemoveManager(context, deviceId, statusCallback, handlerMessageCallback);
        deviceRemoveManager.removeDevice();
    }

    @Override
    public void removeGroup(Context context, long groupId, RemoveHandlerMessageCallback handlerMessageCallback) {
        if (context == null) {
            L.e(TAG, "context can not be null");
            return;
        }
        GroupRemoveManager groupRemoveManager = new GroupRemoveManager(context, groupId, handlerMessageCallback);
        groupRemoveManager.removeGroup();
    }

    @Override
    public void resumeFactorySegment(Context context, String devId, RemoveHandlerMessageCallback handlerMessageCallback) {
        if (context == null) {
            L.e(TAG, "context can not be null");
            return;
        }
        // Passes null for the loading-status callback, so only handlerMessageCallback is handed to
        // the manager for this step.
        DeviceRemoveManager deviceRemoveManager = new DeviceRemoveManager(context, devId, null, handlerMessageCallback);
        deviceRemoveManager.resumeFactorySegment();
    }
}
