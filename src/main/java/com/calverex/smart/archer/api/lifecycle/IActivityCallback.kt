package com.calverex.smart.archer.api.lifecycle

import android.content.Intent
import android.os.Bundle

/**
 * Activity callbacks that the page hands on to its list's cells.
 */
interface IActivityCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onSaveInstanceState(outState: Bundle)

    fun onRestoreInstanceState(savedInstanceState: Bundle)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
