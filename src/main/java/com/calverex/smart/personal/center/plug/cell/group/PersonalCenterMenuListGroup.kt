/*
 * Lays out the menu list group either as one rounded card or as a padded grid, by changing each
 * item view's margins and outline at bind time. onPostBindViewHolder adds margins based on the
 * item's position and records each amount added in a view tag. onPreBindViewHolder subtracts those
 * recorded amounts before the next bind, so a recycled view does not pile up margins. The lazy
 * sizes read the context that the bind callbacks capture, and getSpanSize gives cells one span and
 * every other item the full row.
 */
package com.calverex.smart.personal.center.plug.cell.group

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.archer.anno.ArcherGroup
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.personal.archer.IArcherGroupDecorator
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DisplayUtil

import kotlin.math.max

@ArcherGroup(name = "personal_center_menu_list_group")
class PersonalCenterMenuListGroup : IArcherGroup, IArcherGroupDecorator {

    /**
     * Both bind callbacks set this field. The lazy values read it once and keep the result; if
     * they were read while it was still null, the defaults would stay for the life of this group.
     */
    private var context: Context? = null

    private val column: Int by lazy {
        context?.let { TabCellViewHolder.getColumn(it) } ?: 1
    }


    /**
     * With more than one column the per-item padding is subtracted from the horizontal padding.
     * For example, padding 16 with per-item padding 4 gives 12, and padding that is not above the
     * per-item padding gives 0.
     */
    private val marginLR: Int by lazy {
        context?.let {
            val rawMargin = TabCellViewHolder.feature.getPadding(it).toInt()
            if (column > 1) {
                if (rawMargin > TabCellViewHolder.getPerPadding(column)) {
                    rawMargin - TabCellViewHolder.getPerPadding(column)
                } else {
                    0
                }
            } else {
                rawMargin
            }
        } ?: 0
    }

    /**
     * The per-item padding is subtracted only when the section space exceeds it; otherwise the
     * section space is used unchanged.
     */
    private val marginTB: Int by lazy {
        context?.let {
            val rawMargin = TabCellViewHolder.feature.getSectionSpace(it).toInt()
            if (rawMargin > TabCellViewHolder.getPerPadding(column)) {
                rawMargin - TabCellViewHolder.getPerPadding(column)
            } else {
                rawMargin
            }
        } ?: 0
    }


    /**
     * The radius is 0 in the grid mode (inner padding with several columns), which draws no
     * rounded outline.
     */
    private val radius: Float by lazy {
        context?.let {
            if (TabCellViewHolder.innerPadding > 0 && column != 1) {
                0f
            } else {
                ThingTheme.getDimen(TabCellViewHolder.feature.cornerRadius)
            }
        } ?: 0f
    }

    override suspend fun show(): Boolean {
        return true
    }

    /**
     * Undoes the margins that the previous onPostBindViewHolder added, using the amounts stored in
     * the tags and clamping each result at 0. A view that has no tags yet is left unchanged.
     */
    override fun onPreBindViewHolder(
        items: List<IArcherGroupDecorator.Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        this.context = holder.itemView.context
        val itemView = holder.itemView

        val rawLayoutParams = itemView.layoutParams
        val layoutParams = if (rawLayoutParams is RecyclerView.LayoutParams) {
            rawLayoutParams
        } else {
            null
        } ?: RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        val originalMarginStart = itemView.getTag(R.id.thing_archer_view_margin_start) as? Int
        if (originalMarginStart != null) {
            layoutParams.leftMargin = max(0, layoutParams.leftMargin - originalMarginStart)
        }

        val originalMarginEnd = itemView.getTag(R.id.thing_archer_view_margin_end) as? Int
        if (originalMarginEnd != null) {
            layoutParams.rightMargin = max(0, layoutParams.rightMargin - originalMarginEnd)
        }

        val originalMarginTop = itemView.getTag(R.id.thing_archer_view_margin_top) as? Int
        if (originalMarginTop != null) {
            layoutParams.topMargin = max(0, layoutParams.topMargin - originalMarginTop)
        }

        val originalMarginBottom = itemView.getTag(R.id.thing_archer_view_margin_bottom) as? Int
        if (originalMarginBottom != null) {
            layoutParams.bottomMargin = max(0, layoutParams.bottomMargin - originalMarginBottom)
        }
    }

