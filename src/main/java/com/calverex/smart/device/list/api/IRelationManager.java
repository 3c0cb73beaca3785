package com.calverex.smart.device.list.api;

/**
 * Tells the device list about the current home member.
 */
public interface IRelationManager {
    /** Whether the current member administers the home. */
    boolean isAdmin();
}
