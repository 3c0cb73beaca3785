/*
 * Adapts a logic block to extended events. The bundle-based run is sealed as a no-op, and handleEx
 * calls runEx and then returns proceed.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

abstract class BaseLogicBlockEx(
    lifecycleOwner: LifecycleOwner,
    blockName: String
): BaseLogicBlock(lifecycleOwner, blockName), EventHandlerEx {
    abstract fun runEx(any: Any?)
    final override fun run(bundle: Bundle?) {}
    final override fun handleEx(any: Any?): Boolean {
        runEx(any)
        return proceed
    }
}
