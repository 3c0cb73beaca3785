package com.calverex.smart.activator.core.kit.listener;

/** A batch activation (mesh, Bluetooth batch) also reports when the whole batch is over. */
public interface IThingMeshDeviceActiveListener extends IThingDeviceActiveListener {
    void onFinish();
}
