/*
 * Serves as the root for the profile picture component and decides, during construction, which
 * IProfilePictureView implementation to use. It passes its two creator methods to ApiFacade and
 * stores the facade's value as the delegate.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.profilePicture.api.IProfilePictureView
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean

class PersonalProfileViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ComponentBaseRoot<IProfilePictureView>(context, attrs, defStyleAttr, NAME) {

    companion object {
        private const val NAME = "profilePicture"

        /**
         * Feature settings are looked up under the component name, with a lambda that supplies
         * PersonalProfileView6.FEATURE.
         */
        val FEATURE: ProfilePictureFeatureBean =
            UiComponentHelper.getFeature(NAME,
                ProfilePictureFeatureBean::class.java) { PersonalProfileView6.FEATURE }
    }

    init {
        val apiDelegate = ApiFacade(
            context, attrComponentN,
            IProfilePictureView::class,
            ::makeNativeImplCreator,
            ::makeNativeImplCreatorV1
        )
        delegate = apiDelegate.value
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IProfilePictureView {
        return PersonalProfileView(context, attrs, defStyleAttr)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IProfilePictureView {
        // For example, when cmpSpecificNo equals the number of UiBizComponentsStyle.STYLE_6, a
        // PersonalProfileView6 is built; any other number, including null, is handled by the base
        // class's creator.
        return when(cmpSpecificNo) {
            UiBizComponentsStyle.STYLE_6.no -> PersonalProfileView6(context, attrs, defStyleAttr)
            else -> super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }

}
