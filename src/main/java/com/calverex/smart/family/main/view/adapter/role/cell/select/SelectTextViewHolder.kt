/*
 * Shows a selectable row with a title, a checkbox and an icon. Clicking the row or the checkbox
 * toggles the bound bean and notifies the listener given to updateSelectListener. The icon is
 * either a plain device image or a scene image on a colored card.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.select

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.AbsBaseViewHolder
import com.calverex.smart.family.main.view.adapter.role.cell.SelectTextBean
import com.calverex.smart.uispecs.component.CheckBox

class SelectTextViewHolder(itemView: View) : AbsBaseViewHolder<SelectTextBean>(itemView) {

    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val sdvDev: SimpleDraweeView = itemView.findViewById(R.id.sdvDev)
    private val sdvScene: SimpleDraweeView = itemView.findViewById(R.id.sdvScene)
    private val cardScene: CardView = itemView.findViewById(R.id.cardScene)
    private val checkbox: CheckBox =
        itemView.findViewById<com.calverex.smart.uispecs.component.CheckBox>(R.id.checkbox)

    private var selectChangeListener: OnSelectChangeListener? = null

    fun updateSelectListener(listener: OnSelectChangeListener) {
        this.selectChangeListener = listener
    }

    override fun update(dataBean: SelectTextBean) {
        super.update(dataBean)
        checkbox.isChecked = dataBean.isSelect

        // Flips the bean's own isSelect so the state survives rebinding, then mirrors it on the
        // checkbox and reports the bean. Without a listener, the toggle still happens.
        val handleClick = {
            dataBean.isSelect = !dataBean.isSelect
            checkbox.isChecked = dataBean.isSelect
            selectChangeListener?.onSelectChange(dataBean)
        }

        // The handlers are reattached on every update so they capture the bean bound now, not one
        // from before the row was reused.
        itemView.setOnClickListener {
            handleClick.invoke()
        }

        checkbox.setOnClickListener {
            handleClick.invoke()
        }

        tvTitle.text = dataBean.text
        // A null or empty iconBgColor selects device mode. Any other value shows the scene card.
        val isSelectDevMode = dataBean.iconBgColor?.isEmpty() ?: true
        cardScene.visibility = if (isSelectDevMode) View.GONE else View.VISIBLE
        sdvDev.visibility = if (isSelectDevMode) View.VISIBLE else View.GONE
        if (isSelectDevMode) {
            sdvDev.setImageURI(dataBean.iconUrl)
        } else {
            // The stored color has no leading #, so "FF8800" becomes "#FF8800". Color.parseColor
            // throws IllegalArgumentException for text it cannot parse.
            cardScene.setCardBackgroundColor(Color.parseColor("#${dataBean.iconBgColor}"))
            sdvScene.setImageURI(dataBean.iconUrl)
        }
    }
}
