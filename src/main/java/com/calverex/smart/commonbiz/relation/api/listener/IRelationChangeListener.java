/*
 * Receives the cloud's events about spaces: one being added, invited, removed or renamed; device
 * and group lists shared with the user; and the server connection succeeding.
 */
package com.calverex.smart.commonbiz.relation.api.listener;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told of the cloud's changes to the user's spaces.
 */
public interface IRelationChangeListener {
    void onRelationAdd(long gid);

    void onRelationInvite(long gid, String name);

    void onRelationRemoved(long gid, boolean removedByUser);

    void onRelationInfoChanged(long gid);

    void onSharedDeviceList(List<DeviceBean> deviceBeanList);

    void onSharedGroupList(List<GroupBean> groupBeanList);

    void onServerConnectSuccess();
}
