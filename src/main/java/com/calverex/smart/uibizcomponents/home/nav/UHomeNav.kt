/*
 * Builds the home navigation root view and hands its behaviour to an IHomeNavContainer
 * implementation. The init block reads the component name attribute, passes it and both creator
 * methods to ApiFacade, and installs the facade's value as the delegate. makeNativeImplCreator
 * always builds ThingHomeNavNative, while makeNativeImplCreatorV1 chooses between the two native
 * classes by the specific style number.
 */
package com.calverex.smart.uibizcomponents.home.nav

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.nav.api.IHomeNavContainer

/**
 * Home navigation root component.
 * Delegates to a native implementation, chosen by the component style number.
 */
class UHomeNav @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ComponentBaseRoot<IHomeNavContainer>(context, attrs, defStyleAttr, "homeNav"){
    init {
        val nativeComponentName = this.getAttrComponentN()
        val facade = ApiFacade(context,nativeComponentName,IHomeNavContainer::class,this::makeNativeImplCreator,this::makeNativeImplCreatorV1)
        setDelegate(facade.value)
    }

    override fun makeNativeImplCreator(context: Context, attrs: AttributeSet?, defStyleAttr: Int): IHomeNavContainer {
        return ThingHomeNavNative(context = context)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): IHomeNavContainer {
        val styleNo = UiBizComponentsStyle.STYLE_6.no
        // Only an exact match with STYLE_6's number gives ThingHomeNavNative2. A null number, or
        // any other number, falls back to the default creator.
        return if (cmpSpecificNo == null || styleNo != cmpSpecificNo){
           makeNativeImplCreator(context, attrs, defStyleAttr)
        }else
            ThingHomeNavNative2(context)
    }
}
