package com.calverex.smart.device.interceptor

import com.calverex.smart.device.interceptor.bean.DeviceSubFunctionBean

/** Answers a sub-function data query in place of the default: true when it serves the query. */
interface ISubFunctionDataIntercept {
    fun onSubFunctionDataIntercept(bean: DeviceSubFunctionBean): Boolean

    fun returnSubFunctionData(bean: DeviceSubFunctionBean): DeviceSubFunctionBean?
}
