// Stand-in for the device SDK's listener of a group's dp reports.
package com.calverex.smart.sdk.api;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    default void onDpCodeUpdate(long groupId, java.util.Map<String, Object> dpCodes) {
    }

    /** The group's name, room or members changed. */
    default void onGroupInfoUpdate(long groupId) {
    }

    default void onGroupRemoved(long groupId) {
    }
}
