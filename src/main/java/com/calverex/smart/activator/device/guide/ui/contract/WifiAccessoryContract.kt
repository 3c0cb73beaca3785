package com.calverex.smart.activator.device.guide.ui.contract

/** The page that waits for a Wi-Fi accessory to join the home. */
interface WifiAccessoryContract {
    interface View {
        /** Shows (View.VISIBLE) or hides the help entry once waiting takes long. */
        fun showHelpVisibility(visibility: Int)
    }
}
