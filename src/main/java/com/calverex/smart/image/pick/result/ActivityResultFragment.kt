/*
 * Routes activity results and permission answers to listeners kept per request code. Each start or
 * request stores its listener under the request code before asking the platform. The matching
 * platform callback then takes the listener out and calls it once. A result for a code with
 * nothing stored only reaches the superclass. A second request with a code that is still waiting
 * replaces the first listener.
 */
package com.calverex.smart.image.pick.result

import android.app.Fragment
import android.content.Intent
import android.util.SparseArray

/**
 * Headless platform fragment of [ActivityResult] for activities that are not FragmentActivity;
 * the same job as [ActivityResultFragmentX].
 */
@Suppress("DEPRECATION")
class ActivityResultFragment : Fragment() {

    private val callbacks = SparseArray<ActivityResult.Companion.Callback>()
    private val permissionListeners = SparseArray<ActivityResult.Companion.PermissionListener>()

    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ActivityResult.Companion.Callback) {
        // Stored before the launch, so the listener is in place whenever the result arrives.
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

    @Deprecated("platform fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = callbacks.get(requestCode) ?: return
        // Removed before the call, so a listener that starts a new request with the same code
        // keeps its new entry.
        callbacks.remove(requestCode)
        callback.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("platform fragment")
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
