/*
 * Public scene navigation view that picks a concrete IThingSceneNav when constructed: it passes
 * both creator callbacks to an ApiFacade and stores the facade's value as its delegate.
 */
package com.calverex.smart.uibizcomponents.scenesnav.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.nav.api.IThingSceneNav
import com.calverex.smart.uibizcomponents.scenesnav.ThingNativeSceneNav
import com.calverex.smart.uibizcomponents.scenesnav.ThingNativeSceneNavV6

class SceneNavWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "sceneNav"
) : ComponentBaseRoot<IThingSceneNav>(context, attrs, defStyleAttr, componentName){

    init {
        ApiFacade(
            context,
            attrComponentN,
            IThingSceneNav::class,
            this::makeNativeImplCreator,
            this::makeNativeImplCreatorV1
        ).apply {
            // The label is needed because inside apply, this refers to the facade.
            this@SceneNavWrapper.delegate = value
        }
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defstyle: Int,
        cmpSpecificNo: Int?
    ): IThingSceneNav {
        return when (cmpSpecificNo) {
            // For example, cmpSpecificNo equal to STYLE_6.no yields the V6 view; null or any other
            // number goes to the base class.
            UiBizComponentsStyle.STYLE_6.no -> {
                ThingNativeSceneNavV6(context)
            }
            else -> {
                super.makeNativeImplCreatorV1(context, attrs, defstyle, cmpSpecificNo)
            }
        }
    }

    override fun makeNativeImplCreator(context: Context, attrs: AttributeSet?, defstyle: Int): IThingSceneNav {
        // Only the context is passed, so attrs and defstyle are not used here.
        return ThingNativeSceneNav(context)
    }
}
