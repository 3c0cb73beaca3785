/*
 * Serves as the layout placeholder for the third-party multi-item component and passes the real
 * rendering to one of two item views. During construction, an ApiFacade receives the component
 * name attribute, the interface type and both creator functions. The view it yields becomes this
 * root's delegate.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uicomponents.thirdpartymultib.api.IThirdPartyMultiBView
import com.calverex.smart.uicomponents.thirdpartymultib.bean.ThirdPartyMultiBViewFeatureBean

/**
 * 该 ViewGroup 需要由 ApiFacade 控制，因此实现了 ComponentBaseRoot，而不是实现 IThirdPartyMultiBView
 *
 **/
class PersonalThirdPartyMultiItemViewStub @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ComponentBaseRoot<IThirdPartyMultiBView>(context, attrs, defStyleAttr, NAME) {

    init {
        ApiFacade(
            context,
            attrComponentN,
            IThirdPartyMultiBView::class,
            ::makeNativeImplCreator,
            ::makeNativeImplCreatorV1
        ).value.apply {
            // Inside apply, this is the view the facade produced, not the root, and it is handed
            // to the root as its delegate.
            setDelegate(this)
        }
    }

    override fun makeNativeImplCreator(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ): IThirdPartyMultiBView =
        PersonalThirdPartyMultiItemView(context, attrs, defStyleAttr)

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IThirdPartyMultiBView {
        // Only style 6 gets its own view. A null or any other number falls through to the base
        // class's default choice.
        return if (cmpSpecificNo != null && cmpSpecificNo == UiBizComponentsStyle.STYLE_6.no) {
            PersonalThirdPartyMultiItemView6(context, attrs, defStyleAttr)
        } else {
            super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }

    companion object {
        private const val NAME = "thirdPartyMultiB"

        /**
         * Looked up once, when the companion is first used, under the component name, with a new
         * default bean as the fallback. The item views read their own companion FEATURE, not this
         * one.
         */
        val FEATURE: ThirdPartyMultiBViewFeatureBean = UiComponentHelper.getFeature(
            NAME, ThirdPartyMultiBViewFeatureBean::class.java
        ) { ThirdPartyMultiBViewFeatureBean() }

    }

}
