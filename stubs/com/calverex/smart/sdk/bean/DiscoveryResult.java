// Stand-in for the Matter SDK's discovery result (a commissionable device found on the network);
// the Matter transport is not part of this app and no caller reads its members.
package com.calverex.smart.sdk.bean;

public class DiscoveryResult {
}
