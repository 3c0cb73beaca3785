/*
 * Declares the small home device card as a component root named "homeDeviceCard". Its delegate
 * comes from ApiFacade, which is given the attribute component name, the interface class and a
 * native factory.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard

class USmallDeviceCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :  ComponentBaseRoot<IHomeDeviceCard>(
        context, attrs, defStyleAttr,
        "homeDeviceCard"
    ) {

    init {
        val componentN = attrComponentN
        this.setDelegate(ApiFacade(context, componentN, IHomeDeviceCard::class, ::makeNativeImplCreator).value)

    }

    public override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IHomeDeviceCard {
        // Only context is passed, so XML attributes and the style given to this wrapper do not
        // reach the native view.
        return ThingSmallDeviceCardNativeView(context)
    }
}
