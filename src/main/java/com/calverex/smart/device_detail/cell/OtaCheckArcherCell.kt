/*
 * Provides a device-detail list entry for checking firmware updates: it shows whether an update
 * exists and opens the upgrade page on tap. On each resume, getCellShow screens the device and
 * then, in the view model's coroutine scope, asks the repository for the OTA check status. It maps
 * that status to a small integer code, stores it in otaCellBean together with a show flag, and
 * asks the container to refresh the cell. show() and onBindView only read that bean, so the entry
 * stays hidden until a check succeeds. onCreate must run first, because it sets the view model,
 * context and repository that the other methods use.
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
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.bean.OTACellBean
import com.calverex.smart.device_detail.databinding.DetailItemRightSubtitleBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import kotlinx.coroutines.launch

@ArcherCell(
    name = "check_firmware_update",
    type = CellType.DEFAULT
)
class OtaCheckArcherCell : AbsBaseArcherCell() {

    val TAG = "OtaCheckArcherCell"

    lateinit var dataBinding: DetailItemRightSubtitleBinding

    var mContext: Context? = null

    lateinit var viewModel: DeviceDetailViewModel

    var repo: IDeviceRepository? = null

    /**
     * Starts hidden with status -1, so show() returns false and onBindView would take its else
     * branch until a check result is stored.
     */
    var otaCellBean = OTACellBean(false, -1)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK return with request code 1002 and the "ota_upgrade_state" extra
        // triggers a redraw. The state is only logged, so the redraw uses the last stored status
        // until the next onResume runs a new check.
        if (resultCode == Activity.RESULT_OK){
            when (requestCode) {
                // 固件升级页面返回
                1002 -> {
                    data?.let {
                        if (it.hasExtra("ota_upgrade_state")){
                            val state = it.getIntExtra("ota_upgrade_state", -1)
                            L.d(TAG, "obtain upgrade state from ota page: $state")
                            containerControl.updateCell(this)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_right_subtitle,
            parent,
            false
        )
        return view
    }

    override fun onBindView(view: View): IThingBaseData? {
        L.d(TAG,"onBindView")
        val context = view.context
        dataBinding = DetailItemRightSubtitleBinding.bind(view)
        dataBinding.menuListTitle.text =
            context.getString(R.string.check_firmware_update)
        // Both views are reset to GONE before the branch below, so a rebound view does not keep a
        // red dot or subtitle from an earlier status.
        dataBinding.ivRedDot.visibility = View.GONE
        dataBinding.menuListSubTitle.visibility = View.GONE
        // The codes come from getCellShow: 0 means no new version, 1 means ready (red dot only)
        // and 13 means pending. Any other code, such as 2 for updating or -1 for unknown, shows an
        // empty subtitle.
        when (getOTAStatus()) {
            0 -> {
                dataBinding.menuListSubTitle.text =
                    context.getString(R.string.firmware_no_update_title)
                dataBinding.menuListSubTitle.visibility = View.VISIBLE
            }
            1 -> {
                dataBinding.ivRedDot.visibility = View.VISIBLE
                dataBinding.menuListSubTitle.visibility = View.GONE
            }
            13 -> {
                dataBinding.menuListSubTitle.text = context.getString(R.string.ota_in_queue)
                dataBinding.menuListSubTitle.visibility = View.VISIBLE
            }
            else -> {
                dataBinding.menuListSubTitle.text = ""
                dataBinding.menuListSubTitle.visibility = View.VISIBLE
            }
        }

        dataBinding.root.setOnClickListener {
            //统计检查更新点击事件
            StatUtil.setSubFunctionEvent(
                "check_firmware_update",
                viewModel,
                viewModel.deviceBean
            )
            gotoFirmwareUpgrade()
        }
        // The cell supplies no data object to the container.
        return null
    }

    /**
     * If no service is registered under the AbsOtaCallerService interface name, the tap does
     * nothing. mContext is passed as stored, and it stays null if onCreate has not run.
     */
    private fun gotoFirmwareUpgrade() {
        //跳转到固件升级页面
        val otaService: AbsOtaCallerService? =
            MicroServiceManager.getInstance().findServiceByInterface(AbsOtaCallerService::class.java.name) as AbsOtaCallerService?
        if (otaService == null) {
            return
        }
        otaService.goFirmwareUpgrade(mContext, viewModel.mDevId, false)
    }

    override fun onCreate(context: Context) {
        // Throws ClassCastException if the host is not an AppCompatActivity. The view model is
        // scoped to that activity.
        val activity = context as AppCompatActivity
        viewModel = ViewModelProvider(activity).get(
            DeviceDetailViewModel::class.java
        )
        L.e(TAG, "onCreate" + viewModel)
        mContext = context
        repo = viewModel.iDeviceRepository
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
        getCellShow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onStop() {
    }

    /**
     * Reports the flag from the last completed check and starts no check itself.
     */
    override suspend fun show(): Boolean {
        return otaCellBean.show
    }

    private fun getOTAStatus(): Int {
        return otaCellBean.otaStatus
    }

    private fun getCellShow(){
        // Each early return leaves otaCellBean untouched and requests no refresh, so a previously
        // shown entry keeps its old flag.
        val iDeviceBean = viewModel.deviceBean ?: return
        // 共享设备不展示此入口
        if (iDeviceBean.isShare) {
            return
        }
        val otaUpgradeModes = iDeviceBean.otaUpgradeModes
        if (otaUpgradeModes == null || otaUpgradeModes.isEmpty()) {
            return
        }

        if (iDeviceBean.isThirdPartMatter()){
            return
        }

        viewModel.viewModelScope.launch {
            // Captured before the check so that a change from shown to hidden still triggers a
            // refresh below.
            val wasShown = otaCellBean.show
            // With no context the bean is left as it was, but a refresh can still follow if the
            // cell was shown.
            mContext?.let {
                var otaStatus = -1
                var b = false
                try {
                    val enum = repo?.checkOtaUpdateStatus(it, iDeviceBean.devId)
                    // A null result, whether from a null repo or from the call itself, hides the
                    // cell but keeps the old otaStatus.
                    if (enum == null){
                        L.e(TAG, "ota is null")
                        otaCellBean.show = false
                    }else{
                        // For example, READY gives 1, which onBindView draws as a red dot. Enum
                        // values not listed here keep -1, yet the cell is still shown.
                        when (enum) {
                            OTACheckStatusEnum.NO_NEW_VERSION -> {
                                otaStatus = 0
                            }

                            OTACheckStatusEnum.UPDATING, OTACheckStatusEnum.WAIT_FOR_WAKING -> {
                                otaStatus = 2
                            }

                            OTACheckStatusEnum.PENDING ->{
                                otaStatus = 13
                            }

                            OTACheckStatusEnum.READY ->{
                                otaStatus = 1
                            }

                            else -> {
                            }
                        }
                        otaCellBean.otaStatus = otaStatus
                        b = true
                        otaCellBean.show = b
                    }

                }catch (e: Exception){
                    otaCellBean.otaStatus = -1
                    otaCellBean.show = false
                    L.e(TAG, "ota exception")
                }
            }
            // A visible result triggers a refresh, and so does a hidden result after the cell had
            // been shown.
            if (otaCellBean.show || wasShown){
                containerControl.updateCell(this@OtaCheckArcherCell)
            }

        }
    }

}
