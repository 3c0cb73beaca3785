/*
 * Builds the original empty weather component around an IThingHomeWeatherEmpty delegate. The init
 * block obtains that delegate from ApiFacade and installs it with setDelegate.
 * makeNativeImplCreator is passed along as the factory for ThingHomeWeatherEmptyNative.
 */
package com.calverex.smart.uibizcomponents.home.weather.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.weather.ThingHomeWeatherEmptyNative
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeatherEmpty

class ThingHomeWeatherEmptyWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "weatherOriginEmpty"
) : ComponentBaseRoot<IThingHomeWeatherEmpty>(
    context,
    attrs,
    defStyleAttr,
    componentName
) {

    /**
     * Executes after the base constructor, so the base is set up before getAttrComponentN() is
     * read.
     */
    init {
        //在这里进行 CMP 对 API 的代理赋值 类型 ： IThingHomeWeatherEmpty
        val value: IThingHomeWeatherEmpty = ApiFacade(
            context,
            getAttrComponentN(),
            IThingHomeWeatherEmpty::class,
            ::makeNativeImplCreator
        ).value
        setDelegate(
            value
        )
    }

    /**
     * ApiFacade receives this override as a function reference; it returns a fresh
     * ThingHomeWeatherEmptyNative each call.
     */
    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingHomeWeatherEmpty {
        //在这里进行 NATIVE 类的赋值  类型 ： IThingHomeWeatherEmpty
        return ThingHomeWeatherEmptyNative(context, attrs, defStyleAttr)
    }
}
