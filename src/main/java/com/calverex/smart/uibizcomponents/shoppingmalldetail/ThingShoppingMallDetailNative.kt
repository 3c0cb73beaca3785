/*
 * Native form of the mall detail card. It fills itself from a fixed layout and binds keys A to E
 * by view id instead of through a container. At construction it inflates the layout into this
 * view, sets a background with no elevation, and then looks up the subviews. The lookups must
 * follow the inflation, or findViewById returns null. After layout, the stock label's maximum
 * width is set from the measured card width. The describer is built during property
 * initialization, so the subview fields are still null when it receives this view.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView

import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailDescriber
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.ThingMallDetailDescriberNative
import com.calverex.smart.widget.ThingTextView

class ThingShoppingMallDetailNative @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingMallDetailView {
    companion object {
        const val COMPONENT_NAME = "shoppingMallDetail"
    }

    @SubComponent(key = "A")
    internal var imageView: SimpleDraweeView? = null
    @SubComponent(key = "B")
    internal var stockLabelView: ThingTextView? = null
    @SubComponent(key = "C")
    internal var titleView: ThingTextView? = null
    @SubComponent(key = "D")
    internal var priceView: ThingTextView? = null
    @SubComponent(key = "E")
    internal var oldPriceView: ThingTextView? = null

    override var describer: IThingMallDetailDescriber? = ThingMallDetailDescriberNative(this)
    override var view: View = this
    override fun getComponentName(): String = COMPONENT_NAME

    init {
        // Inflates with this view as the root, so the layout's children become direct content of
        // this card.
        CardView.inflate(context, R.layout.layout_home_shopping_mall_detail_native, this)
        setBackgroundResource(R.drawable.bg_home_shop_mall_detail_native)
        // Zero elevation removes the card's shadow.
        elevation = 0f
        findViews()
    }

    private fun findViews() {
        imageView = findViewById(R.id.im_image)
        stockLabelView = findViewById(R.id.tv_stock_label)
        titleView = findViewById(R.id.tv_title)
        priceView = findViewById(R.id.tv_price)
        oldPriceView = findViewById(R.id.tv_old_price)
        // Adds the strike-through flag while keeping the other paint flags.
        oldPriceView?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        // Posting defers the read of width until after layout; read during construction, width is
        // still 0. For example, with a width of 300 px and the P2 dimension at 16 px, the max
        // width is 300 − 2 × 16 = 268 px.
        stockLabelView?.post {
            stockLabelView?.maxWidth = width - 2 * ThingThemeUtil.dp2px(context,ThingTheme.getDimen("P2"))
        }
    }
}
