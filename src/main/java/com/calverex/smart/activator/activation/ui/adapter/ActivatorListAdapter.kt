/*
 * Binds a fixed list of ActivatorBean items to RecyclerView rows, each showing a device icon and
 * name, a check badge and an activation status. Each bind derives every visible part from the
 * bean. Icon and name fall back to defaults when data is missing, checkState picks an add or
 * delete badge tinted with theme colors, and activatorState switches between a progress bar and a
 * result icon. Clicks report the row position through the single listener given to
 * setOnItemClickListener. The adapter never calls notify itself, so changes to the beans appear
 * only after its owner notifies it.
 */
package com.calverex.smart.activator.activation.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.activation.ui.R
import com.calverex.smart.activator.activation.ui.data.bean.ActivatorBean
import com.calverex.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.calverex.smart.activator.activation.ui.data.bean.CheckEnum
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

/**
 * When isDeviceAlpha is true, every row's icon is dimmed to 40% opacity. The list is held by
 * reference, so its size and contents are whatever the caller's list holds at bind time.
 */
class ActivatorListAdapter(
    private val context: Context,
    private val list: List<ActivatorBean>,
    private val isDeviceAlpha: Boolean = false
) : RecyclerView.Adapter<ActivatorViewHolder>() {

    // 点击事件监听器
    private var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivatorViewHolder {
        val deviceView = LayoutInflater.from(context).inflate(R.layout.item_activator_list, null)
        return ActivatorViewHolder(deviceView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ActivatorViewHolder, position: Int) {
        val activatorBean: ActivatorBean = list[position]
        // With device data, the icon loads from iconUrl and the default icon shows until then; a
        // null or empty name becomes "New Device".
        if (activatorBean.deviceBean != null) {
            // 使用Glide框架加载网络图片
            Glide.with(context)
                .load(activatorBean.deviceBean?.iconUrl) // 图片的URL地址
                .placeholder(R.drawable.config_popup_default_ble_icon) // 占位符图片
                .into(holder.imgDevice)
            // 默认设备设置默认文案
            holder.tvDeviceName.text = if (TextUtils.isEmpty(activatorBean.deviceBean?.name)){
                "New Device"
            }else {
                activatorBean.deviceBean?.name
            }
        } else {
            // Without device data, both fields are still set explicitly, which also clears values
            // left behind by a recycled row.
            holder.imgDevice.setImageResource(R.drawable.config_popup_default_ble_icon)
            // 默认设备设置默认文案
            holder.tvDeviceName.text = "New Device"
        }

        // Alpha is set in both branches because holders are reused and would otherwise keep an
        // earlier value.
        if (isDeviceAlpha) {
            holder.imgDevice.alpha = 0.4f
        } else {
            holder.imgDevice.alpha = 1.0f
        }

        // 设置状态
        when (activatorBean.checkState) {
            CheckEnum.NONE -> {
                holder.imgCheckState.visibility = View.GONE
            }

            CheckEnum.CHECK -> {
                holder.imgCheckState.visibility = View.VISIBLE
                // A checked item gets the delete badge tinted with ThingTheme.M1().n1 on the
                // checked background. An unchecked item gets the add badge tinted with M3().n1 on
                // the unchecked background.
                var vector: Drawable = context.resources.getDrawable(R.drawable.config_delete)
                // 按主题色着色
                vector = DrawableUtils.tintDrawable(vector, ThingTheme.M1().n1)
                holder.imgCheckState.setImageDrawable(vector)
                holder.imgCheckState.setBackgroundResource(R.drawable.config_state_checked)
            }

            CheckEnum.UNCHECKED -> {
                holder.imgCheckState.visibility = View.VISIBLE
                var vector: Drawable = context.resources.getDrawable(R.drawable.config_add)
                // 按主题色着色
                vector = DrawableUtils.tintDrawable(vector, ThingTheme.M3().n1)
                holder.imgCheckState.setImageDrawable(vector)
                holder.imgCheckState.setBackgroundResource(R.drawable.config_state_unchecked)
            }
        }

        //设置成功状态
        when (activatorBean.activatorState) {
            // NONE hides both indicators and LOADING shows only the progress bar. COMPLETE and
            // FAIL show only the result icon, each with its own drawable and background.
            ActivatorStateEnum.NONE -> {
                holder.imgSuccess.visibility = View.GONE
                holder.pbLoading.visibility = View.GONE
            }

            ActivatorStateEnum.LOADING -> {
                holder.imgSuccess.visibility = View.GONE
                holder.pbLoading.visibility = View.VISIBLE
            }

            ActivatorStateEnum.COMPLETE -> {
                // 从资源文件获取原始Drawable对象
                val vector: Drawable = context.resources.getDrawable(R.drawable.config_item_success)
                //成功
                holder.imgSuccess.setImageDrawable(vector)
                holder.imgSuccess.setBackgroundResource(R.drawable.config_state_complete)
                holder.imgSuccess.visibility = View.VISIBLE
                holder.pbLoading.visibility = View.GONE
            }

            ActivatorStateEnum.FAIL -> {
                holder.imgSuccess.setImageResource(R.drawable.config_fail)
                holder.imgSuccess.setBackgroundResource(R.drawable.config_state_failed)
                holder.imgSuccess.visibility = View.VISIBLE
                holder.pbLoading.visibility = View.GONE
            }
        }

        // 设置点击事件监听器
        holder.itemView.setOnClickListener {
            // The listener receives the position captured at bind time; if no listener was set,
            // nothing happens.
            onItemClickListener?.invoke(position)
        }
    }

    // 提供设置点击事件监听器的方法
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        // Only one listener is kept, and setting another replaces it.
        onItemClickListener = listener
    }

}
