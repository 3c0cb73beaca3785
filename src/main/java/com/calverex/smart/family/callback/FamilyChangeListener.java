/*
 * A callback interface with eight methods, one for each kind of family, sharing or connection
 * change; none has a default body, so an implementer must provide all of them.
 */
package com.calverex.smart.family.callback;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told by FamilyChangeTrack when the user's families change.
 */
public interface FamilyChangeListener {
    void onFamilyAdded(long familyId);

    void onFamilyInfoChanged(long familyId);

    void onFamilyInvite(long familyId, String homeName);

    void onFamilyRemoved(long familyId, boolean isRemoveByCurrentUser);

    void onFamilyShift(long familyId, String familyName);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);

    void onServerConnectSuccess();
}
