package com.calverex.smart.device.list.api

/** Keeps listeners (each once); users lock on listeners while they go through them. */
open class ListenerManager<L> {
    protected val listeners: MutableList<L> = ArrayList()

    fun addListener(listener: L) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun removeListener(listener: L) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }
}
