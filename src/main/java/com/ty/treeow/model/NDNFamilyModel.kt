package com.ty.treeow.model

import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A family row of the do-not-disturb device tree; its children are the family's devices.
 */
class NDNFamilyModel : BaseExpandNode() {
    var nodisturbDevicesBean: NodisturbDevicesBean? = null
        set(value) {
            field = value
            childNode = value?.deviceList?.map { dev ->
                NDNFamilyDevModel().apply { devicesBean = dev } as BaseNode
            }?.toMutableList()
        }

    override var childNode: MutableList<BaseNode>? = null

    init {
        isExpanded = false
    }
}
