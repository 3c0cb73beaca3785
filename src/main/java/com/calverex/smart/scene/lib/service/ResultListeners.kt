package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

/** Hands a scene business call's result or error on to the scene service's callback. */
internal fun <T> listener(callback: IResultCallback<T>?) = object : Business.ResultListener<T?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}

/** As [listener], for a list answer, without its null entries. */
internal fun <T> listListener(callback: IResultCallback<in ArrayList<T>>?) =
    object : Business.ResultListener<ArrayList<T?>?> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<T?>?, apiName: String?) {
            callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<T?>?, apiName: String?) {
            callback?.onSuccess(bizResult?.filterNotNullTo(ArrayList()))
        }
    }
