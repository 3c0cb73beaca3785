/*
 * Shows devices grouped under their location in a two-level expandable list, where the user picks
 * devices by tapping a single device row or a whole group row. Both levels read and write the same
 * checkedDeviceIds set that the caller passes in, so the caller sees the selection as it changes.
 * Every tap edits that set and then calls notifyDataSetChanged, which rebinds the visible rows so
 * group and device check marks are worked out again from the set. refresh replaces all groups at
 * once.
 */
package com.calverex.smart.message.base.adapter.nodisturb

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.message.R
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim

/**
 * mBeans is copied into mData by the init block, so later changes to the caller's list do not
 * reach the adapter until refresh is called.
 */
class NodisturbDeviceAdapter(
    private val mContext: Context,
    mBeans: List<NodisturbDevicesBean>,
    private val checkedDeviceIds: MutableSet<String>
) : BaseExpandableListAdapter() {
    /**
     * The init block must stay below this declaration, since Kotlin runs property initializers and
     * init blocks in source order.
     */
    private val mData: MutableList<NodisturbDevicesBean> = ArrayList()

    override fun getGroup(groupPosition: Int): NodisturbDevicesBean {
        return mData[groupPosition]
    }

    /**
     * The checked set is left untouched, so ids of devices that are no longer listed stay
     * selected.
     */
    fun refresh(beans: List<NodisturbDevicesBean>) {
        mData.clear()
        mData.addAll(beans)
        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Returns null when groupPosition is past the end of mData instead of throwing. Otherwise it
     * reuses convertView when the list recycles one and reads that view's holder from the tag set
     * at inflation.
     */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        if (mData.size > groupPosition) {
            val view: View
            val viewHolder: DeviceFamilyViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(mContext)
                    .inflate(R.layout.personal_item_nodisturb_device_family, parent, false)
                viewHolder = DeviceFamilyViewHolder(view)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as DeviceFamilyViewHolder
            }
            // The arrow sits at 0 degrees when the group is expanded and turns 180 degrees when it
            // is collapsed.
            if (isExpanded) {
                viewHolder.noDisturbFamilyPullIcon.rotation = 0f
            } else {
                viewHolder.noDisturbFamilyPullIcon.rotation = 180f
            }
            viewHolder.noDisturbFamilyName.text = mData[groupPosition].locationName
            // isCheck is captured at bind time and decides what the next tap does: true clears all
            // of the group's ids and false adds all of them. Each tap ends in
            // notifyDataSetChanged, so the row is rebound and isCheck refreshed before the next
            // tap.
            val isCheck = isGroupViewSelected(mData[groupPosition])
            viewHolder.noDisturbFamilyCheckedIcon.setChecked(isCheck, false)
            viewHolder.noDisturbFamilyCheckedIcon.setOnClickListener {
                val nodisturbDevicesBean = mData[groupPosition]
                // Example: in a group with devices a and b where only a is checked, the group
                // shows unchecked. A tap adds b and the group turns checked, and a second tap
                // removes both.
                if (isCheck) {
                    for (deviceBean in nodisturbDevicesBean.devices) {
                        if (checkedDeviceIds.contains(deviceBean.devId)) {
                            checkedDeviceIds.remove(deviceBean.devId)
                        }
                    }
                } else {
                    for (deviceBean in nodisturbDevicesBean.devices) {
                        if (!checkedDeviceIds.contains(deviceBean.devId)) {
                            checkedDeviceIds.add(deviceBean.devId)
                        }
                    }
                }
                // Redraws groups and children alike, so the device rows under this group show the
                // new check state too.
                notifyDataSetChanged()
            }
            return view
        }
        return null
    }

    /**
     * A group counts as selected only when every device id in it is in checkedDeviceIds. A group
     * with no devices therefore shows as selected, because the loop never finds a missing id.
     */
    private fun isGroupViewSelected(nodisturbDevicesBean: NodisturbDevicesBean): Boolean {
        for (deviceBean in nodisturbDevicesBean.devices) {
            if (!checkedDeviceIds.contains(deviceBean.devId)) {
                return false
            }
        }
        return true
    }

    /**
     * Unlike getGroupView, this method and getChild index mData without a range check, so an
     * out-of-range position throws.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val noDisturbDeviceBeans = mData[groupPosition]
        return noDisturbDeviceBeans.devices.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NodisturbDevicesBean.DeviceBean {
        val noDisturbDeviceBeans = mData[groupPosition]
        return noDisturbDeviceBeans.devices[childPosition]
    }

    /**
     * The id is the position itself; for example, the third group has id 2.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Returns null when either position falls outside the data. Otherwise it binds the name, icon
     * and check state of one device.
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        if (mData.size > groupPosition) {
            val noDisturbDeviceBean = mData[groupPosition]
            val deviceList = noDisturbDeviceBean.devices
            if (deviceList.size > childPosition) {
                val view: View
                val viewHolder: DeviceViewHolder
                if (convertView == null) {
                    view = LayoutInflater.from(mContext)
                        .inflate(R.layout.personal_item_nodisturb_device, parent, false)
                    viewHolder = DeviceViewHolder(view)
                    view.tag = viewHolder
                } else {
                    view = convertView
                    viewHolder = convertView.tag as DeviceViewHolder
                }
                viewHolder.noDisturbDeviceName.text = deviceList[childPosition].deviceName
                // A non-empty icon string is loaded through Fresco as a URI, and animated images
                // play on their own. An empty or null string shows the bundled default icon
                // instead.
                if (!TextUtils.isEmpty(deviceList[childPosition].deviceIcon)) {
                    val uri: Uri = Uri.parse(deviceList[childPosition].deviceIcon)
                    val request: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build()
                    viewHolder.noDisturbDeviceIcon.controller = request
                } else {
                    viewHolder.noDisturbDeviceIcon.setActualImageResource(R.drawable.nodisturb_icon_default)
                }
                // The id is captured once here, so the listener below toggles this device's id.
                val devId = deviceList[childPosition].devId
                if (checkedDeviceIds.contains(devId)) {
                    viewHolder.noDisturbDeviceSelectIcon.setChecked(true, false)
                } else {
                    viewHolder.noDisturbDeviceSelectIcon.setChecked(false, false)
                }
                // Taps anywhere on the row toggle the id. The check icon is made non-clickable in
                // DeviceViewHolder so that it does not take the tap.
                viewHolder.noDisturbDeviceLayout.setOnClickListener {
                    if (checkedDeviceIds.contains(devId)) {
                        checkedDeviceIds.remove(devId)
                    } else {
                        checkedDeviceIds.add(devId)
                    }
                    notifyDataSetChanged()
                }
                return view
            }
        }
        return null
    }

    /**
     * Child ids restart at 0 in every group, so they are unique only when paired with the group
     * position.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return mData.size
    }

    init {
        mData.addAll(mBeans)
    }

    /**
     * Holds the views of one group row and is stored in the row's tag, so recycled rows skip
     * findViewById.
     */
    class DeviceFamilyViewHolder(view: View) {
        val noDisturbFamilyCheckedIcon: CheckBoxWithAnim = view.findViewById(R.id.iv_nodisturb_family_check)
        val noDisturbFamilyName: TextView = view.findViewById(R.id.tv_device_family_name)
        val noDisturbFamilyPullIcon: ImageView = view.findViewById(R.id.iv_family_push_pull_icon)

        init {
            noDisturbFamilyCheckedIcon.isClickable = false
        }
    }

    /**
     * Holds the views of one device row and is stored in the row's tag, like the group holder.
     */
    class DeviceViewHolder(view: View) {
        val noDisturbDeviceLayout: RelativeLayout = view.findViewById(R.id.rl_nodisturb_device)
        val noDisturbDeviceSelectIcon: CheckBoxWithAnim = view.findViewById(R.id.iv_nodisturb_device_check)
        val noDisturbDeviceName: TextView = view.findViewById(R.id.tv_device_name)
        val noDisturbDeviceIcon: SimpleDraweeView = view.findViewById(R.id.iv_device_icon)

        init {
            // The check icon ignores taps so that they reach the row layout's listener set in
            // getChildView.
            noDisturbDeviceSelectIcon.isClickable = false
        }
    }
}
