package com.calverex.smart.scene.model.constant

/** What a gateway is told to do with a scene's gid/sid on its sub devices: write it (add) or clear it (delete). */
enum class SendGidSidType(val type: Int) {
    ACTION_TYPE_ADD(0),
    ACTION_TYPE_DELETE(1)
}
