/*
 * Keeps a registry that maps component names to implementation classes and builds component
 * instances from it. An instance is built only when TemplateUtils reports a template number other
 * than null, 1 or 6, or when the debug preference ui_config_debug_force_template is on. A class
 * can be registered directly or by name. newUiBizComponent builds the instance through its single
 * Context constructor and checks it against the requested interface. Feature beans and template
 * configs are handed to UIConfigUtil and ComponentConfigLoader.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.uibizcomponents.ComponentConfigLoader
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil

/**
 * 业务 UiBiz service impl
 *
 */
class UiBizServiceImpl : AbsUiBizCmpService() {

    companion object {
        const val TAG = "UiBizServiceImpl"
    }

    /**
     * Registering a name again replaces its previous entry.
     */
    private val map = mutableMapOf<String, Class<*>?>()

    override fun registerUiBizComponent(componentN: String, componentClz: String) {
        var clz: Class<*>? = null
        try {
            clz = Class.forName(componentClz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the class cannot be loaded, null is still stored, which overwrites any earlier class
        // registered under this name.
        map[componentN] = clz
    }

    override fun registerUiBizComponent(componentN: String, componentClz: Class<*>) {
        map[componentN] = componentClz
    }

    override fun <T> newUiBizComponent(
        context: Context,
        componentName: String,
        interfaceClz: Class<T>,
    ): T? {
        val templateNo = TemplateUtils.getTemplateNo(context, componentName)
        // For example, template 6 without the debug flag yields null, while template 2 goes on to
        // the class lookup.
        if (templateNo == null
            || templateNo == 1 || templateNo == 6
        ) {
            val isForceShow = ThingSecurityPreferenceGlobalUtil
                .getBoolean("ui_config_debug_force_template")
            // 非强制调试模式，模板代码无效时，直接返回 null
            if (!isForceShow) return null
        }

        val componentClass = map[componentName]
        if (componentClass == null) {
            LogUtil.w(
                TAG,
                "Can't find $componentName corresponding class info. " +
                        "Are you forgot to register the class info of $componentName?"
            )
        }
        componentClass?.let { cmpClz ->
            if (interfaceClz.isAssignableFrom(cmpClz)) {
                // 使用多模板的版本
                // 使用单参的构造函数，反射出来的都是 Java 类型的 object
                val cmpView = cmpClz.getConstructor(Context::class.java)
                    .newInstance(context)
                if (interfaceClz.isInstance(cmpView)) {
                    LogUtil.i(TAG, "$componentName use multi-template impl.")
                    return cmpView as T
                }
            } else {
                LogUtil.e(TAG, "${cmpClz.name} must implement ${interfaceClz.name}.")
                return null
            }
        }
        // 假设找不到对应的组件类信息，那不使用多模板组件
        return null
    }

    override fun <T : FeatureBaseBean> getFeatureBean(
        context: Context,
        componentName: String,
        featureClz: Class<T>,
    ): T {
        return UIConfigUtil.getFeatureBean(componentName, featureClz)
    }

    override fun getAllTemplateCustomConfig(customConfig: Map<String, String>?): Map<String, String>? {
        return customConfig?.let {
            ComponentConfigLoader.getAllCmpTemplateConfig(it)
        }
    }

    override fun isTemplateImpl(context: Context, componentName: String): Boolean {
        val templateNo = TemplateUtils.getTemplateNo(context, componentName)
        val templateMode: Boolean = ThingSecurityPreferenceGlobalUtil
            .getBoolean("ui_config_debug_force_template")
        // True when the template number is neither null nor 1, or when the debug flag is on; for
        // example, a null template with the flag off gives false.
        return !((templateNo == null
                || templateNo == 1)
                && !templateMode)
    }


}
