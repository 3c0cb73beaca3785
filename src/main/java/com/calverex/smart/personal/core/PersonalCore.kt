/*
 * Acts as the module's single entry point: the object delegates the config and DIY home interfaces
 * to one implementation instance each, created once with the object, forwards both link-config
 * overloads to PersonalConfigImpl, and builds the other cores on demand. The overloads differ only
 * in whether the key is a raw string or a PersonalLinkConfig, and show defaults to true.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IDiyHomeModeCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.api.IPersonalDiyHomeCore
import com.calverex.smart.personal.core.api.IPersonalPrivacyCore
import com.calverex.smart.personal.core.api.IPersonalSettingCore
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * @description : personal module core
 **/
object PersonalCore : IPersonalConfigCore by PersonalConfigCoreImpl(), IPersonalDiyHomeCore by PersonalDiyHomeCoreImpl() {
    /**
     * get dynamic link config bean
     */
    @JvmStatic
    @JvmOverloads
    fun dynamicLinkConfig(key: String?, link: String?, show: Boolean = true): LinkBean = PersonalConfigImpl.dynamicLinkConfig(key, link, show)

    /**
     * get dynamic link config bean
     */
    @JvmStatic
    @JvmOverloads
    fun dynamicLinkConfig(key: PersonalLinkConfig, link: String?, show: Boolean = true): LinkBean = PersonalConfigImpl.dynamicLinkConfig(key, link, show)


    /**
     * Unlike the delegated cores, each factory call returns a new instance, so state such as the
     * privacy core's business object is not shared between callers, and each caller must release
     * its own.
     */
    @JvmStatic
    fun newPersonalCenterCore(): IPersonalCenterCore {
        return PersonalCenterCoreImpl()
    }

    @JvmStatic
    fun newPersonalPrivacyCore(): IPersonalPrivacyCore {
        return PersonalPrivacyCoreImpl()
    }

    @JvmStatic
    fun newPersonalSettingCore(): IPersonalSettingCore {
        return PersonalSettingCoreImpl()
    }

    @JvmStatic
    fun newPersonalAccountCore(): IPersonalAccountCore {
        return PersonalAccountCoreImpl()
    }

    @JvmStatic
    fun newDiyHomeModeCore(): IDiyHomeModeCore {
        return DiyHomeModeCoreImpl()
    }
}
