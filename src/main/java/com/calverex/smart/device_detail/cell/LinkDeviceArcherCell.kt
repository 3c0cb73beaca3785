/*
 * Provides the device-detail row that opens double-control (linked device) setup through an
 * IPluginControlService. onCreate must run first to bind the activity's DeviceDetailViewModel and
 * the context. show then decides visibility from the view model and the service. A click logs a
 * stat event and hands the device id to the service.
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
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.control.plug.api.IPluginControlService
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

/**
 * desc : 联动设备的listItem
 */
@ArcherCell(name = "link_device", type = CellType.DEFAULT)
public open class LinkDeviceArcherCell : IArcherCell {
    val TAG = "DeviceInfoArcherCell"
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    var mContext: Context? = null
    /**
     * Resolved once, on first access, through linkDeviceService(); when it yields null the row is
     * hidden and clicks do nothing.
     */
    val service: IPluginControlService? by lazy { linkDeviceService() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override suspend fun show(): Boolean {
        // Visibility needs, in order, a loaded device bean, isThirdPartMatter false, an admin user
        // and service support; any failed step or a null service returns false.
        val deviceBean=viewModel.deviceBean?:return false;
        val isThirdPartMatter = deviceBean.isThirdPartMatter()
        if(isThirdPartMatter){
            return false
        }
        if (viewModel.isAdmin.not()) return false
        return service?.isDeviceSupportDoubleControl(deviceBean.devId)
            ?: false
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_device_info, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        // Only the title is set here; the click handler reads viewModel when tapped, so onCreate
        // must have run.
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text =
            view.context.resources.getString(R.string.menu_title_link)
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("link_device", viewModel, viewModel.deviceBean)
            gotoLinkDevActivity()
        }
        return null
    }

    private fun gotoLinkDevActivity() {
        // checkNotNull throws if onCreate has not set mContext, and a null mDevId is passed on as
        // an empty string.
        service?.gotoDoubleControl(checkNotNull(mContext), viewModel.mDevId ?: "")
    }

    override fun onCreate(context: Context) {
        // The cast requires the host to be an AppCompatActivity; the activity-scoped provider
        // gives this cell the view model that other cells of the same activity also get.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        mContext = context
        L.e(TAG, "onCreate$viewModel")
    }

    override fun onDestroy() {

    }

    override fun onPause() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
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
}
