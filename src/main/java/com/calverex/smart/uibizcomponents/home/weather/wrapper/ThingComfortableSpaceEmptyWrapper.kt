/*
 * Builds the empty comfortable-space component around an IThingComfortableSpaceEmpty delegate. The
 * init block gets the delegate from ApiFacade, and setDelegate installs it. makeNativeImplCreator
 * is passed to ApiFacade as the factory for ThingComfortableSpaceEmptyNative.
 */
package com.calverex.smart.uibizcomponents.home.weather.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.weather.ThingComfortableSpaceEmptyNative
import com.calverex.smart.uibizcomponents.home.weather.api.IThingComfortableSpaceEmpty

class ThingComfortableSpaceEmptyWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "weatherEmpty"
) : ComponentBaseRoot<IThingComfortableSpaceEmpty>(
    context,
    attrs,
    defStyleAttr,
    componentName
) {

    /**
     * Runs after the ComponentBaseRoot constructor, so getAttrComponentN() is called on an already
     * initialised base.
     */
    init {
        //在这里进行 CMP 对 API 的代理赋值 类型 ： IThingComfortableSpaceEmpty
        val value: IThingComfortableSpaceEmpty = ApiFacade(
            context,
            getAttrComponentN(),
            IThingComfortableSpaceEmpty::class,
            ::makeNativeImplCreator
        ).value
        // Whatever ApiFacade.value yields, native or not, becomes the delegate.
        setDelegate(
            value
        )
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingComfortableSpaceEmpty {
        //在这里进行 NATIVE 类的赋值  类型 ： IThingComfortableSpaceEmpty
        return ThingComfortableSpaceEmptyNative(context, attrs, defStyleAttr)
    }
}