    /**
     * Picks card mode or grid mode, adds the resulting margins to the layout params, and records
     * each amount added for the next onPreBindViewHolder.
     */
    override fun onPostBindViewHolder(
        items: List<IArcherGroupDecorator.Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        this.context = holder.itemView.context
        val itemView = holder.itemView

        val rawLayoutParams = itemView.layoutParams
        val layoutParams = if (rawLayoutParams is RecyclerView.LayoutParams) {
            rawLayoutParams
        } else {
            null
        } ?: RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        val itemCount = items.size

        var additionMarginStart = 0
        var additionMarginEnd = 0
        var additionMarginTop = 0
        var additionMarginBottom = 0


        if (TabCellViewHolder.innerPadding <= 0 || column <= 1) {
            if (position == 0 && position == itemCount - 1) {
                // 只有一个的情况
                itemView.clipToOutline = true
                itemView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // Alpha 0 stops the outline from casting a shadow, so it only clips the
                        // view.
                        outline.setAlpha(0f)
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
            } else if (position == 0) {
                // 第一个的情况
                itemView.clipToOutline = true
                itemView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setAlpha(0f)
                        // The rect extends radius pixels below the view, so only the top corners
                        // are clipped round. For example, height 100 with radius 12 gives a rect
                        // bottom of 112.
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            (view.height + radius).toInt(),
                            radius
                        )
                    }
                }
            } else if (position == itemCount - 1) {
                // 最后一个的情况
                itemView.clipToOutline = true
                itemView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setAlpha(0f)
                        // The mirror of the first item: the rect starts radius pixels above the
                        // view, so only the bottom corners are rounded.
                        outline.setRoundRect(
                            0,
                            -radius.toInt(),
                            view.width,
                            view.height,
                            radius
                        )
                    }
                }
            } else {
                // A recycled view may still carry the outline from an earlier first or last
                // position, so middle items clear it.
                itemView.clipToOutline = false
                itemView.outlineProvider = null
            }

            // In card mode the top margin goes to the first item and the bottom margin to the
            // last, while every item gets both side margins.
            if (position == 0) {
                additionMarginTop = marginTB
            }
            if (position == itemCount - 1) {
                additionMarginBottom = marginTB
            }
            additionMarginStart = marginLR
            additionMarginEnd = marginLR
        } else {
            /*
             * 当前分组已开启左右内边距超过 0，则去除圆角
             */
            itemView.clipToOutline = false
            itemView.outlineProvider = null

            /*
             * 去除间距后的 margin 值
             */
            val perMarginLR = marginLR
            val perMarginTB = marginTB
            val firstPosition = items[0]
            val lastPosition = items[itemCount - 1]

            /*
             * cell 数量
             */
            val noCellStart = if (firstPosition.isCell) {
                0
            } else {
                1
            }
            val noCellEnd = if (lastPosition.isCell) {
                0
            } else {
                1
            }
            val cellItemCount = itemCount - noCellStart - noCellEnd

            /*
             * 当前 item 是 cell 的位置，按列添加左右内边距
             */
            val cellPos = position - noCellStart
            if (cellPos in 0 until cellItemCount) {
                // Side margins go to the first and last columns. For example, with 3 columns,
                // cellPos 3 gets a start margin and cellPos 5 gets an end margin.
                if (cellPos % column == 0) {
                    additionMarginStart += perMarginLR
                }
                if (cellPos % column == column - 1) {
                    additionMarginEnd += perMarginLR
                }
            } else {
                additionMarginStart = perMarginLR
                additionMarginEnd = perMarginLR
            }

            /*
             * 有 header 时，第一个 item 添加顶部内边距。否则第一行 cell 添加顶部内边距
             */
            if (noCellStart > 0) {
                if (position == 0) {
                    additionMarginTop += perMarginTB
                }
            } else {
                // Without a header, every cell in the first row, where cellPos is below column,
                // gets the top margin.
                if (cellPos < column) {
                    additionMarginTop += perMarginTB
                }
            }

            /*
             * 有 footer 时，最后一个 item 添加底部内边距。否则最后一行 cell 添加底部内边距
             */
            if (noCellEnd > 0) {
                if (position == itemCount - 1) {
                    additionMarginBottom += perMarginTB
                }
            } else {
                // This is the first index of the last row. With 7 cells and 3 columns, (6 / 3) * 3
                // = 6, so only cellPos 6 gets a bottom margin; with 6 cells it is 3, which covers
                // cellPos 3 to 5.
                val minRowPos = ((cellItemCount - 1) / column) * column
                if (cellPos >= minRowPos) {
                    additionMarginBottom += perMarginTB
                }
            }
        }

        layoutParams.leftMargin += additionMarginStart
        // The tag must hold exactly the amount added here, even 0, or the next onPreBindViewHolder
        // would subtract an old amount.
        itemView.setTag(R.id.thing_archer_view_margin_start, additionMarginStart)

        layoutParams.rightMargin += additionMarginEnd
        itemView.setTag(R.id.thing_archer_view_margin_end, additionMarginEnd)

        layoutParams.topMargin += additionMarginTop
        itemView.setTag(R.id.thing_archer_view_margin_top, additionMarginTop)

        layoutParams.bottomMargin += additionMarginBottom
        itemView.setTag(R.id.thing_archer_view_margin_bottom, additionMarginBottom)

        itemView.layoutParams = layoutParams
    }

    /**
     * Margins and outlines depend on the first and last positions and on the row count. So when
     * the size changes, positions 0 to currentSize - 1 are notified to rebind, while a change that
     * keeps the same size notifies nothing here.
     */
    override fun onCurrentListChanged(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        previousList: MutableList<IArcherGroupDecorator.Item>,
        currentList: MutableList<IArcherGroupDecorator.Item>
    ) {
        val previousSize = previousList.size
        val currentSize = currentList.size
        if (previousSize != currentSize) {
            adapter.notifyItemRangeChanged(0, currentSize)
        }
    }

    override fun getSpanSize(
        items: List<IArcherGroupDecorator.Item>,
        localPosition: Int,
        globalPosition: Int,
        spanCount: Int
    ): Int {
        // Cells take one span. Any other item, or a position with no item, takes all spanCount
        // spans, so headers and footers fill a whole row.
        val item = items.getOrNull(localPosition)
        return if (item?.isCell == true) {
            1
        } else {
            spanCount
        }
    }
}
