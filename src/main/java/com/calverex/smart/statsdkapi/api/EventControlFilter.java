package com.calverex.smart.statsdkapi.api;

/**
 * Decides which events may be recorded, and which of those are sent at once instead of batched.
 */
public interface EventControlFilter {
    boolean beAllowed(String eventID);

    boolean isInstantEvent(String eventID);
}
