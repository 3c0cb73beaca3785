/*
 * Shows permission prompts in a RecyclerView, one row per PermissionDisplayInfo in mDataList. Each
 * row's title and content come from string resources. Its type picks both the icon, either a glyph
 * from the asset font or a separate location icon, and the listener callback that a tap fires. The
 * listener is optional; while it is unset, taps do nothing.
 */
package com.calverex.smart.activator.matter.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.matter.ui.databinding.ActivatorPermissionDismissTabItemBinding

class PermissionDisplayAdapter(val context: Context) : RecyclerView.Adapter<PermissionDisplayViewHolder>() {

    private var onPermissionItemClickListener: OnPermissionItemClickListener ?= null
    /**
     * Assigning a new list calls no notify method, so the caller must notify the adapter for rows
     * to update.
     */
    var mDataList: List<PermissionDisplayInfo> = arrayListOf()

    fun setOnPermissionItemClickListener (listener: OnPermissionItemClickListener) {
        this.onPermissionItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionDisplayViewHolder {
        return PermissionDisplayViewHolder(
            ActivatorPermissionDismissTabItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: PermissionDisplayViewHolder, position: Int) {
        val permissionDisplayInfo = mDataList[position]
        holder.tvTabTitle.text = context.getString(permissionDisplayInfo.titleRes)
        holder.tvTabContent.text = context.getString(permissionDisplayInfo.contentRes)

        holder.ivTabSecondIcon.let {
            // The typeface is loaded from assets again on every bind.
            it.typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
        }

        // Both icons' visibility is reset on every bind because a recycled holder keeps the state
        // of its previous row.
        holder.ivTabSecondIcon.visibility = View.VISIBLE
        holder.ivLocationIcon.visibility = View.GONE
        // 101: 蓝牙权限, 102: wifi 权限, 其他: 定位权限
        if (permissionDisplayInfo.type == 101) {
            holder.ivTabSecondIcon.text = "\uf351"
        } else if(permissionDisplayInfo.type == 102) {
            holder.ivTabSecondIcon.text = "\uf352"
        } else {
            holder.ivTabSecondIcon.visibility = View.GONE
            holder.ivLocationIcon.visibility = View.VISIBLE
        }

        holder.ivFirstIcWarning.visibility = View.VISIBLE
        // Types 101 and 102 reach the same callbacks their icons suggest; any other value,
        // including unknown ones, falls through to the location request.
        holder.itemView.setOnClickListener {
            if (permissionDisplayInfo.type == 101) {
                onPermissionItemClickListener?.onClickBluetoothPermissionRequest()
            } else if(permissionDisplayInfo.type == 102) {
                onPermissionItemClickListener?.onClickWifiPermissionRequest()
            } else {
                onPermissionItemClickListener?.onClickLocationPermissionRequest()
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }
}
