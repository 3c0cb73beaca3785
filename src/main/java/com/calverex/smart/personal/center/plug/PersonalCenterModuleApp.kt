/*
 * Turns the global user event into login or logout calls on OnlineCustomerManager; routing does
 * nothing.
 */
package com.calverex.smart.personal.center.plug

import android.content.Context
import android.os.Bundle

import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.personal.center.plug.manager.OnlineCustomerManager

class PersonalCenterModuleApp : ModuleApp() {
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {}

    override fun invokeEvent(eventName: String?, bundle: Bundle?) {
        super.invokeEvent(eventName, bundle)
        if (eventName == "global_user_event") {
            // Bundle.getBoolean gives false for a missing key, and a null bundle fails the check,
            // so both cases count as logout.
            if (bundle?.getBoolean("login") == true) {
                OnlineCustomerManager.getInstance()?.onLogin()
            } else {
                OnlineCustomerManager.getInstance()?.onLogout()
            }
        }
    }
}
