/*
 * Keeps a stack of live FragmentActivity instances. A lifecycle observer drops each one when it is
 * destroyed, so getActivity returns the most recently added activity still alive, or null.
 */
package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

/**
 * 记录存活的 Activity，销毁时自动移除；getActivity 返回最近加入的一个
 */
class ContextChain : IContextChain {
    private val activities: ArrayList<FragmentActivity> by lazy { arrayListOf() }
    override fun addActivity(activity: FragmentActivity) {
        // Skips duplicates and activities that are finishing or destroyed, so only live ones are
        // stored and each one is observed once.
        if (activities.contains(activity) || activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onDestroy(owner: LifecycleOwner) {
                activities.remove(activity)
            }
        })
        activities.add(activity)
    }

    override fun getActivity(): FragmentActivity? {
        if (activities.isEmpty()) {
            return null
        }
        return activities.get(activities.size - 1)
    }
}
