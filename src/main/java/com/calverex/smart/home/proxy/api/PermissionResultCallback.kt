package com.calverex.smart.home.proxy.api

import androidx.fragment.app.FragmentActivity

/**
 * Told the result of a permission request that the home page's activity received.
 */
interface PermissionResultCallback {
    fun onRequestPermissionsResult(
        fragmentActivity: FragmentActivity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )
}
