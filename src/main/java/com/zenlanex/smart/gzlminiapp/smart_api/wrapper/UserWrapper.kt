/*
 * Passes the user id lookup, login event registration and relation change observer registration to
 * MiniAppConfig.config.userAdapter, logging each call first. The wrapper holds no callbacks
 * itself, so how long a registration lasts is up to the adapter.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IUserAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnLoginEvent
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRelationChangeListener

interface UserWrapper : IUserAdapter {
    override fun getUid(): String? {
        WrapperLog.d("getUid")
        return MiniAppConfig.config.userAdapter.getUid()
    }

    override fun registerLoginEventCallbacks(event: OnLoginEvent) {
        // Unlike the relation observer, the login event object itself is printed in the log.
        WrapperLog.d("registerLoginEventCallbacks,event=${event}")
        MiniAppConfig.config.userAdapter.registerLoginEventCallbacks(event)
    }

    override fun registerRelationShiftObserver(listener: OnRelationChangeListener) {
        WrapperLog.d("registerRelationShiftObserver")
        MiniAppConfig.config.userAdapter.registerRelationShiftObserver(listener)
    }

}
