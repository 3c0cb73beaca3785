package com.calverex.smart.messagepush.api.bean;

/**
 * A running sport session's change: paused, or continued after a pause.
 */
public enum SportStatusEnum {
    PAUSE,
    CONTINUE
}
