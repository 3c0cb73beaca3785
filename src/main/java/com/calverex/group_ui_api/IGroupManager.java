package com.calverex.group_ui_api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts group creation and editing for a device or group, and says whether it is supported.
 */
public interface IGroupManager {
    GroupState createGroup(Activity context, String devId);

    GroupState editGroup(Activity context, long groupId);

    GroupState createMeshLocal(Activity context, Bundle bundle);

    Boolean isSupportCreateGroup(String devId);

    Boolean isSupportEditGroup(long groupId);
}
