/*
 * Template form of the mall card. Its four sub-views are fields tagged with @SubComponent keys,
 * and its describer wraps this view. Setup binds the theme, then reuses the native card's goods
 * adapter, so template goods items are native goods cards too.
 */
package com.calverex.smart.uibizcomponents.shoppingmall

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallView
import com.calverex.smart.uibizcomponents.shoppingmall.bean.ThingMallViewDescriber

/**
 * The template form of the mall card ("shoppingMall"): title (A), subtitle (B), "more" (C) and
 * goods list (D) laid out by the style config.
 */
class ThingShoppingMall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingMallView {

    @SubComponent(key = "A")
    var titleView: com.calverex.smart.widget.ThingTextView? = null

    @SubComponent(key = "B")
    var subTitleView: com.calverex.smart.widget.ThingTextView? = null

    @SubComponent(key = "C")
    var moreView: com.calverex.smart.widget.ThingTextView? = null

    @SubComponent(key = "D")
    var recyclerView: RecyclerView? = null

    /**
     * lazy creates the describer on first read, which is either the adapter setup below or a
     * caller's first access.
     */
    override val describer: IThingMallDescriber by lazy { ThingMallViewDescriber(this) }

    init {
        ThingUiBizThemeConfig.themeBind(this)
        // The safe call skips attaching the adapter when recyclerView is still null at this point.
        recyclerView?.adapter = ThingShoppingMallNative.MallGoodsAdapter(describer, context)
    }

    override fun getComponentName(): String = COMPONENT_NAME

    companion object {
        /**
         * The native card returns this same name, so both forms share one component name.
         */
        const val COMPONENT_NAME = "shoppingMall"
    }
}
