package com.calverex.group_usecase_api.core.model;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/**
 * A group kind's operations: the devices that may join a new group, the devices of an existing
 * group (checked when in it), create the group from the builder's selection, save the builder's
 * additions and removals. Java, so that the models may take the device lists as List or
 * MutableList.
 */
public interface IGroupModel {
    void queryDevices(IThingDataCallback<List<GroupDeviceDetailBean>> callback);

    void queryDevicesByGroup(IThingDataCallback<List<GroupDeviceDetailBean>> callback);

    void createGroup(IThingDataCallback<IGroupResult> callback);

    void saveGroup(IThingDataCallback<IGroupResult> callback);

    void onDestroy();
}
