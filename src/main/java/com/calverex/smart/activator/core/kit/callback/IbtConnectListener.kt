package com.calverex.smart.activator.core.kit.callback

/** The answer of connecting a just-activated device over Bluetooth. */
interface IbtConnectListener {
    fun success()

    fun error(code: String, msg: String)
}
