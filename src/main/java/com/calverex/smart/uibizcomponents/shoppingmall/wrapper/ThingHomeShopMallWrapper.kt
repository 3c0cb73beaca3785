/*
 * Wraps a shopping mall view behind IThingMallView. At construction, the context, attrComponentN,
 * the interface class and a factory reference go to ApiFacade, and its value becomes the delegate
 * through setDelegate.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.wrapper

import android.content.Context
import android.util.AttributeSet

import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.shoppingmall.ThingShoppingMallNative
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallView

class ThingHomeShopMallWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "shoppingMall"
) : ComponentBaseRoot<IThingMallView>(context, attrs, defStyleAttr, componentName) {

    init {
        setDelegate(
            ApiFacade(
                context,
                attrComponentN,
                IThingMallView::class,
                ::makeNativeImplCreator
            ).value
        )
    }

    /**
     * Passed to ApiFacade by reference; builds ThingShoppingMallNative from the same context,
     * attributes and style that this wrapper was constructed with, ignoring componentName.
     */
    override fun makeNativeImplCreator(context: Context, attrs: AttributeSet?, defStyleAttr: Int): IThingMallView {
        return ThingShoppingMallNative(context, attrs, defStyleAttr)
    }
}
