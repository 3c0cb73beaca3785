/*
 * Suspends while collecting the given category flow, handing each emitted list to a
 * CategoryFlowCollector that refilters and republishes that room's devices. Collecting a state
 * flow never completes, so this call only ends through cancellation.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.CategoryChooseItem
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun collectRoomDeviceCategories(
    categoryItemListFlow: MutableStateFlow<List<CategoryChooseItem>>,
    viewModel: DeviceChooseViewModel,
    roomPosition: Int,
    operateSceneSchemeEnum: OperateSceneSchemeEnum
) {
    categoryItemListFlow.collect(
        CategoryFlowCollector(
            viewModel,//Use viewModel to get device list
            roomPosition,//Specify to load the room's device list
            operateSceneSchemeEnum
        )
    )
}
