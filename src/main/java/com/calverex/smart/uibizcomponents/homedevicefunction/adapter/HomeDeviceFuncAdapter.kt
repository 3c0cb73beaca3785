/*
 * Holds its own copy of the function entries and binds each one to a cell showing the entry's
 * glyph in the icon font, its name and its on state. updateData and setTypeface both redraw every
 * cell. The listener is read at tap time, so one set after binding still hears taps on cells
 * already shown.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.widget.ThingTextView

/**
 * The list card's function area: one cell (glyph over name) an entry; a tap tells the listener.
 */
class HomeDeviceFuncAdapter(private val context: Context) :
    RecyclerView.Adapter<HomeDeviceFuncAdapter.FuncHolder>() {

    private val data = mutableListOf<HomeDeviceFunctionDataBean>()
    private var listener: OnDeviceFunctionClickListener? = null
    private var typeface: Typeface? = null

    /**
     * The list is copied, so later changes to the caller's list are not seen; a null list leaves
     * the area empty.
     */
    fun updateData(list: List<HomeDeviceFunctionDataBean>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnDeviceFunctionClickListener?) {
        this.listener = listener
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FuncHolder {
        return FuncHolder(
            LayoutInflater.from(context).inflate(R.layout.uibiz_device_function_item, parent, false)
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: FuncHolder, position: Int) {
        val bean = data[position]
        val fonts = TypefaceManager.instance(context)
        (typeface ?: fonts.getTypeface())?.let { holder.icon.typeface = it }
        // A null key, or one the manager has no value for, gives an empty glyph.
        holder.icon.text = bean.iconFontKey?.let { fonts.getIconfontValue(it) } ?: ""
        holder.icon.isSelected = bean.isSelected
        holder.name.text = bean.name
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it follows later moves; it is
            // RecyclerView.NO_POSITION when the holder is no longer bound.
            listener?.onFunctionClick(bean, holder.bindingAdapterPosition)
        }
    }

    class FuncHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ThingTextView = view.findViewById(R.id.funcIcon)
        val name: ThingTextView = view.findViewById(R.id.funcName)
    }
}
