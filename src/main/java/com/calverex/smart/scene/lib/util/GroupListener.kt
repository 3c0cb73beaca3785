package com.calverex.smart.scene.lib.util

import com.calverex.smart.sdk.api.IGroupListener

/**
 * Hands a group's dp reports (group id, dps JSON) to the scene's listener.
 */
class GroupListener(private val listener: (Long, String) -> Unit) : IGroupListener {
    override fun onDpUpdate(groupId: Long, dps: String) {
        listener(groupId, dps)
    }
}
