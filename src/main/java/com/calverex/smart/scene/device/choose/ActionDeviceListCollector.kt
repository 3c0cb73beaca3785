/*
 * Turns a loaded scene result into action-device choices grouped by room. It takes the group and
 * device ids from the given ActionDeviceGroupId, resolves them through DeviceUtil into
 * DeviceChooseItem entries, and keeps in each home room only the items built here. The room map
 * then goes to the view model's filterDevice. When the scene is bound to a NOT_ALL_DEVICES panel,
 * groups are skipped and devices are limited to zigbee sub-devices on the same gateway mesh as a
 * reference device. A null deviceGroupIdList leaves every room with an empty list.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RoomData
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.DeviceChooseItem
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import kotlinx.coroutines.flow.FlowCollector

class ActionDeviceListCollector(private val deviceGroupIdList: ActionDeviceGroupId?,
                                private val viewModel: DeviceChooseViewModel,
                                private val bizType: Int,
                                private val zigbeeDevId: String?): FlowCollector<Result<NormalScene>> {


    companion object {
        /**
         * Room id whose room receives the whole chosen list instead of a per-room subset.
         */
        const val LOCAL_ROOM_ID = -1L
    }

    override suspend fun emit(normalScene: Result<NormalScene>) {
        val homeDeviceList = mutableListOf<String>()
        val chooseDeviceList = mutableListOf<DeviceChooseItem>()
        deviceGroupIdList?.let { devItem ->
            var zigbeeDevId = zigbeeDevId
            val rawIdList: List<String> = devItem.deviceIds ?: emptyList()
            homeDeviceList.addAll(rawIdList)

            val sceneData = normalScene.data
            // A binding counts when the scene reports one or when a zigbee device id was passed
            // in, even if the result carries no scene data.
            val isBound = sceneData?.isBoundForPanel() == true || !zigbeeDevId.isNullOrEmpty()
            // Panels that don't cover all devices only offer zigbee sub-devices of the same gateway and no groups
            val isForZigbeePanel = isBound && sceneData?.panelType == PanelType.NOT_ALL_DEVICES.ordinal
            if (!isForZigbeePanel) {
                val groupIdList = devItem.groupIds?.map {
                    it.toString()
                } ?: mutableListOf()
                homeDeviceList.addAll(groupIdList)

                // Group ids that DeviceUtil cannot resolve are dropped, and groups with a larger
                // time come first.
                val groupList = devItem.groupIds?.mapNotNull {
                    DeviceUtil.getGroupDevice(it)
                }?.sortedByDescending { it.time }?.map {
                    DeviceChooseItem(
                        DeviceChooseType.DEVICE_CHOOSE_ACTION,
                        it.name ?: "",
                        it.id.toString(),
                        it.iconUrl ?: "",
                        DeviceType.GROUP_DEVICE
                    )
                } ?: listOf()
                chooseDeviceList.addAll(groupList)
            }

            // Without a given device, the gateway is taken from the first action's device
            val actions = sceneData?.actions?.filter { it != null && !it.isDevDelMark }
            // Only null triggers this fallback, so an empty id passed in is kept. With no
            // remaining action, the id becomes an empty string.
            if (zigbeeDevId == null) {
                val actionDeviceId = actions?.firstOrNull()?.entityId ?: ""
                zigbeeDevId = actionDeviceId
            }
            val zigbeeDevice = DeviceUtil.getDevice(zigbeeDevId)
            val zigbeeGwId = zigbeeDevice?.meshId
            val deviceList = devItem.deviceIds?.mapNotNull {
                DeviceUtil.getDevice(it)
            }?.sortedByDescending { it.time }?.filter { device ->
                if (isForZigbeePanel) {
                    // A missing or blank gateway mesh id rejects every device, so a zigbee panel
                    // is then offered no devices at all.
                    device.isZigBeeSubDev && !zigbeeGwId.isNullOrBlank() && zigbeeGwId == device.meshId
                } else {
                    true
                }
            }?.map { device ->
                DeviceChooseItem(
                    DeviceChooseType.DEVICE_CHOOSE_ACTION,
                    device.name ?: "",
                    device.devId ?: "",
                    device.iconUrl ?: "",
                    DeviceType.COMMON_DEVICE
                )
            } ?: listOf()
            chooseDeviceList.addAll(deviceList)
        }
        val roomDeviceList = mutableMapOf<RoomData, List<DeviceChooseItem>>()
        val homeRoomList = RelationUtil.getHomeDeviceGroupRooms().map {
            // Membership uses DeviceChooseItem equality, so room entries must equal the items
            // built above to stay.
            val filteredList = it.value.filter { device ->
                device in chooseDeviceList
            }
            it.key to filteredList
        }.toMap().toMutableMap()
        val findGroupRoom: RoomData? = homeRoomList.keys.find {
            it.roomId == LOCAL_ROOM_ID
        }
        // A room with LOCAL_ROOM_ID replaces its filtered list with the full chosen list, groups
        // included.
        findGroupRoom?.let { room ->
            homeRoomList[room] = chooseDeviceList
        }
        roomDeviceList.putAll(homeRoomList)
        viewModel.filterDevice(roomDeviceList, viewModel.deviceChooseContainer, false, bizType)
    }
}
