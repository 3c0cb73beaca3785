/*
 * Supplies a RecyclerView with one row per CategoryLevelThirdBean, showing the bean's icon loaded
 * through Glide and its name. Row taps are passed to an optional listener as the row's index,
 * which the caller can use to look up the item in the same list it gave the adapter.
 */
package com.calverex.smart.activator.panel.search.sub.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.panel.search.R

class SubDeviceConfigHelpListAdapter(private val mDataSource: List<CategoryLevelThirdBean>) :
    RecyclerView.Adapter<SubDeviceConfigHelpListAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; until then row taps are ignored.
     */
    private var mOnItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.config_item_device_config_help,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataSource[position]
        Glide.with(holder.itemView)
            .load(bean.icon)
            .into(holder.ivIcon)
        holder.tvName.text = bean.name
        // The lambda captures the position given to this bind, so the listener receives the index
        // the row had when it was last bound.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.let { it(position) }
        }
    }

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    /**
     * Can be called before or after rows are bound, because each click lambda reads the field only
     * when the tap happens; passing null turns taps off again.
     */
    fun setOnItemClickListener(mOnItemClickListener: ((Int) -> Unit)?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
    }
}
