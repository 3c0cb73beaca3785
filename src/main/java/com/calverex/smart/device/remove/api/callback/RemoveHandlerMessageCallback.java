package com.calverex.smart.device.remove.api.callback;

/**
 * The outcome of a removal as a status code (1013 removed, 1019 removed and the phone's Bluetooth
 * pairing is to be dropped, 1020 failed).
 */
public interface RemoveHandlerMessageCallback {
    void handlerMessageStatus(int status);
}
