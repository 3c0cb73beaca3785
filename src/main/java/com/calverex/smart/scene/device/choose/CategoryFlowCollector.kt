/*
 * Filters one room's device list by the categories the user has chosen and republishes it. Each
 * category list passed to emit is reduced to the chosen ids. Those ids are expanded into secondary
 * category ids through the view model's first-level categories. The secondary ids are then mapped
 * to device ids, from either the gateway-less table or the device service depending on the scheme.
 * The room's device list is reloaded from the view model on each emission, filtered by those
 * device ids and pushed to the room's device state flow.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.CategoryChooseItem
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryFlowCollector(
    private val viewModel: DeviceChooseViewModel,
    private val roomPosition: Int,
    private val operateSceneSchemeEnum: OperateSceneSchemeEnum
) : FlowCollector<List<CategoryChooseItem>> {
    override suspend fun emit(value: List<CategoryChooseItem>) {
        val selCategoryIds = value.filter {
            it.choose
        }.map {
            it.categoryId
        }
        // With nothing chosen, the unfiltered list is emitted, so clearing every choice shows all
        // devices again.
        if (selCategoryIds.isNotEmpty()) {
            // Chosen ids that match no first-level entry are dropped, and a null first-level list
            // gives a null set, which falls back to the full list below.
            val selSecondaryCategorySet = viewModel.firstLevelCategoryList?.filter {
                selCategoryIds.contains(it.categoryId)
            }?.flatMap {
                it.categorys
            }?.toSet()
            if (selSecondaryCategorySet.isNullOrEmpty()) {
                // The safe call skips both the emit and the reload when the room has no state
                // flow.
                viewModel.loadRoomDeviceListStateFlow(roomPosition)?.emit(
                    viewModel.loadRoomDeviceList(roomPosition)
                )
            } else {
                // Both tables are keyed by secondary category id, and both are filtered here
                // although only one is used, depending on the scheme.
                val hitDgsCollection = viewModel.sceneService.deviceService()
                    .categoryDeviceGroups.filterKeys { categoryId ->
                        selSecondaryCategorySet.contains(categoryId)
                    }.values
                val withoutGatewayHitDeviceCollection =
                    viewModel.withoutGatewayCategoryDeviceIds.filterKeys { categoryId ->
                        selSecondaryCategorySet.contains(categoryId)
                    }.values
                // Merges the per-category id sets: for example, a1 -> {d1,d2} and a2 -> {d2,d3}
                // give {d1,d2,d3}, with the shared id kept once.
                val hitDeviceGroups = if (
                    operateSceneSchemeEnum == OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY
                ) withoutGatewayHitDeviceCollection.fold(mutableSetOf<String>()) { acc, set ->
                    acc.addAll(set)
                    acc
                }
                else hitDgsCollection.fold(mutableSetOf<String>()) { acc, set ->
                    acc.addAll(set)
                    acc
                }
                viewModel.loadRoomDeviceListStateFlow(roomPosition)?.emit(
                    viewModel.loadRoomDeviceList(roomPosition).filter { deviceItem ->
                        hitDeviceGroups.contains(deviceItem.deviceId)
                    }
                )
            }
        } else {
            viewModel.loadRoomDeviceListStateFlow(roomPosition)?.emit(
                viewModel.loadRoomDeviceList(roomPosition)
            )
        }
    }
}
