/*
 * Turns a list of MallDetailDataBean into a RecyclerView of cards, each built by a subclass
 * through getShopMallDetailView. Each card is sized and spaced from the describer's feature bean.
 * updateData refills the shared dataList, resets the exposure listener, picks the describer's
 * layout manager from the item count, then refreshes everything. onBindViewHolder later reads that
 * layout manager to choose each card's width. The exposure listener created in init was handed
 * this same list, and updateData changes it in place, so the listener always reads the current
 * items. Click, expose and creation callbacks are optional and can be set at any time.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener

abstract class AbsShopMallDetailAdapter(
    var describer: IThingMallDescriber?,
    var context: Context
) : RecyclerView.Adapter<ShopMallDetailHolder>() {

    /**
     * Single store behind the item count, binding, clicks and exposure; it must stay the same
     * instance because init passes it to the exposure listener.
     */
    private val dataList = mutableListOf<MallDetailDataBean>()

    private var itemExposeListener: OnShoppingMallItemExposeListener? = null
    private var itemClickListener: OnShoppingMallItemClickListener? = null

    /**
     * Receives each new card's root view right after creation, before any binding.
     */
    private var mItemCreateCallback: ((View) -> Unit)? = null

    /**
     * Null when describer is null or returns none; updateData then skips resetting exposure state.
     */
    private var exposeListener: RVItemExposureListener? = null

    fun setItemCreateCallback(callback: ((View) -> Unit)?) {
        mItemCreateCallback = callback
    }

    fun setItemClickListener(listener: OnShoppingMallItemClickListener?) {
        itemClickListener = listener
    }

    fun setItemExposeListener(listener: OnShoppingMallItemExposeListener?) {
        itemExposeListener = listener
    }

    /**
     * Runs once during construction; the exposure listener hands each shown item to the item
     * listener set at that moment, including one set later by setItemExposeListener.
     */
    init {
        exposeListener = describer?.getRVItemExposureListener(
            OnShoppingMallItemExposeListener { position, bean -> itemExposeListener?.onItemExpose(position, bean) },
            dataList
        )
    }

    abstract fun getShopMallDetailView(context: Context): IThingMallDetailView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopMallDetailHolder {
        // viewType is ignored, so every card comes from the same factory call.
        val view = getShopMallDetailView(context)

        mItemCreateCallback?.invoke(view.view)

        return ShopMallDetailHolder(view.view)
    }

    override fun onBindViewHolder(holder: ShopMallDetailHolder, position: Int) {

        // A new item view may have no layout params yet; the fallback fills the parent in both
        // directions, and the width is then overridden for grid or linear managers.
        val layoutParams = holder.itemView.layoutParams
            ?: RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        var rightSpace: Int? = null

        // Grid is tested first because GridLayoutManager extends LinearLayoutManager; in the other
        // order, grid cards would get the fixed linear width.
        if (describer?.layoutManager is GridLayoutManager) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (describer?.layoutManager is LinearLayoutManager) {
            // itemW is in dp, so an itemW of 120 becomes 120 dp in pixels; with no itemW the card
            // wraps its content.
            layoutParams.width = describer?.featureBean?.itemW?.let { ThingThemeUtil.dp2px(context, it) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }

        rightSpace = describer?.featureBean?.getInnerSpace(context)
        val horizontalSpace: Int = describer?.featureBean?.getItemLeftSpace(context) ?: 0

        // Inner space is split between neighbours; the outer edges use the item left space
        rightSpace?.let {
            // For example, an inner space of 10 px gives 5 px on each side, so neighbours sit 10
            // px apart; 11 px truncates to 5 on each side.
            val space = (it * 1.0f / 2).toInt()
            (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = space
            layoutParams.rightMargin = space
            // The first item takes the outer space on its left and the last on its right; a single
            // item is both.
            if (position == 0) {
                layoutParams.leftMargin = horizontalSpace
            }
            if (position == dataList.size - 1) {
                layoutParams.rightMargin = horizontalSpace
            }
        }

        // Assigning back attaches a newly created params object and makes the view apply the
        // changed width and margins.
        holder.itemView.layoutParams = layoutParams

        holder.update(dataList[position])
        holder.itemView.setOnClickListener {
            // The position is captured when the item is bound.
            itemClickListener?.onItemClick(position, dataList[position])
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A null list empties the adapter but leaves the layout manager as it was, since
     * updateRvAdapter is not called.
     */
    fun updateData(list: List<MallDetailDataBean>?) {
        dataList.clear()
        exposeListener?.clear()
        list?.apply {
            dataList.addAll(this)
            updateRvAdapter(list.size)
        }
        // A full refresh, because both the contents and possibly the layout manager changed.
        notifyDataSetChanged()
    }

    // Up to three cards with calculateCard set fill a three-column grid; otherwise the list scrolls horizontally
    private fun updateRvAdapter(fxItemSize: Int) {
        // For example, 3 items with calculateCard true give a 3-column grid, while 4 items, or
        // calculateCard false or null, give a horizontal list; the manager is only stored on the
        // describer here.
        if (fxItemSize <= 3 && describer?.featureBean?.calculateCard == true) {
            describer?.layoutManager = GridLayoutManager(context, 3)
        } else {
            describer?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

}
