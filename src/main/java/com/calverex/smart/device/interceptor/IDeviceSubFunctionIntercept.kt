package com.calverex.smart.device.interceptor

import com.calverex.smart.device.interceptor.bean.DeviceSubFunctionBean

/** Gets the first look at a sub-function touch; true when it handled the event. */
interface IDeviceSubFunctionIntercept {
    fun onSubFunctionIntercept(bean: DeviceSubFunctionBean): Boolean
}
