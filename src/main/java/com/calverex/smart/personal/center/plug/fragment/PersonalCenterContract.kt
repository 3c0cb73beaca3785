package com.calverex.smart.personal.center.plug.fragment

/**
 * Groups the model and presenter roles of the personal centre page.
 */
class PersonalCenterContract {

    interface IModel {
        fun checkRedDot()

        fun onDestroy()
    }

    interface IPresenter {
        fun checkTabRedDot()

        fun recordDeviceType()

        fun onDestroy()
    }
}
