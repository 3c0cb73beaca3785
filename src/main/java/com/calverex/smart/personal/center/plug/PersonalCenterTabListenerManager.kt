/*
 * Holds the tab-change listeners registered through the plug service and fans tab enter and leave
 * events out to them.
 */
package com.calverex.smart.personal.center.plug

import androidx.fragment.app.Fragment

import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener

import java.util.concurrent.CopyOnWriteArrayList

internal object PersonalCenterTabListenerManager {

    /**
     * A copy-on-write list lets a listener unregister during dispatch, because forEach walks a
     * snapshot. The same listener can be added twice, and it is then notified twice; remove drops
     * one occurrence.
     */
    private val listeners = CopyOnWriteArrayList<ITabChangeListener>()

    fun registerTabChangeListener(listener: ITabChangeListener?) {
        if (listener == null) {
            return
        }
        listeners.add(listener)
    }

    fun unregisterTabChangeListener(listener: ITabChangeListener?) {
        if (listener == null) {
            return
        }
        listeners.remove(listener)
    }

    fun onTabEnter(fragment: Fragment) {
        listeners.forEach {
            // Each listener gets both overloads, first the one without arguments and then the one
            // with the fragment.
            it.onTabEnter()
            it.onTabEnter(fragment)
        }
    }

    fun onTabLeave() {
        listeners.forEach {
            it.onTabLeave()
        }
    }
}
