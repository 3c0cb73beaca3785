/*
 * Adds a device-detail row that opens the device share manager for Matter devices. onCreate binds
 * the activity-scoped view model and resolves the sharing service, so it must come before show()
 * and binding, which read the lateinit viewModel. Visibility uses the same Matter and
 * protocolAttribute rule as the bridge cell. A tap records a statistics event under
 * "matter_service" and then navigates through the service.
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
import com.calverex.smart.sharedevice.api.AbsDeviceShareService

/**
 *
 * Matter shared manage
 */
@ArcherCell(name = "matter_service", type = CellType.DEFAULT)
class MatterServiceCell : IArcherCell {
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    /**
     * Null when no AbsDeviceShareService implementation is registered; the click handler's safe
     * call then skips navigation.
     */
    var mMatterService: AbsDeviceShareService? = null

    val TAG: String = "MatterBridgeServiceCell"

    var mContext: Context? = null
    override fun onCreate(context: Context) {
        // The cast requires an AppCompatActivity, and the view model is the same instance other
        // cells get from that activity.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        mContext = context
        L.e(TAG, "onCreate$viewModel")
        mMatterService = MicroContext.findServiceByInterface<AbsDeviceShareService>(
            AbsDeviceShareService::class.java.name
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
            context.resources.getString(R.string.thing_matter_shared_service)
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent(
                "matter_service",
                viewModel,
                viewModel.deviceBean
            )
            // Uses the context saved in onCreate and the device id from the view model.
            mMatterService?.gotoShareDeviceManager(mContext, viewModel.mDevId)
        }
        return null

    }

    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean ?: return false
        // For example, a Matter device with protocolAttribute 2 shows the row, while a non-Matter
        // device or a value of 0 or below hides it.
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
