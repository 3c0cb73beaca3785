/*
 * Shows a CheckBoxTextBean in a ThingCommonCell: the title comes from the bean text, and a
 * theme-tinted check image appears only while the bean is selected.
 */
package com.calverex.smart.location.plug

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.calverex.smart.location.ui.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.widget.common.cell.ThingCommonCell

class CheckBoxTextViewHolder(itemView: View) : AbsTextViewHolder<CheckBoxTextBean>(itemView) {
    private val checkD: Drawable?
    private var mCommoncell: ThingCommonCell? = null
    fun setListener(listener: View.OnClickListener?) {
        mCommoncell?.setOnClickListener(listener)
    }

    override fun update(dataBean: CheckBoxTextBean) {
        super.update(dataBean)
        // The delegate's click listener casts this tag back to CheckBoxTextBean, so it must be set
        // on every update.
        mCommoncell?.tag = dataBean
        mCommoncell?.title = dataBean.text
        val d = if (dataBean.isSelect) checkD else null
        mCommoncell?.setInfoFunctionButtonImage(d)
    }

    init {
        val context = itemView.context
        val drawable = ContextCompat.getDrawable(context, R.drawable.thing_location_auth_select)
        // Tinted once per holder and reused; if the drawable cannot be loaded, selected rows show
        // no image.
        checkD = drawable?.let { DrawableUtils.tintDrawable(it, ThingTheme.m1) }
        mCommoncell = itemView.findViewById<View>(R.id.commoncell_location_auth) as ThingCommonCell
    }
}
