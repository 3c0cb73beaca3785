/*
 * Binds shopping-mall display settings to a ThingShoppingMallNative view. Each property setter
 * stores its value and at once pushes it onto the view's recycler view, adapter or text views, so
 * a value set before those views exist stays only in its backing field and is not applied later.
 * The three "more" properties share updateMoreView, which rebuilds the label from the text,
 * icon-font key and click listener together, so they can be set in any order. featureBean lazily
 * supplies a fixed style whose iconfontStyle the label uses. getRVItemExposureListener wraps the
 * recycler view in an exposure tracker that forwards uploaded positions to the expose listener.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.bean

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.uibizcomponents.shoppingmall.ThingShoppingMallNative
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter.AbsShopMallDetailAdapter
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener

/**
 * 使用该视图进行初始化和展示
 * @property view ThingShoppingMallNative?
 */
class ThingMallViewDescriberNative(val view: ThingShoppingMallNative?) : IThingMallDescriber {

    /**
     * 布局管理器，需要在Views创建之后使用
     */
    override var layoutManager: RecyclerView.LayoutManager? = null
        set(value) {
            field = value
            view?.recyclerView?.also {
                it.layoutManager = layoutManager
            }
        }

    /**
     * 商品点击监听器，需要在Views创建之后使用
     */
    override var mallDetailClickListener: OnShoppingMallItemClickListener? = null
        set(value) {
            field = value
            (view?.recyclerView?.adapter as AbsShopMallDetailAdapter?)?.also {
                it.setItemClickListener(mallDetailClickListener)
            }
        }

    /**
     * 商品列表数据，需要在Views创建之后使用
     */
    override var mallGoodsData: List<MallDetailDataBean>? = null
        set(value) {
            field = value
            (view?.recyclerView?.adapter as AbsShopMallDetailAdapter?)?.also {
                // The stored list is passed as is, so setting null hands null to the adapter.
                it.updateData(mallGoodsData)
            }
        }

    /**
     * 商品曝光监听器，需要在Views创建之后使用
     */
    override var mallItemExposeListener: OnShoppingMallItemExposeListener? = null
        set(value) {
            field = value
            (view?.recyclerView?.adapter as AbsShopMallDetailAdapter?)?.also {
                it.setItemExposeListener(mallItemExposeListener)
            }
        }

    /**
     * 更多view 点击
     */
    override var moreViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // The whole label is rebuilt, because the listener is attached only when the text is
            // non-empty.
            updateMoreView()
        }

    /**
     * 右侧更多view，iconFontKey ;需要确定应用中已有iconfont,并确保iconfontstyle有效
     */
    override var moreViewIconFontKey: String = ""
        set(value) {
            field = value
            updateMoreView()
        }

    /**
     * 更多view的文案
     */
    override var moreViewText: CharSequence? = ""
        set(value) {
            field = value
            updateMoreView()
        }

    /**
     * 副标题内容
     */
    override var subTitleText: CharSequence? = ""
        set(value) {
            field = value
            view?.subTitleView?.also {
                it.text = subTitleText
            }
        }

    /**
     * 标题内容
     */
    override var titleText: CharSequence? = ""
        set(value) {
            field = value
            view?.titleView?.also {
                it.text = titleText
            }
        }

    /**
     * 样式配置
     */
    override val featureBean: ThingShoppingMallFeatureBean? by lazy {
        // Built on first access, which can be the first updateMoreView call with a non-empty icon
        // key.
        ThingShoppingMallFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            itemW = 140
            itemH = 218
            lineSpacing = "P3"
            itemLeftSpace = "P4"
            itemRightSpace = "P4"
            leftSpace = "P0"
            rightSpace = "P0"
            calculateCard = false
        }
    }


    override fun getRVItemExposureListener(
        itemExposeListener: OnShoppingMallItemExposeListener?,
        dataList: List<MallDetailDataBean>
    ): RVItemExposureListener? {
        view?.recyclerView?.also {
            // The return inside the inline also block leaves the method, so the null at the end is
            // reached only when the view or its recycler view is null.
            return RVItemExposureListener(it, object : RVItemExposureListener.IOnExposureListener {
                override fun onExposure(position: Int) {

                }

                override fun onUpload(exposureList: List<Int>?): Boolean {
                    // Each reported position indexes dataList directly, so every position must be
                    // below dataList.size; the list passed here is not refreshed when
                    // mallGoodsData changes later.
                    exposureList?.forEachIndexed { _, index ->
                        itemExposeListener?.onItemExpose(index, dataList[index])
                    }
                    return true
                }
            })
        }
        return null
    }


    /**
     *更新更多view的内容
     */
    private fun updateMoreView() {
        // isEmpty is true for null and for zero length, so the label is hidden and loses its
        // listener even when an icon key is set; INVISIBLE keeps its layout space.
        if (TextUtils.isEmpty(moreViewText)) {
            view?.moreView?.text = ""
            view?.moreView?.setOnClickListener(null)
            view?.moreView?.visibility = View.INVISIBLE
        } else {
            view?.moreView?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(moreViewIconFontKey)) {
                view?.moreView?.text = moreViewText
                view?.moreView?.setOnClickListener(moreViewClickListener)
            } else {
                // Looks up the glyph for the key in the style from featureBean; with text "More"
                // the label becomes "More" followed by a space and that glyph.
                val iconfont_arrow_right =
                    TypefaceManager.instance(MicroContext.getApplication())
                        .getIconfontValue(featureBean?.iconfontStyle, moreViewIconFontKey)
                val typeface =
                    TypefaceManager.instance(MicroContext.getApplication())
                        .getTypeface(featureBean?.iconfontStyle)
                // When no typeface is found, the glyph is drawn in the label's current typeface.
                typeface?.let {
                    view?.moreView?.typeface = typeface
                }
                view?.moreView?.text = "$moreViewText $iconfont_arrow_right"
                view?.moreView?.setOnClickListener(moreViewClickListener)
            }
        }
    }
}
