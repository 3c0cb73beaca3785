/*
 * Hosts a third-party feature component whose concrete view is chosen when the stub is
 * constructed. The init block passes the component name and both creator functions to ApiFacade
 * and installs the facade's value as the delegate. makeNativeImplCreator always builds the default
 * PersonalThirdPartyView. makeNativeImplCreatorV1 switches on a style number instead, so only this
 * creator can yield the style-6 variant.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet

import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uicomponents.thirdparty.api.IThirdPartyView
import com.calverex.smart.uicomponents.thirdparty.bean.ThirdPartyFeatureBean

class PersonalThirdPartyViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComponentBaseRoot<IThirdPartyView>(context, attrs, defStyleAttr, NAME) {

    companion object {
        private const val NAME = "thirdParty"
        /**
         * Feature config looked up under the same NAME the base class receives; the lambda
         * constructs a default ThirdPartyFeatureBean for getFeature.
         */
        val FEATURE = UiComponentHelper.getFeature(
            NAME,
            ThirdPartyFeatureBean::class.java
        ) { ThirdPartyFeatureBean() }
    }
    init {
        val componentName = attrComponentN
        val api = ApiFacade(context, componentName, IThirdPartyView::class, ::makeNativeImplCreator, ::makeNativeImplCreatorV1).value
        setDelegate(api)
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThirdPartyView {
        return PersonalThirdPartyView(context, attrs, defStyleAttr)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IThirdPartyView {
        // Only a number equal to STYLE_6.no builds PersonalThirdPartyView6; null and every other
        // number go to the base class creator.
        val view: IThirdPartyView = when (cmpSpecificNo) {
            UiBizComponentsStyle.STYLE_6.no -> {
                PersonalThirdPartyView6(context, attrs, defStyleAttr)
            }
            else -> {
                super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
            }
        }
        return view
    }
}
