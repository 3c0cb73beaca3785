/*
 * Adds a device-detail row that opens the Matter bridge sharing screen for the current device.
 * onCreate must run first, because it binds the activity-scoped view model and looks up the
 * sharing service that show() and the click handler use later. show() displays the row only for
 * Matter devices with a positive protocolAttribute. A tap records a statistics event and then
 * hands navigation to the service.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService

/**
 * Matter shared manage
 */
@ArcherCell(name = "matter_bridge_service", type = CellType.DEFAULT)
class MatterBridgeServiceCell : IArcherCell {
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    /**
     * Looked up once in onCreate; if no implementation is registered, it stays null and a tap only
     * records statistics.
     */
    var mMatterService: AbsMatterDeviceShareService? = null

    val TAG: String = "MatterBridgeServiceCell"

    var mContext: Context? = null
    override fun onCreate(context: Context) {
        // Throws ClassCastException unless the context is an AppCompatActivity.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        mContext = context
        L.e(TAG, "onCreate$viewModel")
        mMatterService =
            MicroContext.findServiceByInterface<AbsMatterDeviceShareService>(
                AbsMatterDeviceShareService::class.java.name
            )
    }

    override fun onDestroy() {
    }


    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_device_info, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text =
            context.resources.getString(R.string.thing_device_share_matter_bridge_service)
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("matter_bridge_service", viewModel, viewModel.deviceBean)
            // Passes the activity context stored in onCreate rather than the view's context,
            // together with the device id from the view model.
            mMatterService?.gotoMatterShareDevice(mContext, viewModel.mDevId)
        }
        return null

    }

    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean ?: return false
        // Both conditions are required: a Matter device with protocolAttribute 0 returns false,
        // and one with 1 returns true; a null deviceBean has already returned false above.
        if (deviceBean.isMatter && deviceBean.protocolAttribute > 0) {
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onResume() {
    }


    override fun onPause() {
    }


    override fun onStop() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

}
