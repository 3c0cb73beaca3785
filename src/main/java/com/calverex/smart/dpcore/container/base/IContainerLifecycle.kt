package com.calverex.smart.dpcore.container.base

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * The page life cycle a container receives from the fragment that shows it.
 */
interface IContainerLifecycle {
    fun onCreate(fragment: Fragment)

    fun onViewCreated()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
