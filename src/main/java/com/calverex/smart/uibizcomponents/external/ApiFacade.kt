/*
 * Lazily builds and caches the view API object for one named component. On the first read of value
 * it asks the AbsUiBizCmpService found through MicroContext for the component, and if that yields
 * null it falls back first to nativeImplCreatorV1, passing the template number, and then to
 * nativeImplCreator. For a component that FacadeUiConfigLoader reports as unspecified-style, a
 * NativeCmpBaseContainer result is flagged as an empty view and hidden. isInitialized reports
 * whether a value has been cached yet.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.uibizcomponents.FacadeUiConfigLoader
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import kotlin.reflect.KClass

class ApiFacade<VA: Any>(
    private val context: Context,
    private val componentName: String,
    private val viewApiClass: KClass<VA>,
    private val nativeImplCreator: ((Context, AttributeSet?, Int) -> VA)? = null
) : Facade<VA> {

    private var component: VA? = null

    /**
     * Set only through the secondary constructor, and tried before nativeImplCreator when the
     * service returns nothing.
     */
    private var nativeImplCreatorV1: ((Context, AttributeSet?, Int, Int?) -> VA)? = null

    constructor(
        context: Context,
        componentName: String,
        viewApiClass: KClass<VA>,
        nativeImplCreator: ((Context, AttributeSet?, Int) -> VA)? = null,
        nativeImplCreatorV1: ((Context, AttributeSet?, Int, Int?) -> VA)? = null
    ) : this(context, componentName, viewApiClass, nativeImplCreator) {
        this.nativeImplCreatorV1 = nativeImplCreatorV1
    }

    override val value: VA
        get() {
            // A cached component short-circuits every source; while all sources return null
            // nothing is cached, so the whole lookup runs again on the next read.
            return component ?: run {
                val api = MicroContext.findServiceByInterface<AbsUiBizCmpService>(AbsUiBizCmpService::class.java.name)
                val newComp: VA? = api?.newUiBizComponent(context, componentName, viewApiClass.java)

                (newComp ?: run {
                    var impl: VA? = null
                    // Copied to a local so the mutable field can be smart-cast to non-null before
                    // it is invoked.
                    val creatorV1 = nativeImplCreatorV1
                    if(creatorV1 != null) {
                        val cmpSpecificNo = TemplateUtils.getTemplateNo(context, componentName).also {
                            LogUtil.i("ApiFacade",
                                "component: $componentName, templateNo: $it use nativeImplCreatorV1. return ${viewApiClass.java.name}")
                        }
                        impl = creatorV1.invoke(context, null, 0, cmpSpecificNo)
                        // 组件守护模式 - 空容器
                        if(FacadeUiConfigLoader.isUnSpecifiedStyleComp(componentName)
                            && impl is NativeCmpBaseContainer) {
                            impl.isEmptyView = true
                            impl.setVisibility(View.GONE)
                        }
                    }
                    // A null result from the V1 creator, or no V1 creator at all, falls through to
                    // the plain creator with no template number.
                    if(impl != null) impl
                    else nativeImplCreator?.let {
                        LogUtil.i("ApiFacade",
                            "component: $componentName use nativeImplCreator. return ${viewApiClass.java.name}")
                        val defaultImpl = it(context, null, 0)
                        // 组件守护模式 - 空容器
                        if(FacadeUiConfigLoader.isUnSpecifiedStyleComp(componentName)
                            && defaultImpl is NativeCmpBaseContainer) {
                            defaultImpl.isEmptyView = true
                            defaultImpl.setVisibility(View.GONE)
                        }

                        defaultImpl
                    }
                })?.also {
                    // Only a non-null result is stored, so later reads return the same instance.
                    component = it
                } as VA
            }
        }

    override val isInitialized: Boolean
        get() = component != null
}
