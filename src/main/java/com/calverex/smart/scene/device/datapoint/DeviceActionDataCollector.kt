/*
 * Turns each result from the device-action data flow into a signal on the view model's
 * auto-show-edit-dialog channel: true for success and false for an error.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.FlowCollector

class DeviceActionDataCollector(private val model: ActionDatapointListViewModel) :
    FlowCollector<Result<List<DeviceActionDetailBean>>> {
    override suspend fun emit(value: Result<List<DeviceActionDetailBean>>) {
        L.d("EditScene_ActionDatapointListViewModel", "deviceActionDataList on collect, result.javaClass ? ${value.javaClass.simpleName}.")
        // A result that is neither succeeded nor an Error, such as an in-between state, sends
        // nothing and leaves the channel untouched.
        if (value.succeeded) {
            model.sendAutoShowEditDialogChannel(true)
        } else if (value is Result.Error) {
            model.sendAutoShowEditDialogChannel(false)
        }
    }
}
