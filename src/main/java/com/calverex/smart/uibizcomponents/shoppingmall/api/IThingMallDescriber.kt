/*
 * Both mall card forms expose this contract through IThingMallView.describer. Callers set the
 * texts, the "more" icon font key and listener, the goods list's layout manager and data, and the
 * item tap and exposure listeners. They read the feature config and can ask for an exposure
 * listener for a given data list, which may come back null.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.api

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.shoppingmall.bean.ThingShoppingMallFeatureBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener

/**
 * What the mall card ("shoppingMall") shows: title, subtitle, the "more" entry, and its goods list
 * with their tap and exposure listeners.
 */
interface IThingMallDescriber {
    /**
     * The texts are nullable CharSequence, so styled text can be passed.
     */
    var titleText: CharSequence?

    var subTitleText: CharSequence?

    var moreViewText: CharSequence?

    var moreViewIconFontKey: String

    /**
     * Nullable, whereas the "more" icon font key above it is not.
     */
    var moreViewClickListener: View.OnClickListener?

    var layoutManager: RecyclerView.LayoutManager?

    var mallGoodsData: List<MallDetailDataBean>?

    var mallDetailClickListener: OnShoppingMallItemClickListener?

    var mallItemExposeListener: OnShoppingMallItemExposeListener?

    val featureBean: ThingShoppingMallFeatureBean?

    fun getRVItemExposureListener(
        itemExposeListener: OnShoppingMallItemExposeListener?,
        dataList: List<MallDetailDataBean>,
    ): RVItemExposureListener?
}
