package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/**
 * A named piece of home page logic that runs on its event while its owner lives; [proceed] says
 * whether the event goes on to later handlers.
 */
abstract class BaseLogicBlock(
    val lifecycleOwner: LifecycleOwner,
    val blockName: String
) : EventHandler {

    open val proceed: Boolean = true

    abstract fun run(bundle: Bundle?)

    override fun handle(bundle: Bundle?): Boolean {
        run(bundle)
        return proceed
    }
}
