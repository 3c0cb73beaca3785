/*
 * Draws each option as a row with an icon and a text label, and reports clicks with the row's
 * position and name. It keeps the list reference from setOptions and the icon-visibility flag, and
 * redraws everything with notifyDataSetChanged. Each bind first restores the styling the row had
 * when inflated, then applies text size, color and bold from label icons.
 */
package com.calverex.smart.widget.common.popover

import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.text.IThingCommonPopoverOptionLabelIcon
import com.calverex.smart.widget.common.popover.option.text.IThingCommonPopoverOptionLabelTextIcon

class ThingCommonPopoverAdapter : RecyclerView.Adapter<ThingCommonPopoverAdapter.ThingCommonPopoverViewHolder>() {

    /**
     * Holds the caller's list reference, so changes the caller makes to that list appear only
     * after setOptions or setIconVisible triggers a notify.
     */
    private var mOptions: List<ThingCommonPopoverOption> = emptyList()
    private var mCommonPopoverListener: IThingCommonPopoverItemListener? = null
    var isShowCpIcon = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ThingCommonPopoverViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.thing_common_popover_item_layout, parent, false)
            .run {
                ThingCommonPopoverViewHolder(this)
            }
    }

    override fun onBindViewHolder(holder: ThingCommonPopoverViewHolder, position: Int) {
        val option = mOptions[position]
        val iconDrawable = option.icon?.drawable
        // The icon shows only when isShowCpIcon is true and the option has a drawable. When the
        // drawable is null, the recycled image stays set but hidden.
        if (iconDrawable != null) {
            holder.mIvIcon.setImageDrawable(iconDrawable)
        }
        holder.mIvIcon.isVisible = isShowCpIcon
        if (iconDrawable == null) {
            holder.mIvIcon.isVisible = false
        }

        // A recycled row starts again from the styling it was inflated with.
        holder.mTvOption.setTextColor(holder.mDefaultTextColors)
        holder.mTvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mDefaultTextSize)
        holder.mTvOption.typeface = holder.mDefaultTypeface
        holder.mIvIcon.colorFilter = holder.mDefaultIconColorFilter

        // A null textSize or textColor keeps the restored default. A textColor tints both the
        // label and the icon with SRC_IN.
        if (option.icon is IThingCommonPopoverOptionLabelIcon) {
            (option.icon as IThingCommonPopoverOptionLabelIcon).textSize?.let {
                holder.mTvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            (option.icon as IThingCommonPopoverOptionLabelIcon).textColor?.let {
                holder.mTvOption.setTextColor(it)
                holder.mIvIcon.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            }

            (option.icon as? IThingCommonPopoverOptionLabelTextIcon)?.boldStyle?.let {
                if (it) {
                    holder.mTvOption.setTypeface(holder.mTvOption.typeface, Typeface.BOLD)
                } else {
                    holder.mTvOption.setTypeface(holder.mTvOption.typeface, Typeface.NORMAL)
                }
            }
        }

        holder.mTvOption.text = option.name
        // Reports the position captured at bind time and an empty string for a null name. The full
        // rebind on every change keeps positions current.
        holder.itemView.setOnClickListener {
            mCommonPopoverListener?.onItemClick(position, option.name ?: "")
        }
    }

    override fun getItemCount(): Int {
        return mOptions.size
    }

    fun setOptions(options: List<ThingCommonPopoverOption>) {
        mOptions = options
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: IThingCommonPopoverItemListener?) {
        mCommonPopoverListener = listener
    }

    fun setIconVisible(isShow: Boolean) {
        isShowCpIcon = isShow
        // With no rows there is nothing to redraw, and the flag takes effect at the next bind.
        if (mOptions.isEmpty()) {
            return
        }
        notifyDataSetChanged()
    }

    /**
     * The defaults are captured once at inflation, before any bind changes them, so every bind can
     * restore them.
     */
    inner class ThingCommonPopoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ThingImageView
        val mTvOption: TextView
        val mDefaultTextColors: ColorStateList
        val mDefaultTextSize: Float
        val mDefaultTypeface: Typeface?
        val mDefaultIconColorFilter: ColorFilter?

        init {
            mIvIcon = itemView.findViewById(R.id.iv_icon)
            mTvOption = itemView.findViewById(R.id.tv_option)
            mDefaultTextColors = mTvOption.textColors
            mDefaultTextSize = mTvOption.textSize
            mDefaultTypeface = mTvOption.typeface
            mDefaultIconColorFilter = mIvIcon.colorFilter
        }
    }

}
