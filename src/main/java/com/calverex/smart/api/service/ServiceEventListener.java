package com.calverex.smart.api.service;

/**
 * Told when a looked-up service has no implementation or cannot be created.
 */
public interface ServiceEventListener {
    void onFaild(String serviceName);
}
