/*
 * Makes a DPC provider a LifecycleOwner by turning the container's lifecycle callbacks into events
 * on its own LifecycleRegistry. Code that observes LiveData or lifecycle events with the provider
 * as owner therefore follows the container's create, start, resume, pause, stop and destroy.
 */
package com.calverex.smart.dpc.provider.extension

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider

/**
 * A provider that is a LifecycleOwner: its life cycle follows the container's callbacks.
 */
abstract class LifecycleProvider : AbstractDPCProvider(), LifecycleOwner {
    /**
     * The provider is the registry's owner, and getLifecycle hands it out.
     */
    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    override fun onCreate(context: Context?, iContainer: IContainer?, extParam: ExtParam) {
        super.onCreate(context, iContainer, extParam)
        // The superclass's onCreate runs first, so its setup is done before observers see CREATED.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onDestroy() {
        // Moving to DESTROYED removes LiveData observers that used this provider as their owner.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
