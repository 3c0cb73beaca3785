/*
 * A callback that receives a refreshed list of LinePushDeviceBean items to show.
 */
package com.calverex.smart.message.base.view

import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

interface ILineDeviceListView {
    fun upDataDeviceList(list: List<LinePushDeviceBean>)
}
