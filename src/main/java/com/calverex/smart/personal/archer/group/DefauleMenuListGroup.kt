/*
 * Adds a 16dp side inset and a 12dp top margin to the items of a RecyclerView group, and clips the
 * outlines of the first and last items so the group looks like one rounded card.
 * onPreBindViewHolder takes away the margins that the last onPostBindViewHolder recorded in view
 * tags, so a recycled view starts from its own layout margins again. Each bind must call pre
 * before post; if post ran alone again, the insets would pile up. onCurrentListChanged rebinds
 * every row when the item count changes, because that moves the first and last roles. getSpanSize
 * sets how wide each item is in a grid.
 */
package com.calverex.smart.personal.archer.group

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.personal.archer.IArcherGroupDecorator
import com.calverex.smart.personal.archer.R

/**
 * Acts as both the group and its own decorator, so one instance supplies the visibility check and
 * the per-bind styling.
 */
class DefauleMenuListGroup : IArcherGroup, IArcherGroupDecorator {

    private val marginLR = ThingThemeUtil.dp2px(MicroContext.getApplication(), 16F)
    private val marginTB = ThingThemeUtil.dp2px(MicroContext.getApplication(), 12F)
    /**
     * This is null when there is no application context, and then the first and single-item
     * outlines are left without a rounded rect.
     */
    private val radius =
        MicroContext.getApplication()?.resources?.getDimension(R.dimen.thing_theme_dimen_c3_1)


    /**
     * The group is always shown.
     */
    override suspend fun show(): Boolean {
        return true
    }

    override fun onPreBindViewHolder(
        items: List<IArcherGroupDecorator.Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = holder.itemView
        // When the view has no RecyclerView params, a new match-parent, wrap-content set is used,
        // and post assigns it to the view.
        val params = (itemView.layoutParams as? RecyclerView.LayoutParams) ?: RecyclerView.LayoutParams(-1, -2)

        // Remove the margins added by the previous bind
        (itemView.getTag(R.id.setting_archer_view_margin_start) as? Int)?.let {
            // For example, if leftMargin is 48 and the tag holds 48 from the last post, this
            // brings it back to 0. Math.max keeps the margin from going negative when the margin
            // was changed in between.
            params.leftMargin = Math.max(0, params.leftMargin - it)
        }
        (itemView.getTag(R.id.setting_archer_view_margin_end) as? Int)?.let {
            params.rightMargin = Math.max(0, params.rightMargin - it)
        }
        (itemView.getTag(R.id.setting_archer_view_margin_top) as? Int)?.let {
            params.topMargin = Math.max(0, params.topMargin - it)
        }
        (itemView.getTag(R.id.setting_archer_view_margin_bottom) as? Int)?.let {
            params.bottomMargin = Math.max(0, params.bottomMargin - it)
        }
    }

    override fun onPostBindViewHolder(
        items: List<IArcherGroupDecorator.Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = holder.itemView
        val params = (itemView.layoutParams as? RecyclerView.LayoutParams) ?: RecyclerView.LayoutParams(-1, -2)
        val itemCount = items.size


        // The first match wins. With 3 items, position 0 gets a rounded top, 1 gets no clipping
        // and 2 gets a rounded bottom. With 1 item, position 0 takes the first branch and all four
        // corners are rounded.
        when {
            position == 0 && itemCount-1 == 0 -> {
                itemView.clipToOutline = true
                itemView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // An outline alpha of 0 stops the outline from casting a shadow, so the
                        // outline only clips.
                        outline.alpha = 0f
                        radius?.let {
                            outline.setRoundRect(
                                0,
                                0,
                                view.width,
                                view.height,
                                it
                            )
                        }
                    }
                }
            }
            position == 0 -> {
                itemView.clipToOutline = true
                itemView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.alpha = 0f
                        radius?.let {
                            // The rect reaches radius pixels below the view, so the bottom rounded
                            // corners fall outside and are clipped away, leaving a square bottom
                            // edge that meets the next item.
                            outline.setRoundRect(
                                0,
                                0,
                                view.width,
                                (view.height + it).toInt(),
                                it
                            )
                        }
                    }
                }
            }
            position == itemCount - 1 -> {
                itemView.clipToOutline = true
                itemView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.alpha = 0f
                        // The rect starts radius pixels above the view, so only the bottom corners
                        // show as rounded.
                        outline.setRoundRect(
                            0,
                            (-radius!!).toInt(),
                            view.width,
                            view.height,
                            radius
                        )
                    }
                }
            }
            else -> {
                // Middle items must clear clipping, because a recycled view may still hold the
                // outline from a first or last position.
                itemView.clipToOutline = false
                itemView.outlineProvider = null
            }
        }

        val addMarginL =   marginLR
        val addMarginR = marginLR
        val addMarginT =  if (position == 0) marginTB else 0

        params.leftMargin += addMarginL
        // The tag stores the exact amount added, so the next onPreBindViewHolder can subtract it
        // without knowing the layout's own margin.
        itemView.setTag(R.id.setting_archer_view_margin_start, addMarginL)
        params.rightMargin += addMarginR
        itemView.setTag(R.id.setting_archer_view_margin_end, addMarginR)
        params.topMargin += addMarginT
        itemView.setTag(R.id.setting_archer_view_margin_top, addMarginT)

        itemView.layoutParams = params
    }

    override fun onCurrentListChanged(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        previousList: MutableList<IArcherGroupDecorator.Item>,
        currentList: MutableList<IArcherGroupDecorator.Item>
    ) {
        // Example: going from 2 to 3 items turns the old last row into a middle row, so every row
        // is rebound to redo its corners. A change that keeps the same count rebinds nothing here.
        if (previousList.size != currentList.size){
            adapter.notifyItemRangeChanged(0, currentList.size)
        }
    }

    override fun getSpanSize(
        items: List<IArcherGroupDecorator.Item>,
        localPosition: Int,
        globalPosition: Int,
        spanCount: Int
    ): Int {
        // Cell items take one span and all other items take the full row. A position out of range
        // gets null from getOrNull and is given the full row.
        return if (items.getOrNull(localPosition)?.isCell == true) 1 else spanCount
    }
}
