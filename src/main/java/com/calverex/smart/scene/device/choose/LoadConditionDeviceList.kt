/*
 * Loads devices for a scene condition picker on the view model. It picks a use case by
 * conditionType (and, for type 1, by conditionGenre), parses the returned ids into a map tagged
 * with the matching DeviceChooseType, and passes it to filterDevice with true. Any other
 * conditionType sends an empty map.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.result.data

suspend fun DeviceChooseViewModel.loadConditionDeviceList( conditionType: Int, conditionGenre: Int,
                                                          bizType: Int ) {

    val data = if (conditionType == 1) {
        // CONDITION_STYLE_TRIGGER selects the trigger list, and any other genre selects the status
        // list. Every branch queries with RelationUtil.relationId_2.
        val conditionDeviceList = if (conditionGenre == CONDITION_STYLE_TRIGGER) {
            loadConditionDeviceListUseCase.invoke(RelationUtil.relationId_2)
        } else {
            loadStatusConditionDeviceListUseCase.invoke(RelationUtil.relationId_2)
        }
        // A result with no data falls back to an empty list, so parsing still runs.
        val deviceIdList = conditionDeviceList.data ?: mutableListOf()
        parseDeviceList(deviceIdList, DeviceChooseType.DEVICE_CHOOSE_CONDITION)
    } else if (conditionType == 9) {
        val conditionDeviceList = loadFaceDeviceListUseCase.invoke(RelationUtil.relationId_2)
        val deviceIdList = conditionDeviceList.data ?: mutableListOf()
        parseDeviceList(deviceIdList, DeviceChooseType.DEVICE_CHOOSE_FACE)
    } else if (conditionType == 11) {
        val conditionDeviceList = loadLockDeviceListUseCase.invoke(RelationUtil.relationId_2)
        val deviceIdList = conditionDeviceList.data ?: mutableListOf()
        parseDeviceList(deviceIdList, DeviceChooseType.DEVICE_CHOOSE_LOCK)
    } else {
        // Unmatched types still reach filterDevice, with no devices.
        emptyMap()
    }
    filterDevice(data, deviceChooseContainer, true, bizType)

}
