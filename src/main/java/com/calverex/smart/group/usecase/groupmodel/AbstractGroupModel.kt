package com.calverex.smart.group.usecase.groupmodel

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * Base of the group models: each operation keeps its caller's callback here, so a result that
 * arrives later goes to the latest caller; onDestroy drops them.
 */
abstract class AbstractGroupModel(private val groupBuilder: GroupBuilder) : IGroupModel {
    var queryDevicesCallback: IThingDataCallback<List<GroupDeviceDetailBean>>? = null
    var queryDevicesByGroupCallback: IThingDataCallback<List<GroupDeviceDetailBean>>? = null
    var createGroupCallback: IThingDataCallback<IGroupResult>? = null
    var saveGroupCallback: IThingDataCallback<IGroupResult>? = null

    override fun onDestroy() {
        queryDevicesCallback = null
        queryDevicesByGroupCallback = null
        createGroupCallback = null
        saveGroupCallback = null
    }
}
