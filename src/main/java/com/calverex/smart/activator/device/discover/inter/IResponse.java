package com.calverex.smart.activator.device.discover.inter;

/**
 * A caller's notice that something it waits for has happened (a device was found, a device was activated).
 */
public interface IResponse {
    void onResponse();
}
