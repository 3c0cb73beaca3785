package com.calverex.smart.personal.center.plug.cell.toolbar.setting

/**
 * Groups the model, view and presenter roles of the toolbar's settings entry (its red dot for new
 * firmware of the current home).
 */
class ToolbarSettingContract {

    interface IModel {
        fun checkFirmwareUpdate()

        fun onDestroy()
    }

    interface IView {
        fun updateSettingRedDotStatus(hasNewVersion: Boolean)
    }

    interface IPresenter {
        fun checkFirmwareUpdate()

        fun onDestroy()
    }
}
