package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * A lock member condition: the members (ids joined) whose unlocking triggers it.
 */
class LockMemberExtra(members: String) : ExtraInfo() {
    init {
        extra["members"] = members
    }
}
