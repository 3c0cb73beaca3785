/*
 * Turns a parsed DSLTemplate into a ready ThingDPCContainer by looking up a class by container
 * name, creating it by reflection and initialising it. The template name and container name go to
 * DPCStateEvent before the lookup, and a failed lookup is reported as NOT_FOUND.
 */
package com.calverex.smart.dpcore.core.factory

import android.content.Context
import com.calverex.smart.dpcore.ThingContainer
import com.calverex.smart.dpcore.bean.DSLTemplate
import com.calverex.smart.dpcore.container.ListContainer
import com.calverex.smart.dpcore.container.base.ThingDPCContainer
import com.calverex.smart.dpcore.stat.DPCStateEvent
import com.calverex.smart.dpcore.stat.DpcExceptionCode
import kotlin.jvm.JvmStatic

object ContainerFactory {

    @JvmStatic
    @JvmName("getContainer")
    fun getContainer(context: Context, templateName: String?, dslTemplate: DSLTemplate): ThingDPCContainer {
        DPCStateEvent.init(templateName, dslTemplate.container?.name)
        val name = dslTemplate.container?.name
        // The internal map is checked before the custom map, so a custom container registered
        // under an internal name is never picked.
        var containerClazz: Class<*>? = ThingContainer.internalMap[name]
        if (containerClazz == null) {
            containerClazz = ThingContainer.customMap[name]
        }

        // unknown container names fall back to the list container
        if (containerClazz == null) {
            DPCStateEvent.trackContainerException(DpcExceptionCode.NOT_FOUND)
            containerClazz = ListContainer::class.java
        }

        // Reflective creation needs a no-argument constructor, and the cast fails if a registered
        // class is not a ThingDPCContainer.
        val container = containerClazz.newInstance() as ThingDPCContainer
        container.init(context, dslTemplate)
        return container
    }

    private fun internalMap() {}
}
