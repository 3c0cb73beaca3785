/*
 * Resolves person-center links from remote Tangram config under the personcenter:config group,
 * falling back to a LinkBean built from the caller's link and show flag.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.tangram.api.TypeWrapper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig
import com.calverex.smart.thingtangramapi.TangramApiService

/**
 *
 *  config service impl
 */
object PersonalConfigImpl {
    private const val GROUP = "personcenter:config"

    fun dynamicLinkConfig(key: String?, link: String?, show: Boolean = true): LinkBean {
        val link = LinkBean(link, show)
        return (MicroContext.findServiceByInterface<TangramApiService>(TangramApiService::class.java.name))?.path(
            GROUP
        )?.value(key, link, object : TypeWrapper<LinkBean>() {})?: link
    }

    fun dynamicLinkConfig(key: PersonalLinkConfig, link: String?, show: Boolean = true) = dynamicLinkConfig(key.key, link, show)
}
