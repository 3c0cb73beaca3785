/*
 * Two SparseArrays on the AndroidX fragment map request codes to the result callback and to the
 * permission listener. Each listener is put before its request is sent and removed just before it
 * is called, so it runs at most once per request. A code with nothing stored is ignored once the
 * superclass has seen it. A repeated code replaces the listener still waiting.
 */
package com.calverex.smart.image.pick.result

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment

/**
 * Headless support fragment of [ActivityResult]: starts activities and asks for permissions for
 * its activity and hands each result to the callback given with that request code.
 */
class ActivityResultFragmentX : Fragment() {

    private val callbacks = SparseArray<ActivityResult.Companion.Callback>()
    private val permissionListeners = SparseArray<ActivityResult.Companion.PermissionListener>()

    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ActivityResult.Companion.Callback) {
        callbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: ActivityResult.Companion.PermissionListener
    ) {
        permissionListeners.put(requestCode, listener)
        requestPermissions(permissions, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for codes never stored here, such as other requests of the fragment, stop at
        // this line with no call.
        val callback = callbacks.get(requestCode) ?: return
        callbacks.remove(requestCode)
        callback.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = permissionListeners.get(requestCode) ?: return
        permissionListeners.remove(requestCode)
        listener.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
