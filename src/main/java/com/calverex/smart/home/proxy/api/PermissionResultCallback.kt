package com.calverex.smart.home.proxy.api

import androidx.fragment.app.FragmentActivity

/** Receives the home page's permission request results (see [AbsHomeProxyService]). */
interface PermissionResultCallback {
    fun onRequestPermissionsResult(
        fragmentActivity: FragmentActivity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )
}
