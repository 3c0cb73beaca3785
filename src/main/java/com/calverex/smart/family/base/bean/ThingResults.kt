package com.calverex.smart.family.base.bean

/**
 * The outcome of a family cloud call: its data, or the error code and text (empty when the
 * response had none).
 */
sealed class ThingResult<out T> {
    class Success<out T>(val data: T?) : ThingResult<T>()

    class Failure(errorCode: String?, errorMsg: String?) : ThingResult<Nothing>() {
        val errorCode: String = errorCode ?: ""
        val errorMsg: String = errorMsg ?: ""
    }
}
