package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * The signed-in user as the host app knows it.
 */
interface IUserAdapter {
    fun getUid(): String?

    fun registerLoginEventCallbacks(event: OnLoginEvent)

    fun registerRelationShiftObserver(listener: OnRelationChangeListener)
}
