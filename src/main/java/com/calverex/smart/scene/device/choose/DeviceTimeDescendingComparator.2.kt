package com.calverex.smart.scene.device.choose

import com.calverex.smart.sdk.bean.DeviceBean

//Sort devices in reverse order by DeviceBean.time.
class DeviceTimeDescendingComparator : Comparator<DeviceBean> {
    /**
     * Swapped operands put the newest first; equal times return 0, so a stable sort keeps their
     * order.
     */
    override fun compare(a: DeviceBean, b: DeviceBean): Int = compareValues(b.time, a.time)
}
