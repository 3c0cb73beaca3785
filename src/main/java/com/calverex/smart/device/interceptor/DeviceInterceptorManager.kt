/*
 * Keeps one process-wide DeviceInterceptorManager that holds at most one sub-function interceptor
 * and at most one sub-function data interceptor. Callers register, read back and clear each of
 * them through the interface methods.
 */
package com.calverex.smart.device.interceptor

class DeviceInterceptorManager : IDeviceInterceptorManager {
    companion object {
        @Volatile
        private var instance: DeviceInterceptorManager? = null

        @JvmStatic
        fun getInstance(): DeviceInterceptorManager {
            // Double-checked locking: the volatile field lets the unlocked first check see a fully
            // built instance, and the second check inside the lock stops two threads from each
            // creating one.
            if (instance == null) {
                synchronized(DeviceInterceptorManager::class.java) {
                    if (instance == null) {
                        instance = DeviceInterceptorManager()
                    }
                }
            }
            return instance!!
        }
    }

    private var dataIntercept: ISubFunctionDataIntercept? = null
    private var funIntercept: IDeviceSubFunctionIntercept? = null
    /**
     * Registering again replaces the earlier interceptor, since only one is kept.
     */
    override fun registerDeviceSubFunInterceptor(funIntercept: IDeviceSubFunctionIntercept) {
        this.funIntercept = funIntercept
    }

    override fun registerSubFunDataInterceptor(dataIntercept: ISubFunctionDataIntercept) {
        this.dataIntercept = dataIntercept
    }

    override fun unregisterDeviceSubFunInterceptor() {
        funIntercept = null
    }

    override fun unregisterSubFunDataInterceptor() {
        dataIntercept = null
    }

    /**
     * Returns null until an interceptor is registered, and again after unregistering.
     */
    override fun getDeviceSubFunInterceptor(): IDeviceSubFunctionIntercept? {
        return funIntercept
    }

    override fun getSubFunDataInterceptor(): ISubFunctionDataIntercept? {
        return dataIntercept
    }
}
