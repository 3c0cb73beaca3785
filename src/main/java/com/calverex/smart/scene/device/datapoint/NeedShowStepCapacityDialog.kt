/*
 * Decides whether the step dialog should open for an action. It always sends the decision, paired
 * with the action bean, on the view model's step-dialog channel.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean

internal fun ActionDatapointListViewModel.needShowStepCapacityDialog(deviceActionDetailBean: DeviceActionDetailBean) {
    val isCombineDp = deviceActionDetailBean.functionType == DpCodeType.FUNCTION_TYPE_LIGHT.type
    val cloudFirst = isBoundForPanel && isAllDevice
    val nonPanel = !isBoundForPanel
    // Only the first data entry is read, so the list must not be empty; index 0 on an empty list
    // throws.
    val hasStepProperty =
        !(deviceActionDetailBean.deviceActionDataList[0].stepHighDpProperty == null && deviceActionDetailBean.deviceActionDataList[0].stepLowDpProperty == null)
    // Opens only for non-light function types, and only when the scene is not bound to a panel or
    // is bound as an all-devices panel, and a step property exists.
    if (isCombineDp.not() && (cloudFirst || nonPanel) && hasStepProperty) {
        _showStepDialog.trySend(Pair(true, deviceActionDetailBean))
    } else {
        _showStepDialog.trySend(Pair(false, deviceActionDetailBean))
    }
}
