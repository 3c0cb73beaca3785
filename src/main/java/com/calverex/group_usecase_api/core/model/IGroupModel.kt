package com.calverex.group_usecase_api.core.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * A group kind's operations: the devices that may join a new group, the devices of an existing
 * group (checked when in it), create the group from the builder's selection, save the builder's
 * additions and removals.
 */
interface IGroupModel {
    fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>)

    fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>)

    fun createGroup(callback: IThingDataCallback<IGroupResult>)

    fun saveGroup(callback: IThingDataCallback<IGroupResult>)

    fun onDestroy()
}
