/*
 * Routes activity-result and permission requests through a headless fragment attached to the
 * caller's activity, so answers come back through callbacks rather than the activity's own
 * overrides. A private constructor picks the AndroidX fragment for a FragmentActivity or the
 * platform fragment for a plain Activity, and reuses one already added under the shared tag. init
 * must run first with the activity. Each later call checks the type of its own context to choose
 * which fragment forwards the request.
 */
package com.calverex.smart.image.pick.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

class ActivityResult {

    /**
     * Only one of the two fields is set, depending on which constructor ran; the other stays null,
     * so a safe-call on it does nothing.
     */
    private var resultFragmentX: ActivityResultFragmentX? = null

    private var resultFragment: ActivityResultFragment? = null

    private constructor(activity: FragmentActivity) {
        resultFragmentX = getActivityResultFragmentX(activity)
    }

    private constructor(activity: Activity) {
        resultFragment = getActivityResultFragment(activity)
    }

    private fun getActivityResultFragment(activity: Activity): ActivityResultFragment {
        var fragment: ActivityResultFragment? = findActivityResultFragment(activity)
        if (fragment == null) {
            fragment = ActivityResultFragment()
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state, and executePendingTransactions attaches the fragment at once, so it can take
            // requests right away and a later lookup by tag finds it instead of adding a
            // duplicate.
            activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            activity.fragmentManager.executePendingTransactions()
        }
        return fragment
    }

    private fun getActivityResultFragmentX(activity: FragmentActivity): ActivityResultFragmentX {
        var fragment: ActivityResultFragmentX? = findActivityResultFragmentX(activity)
        if (fragment == null) {
            fragment = ActivityResultFragmentX()
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG)
                .commitAllowingStateLoss()
            activity.supportFragmentManager.executePendingTransactions()
        }
        return fragment
    }

    private fun findActivityResultFragmentX(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(TAG) as ActivityResultFragmentX?

    private fun findActivityResultFragment(activity: Activity) =
        activity.fragmentManager.findFragmentByTag(TAG) as ActivityResultFragment?

    fun startActivityForResult(
        context: Context,
        intent: Intent,
        requestCode: Int,
        callback: Callback
    ) {
        // This checks the context passed here, not the one given to init; if they differ in type,
        // the matching field is null and the request is skipped without error.
        if (context is FragmentActivity) {
            resultFragmentX?.startActivityForResult(intent, requestCode, callback)
        } else {
            resultFragment?.startActivityForResult(intent, requestCode, callback)
        }
    }

    fun startActivity(context: Context, intent: Intent){
        if (context is FragmentActivity) {
            resultFragmentX?.startActivity(intent)
        } else {
            resultFragment?.startActivity(intent)
        }
    }

    fun requestPermissions(
        context: Context,
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener
    ) {
        if(context is FragmentActivity){
            resultFragmentX?.requestPermissions(permissions,requestCode, listener)
        }else{
            resultFragment?.requestPermissions(permissions,requestCode, listener)
        }
    }

    companion object {
        private const val TAG = "ActivityResult"
        fun init(context: Context): ActivityResult {
            // FragmentActivity is a subclass of Activity, so it must be tested first to get the
            // AndroidX fragment.
            return when (context) {
                is FragmentActivity -> ActivityResult(context)
                is Activity -> ActivityResult(context)
                else -> throw RuntimeException("support fragmentActivity or activity")
            }
        }
        interface Callback {
            fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        }
        interface PermissionListener {
            fun onRequestPermissionsResult(
                requestCode: Int,
                permissions: Array<String>,
                grantResults: IntArray
            ): Boolean
        }
    }
}
