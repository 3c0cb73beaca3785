/*
 * Shows an on/off switch for a device's offline reminder and keeps it in step with a per-device
 * cache and the device repository. onCreate gets the activity-scoped DeviceDetailViewModel and its
 * repository, then getCellShow sets mShow and mOffLineStatusBean from the cache and then from the
 * repository, writing the result back and asking the container to redraw. onBindView binds the
 * layout and attaches the switch listener. The listener uploads each change in the view model's
 * coroutine scope and then either records the new state or rolls the switch back.
 * mOffLineStatusBean is the last confirmed state, shared by the listener, restoreSwitchState and
 * every cache write.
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
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.bean.OfflineBean
import com.calverex.smart.device_detail.databinding.DetailItemOfflineWarnBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.PanelLogRecorder
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.homepage.utils.StatUtil
import com.calverex.smart.device_detail.utils.StatUtil as DetailStatUtil
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@ArcherCell(type = CellType.DEFAULT, name = "off_line_warn")
class OffLineWarnArcherCell : AbsBaseArcherCell() {

    /**
     * Assigned in onCreate; addListener, statOfflineRemindEvent and getCellShow all read it, so
     * onCreate must run before any of them.
     */
    lateinit var viewModel: DeviceDetailViewModel
    /**
     * Assigned in onBindView; the toasts and restoreSwitchState inside the coroutine use it later.
     */
    lateinit var dataBinding: DetailItemOfflineWarnBinding
    val TAG = "DeviceInfoArcherCell"

    /**
     * Confirmed reminder state; null means not yet known and is shown as off.
     */
    var mOffLineStatusBean: Boolean? = null
    /**
     * Filled only from the cache in getCellShow; the switch flow fetches its own text from the
     * repository.
     */
    var mOffLineWarnText: String? = null
    var deviceRepo: IDeviceRepository? = null
    /**
     * Returned by show(); it stays false unless the cache or the repository marks the cell as
     * visible.
     */
    var mShow = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_offline_warn, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemOfflineWarnBinding.bind(view)
        dataBinding.menuListTitle.text = context.resources.getString(R.string.thing_activator_off_line_warn)

        // The checked state is set before addListener runs, so binding a view does not trigger an
        // upload.
        dataBinding.sbSubtitle.isChecked = mOffLineStatusBean ?: false
        addListener()
        return null
    }

    fun addListener() {
        val context = dataBinding.root.context
        dataBinding.sbSubtitle.setOnCheckedChangeListener { _, isChecked ->
            val hashMap = HashMap<String, Any>()
            // The value logged is the state held before this toggle, because mOffLineStatusBean
            // changes only after a successful upload.
            hashMap["isOn"] = mOffLineStatusBean ?: false
            PanelLogRecorder.getInstance().handleLog(9, hashMap)
            statOfflineRemindEvent(isChecked)
            // Without a device id the log and stat event have already been sent, but nothing is
            // uploaded and the switch keeps its new position.
            val mDevId = viewModel.mDevId ?: return@setOnCheckedChangeListener
            viewModel.viewModelScope.launch {
                try {
                    val status = deviceRepo?.uploadOffLineWarnStatus(mDevId, isChecked)
                    // The service reports the state the reminder ends in. Any other state than the
                    // one asked for, or none from a null repository, is a failure: the toast shows,
                    // the stored status is left unchanged and the switch goes back.
                    if (status != isChecked) {
                        ToastUtil.shortToast(dataBinding.root.context, R.string.thing_activator_status_change_failure)
                        restoreSwitchState()
                        return@launch
                    }
                    DetailStatUtil.setSubFunctionEvent("off_line_warn", viewModel, viewModel.deviceBean)
                    mOffLineStatusBean = isChecked
                    // Turning the reminder off caches OfflineBean(true, false, "") and shows no
                    // dialog.
                    if (!isChecked) {
                        viewModel.deviceBean?.run {
                            CacheUtil.setCache(this, CacheUtil.OFF_LINE_WARN, OfflineBean(true, false, ""))
                        }
                        return@launch
                    }
                    // A null text ends here, after mOffLineStatusBean is already true but before
                    // the cache entry is updated.
                    val warnText = deviceRepo?.getOffLineWarnText() ?: return@launch
                    viewModel.deviceBean?.run {
                        CacheUtil.setCache(this, CacheUtil.OFF_LINE_WARN, OfflineBean(true, true, warnText))
                    }
                    // The dialog only shows the warning text; both listener methods return true
                    // and take no other action.
                    FamilyDialogUtils.showConfirmAndCancelDialog(context, "", warnText,
                        context.resources.getString(R.string.cancel_tip), "",
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(data: Any?): Boolean {
                                return true
                            }

                            override fun onCancel(data: Any?): Boolean {
                                return true
                            }
                        })
                } catch (e: Exception) {
                    // The state is rolled back only if the confirmed state still differs from the
                    // request. For example, if the upload succeeded and a later step threw,
                    // mOffLineStatusBean already equals isChecked, so no toast is shown.
                    L.e(TAG, e.stackTraceToString())
                    if (mOffLineStatusBean != isChecked) {
                        ToastUtil.shortToast(dataBinding.root.context, R.string.thing_activator_status_change_failure)
                        restoreSwitchState()
                    }
                }
            }
        }
    }

    private fun restoreSwitchState() {
        // The listener is detached first so that setting isChecked from code does not start
        // another upload; addListener attaches it again.
        dataBinding.sbSubtitle.setOnCheckedChangeListener(null)
        dataBinding.sbSubtitle.isChecked = mOffLineStatusBean ?: false
        addListener()
    }

    private fun statOfflineRemindEvent(open: Boolean) {
        val param: MutableMap<String?, String?> = HashMap()
        // Without a device bean no stat event is sent at all.
        val deviceBean = viewModel.deviceBean ?: return
        deviceBean.let {
            param["pid"] = deviceBean.productId
            if (deviceBean.productBean != null) {
                // Category fields are added only when the product bean exists; otherwise they are
                // absent from the map.
                param["category"] = deviceBean.productBean.category
                param["category_code"] = deviceBean.productBean.categoryCode
            }
            param["subId"] = deviceBean.devId
            param["result"] = if (open) "1" else "0"
            param["is_simulation_device"] = if(deviceBean.isVirtual) "1" else "0"
            StatUtil.setStatEvent("thing_gFbW1cc01T1CWkNdA1vh3Xq2hNFv1Do9", param)
        }
    }

    override fun onCreate(context: Context) {
        // The cast needs the hosting context to be an AppCompatActivity, so the view model is
        // shared with that activity and its other cells.
        val viewModelProvider = ViewModelProvider(context as AppCompatActivity)
        viewModel = viewModelProvider[DeviceDetailViewModel::class.java]
        L.e(TAG, "onCreate$viewModel")
        deviceRepo = viewModel.iDeviceRepository
        // getCellShow runs after deviceRepo is set, because it calls the repository in a
        // coroutine.
        getCellShow()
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

    override suspend fun show(): Boolean {
        return mShow
    }

    private fun getCellShow() {
        val deviceBean = viewModel.deviceBean ?: return

        // Third-party Matter devices return early, so mShow stays false and the cache is left
        // untouched.
        if (isThirdPartMatter(deviceBean)) {
            return
        }

        val offlineStr = CacheUtil.getCache(deviceBean, CacheUtil.OFF_LINE_WARN)
        // A cached entry is applied at once so the cell can show before the repository answers;
        // the coroutine below then overwrites it.
        if (offlineStr.isNotEmpty()) {
            val offlineBean = JSON.parseObject(offlineStr, OfflineBean::class.java)
            mOffLineStatusBean = offlineBean.status
            mOffLineWarnText = offlineBean.text
            mShow = offlineBean.show
            containerControl.updateCell(this)
        }
        viewModel.viewModelScope.launch {
            try {
                val result = deviceRepo?.getIsSupportOffLine(deviceBean.devId)
                // A null result, for example from a null repository, counts as unsupported.
                val isAdmin = result == true
                if (isAdmin) {
                    mShow = true
                    mOffLineStatusBean = deviceRepo?.getOffLineWarnStatus(deviceBean.devId) ?: false
                    val mOffLineWarnText = deviceRepo?.getOffLineWarnText() ?: ""
                    deviceBean.let {
                        // For example, if support is true, the status call returns null and the
                        // text is "t", the cache gets OfflineBean(true, false, "t").
                        val offlineBeanHb = OfflineBean(mShow, mOffLineStatusBean
                            ?: false, mOffLineWarnText)
                        CacheUtil.setCache(deviceBean, CacheUtil.OFF_LINE_WARN, offlineBeanHb)
                    }
                    containerControl.updateCell(this@OffLineWarnArcherCell)
                } else {
                    makeCellVisible(deviceBean)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a cancelled scope is not treated as an
                // unsupported device.
                if (e is CancellationException) throw e
                makeCellVisible(deviceBean)
            }
        }
    }

    /**
     * Sets mShow to false and caches OfflineBean(false, false, ""), so the next cache read hides
     * the cell before the repository answers.
     */
    private fun makeCellVisible(deviceBean: DeviceBean) {
        mShow = false
        CacheUtil.setCache(deviceBean, CacheUtil.OFF_LINE_WARN, OfflineBean(false, false, ""))
        containerControl.updateCell(this)
    }

}
