/*
 * Shows a device-detail row that opens the network diagnosis screen for the current device, and
 * decides whether that row appears. onCreate must run first. It fetches the activity-scoped
 * DeviceDetailViewModel and looks up the diagnosis service, and both show and the click handler
 * read these afterwards. show runs the device through several checks. onBindView fills the row's
 * two texts and wires a tap to record a statistics event and then open diagnosis.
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
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemRightSubtitleBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService

@ArcherCell(
    name = "check_device_network",//cell name
    type = CellType.DEFAULT
)
class CheckDeviceNetworkArcherCell : IArcherCell {

    /**
     * A new binding is created on every onBindView call, and only the latest view's binding is
     * kept.
     */
    lateinit var dataBinding: DetailItemRightSubtitleBinding

    lateinit var viewModel: DeviceDetailViewModel

    /**
     * Stays null when no service is registered for the interface; the row is then hidden and taps
     * do nothing.
     */
    var absNetDiagnosisService: NetDiagnosisService? = null

    val TAG = "CheckDeviceNetworkArcherCell"
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_right_subtitle, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context: Context = view.context
        dataBinding = DetailItemRightSubtitleBinding.bind(view)
        dataBinding.menuListTitle.text =
            context.resources.getString(R.string.thing_device_network_status_init)
        dataBinding.menuListSubTitle.text =
            context.resources.getString(R.string.thing_device_network_check_immediately)
        dataBinding.menuListSubTitle.visibility = View.VISIBLE
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent(
                "check_device_network",
                viewModel,
                viewModel.deviceBean
            )
            // Opens diagnosis for the device id held by the view model, and does nothing when the
            // service lookup found nothing.
            absNetDiagnosisService?.let {
                it.gotoPanelNetDiagnosis(context, viewModel.mDevId)
            }
        }
        return null
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }


    //context is some activity
    override fun onCreate(context: Context?) {
        // Throws if context is null or is not an AppCompatActivity. The view model is scoped to
        // that activity, so cells in the same activity share one DeviceDetailViewModel.
        val viewModelProvider = ViewModelProvider(context as AppCompatActivity)
        this.viewModel = viewModelProvider[DeviceDetailViewModel::class.java]
        absNetDiagnosisService =
            MicroServiceManager.getInstance().findServiceByInterface(NetDiagnosisService::class.java.name)
        L.e(TAG,"onCreate$viewModel")
    }

    /**
     * Returns false if there is no device bean, if isThirdPartMatter is true, if capability bit 20
     * is set, or if the service is absent. Otherwise the service decides from the device id.
     */
    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean
        deviceBean?.let {
            if (it.isThirdPartMatter()) {
                return false;
            }

            // Shifts right by 20 and keeps the low bit. For example, capability 0x100000 gives 1
            // and hides the row, while 0x0FFFFF gives 0 and moves on to the service check.
            val mask = it.productBean.capability shr 20 and 1
            if (mask == 1) {
                return false;
            }

            absNetDiagnosisService?.let {
                return it.isSupportDeviceNetworkCheck(viewModel.mDevId)
            }

        }
        return false;
    }
}
