/*
 * Creates a centred 16 sp text view for the cell, stores a ButtonTextViewHolder on it as a view
 * tag, and on each bind reads that holder back and passes it to the subclass.
 */
package com.calverex.smart.personal.center.plug.cell.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder

/**
 * A cell shown as one centred button text (such as "exit the experience"); subclasses bind its
 * text and click.
 */
abstract class ButtonTextCell : DefaultArcherCell() {

    protected abstract fun onBindViewHolder(viewHolder: ButtonTextViewHolder)

    override fun onCreateView(parent: ViewGroup): View? {
        val view = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            textSize = 16f
        }
        view.setTag(R.id.thing_archer_view_holder_id, ButtonTextViewHolder(view))
        return view
    }

    /**
     * A view without that tag, or tagged with another type, makes the as? cast yield null, so the
     * subclass is not called; null is returned either way.
     */
    override fun onBindView(view: View): IThingBaseData? {
        (view.getTag(R.id.thing_archer_view_holder_id) as? ButtonTextViewHolder)?.let { onBindViewHolder(it) }
        return null
    }
}
