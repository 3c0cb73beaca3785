/*
 * Keeps two registries that map container names to ThingDPCContainer subclasses. The built-in one
 * is filled when the object initializes, and callers grow the custom one through addCustom. Both
 * are read only through copies made on each access.
 */
package com.calverex.smart.dpcore

import com.calverex.smart.dpcore.container.HomeViewPage2Container
import com.calverex.smart.dpcore.container.ListContainer
import com.calverex.smart.dpcore.container.base.ThingDPCContainer

import java.util.HashMap

object ThingContainer {

    private val internalStore = HashMap<String, Class<out ThingDPCContainer>>().apply {
        put("list", ListContainer::class.java)
        put("homepage", HomeViewPage2Container::class.java)
    }

    private val customStore = hashMapOf<String, Class<out ThingDPCContainer>>()

    @JvmStatic
    fun addCustom(
            containerName: String,
            containerClazz: Class<out ThingDPCContainer>
    ) {

        // Registering a name again replaces the class stored before. Custom names are kept apart
        // from the built-in map.
        customStore[containerName] = containerClazz
    }

    @JvmStatic
    val customMap: Map<String, Class<out ThingDPCContainer>>
        get() = customStore.toMap()

    @JvmStatic
    val internalMap: Map<String, Class<out ThingDPCContainer>>
        get() = internalStore.toMap()
}
