package com.calverex.smart.ipc.panel.api.recognition.bean;

/**
 * The state of a recognition service bought for a device.
 */
public enum RecognitionServiceEnum {
    DEFAULT, NEVER, RUNNING, EXPIRE
}
