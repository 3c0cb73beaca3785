package com.calverex.device.tiny.business.plug.api.callback;

/**
 * Told whether the view that started the cloud activation is to change (true once the device is activated).
 */
public interface UpdateViewCallback {
    void update(boolean update);
}
