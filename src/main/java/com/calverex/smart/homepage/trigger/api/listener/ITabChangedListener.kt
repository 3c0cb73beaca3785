package com.calverex.smart.homepage.trigger.api.listener

import android.app.Activity

/** Told when the home page's tab is entered or left. */
interface ITabChangedListener {
    fun onTabEnter(activity: Activity?)

    fun onTabLeave(activity: Activity?)
}
