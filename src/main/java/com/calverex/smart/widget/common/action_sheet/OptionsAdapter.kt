/*
 * Shows a list of text options as RecyclerView rows, each a ThingButton inflated from a layout and
 * set to full width with a fixed height taken from the theme. Binding sets each row's text and
 * caps setting. A tap on a row reports its bound position to onItemClickListener, which the owner
 * assigns after construction.
 */
package com.calverex.smart.widget.common.action_sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton

class OptionsAdapter(
    private val context: Context,
    private val options: List<CharSequence>,
    private val isAllCaps: Boolean = false
) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
    /**
     * Row height in pixels is the theme dimension "T6.h" plus 32, passed through dp2px, so every
     * row is the same height whatever its text.
     */
    private val optionHeight =
        ThingThemeUtil.dp2px(
            context,
            ThingTheme.getDimen("T6.h") + 32f
        )

    var onItemClickListener: ((position: Int) -> Unit)? = null


    class OptionViewHolder(val optionView: ThingButton) : RecyclerView.ViewHolder(optionView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.thing_common_actionsheet_option_button, parent, false)
                .let { it as ThingButton }
        ).apply {
            optionView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                optionHeight
            )
        }
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.optionView.let {
            it.isAllCaps = isAllCaps
            it.text = option
            // The lambda captures the position from bind time, and the listener is read at click
            // time, so a listener assigned after binding is still used; if it is null, the tap
            // does nothing.
            it.setOnClickListener {
                onItemClickListener?.let { it(position) }
            }
        }

    }

    override fun getItemCount(): Int {
        return options.size
    }
}
