// Stand-in for the Matter SDK's pairing callback type; the Matter transport is not part of this app
// and no caller calls its members.
package com.calverex.smart.sdk.api;

public interface MatterActivatorCallback {
}
