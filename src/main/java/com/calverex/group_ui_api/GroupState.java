package com.calverex.group_ui_api;

/**
 * What a group request came to; NONE when no group bundle handled it.
 */
public enum GroupState {
    NONE
}
