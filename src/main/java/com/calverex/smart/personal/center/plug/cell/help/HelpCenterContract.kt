package com.calverex.smart.personal.center.plug.cell.help

/**
 * Groups the model, view and presenter roles of the help centre entry (its red dot for unread feedback replies).
 */
class HelpCenterContract {

    interface IModel {
        fun checkRedDot()

        fun onDestroy()
    }

    interface IView {
        fun updateRedDot()
    }

    interface IPresenter {
        fun checkRedDot()

        fun onDestroy()
    }
}
