package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Told when the current home (relation) is switched or removed.
 */
interface OnRelationChangeListener {
    fun onRelationShift(gid: Long?, name: String?)

    fun onCurrentRelationRemoved(gid: Long?, name: String?, byCurrentUser: Boolean?)
}
