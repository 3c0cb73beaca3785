/*
 * Fills one auto-scan tab row from an AutoScanTabBean: a title, an optional content line, a
 * warning marker and up to two glyphs drawn with an icon font. Every call sets the visibility of
 * each optional part in both directions and repositions the title to match, so the view can be
 * updated again with another bean. Title colour is the exception, changed only when the bean gives
 * one.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

class AutoScanCommonTabViewHolder(itemView: View) : AbsTextViewHolder<AutoScanTabBean>(itemView)  {
    override fun update(bean: AutoScanTabBean) {
        super.update(bean)
        // A null titleColor leaves the colour the view already has, including one set for an
        // earlier bean.
        bean.titleColor?.run {
            itemView.findViewById<TextView>(R.id.tvTabTitle)
                .setTextColor(this)
        }
        itemView.findViewById<TextView>(R.id.tvTabTitle).text = bean.text
        // Null or empty content hides the second line and centres the title vertically with no top
        // margin. Otherwise the title sits the thing_dp_16 dimension from the top, with centring
        // removed. Each branch sets both margin and rule, undoing the other's layout.
        if (bean.content.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tvTabContent).visibility = View.GONE
            (itemView.findViewById<TextView>(R.id.tvTabTitle).layoutParams as RelativeLayout.LayoutParams)
                .run {
                    topMargin = 0
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
        } else {
            itemView.findViewById<TextView>(R.id.tvTabContent).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvTabContent).text = bean.content
            (itemView.findViewById<TextView>(R.id.tvTabTitle).layoutParams as RelativeLayout.LayoutParams)
                .run {
                    topMargin =
                        itemView.context.resources.getDimension(R.dimen.thing_dp_16).toInt()
                    removeRule(RelativeLayout.CENTER_VERTICAL)
                }
        }

        if (bean.warningDisplay) {
            itemView.findViewById<ImageView>(R.id.ivFirstIcWarning).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.ivFirstIcWarning).visibility = View.GONE
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the icon.
        if(TextUtils.isEmpty(bean.firstIcUnicode)){
            itemView.findViewById<TextView>(R.id.ivTabFirstIcon).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.ivTabFirstIcon).visibility = View.VISIBLE
        }

        if(TextUtils.isEmpty(bean.secondIcUnicode)){
            itemView.findViewById<TextView>(R.id.ivTabSecondIcon).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.ivTabSecondIcon).visibility = View.VISIBLE
        }

        // Runs for any non-null glyph, even an empty one hidden above. The icon font is loaded
        // from assets at bean.iconFont on every call.
        bean.firstIcUnicode?.run {
            itemView.findViewById<TextView>(R.id.ivTabFirstIcon)
                .typeface = Typeface.createFromAsset(itemView.context.assets, bean.iconFont)
            itemView.findViewById<TextView>(R.id.ivTabFirstIcon)
                .text = this
        }

        bean.secondIcUnicode?.run {
            itemView.findViewById<TextView>(R.id.ivTabSecondIcon)
                .typeface = Typeface.createFromAsset(itemView.context.assets, bean.iconFont)
            itemView.findViewById<TextView>(R.id.ivTabSecondIcon)
                .text = this
        }
    }
}
