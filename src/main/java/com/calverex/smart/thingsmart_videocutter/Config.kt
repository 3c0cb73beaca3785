package com.calverex.smart.thingsmart_videocutter

class Config {
    companion object {
        const val MSG_UPDATE = 1
        const val DEFAULT_FRAME_COUNT = 10
        private const val MAX_SELECTION = 60000L
        /**
         * Mutable; getThumbGap reads the current value, so 60000 gives 60000 / 10 = 6000 ms.
         */
        var maxClipSectionMSec = MAX_SELECTION
        const val MIN_SELECTION = 15000
        // Milliseconds covered by each thumbnail frame of the clip selection
        fun getThumbGap() = (maxClipSectionMSec / DEFAULT_FRAME_COUNT).toInt()
    }
}
