/*
 * Adds a detail-page row that opens the device information page. It is shown only for devices that
 * are not shared with the user, and only when a device info service is registered. show() both
 * decides visibility and stores the service it finds in absDeviceInfoService, which the click
 * handler set in onBindView then uses. onCreate must first supply the activity-scoped
 * DeviceDetailViewModel.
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
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device.info.api.AbsDeviceInfoService
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

@ArcherCell(name = "device_info",
        type = CellType.DEFAULT)
class DeviceInfoArcherCell:IArcherCell {
    val TAG : String = "DeviceInfoArcherCell"
    lateinit var viewModel: DeviceDetailViewModel

    lateinit var dataBinding: DetailItemDeviceInfoBinding

    /**
     * Stays null until show() finds the service. The click handler calls it through ?., so a click
     * before that does nothing.
     */
    var absDeviceInfoService: AbsDeviceInfoService? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_device_info,
            parent,
            false
        )
        return view
    }

    /**
     * On click, the handler logs a device_info stat event and then navigates using the view's
     * context and the view model's mDevId.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context

        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text = context.resources.getString(R.string.thing_equipment_information)
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("device_info", viewModel, viewModel.deviceBean)
            absDeviceInfoService?.gotoDeviceInfoPage(context, viewModel.mDevId)
        }
        return null
    }

    /**
     * Gets the same activity-scoped view model as the other cells in this activity; the cast
     * requires an AppCompatActivity.
     */
    override fun onCreate(context: Context?) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate"+viewModel.toString())
    }


    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onStop() {
    }

    /**
     * Hidden when the view model has no device bean or the device is shared. Otherwise, visibility
     * depends on whether MicroServiceManager returns an AbsDeviceInfoService, which is kept for
     * the click handler.
     */
    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean ?: return false

        if(deviceBean.isShare) {
            return false
        }

        val infoService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDeviceInfoService>(AbsDeviceInfoService::class.java.name)
        if(infoService == null) {
            return false
        }else {
            absDeviceInfoService = infoService
            return true
        }
    }
}
