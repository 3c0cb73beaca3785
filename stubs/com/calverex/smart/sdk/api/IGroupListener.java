// Stand-in for the device SDK's listener of a group's dp reports.
package com.calverex.smart.sdk.api;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);
}
