package com.calverex.smart.device.remove.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback;
import com.calverex.smart.device.remove.api.callback.RemoveLoadingStatusCallback;

/**
 * Removes a device or group from the home (or resets a device to its factory state); the pages
 * hear the outcome as a status code.
 */
public abstract class AbsDeviceRemoveService extends MicroService {

    public abstract void removeDevice(Context context, String deviceId, RemoveLoadingStatusCallback statusCallback,
                                      RemoveHandlerMessageCallback handlerMessageCallback);

    public abstract void removeGroup(Context context, long groupId, RemoveHandlerMessageCallback handlerMessageCallback);

    public abstract void resumeFactorySegment(Context context, String devId, RemoveHandlerMessageCallback handlerMessageCallback);
}
