/*
 * Native form of the mall card. Setup inflates the card's layout into this container and looks up
 * the title, subtitle, "more" and goods list views. It then wraps this view in a native describer
 * and gives the goods list an adapter built on that describer. The describer must be assigned
 * before the adapter is created, because the adapter takes it.
 */
package com.calverex.smart.uibizcomponents.shoppingmall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallView
import com.calverex.smart.uibizcomponents.shoppingmall.bean.ThingMallViewDescriberNative
import com.calverex.smart.uibizcomponents.shoppingmalldetail.ThingShoppingMallDetailNative
import com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter.AbsShopMallDetailAdapter
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.widget.ThingTextView

/**
 * The native mall card: title, subtitle, "more" entry and a row of goods cards.
 */
class ThingShoppingMallNative @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingMallView {

    val titleView: ThingTextView
    val subTitleView: ThingTextView
    val moreView: ThingTextView
    val recyclerView: RecyclerView

    override val describer: IThingMallDescriber

    init {
        // With attachToRoot true, inflate returns this container as the root, so the lookups below
        // search the freshly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_shopping_mall, this, true)
        titleView = view.findViewById(R.id.tv_mall_title)
        subTitleView = view.findViewById(R.id.tv_mall_subtitle)
        moreView = view.findViewById(R.id.tv_mall_more)
        recyclerView = view.findViewById(R.id.rv_mall_goods)
        describer = ThingMallViewDescriberNative(this)
        recyclerView.adapter = MallGoodsAdapter(describer, context)
    }

    /**
     * Reuses the template card's constant, so both forms look up the same component name.
     */
    override fun getComponentName(): String = ThingShoppingMall.COMPONENT_NAME

    /** The goods of the native card are native goods cards. */
    internal class MallGoodsAdapter(describer: IThingMallDescriber, context: Context) :
        AbsShopMallDetailAdapter(describer, context) {
        /**
         * The only override: each goods item becomes a ThingShoppingMallDetailNative. The template
         * card also uses this adapter, which internal visibility allows within the module.
         */
        override fun getShopMallDetailView(context: Context): IThingMallDetailView =
            ThingShoppingMallDetailNative(context)
    }
}
