/*
 * Lets a card build and fill its own views: provideContainerLayout supplies a container for a card
 * type and view type, createAndAddChild builds the card's view into a container, and bindView
 * fills a view with card data.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 * 主页各卡片视图控制器
 *
 */
abstract interface ViewController {
    /**
     * 请求一个带有对应主题控件不同的UI。
     *
     * @param view     当前主页主题视图
     * @return         返回由各业务提供的控件提供模块上下文所在页面加载而出的view
     */
    abstract fun provideThemeView(view: View): View?

    /**
     * 给对应窗口上下文所在承载view提供使用主题色的tag
     *
     * @return 返回使用主题色的tag
     */
    abstract fun provideThemeTag(): String?

    /**
     * 为支持panel需要不用的卡片视图类型，需要返回一个有实体view的ViewGroup来进行容纳创建的视图
     *
     * @param context        各业务可以提供内容视图所在窗口上下文
     * @param cardType       业务层卡片类型
     * @param viewType       业务层卡片视图类型
     * @return ViewGroup 返回需要ADV来进行容纳ViewController创建的视图的container
     */
    abstract fun provideContainerLayout(
        context: Context,
        cardType: Int,
        viewType: Int
    ): ViewGroup

    /**
     * Must return a non-null View; the container argument is the parent the child is added to,
     * using the given layout params.
     */
    abstract fun createAndAddChild(
        container: ViewGroup, layoutParams: ViewGroup.LayoutParams
    ): View

    /**
     * Every argument is nullable, so an implementation has to cope with a missing view, missing
     * data or no payload list.
     */
    abstract fun bindView(view: View?, data: HomeCardData?, payloads: MutableList<out Any?>?)

    /**
     * 是否可以编辑放大。
     */
    abstract fun canEnlarge(): Boolean

    /**
     * 是否可以编辑缩小。
     */
    abstract fun canReduce(): Boolean

    /**
     * 是否可以删除。
     */
    abstract fun canDelete(): Boolean

    abstract fun getCardRadius(): Float

    /**
     * Unlike bindView, data is non-null here, and the result is a MutableList that the caller may
     * change.
     */
    abstract fun getSupportedOptions(data: HomeCardData): MutableList<Option>
}
