/*
 * Builds the personal center third-party single item component by passing the view contract and
 * two creator functions to ApiFacade and keeping its value as the base root's delegate. One
 * creator always returns PersonalThirdPartySingleItemView. The other returns
 * PersonalThirdPartySingleItemView6 only for style 6.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet

import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uicomponents.thirdpartysingleb.api.IThirdPartySingleBView
import com.calverex.smart.uicomponents.thirdpartysingleb.bean.ThirdPartySingleBViewFeatureBean

class PersonalThirdPartySingleItemViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComponentBaseRoot<IThirdPartySingleBView>(context, attrs, defStyleAttr,NAME){

    companion object {
        /**
         * This one key goes to both the base constructor and getFeature, so the component and its
         * feature bean share it.
         */
        private const val NAME = "thirdPartySingleB"

        /**
         * The lambda builds a default bean. The result is cast, so a value of another type throws
         * ClassCastException when the companion first initializes.
         */
        val FEATURE = UiComponentHelper.getFeature(NAME, ThirdPartySingleBViewFeatureBean::class.java) {
            ThirdPartySingleBViewFeatureBean()
        } as ThirdPartySingleBViewFeatureBean
    }

    init {
        val componentN = attrComponentN
        val stubN = ApiFacade(context,componentN,IThirdPartySingleBView::class,::makeNativeImplCreator,::makeNativeImplCreatorV1)
        delegate = stubN.value
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThirdPartySingleBView {
        return PersonalThirdPartySingleItemView(context, attrs, defStyleAttr)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IThirdPartySingleBView {
        // Nullable comparison: null, or any number other than style 6's, falls through to the base
        // creator.
        return if (cmpSpecificNo == UiBizComponentsStyle.STYLE_6.no) {
            PersonalThirdPartySingleItemView6(context, attrs, defStyleAttr)
        } else {
            super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }
}
