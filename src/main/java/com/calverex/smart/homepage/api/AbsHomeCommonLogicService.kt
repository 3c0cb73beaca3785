package com.calverex.smart.homepage.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.api.service.MicroService

/**
 * The home page's shared logic: named events with their handlers, and named logic blocks whose
 * values can be observed and which can be run on demand.
 */
abstract class AbsHomeCommonLogicService : MicroService() {
    abstract fun addEventHandler(name: String, handler: EventHandler)

    abstract fun removeEventHandler(name: String, handler: EventHandler)

    abstract fun <T> addDataObserver(name: String, owner: LifecycleOwner, observer: Observer<T>)

    abstract fun executeBlock(name: String)
}
