package com.calverex.smart.personal.center.plug.intef

/**
 * A fragment shown as a tab of the main screen, told when its tab is entered and left.
 */
interface ITabFragment {
    fun onEnter()

    fun onLeave()
}
