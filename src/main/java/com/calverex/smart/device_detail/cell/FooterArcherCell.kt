/*
 * Renders a single text button at the foot of the device detail list that removes the current
 * device or leaves or dismisses the current group. onCreate must run first: it fetches the
 * activity-scoped DeviceDetailViewModel and keeps the context, which show, onBindView and the
 * click path all read. show hides the button for non-admins or when no device or group is loaded.
 * getGroupState sorts the loaded item into device or group, shared or owned, and both the button
 * label (getText) and the removal call (onDeviceOrGroupRemove) branch on that result.
 */
package com.calverex.smart.device_detail.cell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemButtonBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.showNoManagerPermissionTip
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.theme.ThingTheme

@ArcherCell(name = "footer", type = CellType.DEFAULT)
class FooterArcherCell : IArcherCell {

    val TAG: String = "FooterArcherCell"

    lateinit var dataBinding: DetailItemButtonBinding

    lateinit var viewModel: DeviceDetailViewModel

    var mContext: Context? = null

    override fun onCreate(context: Context) {
        // Scoping the provider to the activity gives this cell the same DeviceDetailViewModel
        // instance as the activity's other users of it; the cast requires the context to be an
        // AppCompatActivity.
        viewModel = ViewModelProvider(context as AppCompatActivity)
            .get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate" + viewModel)
        mContext = context
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(
                R.layout.detail_item_button,
                parent,
                false,
            )
    }

    override suspend fun show(): Boolean {
        val dev = viewModel.deviceBean
        val group = viewModel.mGroupBean

        if (!viewModel.isAdmin) {
            return false
        }
        // With neither bean loaded, getGroupState would return null and the button would have an
        // empty label and a click that does nothing.
        if (dev == null && group == null) {
            return false
        }

        return true
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context

        // The binding's root view carries both the label and the click handler; the label is
        // computed once here, so it does not follow later changes to the loaded device or group
        // until the next bind.
        dataBinding = DetailItemButtonBinding.bind(view).apply {
            root.setTextColor(ThingTheme.m2)
            root.text = getText()
            root.setOnClickListener {

                // The statistics event is sent before the permission check, so blocked taps are
                // counted too.
                StatUtil.setSubFunctionEvent("footer", viewModel, viewModel.deviceBean)
                if (viewModel.isAdminRestricted) {
                    showNoManagerPermissionTip(mContext as Activity)
                    return@setOnClickListener
                }
                onDeviceOrGroupRemove()
            }
        }
        return null
    }

    fun onDeviceOrGroupRemove() {
        L.e(TAG, "on remove start")
        // Example: a shared device maps to DEVICE_SHARED and calls removeDevice; a null state
        // falls into the else branch and nothing happens. Nothing is removed if mContext is null.
        when (getGroupState()) {
            DeviceAndGroupEnum.DEVICE_SHARED, DeviceAndGroupEnum.DEVICE_OWNER -> {
                mContext?.let { viewModel.removeDevice(it) }
            }

            DeviceAndGroupEnum.GROUP_SHARED, DeviceAndGroupEnum.GROUP_OWNER -> {
                mContext?.let { viewModel.removeGroup(it) }
            }

            else -> {

            }
        }
    }

    fun getText(): String {
        // Example: an owned group gives the group_dismiss string; a shared device or shared group
        // both give thing_share_delete. A null mContext or a null state yields an empty label.
        return getGroupState()?.let { state ->
            when (state) {
                DeviceAndGroupEnum.DEVICE_OWNER -> {
                    return mContext?.getString(R.string.cancel_connect).orEmpty()
                }

                DeviceAndGroupEnum.DEVICE_SHARED, DeviceAndGroupEnum.GROUP_SHARED -> {
                    return mContext?.getString(R.string.thing_share_delete).orEmpty()
                }

                DeviceAndGroupEnum.GROUP_OWNER -> {
                    return mContext?.getString(R.string.group_dismiss).orEmpty()
                }

                else -> {
                    return ""
                }
            }
        } ?: ""
    }

    /**
     * The device is checked first, so when both deviceBean and mGroupBean are set the result is
     * always a device state.
     */
    private fun getGroupState(): DeviceAndGroupEnum? {
        val dev = viewModel.deviceBean
        if (dev != null) {
            return if (dev.isShare) {
                DeviceAndGroupEnum.DEVICE_SHARED
            } else {
                DeviceAndGroupEnum.DEVICE_OWNER
            }
        }
        val group = viewModel.mGroupBean
        if (group != null) {
            return if (group.isShare) {
                DeviceAndGroupEnum.GROUP_SHARED
            } else {
                DeviceAndGroupEnum.GROUP_OWNER
            }
        }
        return null
    }
}
