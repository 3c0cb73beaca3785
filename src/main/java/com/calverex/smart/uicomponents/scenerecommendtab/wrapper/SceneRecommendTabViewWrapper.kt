/*
 * Wraps a scene recommendation tab behind the IThingSceneRecommendTab interface and chooses which
 * native view backs it. On construction it reads the style identifier, passes it with both creator
 * functions to an ApiFacade, and installs the facade's value as the delegate. The plain creator
 * always builds the default native view. The versioned creator maps style 6 to the V6 view and
 * sends every other style number, including null, to the base implementation.
 */
package com.calverex.smart.uicomponents.scenerecommendtab.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uicomponents.scenerecommendtab.ThingNativeSceneRecommendTabView
import com.calverex.smart.uicomponents.scenerecommendtab.ThingNativeSceneRecommendTabViewV6
import com.calverex.smart.uicomponents.scenerecommendtab.api.IThingSceneRecommendTab

/**
 * When the view is built through the shorter JvmOverloads constructors, such as XML inflation with
 * (Context, AttributeSet), the default componentName applies.
 */
class SceneRecommendTabViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "homeSceneRecommendTab",
) : ComponentBaseRoot<IThingSceneRecommendTab>(context, attrs, defStyleAttr, componentName) {

    init {
        // 读取当前组件名称设计的样式标识
        val attrComponentName = getAttrComponentN()
        val facade = ApiFacade(
            context,
            attrComponentName,
            IThingSceneRecommendTab::class,
            ::makeNativeImplCreator,
            ::makeNativeImplCreatorV1
        )
        setDelegate(facade.value)
    }
    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingSceneRecommendTab {
       return ThingNativeSceneRecommendTabView(context)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IThingSceneRecommendTab {
        return when (cmpSpecificNo) {
            UiBizComponentsStyle.STYLE_6.no -> ThingNativeSceneRecommendTabViewV6(context)
            else -> super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }
}
