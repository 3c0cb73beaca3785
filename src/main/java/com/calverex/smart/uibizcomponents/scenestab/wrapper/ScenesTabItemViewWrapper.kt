/*
 * Hosts a scene tab item view by choosing an implementation of IScenesTabItemView at construction
 * and installing it as the delegate. ApiFacade is given the component name and two creator
 * functions. The versioned creator returns the V6 view for style 6 and otherwise defers to the
 * base class.
 */
package com.calverex.smart.uibizcomponents.scenestab.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.scenesTab.IScenesTabItemView
import com.calverex.smart.uibizcomponents.scenestab.ThingNativeScenesTabItemView
import com.calverex.smart.uibizcomponents.scenestab.ThingNativeScenesTabItemViewV6

class ScenesTabItemViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "homeSceneTab"
) : ComponentBaseRoot<IScenesTabItemView>(context, attrs, defStyleAttr, componentName) {

    init {
        // The resulting value is installed with setDelegate, so the implementation is chosen once
        // per wrapper.
        val value = ApiFacade(
            context = context,
            componentName = attrComponentN,
            viewApiClass = IScenesTabItemView::class,
            nativeImplCreator = ::makeNativeImplCreator,
            nativeImplCreatorV1 = ::makeNativeImplCreatorV1
        ).value
        setDelegate(value)
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IScenesTabItemView {
        // attrs and defStyleAttr are not passed on; the view is built from the context alone.
        return ThingNativeScenesTabItemView(context)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IScenesTabItemView {
        // A null or any other style number falls through to the base class creator.
        return if (cmpSpecificNo == UiBizComponentsStyle.STYLE_6.no) {
            ThingNativeScenesTabItemViewV6(context)
        } else {
            super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }
}
