/*
 * Declares the contract a home proxy micro service must fulfil for the home activity: hooks around
 * tab parsing, activity creation and instance state; Boolean-returning checks for finishing and
 * for intercepting new intents, activity starts and home shortcuts; forwarding of permission
 * results alongside registration of PermissionResultCallback listeners; and attaching theme
 * attributes to a view. Every member is abstract, so behaviour and call order rest entirely with
 * the implementation.
 */
package com.calverex.smart.home.proxy.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.appshell.activity.AppShellPage

abstract class AbsHomeProxyService : MicroService() {
    abstract fun switchToTargetFamily(targetFamilyIdArg: String?)
    abstract fun onTabParseStart(activity: FragmentActivity)
    abstract fun onTabParseComplete(shell: AppShellPage)
    abstract fun onRestoreInstanceState(bundle: Bundle?)
    abstract fun onSaveInstanceState(bundle: Bundle?)

    abstract fun onActivityCreated(activity: FragmentActivity)
    abstract fun canFinish(activity: FragmentActivity): Boolean
    abstract fun interceptOnNewIntent(activity: FragmentActivity, intent: Intent, level: Int) : Boolean
    abstract fun interceptStartActivity(intent: Intent, level: Int, options: Bundle?): Boolean

    abstract fun interceptHomeShortcut(activity: Activity, router: String?): Boolean

    abstract fun onRequestPermissionsResult(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    )

    abstract fun registerPermissionCallback(callback: PermissionResultCallback)

    abstract fun unregisterPermissionCallback(callback: PermissionResultCallback)

    abstract fun attachToTheme(view: View, attrs: String)
}
