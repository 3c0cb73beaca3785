/*
 * Holds one sub-function touch interceptor and one data interceptor, each registered, read back
 * (null when none is set) and unregistered on its own.
 */
package com.calverex.smart.device.interceptor



interface IDeviceInterceptorManager {

    fun registerDeviceSubFunInterceptor(funIntercept: IDeviceSubFunctionIntercept)

    fun registerSubFunDataInterceptor(dataIntercept: ISubFunctionDataIntercept)

    fun unregisterDeviceSubFunInterceptor()

    fun unregisterSubFunDataInterceptor()

    fun getDeviceSubFunInterceptor(): IDeviceSubFunctionIntercept?

    fun getSubFunDataInterceptor(): ISubFunctionDataIntercept?
}
