/*
 * Supplies the SIG mesh parts of the MeshModel group flow: a SIG-specific device list model,
 * device and group instances created through ThingGroupCoreKit, and a device filter. The filter
 * admits a device when its hex category code matches the vendor id under a bit mask.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import android.text.TextUtils
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.model.SigMeshGroupDeviceListModel
import com.calverex.smart.sdk.bean.DeviceBean

class SigMeshModel(builder: GroupBuilder) : MeshModel(builder) {

    override fun getMeshGroupDeviceListModel(): MeshGroupDeviceListModel {
        return SigMeshGroupDeviceListModel()
    }

    override fun getMeshDevice(meshId: String): IThingBlueMeshDevice? {
        return ThingGroupCoreKit.newSigMeshDeviceInstance(meshId)
    }

    override fun getMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? {
        return ThingGroupCoreKit.newSigMeshGroupInstance(groupId)
    }

    /**
     * The parent flow calls this to decide whether a device is offered for the group.
     */
    override fun filterDevice(bean: DeviceBean, vendorId: String): Boolean {
        return canAddToGroup(bean, vendorId)
    }

    // Hex category codes match when equal under the 0xff10 mask
    private fun canAddToGroup(bean: DeviceBean, vendorId: String): Boolean {
        try {
            if (!TextUtils.isEmpty(bean.category) && !TextUtils.isEmpty(vendorId)) {
                val mask = 0xff10
                // For example, category "1015" and vendorId "1010" both give 0x1010 after masking,
                // so they match. An empty or non-hex string fails the check or the parse and gives
                // false.
                val pcc1 = Integer.parseInt(bean.category, 16)
                val pcc2 = Integer.parseInt(vendorId, 16)
                return pcc1 and mask == pcc2 and mask
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
