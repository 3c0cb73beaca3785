package com.calverex.smart.uibizcomponents.home.weather.api

import android.view.View
import com.calverex.smart.uibizcomponents.home.weather.feature.WeatherFeatureBean

/**
 * Implemented by both ThingHomeWeatherNative and ThingComfortableSpaceNative. setTitle and
 * setNewTagVisible have empty default bodies, so an implementation that doesn't override them
 * silently ignores those calls. Dashboard indexes start at 0.
 */
interface IThingHomeWeather {

    /**
     * 设置标题
     */
    fun setTitle(title: String?) {

    }


    var view: View

    fun setMenuResource(resId: Int)

    fun setOnMenuClickListener(listener: View.OnClickListener?)

    fun setCityInfo(city: String?, condition: String?)

    /**
     * 设置温度
     * @param temperature 默认带°C
     */
    fun setTemperature(temperature: CharSequence?)

    // 天气信息
    fun setWeatherInfo(mark: String?, iconUrl: String?)

    /**
     *  设置数据看板
     *  @param name 属性名称
     *  @param value 属性值
     *  @param index 索引下标 0......
     */
    fun setDashboardInfo(name: String?, value: String?, index: Int)

    /**
     * 设置数据集合
     */
    fun setDashboardInfos(pairs: List<Pair<String, String>>)

    /**
     * 清除指定位置的看板
     * @param index 索引下标 0......
     */
    fun clearDashboardInfo(index: Int)

    /**
     * 清除所有看板
     */
    fun clearAllDashboardInfos()

    /**
     * 获取天气特征
     */
    val featureBean: WeatherFeatureBean?

    /**
     * 设置new标
     */
    fun setNewTagVisible(visible: Boolean) {

    }
}
