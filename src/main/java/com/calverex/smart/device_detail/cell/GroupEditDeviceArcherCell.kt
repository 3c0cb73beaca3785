/*
 * Shows a detail-page row with the group's device count and, on tap, opens group device editing or
 * a no-permission tip. onCreate fetches the activity-scoped DeviceDetailViewModel and computes the
 * visibility flag from the group bean and the admin flag. show() only reports that cached flag.
 * onBindView reads the group from the same view model to fill the subtitle. onCreate must run
 * before onBindView, because both use the lateinit viewModel.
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
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.calverex.group_ui_api.ThingGroupManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemRightSubtitleBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.showNoManagerPermissionTip
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

/**
 * @description: 群组添加/编辑设备
 */
@ArcherCell(name = "group_edit_devices", CellType.DEFAULT)
class GroupEditDeviceArcherCell : AbsBaseArcherCell() {

    lateinit var dataBinding: DetailItemRightSubtitleBinding
    /**
     * Set only by isSupportGroupEdit, which runs once in onCreate, so later changes to the group
     * bean or admin flag do not change it.
     */
    var show: Boolean = false
    lateinit var viewModel: DeviceDetailViewModel
    val TAG = "DeviceInfoArcherCell"

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_right_subtitle,
            parent,
            false
        )
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemRightSubtitleBinding.bind(view)
        dataBinding.apply {
            menuListTitle.text = context.resources.getString(R.string.group_edit_devices)

            // Called before mGroupBean is read below, and its return value is ignored.
            viewModel.getGroupBean()

            // Example: deviceNum 5 with 3 device beans shows "3", while deviceNum 5 with a null or
            // empty list shows "5".
            var size = viewModel.mGroupBean?.deviceNum ?: 0
            val deviceListSize = viewModel.mGroupBean?.deviceBeans?.size ?: 0
            // the loaded device list takes precedence over the stored device count
            if (deviceListSize != 0) {
                size = deviceListSize
            }
            // A count of zero leaves the subtitle empty instead of showing "0".
            menuListSubTitle.text = if (size != 0) size.toString() else ""
            menuListSubTitle.isVisible = true
            root.setOnClickListener {
                // The stats event is sent before the permission check, so taps by restricted users
                // are recorded too.
                StatUtil.setSubFunctionEvent("group_edit_devices", viewModel, viewModel.deviceBean)
                // With a non-Activity context, a tap only sends the stats event.
                if (context is Activity){
                    if (viewModel.isAdminRestricted) {
                        showNoManagerPermissionTip(context)
                    } else {
                        ThingGroupManager.getInstance()
                            .editGroup(context, viewModel.mGroupId)
                    }
                }

            }
        }

        return null
    }

    override fun onCreate(context: Context) {
        // The cast throws if the host is not an AppCompatActivity, and ViewModelProvider on the
        // activity returns the instance the other cells share.
        viewModel = (context as AppCompatActivity).run {
            ViewModelProvider(this).get(DeviceDetailViewModel::class.java)
        }
        isSupportGroupEdit()

        L.e(TAG, "onCreate" + viewModel)
        // The emitted room name is ignored, and any change only triggers a refresh of this cell.
        viewModel.currentRoomName.observe(context as LifecycleOwner) {
            containerControl.updateCell(this)
        }
    }


    override suspend fun show(): Boolean {
        return show
    }

    /**
     * Yields false when there is no group bean. Otherwise both the manager's support check and
     * isAdmin must hold, and isAdmin is read only if support is true.
     */
    fun isSupportGroupEdit() {
        show = viewModel.mGroupBean?.run {
            ThingGroupManager.getInstance().isSupportEditGroup(this.id) && viewModel.isAdmin
        } ?: false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onResume() {
        // Requests a refresh of this cell on every resume.
        containerControl.updateCell(this)
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {

    }

}
