/*
 * Reads an Int from the incoming Bundle under the configured key and dispatches it to this block's
 * observers.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonIntBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String? = null
) : ObservableBaseLogicBlock<Int>(lifecycleOwner, blockName) {

    override fun run(data: Bundle?) {
        // A null bundle or a missing key dispatches 0.
        dispatchDataChange(data?.getInt(key) ?: 0)
    }
}
