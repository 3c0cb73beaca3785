/*
 * Backs the public personal-center service. Listener registration is passed to the shared
 * PersonalCenterTabListenerManager. Navigation to the personal center routes to "home" with a tab
 * argument that picks the personal tab.
 */
package com.calverex.smart.personal.center.plug

import android.content.Context
import android.os.Bundle

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterService
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener

class PersonalCenterPlugServiceImpl: IPlugPersonalCenterService() {
    override fun registerTabChangeListener(listener: ITabChangeListener?) {
        PersonalCenterTabListenerManager.registerTabChangeListener(listener)
    }

    override fun unregisterTabChangeListener(listener: ITabChangeListener?) {
        PersonalCenterTabListenerManager.unregisterTabChangeListener(listener)
    }

    override fun gotoPersonalCenter(context: Context) {
        val bundle = Bundle()
        bundle.putString("tab", "thing_personal")
        UrlRouter.execute(UrlRouter.makeBuilder(context, "home", bundle))
    }
}
