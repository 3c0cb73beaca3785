/*
 * Adds a row to the device detail screen that opens multi-control linking for the current device.
 * The framework must call onCreate first, which takes the activity-scoped DeviceDetailViewModel
 * and keeps the context. After that, show decides visibility from the view model's device and the
 * plugin control service, and onBindView fills the shared info-row layout and wires a click. A
 * click records a statistics event, then either shows the no-manager-permission tip or hands the
 * device id to the plugin control service.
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
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.control.plug.api.IPluginControlService
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.utils.showNoManagerPermissionTip
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

/**
 * Registers the cell as a default row named bind_multi_control_link, and the click handler sends
 * the same name as its statistics key.
 */
@ArcherCell(
    name = "bind_multi_control_link",
    type = CellType.DEFAULT,
)
class MultiControlArcherCell : IArcherCell {
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    val TAG: String = "DeviceInfoArcherCell"
    lateinit var viewModel: DeviceDetailViewModel
    var mContext: Context? = null
    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_device_info,
            parent,
            false
        )
    }


    /**
     * The click handler reads the lateinit viewModel, so onCreate must already have run. It
     * returns null, so the row carries no data object.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text = context.resources.getString(R.string.thing_device_bind_multi_control_link)
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("bind_multi_control_link", viewModel, viewModel.deviceBean)
            gotoDevMutilLinkActivity()
        }
        return null
    }

    /**
     * The admin restriction is checked before the service, so a restricted user sees the tip even
     * when no service is found. mContext must be an Activity here because the tip takes one.
     */
    protected fun gotoDevMutilLinkActivity() {
        if (viewModel.isAdminRestricted) {
            showNoManagerPermissionTip(mContext!! as Activity)
        } else {
            service?.gotoMultiControl(
                mContext!!,
                viewModel.mDevId ?: ""
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        mContext = context
        L.e(TAG, "onCreate" + viewModel)
    }

    /**
     * Returns false for a missing device or a third-party Matter device, and otherwise asks the
     * service. Because let is inline, the inner return exits show itself, and a null service also
     * gives false.
     */
    override suspend fun show(): Boolean {
        return viewModel.deviceBean?.let {
            if (it.isThirdPartMatter()) return@let false
           return  service?.isDeviceSupportMultiControl(it.devId) ?: false
        } ?: false
    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onPause() {
    }

    override fun onDestroy() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    /**
     * Looked up by the interface's class name on first access, then reused by show and the click
     * handler.
     */
    val service: IPluginControlService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<IPluginControlService?>(
            IPluginControlService::class.java.name
        )
    }
}
