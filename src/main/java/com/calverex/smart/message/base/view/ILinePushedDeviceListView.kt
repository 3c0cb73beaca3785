/*
 * Callbacks for a pushed-device screen: save success, a full list refresh, and removal of one
 * item.
 */
package com.calverex.smart.message.base.view

import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

interface ILinePushedDeviceListView {
    fun savePushedDeviceSuccess()
    fun upDataDeviceList(list:List<LinePushDeviceBean>)
    fun removeItem(bean: LinePushDeviceBean)
}
