/*
 * Collects room-to-device results from a flow. On success, it replaces the view model's room map
 * with one state flow per room. Failed results are ignored, leaving the previous map in place.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RoomData
import com.calverex.smart.scene.model.device.DeviceChooseItem
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class RoomDevListCollector<T>(private val viewModel: DeviceChooseViewModel) :
    FlowCollector<Result<Map<RoomData, List<DeviceChooseItem>>>> {

    override suspend fun emit(value: Result<Map<RoomData, List<DeviceChooseItem>>>) {
        if (value.succeeded) {
            L.d("EditScene", "original roomDeviceListMap.values has been react.")
            val data = value.data!!
            // These are new MutableStateFlow instances, so anything still collecting the previous
            // per-room flows receives no later lists.
            viewModel.roomDevListMap =
                data.mapValues { (_, list) -> MutableStateFlow(list) }
        }
    }
}
