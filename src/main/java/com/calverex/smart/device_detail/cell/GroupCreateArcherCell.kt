/*
 * Adds a "create group" row to the device detail list for admins whose device can join a group.
 * onCreate must run first to obtain the activity-scoped DeviceDetailViewModel and keep the
 * context. show hides the row unless the user is an admin, a device is loaded, it is not a
 * third-party Matter device lacking a parent, and ThingGroupManager reports group creation as
 * supported for the device id. A tap sends a statistics event and a panel log entry, then
 * gotoAddGroup either shows the no-permission tip or opens the group manager's creation flow.
 */
package com.calverex.smart.device_detail.cell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.group_ui_api.ThingGroupManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.PanelLogRecorder
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.utils.showNoManagerPermissionTip
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

@ArcherCell(name = "group_create", type = CellType.DEFAULT)
class GroupCreateArcherCell : IArcherCell {

    val TAG: String = "GroupCreateArcherCell"

    val VERSION_1_0_2 = "1.0.2"

    lateinit var dataBinding: DetailItemDeviceInfoBinding

    lateinit var viewModel: DeviceDetailViewModel

    var mContext: Context? = null

    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity)
            .get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate" + viewModel)
        mContext = context

    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(
                R.layout.detail_item_device_info,
                parent,
                false,
            )
    }

    override suspend fun show(): Boolean {
        if (!viewModel.isAdmin) {
            return false
        }
        // No loaded device means there is nothing to group, so the row stays hidden.
        val dev = viewModel.deviceBean ?: return false
        if (isThirdPartMatter(dev) &&
            TextUtils.isEmpty(dev.parentId)
        ) {
            // Third-party Matter devices without a parent are not shown.
            return false
        }
        // A null mDevId is passed as an empty string rather than skipping the check.
        return ThingGroupManager.getInstance().isSupportCreateGroup(viewModel.mDevId.orEmpty())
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
        // The row reuses the generic device-info layout; only its title is set here, from the
        // group_create string.
        dataBinding = DetailItemDeviceInfoBinding.bind(view).apply {
            menuListTitle.text = context.resources.getString(R.string.group_create)
            root.setOnClickListener {
                StatUtil.setSubFunctionEvent("group_create", viewModel, viewModel.deviceBean)
                // The panel log entry and the statistics event are written before the permission
                // check in gotoAddGroup, so they are recorded even when the user is blocked.
                PanelLogRecorder.getInstance().handleLog(3, null)
                gotoAddGroup()
            }
        }
        return null
    }

    private fun gotoAddGroup() {
        // Restricted admins get the no-permission tip and no group page is opened.
        if (viewModel.isAdminRestricted) {
            showNoManagerPermissionTip(mContext as Activity)
            return
        }

        // Fully qualified because this file imports a different StatUtil under the same simple
        // name.
        com.calverex.smart.homepage.utils.StatUtil.setStatOpenPageEvent(
            "device_group_page",
            viewModel.deviceBean,
        )
        // Group creation is started only when the stored context is an Activity; the non-null
        // assertion on mDevId means the device id must be set by the time the row is tapped.
        if (mContext is Activity) {
            ThingGroupManager.getInstance().createGroup(
                (mContext as Activity?)!!,
                viewModel.mDevId!!
            )
        }
    }
}
