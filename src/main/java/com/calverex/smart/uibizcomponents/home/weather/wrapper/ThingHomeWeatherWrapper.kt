/*
 * Builds the home weather component around an IThingHomeWeather delegate. The init block obtains
 * the delegate from ApiFacade and installs it with setDelegate, passing makeNativeImplCreator as
 * the factory for ThingHomeWeatherNative.
 */
package com.calverex.smart.uibizcomponents.home.weather.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.weather.ThingHomeWeatherNative
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeather

/**
 * componentName defaults to "weather", the same default as ThingComfortableSpaceWrapper, which
 * builds a different native class.
 */
class ThingHomeWeatherWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "weather"
) : ComponentBaseRoot<IThingHomeWeather>(
    context,
    attrs,
    defStyleAttr,
    componentName
) {

    /**
     * The base constructor has already run, so getAttrComponentN() works on initialised base
     * state.
     */
    init {
        //在这里进行 CMP 对 API 的代理赋值 类型 ： IThingHomeWeather
        val value: IThingHomeWeather = ApiFacade(
            context,
            getAttrComponentN(),
            IThingHomeWeather::class,
            ::makeNativeImplCreator
        ).value
        setDelegate(
            value
        )
    }

    /**
     * Passed to ApiFacade by reference; constructs a new ThingHomeWeatherNative from the given
     * arguments.
     */
    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingHomeWeather {
        //在这里进行 NATIVE 类的赋值  类型 ： IThingHomeWeather
        return ThingHomeWeatherNative(context, attrs, defStyleAttr)
    }
}
