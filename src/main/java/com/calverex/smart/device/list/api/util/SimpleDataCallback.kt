/*
 * Gives empty success and error handlers so that subclasses override only the callbacks they need.
 */
package com.calverex.smart.device.list.api.util

import com.calverex.smart.sdk.api.IThingDataCallback

open class SimpleDataCallback<T> : IThingDataCallback<T> {
    override fun onSuccess(result: T) {}

    override fun onError(errorCode: String?, errorMessage: String?) {}
}
