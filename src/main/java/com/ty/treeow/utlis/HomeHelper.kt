/*
 * Asks the smart-home SDK to create a home. The given name is passed both as the name and as the
 * later text argument, both numeric arguments are zero, and the list holds one entry, "home". On
 * failure the error code and message appear as a toast.
 */
package com.ty.treeow.utlis

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback

object HomeHelper {

    fun createHome(name: String = "我的家") {
        ThingHomeSdk.getHomeManagerInstance().createHome(
            name,
            0.0,
            0.0,
            name,
            mutableListOf("home"),
            object : IThingHomeResultCallback {
                // Success is ignored, so callers get no result and cannot tell when the home
                // exists.
                override fun onSuccess(bean: HomeBean) {
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    ToastTools.showToast("errorCode: $errorCode\nerrorMsg: $errorMsg")
                }
            })
    }
}
