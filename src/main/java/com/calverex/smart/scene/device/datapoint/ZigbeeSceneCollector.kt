/*
 * Copies panel state from each loaded scene into the view model. It sets the bound-panel and
 * all-devices flags, then the local-Zigbee-edit flag, and then the scene's action list.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.scene.business.extensions.hasZigbeeStandardInfo
import com.calverex.smart.scene.business.extensions.isAlreadyBoundPanel
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import kotlinx.coroutines.flow.FlowCollector

class ZigbeeSceneCollector(
    private val model: ActionDatapointListViewModel,
    private val zigbeeDevId: String?
) : FlowCollector<Result<NormalScene>> {
    override suspend fun emit(value: Result<NormalScene>) {
        // A result with no data leaves every view-model field unchanged.
        value.data?.let { scene ->
            model.isBoundForPanel = scene.isAlreadyBoundPanel()
            // The local-edit flag below reads model.isAllDevice, so this assignment must happen
            // first.
            model.isAllDevice = scene.panelType == PanelType.ALL_DEVICES.ordinal
            // Local Zigbee editing applies to bound Zigbee-standard scenes or a given Zigbee device, but never to "all devices" panels.
            model.isZigbeeLocalInEdit =
                ((scene.isBoundForPanel && scene.hasZigbeeStandardInfo) || zigbeeDevId != null) && !model.isAllDevice
            // If the scene has no actions, the list stored earlier stays in place and is not
            // cleared.
            scene.actions?.also { sceneActionList ->
                model.existSceneActionList = sceneActionList
            }
        }
    }
}
