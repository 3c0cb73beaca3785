/*
 * Lists mini-app permission scopes and their states as RecyclerView rows. updateData turns a map
 * into a list of entries and hands it to an AsyncListDiffer. The differ compares it with the
 * current list and updates currentList, which both getItemCount and onBindViewHolder read. Each
 * row shows a translated scope name, an agree or not-agree label, and a divider. Row taps are
 * passed to the listener registered through setOnItemClickListener.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.MiniAppScopeUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

class SettingPermissionAdapter(val miniAppId: String) :
    RecyclerView.Adapter<SettingPermissionAdapter.ViewHolder>() {

    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.miniapp_more_setting_permission_item, parent, false)
        return ViewHolder(view)
    }

    //使用DiffUtil更新数据
    private val mDiffer = AsyncListDiffer(this, DIFF_CALLBACK)

    fun updateData(newData: Map<String, Int>) {
        // Row order follows the map's iteration order, and each call replaces the whole list. For
        // example, going from {a:0, b:-1} to {a:0, b:0} keeps b as the same item with changed
        // contents, so only b is rebound.
        mDiffer.submitList(newData.entries.toList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDiffer.currentList[position]

        val scopeName = item.key
        val state = item.value
        // The mini app is looked up again on every bind, so the labels use its language strings as
        // they are at that moment.
        val currentMiniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        // Only a state of 0 shows the agree label. Any other value, such as -1, shows the
        // not-agree label.
        val statusText = if (state == 0) {
            GZLMiniAppUtil.getLangStringByKey(
                currentMiniApp, "MINI_PLATFORM_SCOPE_SELECT_AGREE")
        } else {
            GZLMiniAppUtil.getLangStringByKey(
                currentMiniApp, "MINI_PLATFORM_SCOPE_SELECT_NOT_AGREE")
        }
        holder.tvState.text = statusText

        // The name returned by getPermissionName is itself used as a language key for a second
        // lookup.
        val finalScopeName = GZLMiniAppUtil.getLangStringByKey(
            currentMiniApp, MiniAppScopeUtils.getPermissionName(scopeName, miniAppId))
        holder.tvTitle.text = finalScopeName

        //最后一个item divider不展示
        if (position == itemCount - 1) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        holder.view.setOnClickListener {
            // The entry and position captured at bind time are what the listener receives.
            listener?.onItemClick(it, item, position)
        }
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.miniapp_tv_permission_title)
        val tvState: TextView = view.findViewById(R.id.miniapp_tv_permission_status)
        val divider: View = view.findViewById(R.id.miniapp_permission_item_divider)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: Map.Entry<String, Int>, position: Int)
    }

    companion object {
        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<Map.Entry<String, Int>>() {
            // Rows are matched by scope name, so a changed state counts as an update rather than a
            // removal plus an insertion.
            override fun areItemsTheSame(
                oldItem: Map.Entry<String, Int>,
                newItem: Map.Entry<String, Int>
            ): Boolean {
                return oldItem.key == newItem.key
            }

            // Contents are equal only when both the key and the state value match.
            override fun areContentsTheSame(
                oldItem: Map.Entry<String, Int>,
                newItem: Map.Entry<String, Int>
            ): Boolean {
                return oldItem.key == newItem.key && oldItem.value == newItem.value
            }
        }
    }
}
