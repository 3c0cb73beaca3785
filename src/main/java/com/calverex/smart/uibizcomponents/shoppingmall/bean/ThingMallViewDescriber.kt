/*
 * Binds a shopping mall component's state to its views. Each property setter stores the value and
 * pushes it straight to the matching view, so the view shows the latest assignment. The more-view
 * text, icon-font key and click listener are combined by one routine that reruns whenever any of
 * the three changes. Goods data and item listeners reach the list only if its adapter is an
 * AbsShopMallDetailAdapter at the moment of assignment. When view is null, every setter only
 * stores its value.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.bean

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.uibizcomponents.shoppingmall.ThingShoppingMall
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter.AbsShopMallDetailAdapter
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil

internal class ThingMallViewDescriber(
    val view: ThingShoppingMall?
) : IThingMallDescriber {

     override var titleText: CharSequence? = ""
        set(value) {
            field = value
            view?.titleView?.text = value
        }

    override var subTitleText: CharSequence? = ""
        set(value) {
            field = value
            view?.subTitleView?.text = value
        }

    /**
     * This, moreViewIconFontKey and moreViewClickListener all call updateMoreView, so the order in
     * which they are assigned does not change the final result.
     */
    override var moreViewText: CharSequence? = ""
       set(value) {
           field = value
           updateMoreView()
       }

    override var moreViewIconFontKey: String = ""
        set(value) {
            field = value
            updateMoreView()
        }

    override var moreViewClickListener: View.OnClickListener? = null
       set(value) {
           field = value
           updateMoreView()
       }

    override var layoutManager: RecyclerView.LayoutManager?= null
        set(value) {
            field = value
            view?.recyclerView?.layoutManager = value
        }

    /**
     * The data is handed to whatever adapter is attached now and is not replayed later, so the
     * adapter must be set before this is assigned.
     */
    override var mallGoodsData: List<MallDetailDataBean>? = null
        set(value) {
            field = value
            (view?.recyclerView?.adapter as? AbsShopMallDetailAdapter)?.updateData(value)
        }

    override var mallDetailClickListener: OnShoppingMallItemClickListener? = null
        set(value) {
            field = value
            (view?.recyclerView?.adapter as? AbsShopMallDetailAdapter)?.setItemClickListener(value)
        }

    override var mallItemExposeListener: OnShoppingMallItemExposeListener? = null
       set(value) {
           field = value
           (view?.recyclerView?.adapter as? AbsShopMallDetailAdapter)?.setItemExposeListener(value)
       }

    /**
     * The bean is computed on first access using view's componentName at that moment. Later
     * changes to the name are not picked up.
     */
    override val featureBean: ThingShoppingMallFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(view?.componentName, ThingShoppingMallFeatureBean::class.java)
    }

    /**
     * Returns null when there is no view or recyclerView.
     */
    override fun getRVItemExposureListener(
        itemExposeListener: OnShoppingMallItemExposeListener?,
        dataList: List<MallDetailDataBean>,
    ): RVItemExposureListener? {
        val recyclerView = view?.recyclerView ?: return null
        return RVItemExposureListener(
            recyclerView = recyclerView,
            iOnExposureListener = (object :
                RVItemExposureListener.IOnExposureListener {
                override fun onExposure(position: Int) = Unit

                // Each reported position indexes dataList directly, so dataList must match the
                // adapter's positions. The method always returns true.
                override fun onUpload(exposureList: List<Int>?): Boolean {
                    exposureList?.forEach {
                        itemExposeListener?.onItemExpose(it, dataList[it])
                    }
                    return true
                }
            })
        )
    }

    private fun updateMoreView() {
         // Null or empty text hides the view with INVISIBLE, which keeps its layout space. It also
         // clears the listener so the hidden view cannot be clicked.
         if (TextUtils.isEmpty(moreViewText)) {
             view?.moreView?.text = ""
             view?.moreView?.setOnClickListener(null)
             view?.moreView?.visibility = View.INVISIBLE
             return
         }
        view?.moreView?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(moreViewIconFontKey)) {
            view?.moreView?.text = moreViewText
            view?.moreView?.setOnClickListener(moreViewClickListener)
        } else {
          // The glyph is appended after a space. For example, the text "More" with a key produces
          // "More " followed by the icon value.
          val iconFont = TypefaceManager.instance(MicroContext.getApplication())
                .getIconfontValue(featureBean?.iconfontStyle, moreViewIconFontKey)
            // The typeface is only replaced when the manager returns one for the style.
            TypefaceManager.instance(MicroContext.getApplication())
                .getTypeface(featureBean?.iconfontStyle)?.let {
                    view?.moreView?.typeface = it
                }
            view?.moreView?.text = "$moreViewText $iconFont"
            view?.moreView?.setOnClickListener(moreViewClickListener)
        }
    }
}
