/*
 * AbsThingCallUnit implements this and matches messages by sessionId.
 */
package com.calverex.smart.call.module.api.unit

import com.calverex.smart.call.module.api.ui.ICallInterface

/** One call in progress. */
interface IThingCallUnit {
    val sessionId: String

    /**
     * Null until the screen opens.
     */
    var callInterface: ICallInterface?

    fun launchUISuccess()

    fun hangupClick()
}
