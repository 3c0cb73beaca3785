package com.calverex.smart.personal.center.plug.cell.message

/**
 * Groups the model, view and presenter roles of the message centre entry (its red dot for new alarms, family and notification messages).
 */
class MessageCenterContract {

    interface IModel {
        fun updateRedDot()

        fun onDestroy()
    }

    interface IView {
        fun updateRedDot()
    }

    interface IPresenter {
        fun updateRedDot()

        fun onDestroy()
    }
}
