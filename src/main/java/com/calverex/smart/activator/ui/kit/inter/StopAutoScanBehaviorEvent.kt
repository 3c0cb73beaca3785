package com.calverex.smart.activator.ui.kit.inter

import com.calverex.smart.activator.ui.kit.eventbus.model.StopAutoScanEventModel

/** Hears, on the app's event bus, that a pairing page asks the auto scan to stop. */
interface StopAutoScanBehaviorEvent {
    fun onEventMainThread(stopAutoScanEventModel: StopAutoScanEventModel?)
}
