/*
 * Hosts the personal info card and chooses which concrete card view sits behind it. During
 * construction it builds an ApiFacade from the context, the component number attribute, the card's
 * interface type and two creator functions, then stores the facade's value as the delegate. Of the
 * two creators, the first always yields the standard card. The second picks the style-6 card for
 * the matching style number and otherwise defers to the base class.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.personalinfocard.api.IThingPersonalInfoCardConfig
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean

/**
 * Personal info card view stub
 */
class PersonalInfoCardViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComponentBaseRoot<IThingPersonalInfoCardConfig>(context, attrs, defStyleAttr, NAME) {

    init {
        // Resolve the concrete implementation for the configured component and delegate to it
        val facade = ApiFacade(
            context,
            attrComponentN,
            IThingPersonalInfoCardConfig::class,
            ::makeNativeImplCreator,
            ::makeNativeImplCreatorV1
        )
        // The delegate is set once, during construction, from whatever the facade yields.
        delegate = facade.value
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingPersonalInfoCardConfig {
        return PersonalInfoCardView(context, attrs, defStyleAttr)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IThingPersonalInfoCardConfig {
        // Only a number equal to STYLE_6.no gets the style-6 card; any other value goes to the
        // base class's own choice.
        return when (cmpSpecificNo) {
            UiBizComponentsStyle.STYLE_6.no -> {
                PersonalInfoCardView6(
                    context,
                    attrs,
                    defStyleAttr
                )
            }

            else -> {
                super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
            }
        }
    }

    companion object {
        /**
         * The same key is passed to the base constructor and to the feature lookup, so both refer
         * to one component.
         */
        private const val NAME = "personalInfo"
        /**
         * Created once, when the companion is first used; the lambda supplies the fallback bean
         * built by personalInfoFeatureDefault.
         */
        val FEATURE =
            UiComponentHelper.getFeature(NAME, ThingPersonalCardFeatureBean::class.java) {
                personalInfoFeatureDefault(1)
            }
    }
}
