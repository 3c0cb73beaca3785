/*
 * Shows a fixed list of failure hints as RecyclerView rows, each row an icon next to a line of
 * text. onCreateViewHolder inflates a row and the holder looks up its two views once, then
 * onBindViewHolder fills them from the ErrorDisplayBean at that position. The list is handed in at
 * construction and the adapter offers no way to replace it.
 */
package com.calverex.smart.activator.search.result.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ErrorInfoBean
import com.calverex.smart.activator.ui.kit.utils.getString

internal class ActivateFailureAdapter(
    val context: Context,
    private val mDataList: List<ErrorInfoBean.ErrorDisplayBean>
) : RecyclerView.Adapter<ActivateFailureAdapter.ActivateFailureViewHolder>() {

    class ActivateFailureViewHolder(val context: Context,val item: View) : RecyclerView.ViewHolder(item) {
        /**
         * These lookups run once per inflated row, so rebinding a recycled row reuses the same
         * view references.
         */
        val tvContent = item.findViewById<TextView>(R.id.contentTv)
        val ivIcon = item.findViewById<ImageView>(R.id.iconIv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivateFailureAdapter.ActivateFailureViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // passing parent still lets the layout's params apply.
        val item = inflater.inflate(R.layout.activator_item_failure_content, parent, false)
        return ActivateFailureViewHolder(context, item)
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: ActivateFailureAdapter.ActivateFailureViewHolder, position: Int) {

        val failureDataBean = mDataList[position]
        // contentRes is a string resource id turned into text at bind time, and iconRes is a
        // drawable id.
        holder.tvContent.text = getString(failureDataBean.contentRes)
        holder.ivIcon.setImageResource(failureDataBean.iconRes)

    }
}
