/*
 * Implements IUserAdapter on top of platform services. The user id is read from the user
 * aggregation plugin, while login and relation events are relayed from service callbacks to the
 * listener the caller passes in. Each registration wraps the caller's listener in a new anonymous
 * callback object and hands that object to the service, which then drives the listener.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IUserAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnLoginEvent
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRelationChangeListener
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver

class UserAdapter : IUserAdapter {
    /**
     * Returns null when the plugin has no core manager or no user object, through the safe call on
     * each step.
     */
    override fun getUid(): String? {
        val userPlugin: IThingUserAggregationPlugin = PluginManager.service(IThingUserAggregationPlugin::class.java)
        return userPlugin.userCoreManager?.user?.uid
    }

    override fun registerLoginEventCallbacks(event: OnLoginEvent) {
        val mLoginEventService: AbsLoginEventService = MicroContext.findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name)
        // A new wrapper is created per call, so registering the same OnLoginEvent twice gives the
        // service two separate callback objects.
        mLoginEventService.registerLoginEventCallbacks(object : AbsLoginEventService.LoginEventCallback{
            override fun onLogin() {
                event.onLogin()
            }

            override fun onLogout() {
                event.onLogout()
            }
        })
    }


    override fun registerRelationShiftObserver(listener: OnRelationChangeListener) {
        // The service lookup may return null. In that case nothing is registered, the listener
        // never receives events, and no error is reported.
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        service?.registerRelationShiftObserver(object : OnRelationChangeObserver {
            override fun onCurrentRelationRemoved(gid: Long, name: String, byCurrentUser: Boolean) {
                listener.onCurrentRelationRemoved(gid, name, byCurrentUser)
            }

            // Name changes, changes to the list of available relations and the no-relation case
            // are not passed on. Only removal of the current relation and a relation shift reach
            // the listener.
            override fun onCurrentRelationNameChanged(name: String) {
            }

            override fun onRelationShift(gid: Long, name: String) {
                listener.onRelationShift(gid, name)
            }

            override fun onNotifyAvailableRelationsChanged(
                relationList: List<RelationBean>,
                current: RelationBean
            ) {
            }

            override fun onNotifyNoneRelation(whenRemoved: Boolean) {
            }
        })
    }


}
