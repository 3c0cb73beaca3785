/*
 * Turns the outcome of one addGidSid call into a message tagged "DeviceUtil" that names the pair
 * as gid/sid; no caller is told.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.scene.model.device.StandardSceneInfo

/**
 * Logs the answer of addGidSid.
 */
class AddGidSidCallback(private val sidGid: StandardSceneInfo) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        // A null code or error prints as "null" in the template.
        L.e("DeviceUtil", "addGidSid ${sidGid.gid}/${sidGid.sid}" + " failed: $code $error")
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "addGidSid ${sidGid.gid}/${sidGid.sid}" + " done")
    }
}
