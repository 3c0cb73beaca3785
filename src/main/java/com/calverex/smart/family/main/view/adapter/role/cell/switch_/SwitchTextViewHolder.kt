/*
 * Shows a title, subtitle and switch for a SwitchTextBean and keeps the bean's isOpen in step with
 * user toggles.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.switch_

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.AbsBaseViewHolder
import com.calverex.smart.family.main.view.adapter.role.cell.SwitchTextBean
import com.calverex.smart.uispecs.component.SwitchButton

class SwitchTextViewHolder(itemView: View) : AbsBaseViewHolder<SwitchTextBean>(itemView) {

    private var tvTitle: TextView = itemView.findViewById(R.id.tv_title)

    private var tvSubTitle: TextView = itemView.findViewById(R.id.tv_subtitle)

    private var sbtn: SwitchButton = itemView.findViewById(R.id.sbtn)

    fun updateSwitchListener(listener: CompoundButton.OnCheckedChangeListener) {
        // Wraps the caller's listener: it first writes the new state into the bean found in
        // itemView.tag, then forwards the event; if the tag is not a SwitchTextBean, only the
        // forwarding happens.
        sbtn.setOnCheckedChangeListener { buttonView, isChecked ->
            (itemView.tag as? SwitchTextBean)?.let {
                it.isOpen = isChecked
            }
            listener.onCheckedChanged(buttonView, isChecked)
        }
    }

    override fun update(dataBean: SwitchTextBean) {
        super.update(dataBean)

        tvTitle.text = dataBean.text

        tvSubTitle.text = dataBean.subtitle

        // The switch is set only when its state differs from isOpen; for example, isOpen true with
        // an unchecked switch sets it, while an already checked switch is left alone.
        if (dataBean.isOpen) {
            if (!sbtn.isChecked)
                sbtn.setCheckedImmediatelyNoEvent(dataBean.isOpen)
        } else {
            if (sbtn.isChecked)
                sbtn.setCheckedImmediatelyNoEvent(dataBean.isOpen) }
    }

}
