package com.calverex.smart.activator.matter.ui.constant

import com.calverex.sdk.matter.activator.SetupPayload

/**
 * A device shared to the app from another Matter controller (its name and setup code), kept while
 * the user signs in; the guide starts with it after the sign-in.
 */
object MatterSharedInfoMemory {
    private var devName: String? = null
    private var pairCode: SetupPayload? = null

    fun create(deviceName: String?, setupPayload: SetupPayload?) {
        devName = deviceName
        pairCode = setupPayload
    }

    fun getDevName(): String? = devName

    fun getPairCode(): SetupPayload? = pairCode

    fun clear() {
        devName = null
        pairCode = null
    }
}
