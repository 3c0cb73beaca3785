/*
 * Lists devices that belong to no group in a flat RecyclerView, where each row toggles its device
 * id in the checkedDeviceIds set shared with the caller. A tap edits the set and calls
 * notifyDataSetChanged, so every bound row works out its check mark from the set again. The last
 * row gets a bottom-rounded background. Each holder keeps its row's original backgrounds so that a
 * recycled row can be put back to them.
 */
package com.calverex.smart.message.base.adapter.nodisturb

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.message.R
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim

/**
 * mBeans is the caller's list itself, not a copy, so refresh clears and refills that same list.
 */
class NodisturbDeviceNoFamilyAdapter(
    private val mContext: Context,
    private val mBeans: ArrayList<NodisturbDevicesBean.DeviceBean>,
    private val checkedDeviceIds: MutableSet<String>
) : RecyclerView.Adapter<NodisturbDeviceNoFamilyAdapter.DeviceViewHolder>() {

    /**
     * The checked set is not touched, so selections of devices that drop out of the list stay in
     * it.
     */
    fun refresh(beans: ArrayList<NodisturbDevicesBean.DeviceBean>) {
        mBeans.clear()
        mBeans.addAll(beans)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        L.d("TAG", "onCreateViewHolder:")
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.personal_item_nodisturb_device, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(deviceViewHolder: DeviceViewHolder, position: Int) {
        L.d("TAG", "onBindViewHolder:$position")
        // Returns without binding anything when the list is empty.
        if (mBeans.isEmpty()) {
            return
        }
        // Only the final position gets the rounded bottom and the section colour; for example,
        // with 3 devices only position 2 does. Other positions restore the backgrounds saved in
        // the holder, because a recycled holder may still carry the last-row styling.
        if (position == itemCount - 1) {
            deviceViewHolder.sectionSelect?.setBackgroundResource(R.color.thing_theme_color_b6)
            deviceViewHolder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded)
        } else {
            deviceViewHolder.sectionSelect?.background = deviceViewHolder.defaultSectionBackground
            deviceViewHolder.itemView.background = deviceViewHolder.defaultItemBackground
        }
        deviceViewHolder.noDisturbDeviceName.text = mBeans[position].deviceName
        // An empty or null icon string shows the default icon. Otherwise Fresco loads the URI and
        // plays animated images on its own.
        if (!TextUtils.isEmpty(mBeans[position].deviceIcon)) {
            val uri = Uri.parse(mBeans[position].deviceIcon)
            val request = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()
            deviceViewHolder.noDisturbDeviceIcon.controller = request
        } else {
            deviceViewHolder.noDisturbDeviceIcon.setActualImageResource(R.drawable.nodisturb_icon_default)
        }
        val devId = mBeans[position].devId
        if (checkedDeviceIds.contains(devId)) {
            deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(true, false)
        } else {
            deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(false, false)
        }
        // At tap time the listener reads the id from mBeans at the position captured during this
        // bind. It then toggles that id and rebinds all rows.
        deviceViewHolder.noDisturbDeviceLayout.setOnClickListener {
            val deviceId = mBeans[position].devId
            if (checkedDeviceIds.contains(deviceId)) {
                checkedDeviceIds.remove(deviceId)
            } else {
                checkedDeviceIds.add(deviceId)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    /**
     * Created once per recycled view, so findViewById runs here rather than on every bind.
     */
    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noDisturbDeviceLayout: RelativeLayout =
            itemView.findViewById(R.id.rl_nodisturb_device)
        val noDisturbDeviceSelectIcon: CheckBoxWithAnim =
            itemView.findViewById(R.id.iv_nodisturb_device_check)
        val noDisturbDeviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        val noDisturbDeviceIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_device_icon)
        // The row layout holds no section view, so this is null for it.
        val sectionSelect: RelativeLayout? = itemView.findViewById(R.id.rl_section_device_select)
        /**
         * Both defaults are read when the holder is created, before onBindViewHolder changes
         * anything. They are the values that rows other than the last are reset to.
         */
        val defaultSectionBackground: Drawable? = sectionSelect?.background
        val defaultItemBackground: Drawable? = itemView.background

        init {
            // The check icon ignores taps so that they reach the listener on
            // noDisturbDeviceLayout.
            noDisturbDeviceSelectIcon.isClickable = false
        }
    }

}
