/*
 * Parses a JSON template into a DSLTemplate and passes it to ContainerFactory, which returns an
 * initialised container.
 */
package com.calverex.smart.dpcore.core

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.dpcore.bean.DSLTemplate
import com.calverex.smart.dpcore.container.base.ThingDPCContainer
import com.calverex.smart.dpcore.core.factory.ContainerFactory
import kotlin.jvm.JvmStatic

object ThingContainerManager {

    @JvmStatic
    @JvmName("getContainer")
    fun getContainer(
        context: Context,
        templateName: String?,
        templateJson: String?
    ): ThingDPCContainer? {
        // requireNotNull is inline, so the lambda's return exits getContainer itself: when parsing
        // gives null, the caller gets null instead of an exception.
        val container: DSLTemplate = requireNotNull(
            JSON.parseObject(
                templateJson,
                DSLTemplate::class.java
            )
        ) { return null }

        return ContainerFactory.getContainer(context, templateName, container)
    }
}
