package com.calverex.smart.intelligence.api.bean

/**
 * The entrances of the smart page whose visibility can be asked for, by card id.
 */
enum class CardType(val cardId: String) {
    IPC("ipc"),
    GATEWAY("gateway"),
    SECURITY("security")
}
