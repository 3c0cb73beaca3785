/*
 * Adds a network-settings row to the device detail screen. The row appears only for admins, on
 * devices that are not shared and not third-party Matter, that have attribute bit 12 set, and when
 * the packaged config flag allows it. onCreate must run first to fetch the activity-scoped
 * DeviceDetailViewModel and keep the context, which both show and the click handler read. On click
 * the cell logs a statistics event and repeats the permission checks. It then looks up the
 * network-setting service by name and routes to its controller with the device id, logging any
 * routing failure.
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
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.utils.showNoManagerPermissionTip
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * Registers the cell as a default row named net_setting, which is also the statistics key sent on
 * click.
 */
@ArcherCell(
    name = "net_setting",
    type = CellType.DEFAULT,
)
class NetSettingArcherCell : IArcherCell {
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    val TAG: String = "DeviceInfoArcherCell"
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var mContext: Context

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_device_info,
            parent,
            false
        )
    }


    /**
     * Binds the shared info-row layout and returns null. The click handler reads admin state from
     * the view model when the row is tapped, not at bind time, so changes made after binding still
     * apply.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text = context.getString(R.string.thing_net_pool_set_device_net)
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("net_setting", viewModel, viewModel.deviceBean)
            // A restricted user gets the tip, while a plain non-admin gets no feedback at all;
            // show already hides the row from non-admins.
            if (viewModel.isAdminRestricted) {
                showNoManagerPermissionTip(mContext as Activity)
                return@setOnClickListener
            }
            if (!viewModel.isAdmin) {
                return@setOnClickListener
            }
            // The service is resolved by a fixed string name on every click. When either it or the
            // device id is null, the click ends silently.
            val service = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsNetSettingService?>(
                    "com.calverex.smart.device.net.AbsNetSettingService"
                )
            val devId = viewModel.mDevId
            if (devId != null && service != null) {
                service.gotoDeviceNetworkSettingControllerWithDevId(
                    view.context,
                    devId,
                    object : RouteCallBack {
                        // Only failures are handled, and their code and message go to the debug
                        // log.
                        override fun onFail(code: Int, msg: String) {
                            LogUtil.d(TAG, "code=$code=msg=$msg")
                        }

                    })
            }
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    /**
     * The context must be an AppCompatActivity or the cast throws. ViewModelProvider returns the
     * single view model instance that other cells in the same activity also get.
     */
    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        L.e(TAG, "onCreate" + viewModel)
        mContext = context
    }

    /**
     * The checks run in this order: admin, shared, third-party Matter, attribute bit, config flag.
     * The first one that fails returns false, and a missing device also gives false.
     */
    override suspend fun show(): Boolean {
        return viewModel.deviceBean?.let {
            if (!viewModel.isAdmin) {
                return@let false
            }
            if (it.isShare) {
                return@let false
            }
            if (it.isThirdPartMatter()) {
                return@let false
            }
            // only shown when attribute bit 12 is set
            if (it.devAttribute and (1L shl 12) == 0L) {
                // Reached when the masked value is zero. For example, devAttribute 4095 gives 4095
                // and 4096 = 0, which hides the row, while 4096 or 4097 keeps the bit and passes
                // on.
                return@let false
            }
            // true is passed as the fallback value. Both branches below return the flag's own
            // value.
            val isOpen = (PackConfig.getBoolean("open_device_network", true) )
            if(!isOpen){
               return@let false
            }else{
               return@let isOpen
            }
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
}
