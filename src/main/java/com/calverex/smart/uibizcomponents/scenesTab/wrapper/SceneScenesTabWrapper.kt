/*
 * Wraps the scenes tab behind IThingSceneScenesTab and picks the concrete view at runtime. Its
 * init builds an ApiFacade from the context, attrComponentN, the interface type and both factory
 * methods, then installs the facade's value as the delegate. The plain factory always returns
 * ThingNativeSceneScenesTab. The numbered factory returns ThingNativeSceneScenesTabV6 when the
 * style number equals STYLE_6 and otherwise defers to the base class.
 */
package com.calverex.smart.uibizcomponents.scenesTab.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.scenesTab.IThingSceneScenesTab
import com.calverex.smart.uibizcomponents.scenesTab.ThingNativeSceneScenesTab
import com.calverex.smart.uibizcomponents.scenesTab.ThingNativeSceneScenesTabV6
import com.calverex.smart.uibizcomponents.scenesTab.ThingSceneScenesTab

class SceneScenesTabWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentNameIn: String = ThingSceneScenesTab.COMPONENT_NAME
) : ComponentBaseRoot<IThingSceneScenesTab>(
    context, attrs, defStyleAttr, componentNameIn
) {
    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingSceneScenesTab {
        return ThingNativeSceneScenesTab(context)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IThingSceneScenesTab {
        // For example, a null cmpSpecificNo or any number other than STYLE_6.no falls to the else
        // branch, so the base class chooses the implementation.
        return when (cmpSpecificNo) {
            UiBizComponentsStyle.STYLE_6.no -> {
                ThingNativeSceneScenesTabV6(context)
            }
            else -> super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }

    init {
        setDelegate(
            ApiFacade(
                context, attrComponentN,
                IThingSceneScenesTab::class,
                this::makeNativeImplCreator,
                this::makeNativeImplCreatorV1
            ).value
        )
    }


}
