/*
 * Extensions that run a callback only for the matching ThingResult subtype, so onSuccess and
 * onFailure can both be called on one result.
 */
package com.calverex.smart.family.base.bean

inline fun <T> ThingResult<out T>.onSuccess(success: (data: T?) -> Unit) {
    if ((this is ThingResult.Success)) {
        success(data)
    }
}

inline fun <T> ThingResult<out T>.onFailure(failure: (errorCode: String, errorMsg: String) -> Unit) {
    if ((this is ThingResult.Failure)) {
        failure(errorCode, errorMsg)
    }
}

fun <T> ThingResult<out T>.isSuccess() = this is ThingResult.Success
