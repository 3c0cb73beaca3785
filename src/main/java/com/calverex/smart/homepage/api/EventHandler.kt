package com.calverex.smart.homepage.api

import android.os.Bundle

/**
 * Handles a home page event; returns whether the event goes on to the next handler of its name.
 */
interface EventHandler {
    fun handle(bundle: Bundle?): Boolean
}

/** An [EventHandler] that also takes events carrying any object. */
interface EventHandlerEx : EventHandler {
    fun handleEx(any: Any?): Boolean
}

/** A home page container (fragment) that says whether it is shown to the user now. */
interface VisibleContainer {
    fun isContainerVisible(): Boolean
}
