package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity

/** The screens the device list is shown in; the newest one that is still alive is current. */
interface IContextChain {
    fun addActivity(activity: FragmentActivity)

    fun getActivity(): FragmentActivity?
}
