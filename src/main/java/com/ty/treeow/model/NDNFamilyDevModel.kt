/*
 * Leaf tree node for a BaseNode adapter, wrapping one NodisturbDevicesBean.DeviceBean; childNode
 * is always null, so it has no children.
 */
package com.ty.treeow.model

import com.chad.library.adapter.base.entity.node.BaseNode
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean

class NDNFamilyDevModel : BaseNode() {
    var devicesBean: NodisturbDevicesBean.DeviceBean? = null

    override val childNode: MutableList<BaseNode>? = null
}
