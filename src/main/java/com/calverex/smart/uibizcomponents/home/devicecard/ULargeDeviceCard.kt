/*
 * Declares the large home device card as a component root registered under "homeDeviceLinearCard".
 * The init block passes the component name read from attributes, the IHomeDeviceCard class and
 * makeNativeImplCreator to ApiFacade, then installs ApiFacade's value as the delegate.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard

class ULargeDeviceCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :  ComponentBaseRoot<IHomeDeviceCard>(
    context, attrs, defStyleAttr,
    "homeDeviceLinearCard"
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
        // Forwards attrs and defStyleAttr unchanged to the native large card view.
        return ThingLargeDeviceCardNativeView(context, attrs, defStyleAttr)
    }
}
