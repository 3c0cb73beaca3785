/*
 * Builds a comfortable-space weather component behind the IThingHomeWeather interface. The init
 * block gets the delegate from ApiFacade and installs it with setDelegate, passing
 * makeNativeImplCreator as the factory for ThingComfortableSpaceNative.
 */
package com.calverex.smart.uibizcomponents.home.weather.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.weather.ThingComfortableSpaceNative
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeather

/**
 * The default componentName "weather" and the IThingHomeWeather type match
 * ThingHomeWeatherWrapper; only the native class returned by makeNativeImplCreator differs.
 */
class ThingComfortableSpaceWrapper @JvmOverloads constructor(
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
     * Base construction has finished here, so getAttrComponentN() reads base state.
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
     * A function reference to this override is handed to ApiFacade; each call builds a new native
     * view from the given arguments.
     */
    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IThingHomeWeather {
        //在这里进行 NATIVE 类的赋值  类型 ： IThingHomeWeather
        return ThingComfortableSpaceNative(context, attrs, defStyleAttr)
    }
}
