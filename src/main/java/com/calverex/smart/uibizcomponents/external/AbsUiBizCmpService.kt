package com.calverex.smart.uibizcomponents.external

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * Registry of the UI business components by component name; creates the multi-template view of a
 * component and reads its feature config.
 */
abstract class AbsUiBizCmpService : MicroService() {

    abstract fun registerUiBizComponent(componentN: String, componentClz: String)

    abstract fun registerUiBizComponent(componentN: String, componentClz: Class<*>)

    abstract fun <T> newUiBizComponent(context: Context, componentName: String, interfaceClz: Class<T>): T?

    abstract fun <T : FeatureBaseBean> getFeatureBean(context: Context, componentName: String, featureClz: Class<T>): T

    abstract fun getAllTemplateCustomConfig(customConfig: Map<String, String>?): Map<String, String>?

    abstract fun isTemplateImpl(context: Context, componentName: String): Boolean
}
