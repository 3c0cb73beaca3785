/*
 * Lets a caller hear only of home invitations. The other home change callbacks below do nothing,
 * and onHomeInvite, which the interface declares but this class does not implement, must come from
 * each subclass.
 */
package com.calverex.smart.family.main.listener;

import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * A home change listener that only hears of invitations to a home.
 */
public abstract class HomeInviteListener implements IThingHomeChangeListener {

    /**
     * The class's simple name, offered to subclasses as a log tag.
     */
    protected static final String TAG = HomeInviteListener.class.getSimpleName();

    @Override
    public void onHomeAdded(long homeId) {
    }

    @Override
    public void onHomeRemoved(long homeId) {
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
    }

    @Override
    public void onSharedGroupList(List<GroupBean> sharedGroupList) {
    }

    @Override
    public void onServerConnectSuccess() {
    }
}
