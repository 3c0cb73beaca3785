/*
 * Adds a device-evaluation entry row to the device detail screen, decides whether it is shown, and
 * opens the evaluation page on tap. onCreate must run before onBindView, because it fetches the
 * activity-scoped DeviceDetailViewModel that both use and then computes the show flag. The flag is
 * first read from a per-device cache so the row can appear at once. A server query in the view
 * model's scope then replaces it and writes the result back to the cache. Each change is pushed to
 * the container through updateCell, and show() reports the current value.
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
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device.evaluation.plug.api.AbsDeviceEvaluationService
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@ArcherCell(name = "device_evaluation", type = CellType.DEFAULT)
class DeviceEvaluationArcherCell : AbsBaseArcherCell() {
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    var context: Context? = null
    val TAG = "DeviceEvaluationArcherCell"
    var deviceRepository: IDeviceRepository? = null
    /**
     * Visibility flag returned by show(); it starts false, so the row stays hidden until the cache
     * or the server says otherwise.
     */
    var show = false

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_device_info, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        val appContext = view.context
        dataBinding.menuListTitle.text = appContext.resources.getString(R.string.thing_device_detail_evaluation_entry_title)
        val localDeviceBean = viewModel.deviceBean
        // Without a device bean no click listener is attached, so tapping the row does nothing.
        if (localDeviceBean != null) {
            dataBinding.root.setOnClickListener {
                StatUtil.setSubFunctionEvent("device_evaluation", viewModel, viewModel.deviceBean)
                com.calverex.smart.homepage.utils.StatUtil.setStatOpenPageEvent("device_evaluation_page")
                val iDeviceEvaluation = MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceEvaluationService>(AbsDeviceEvaluationService::class.java.name)
                iDeviceEvaluation?.goToDeviceEvaluationPage(appContext, localDeviceBean.devId)
            }
        }

        return null
    }

    override fun onCreate(context: Context) {
        // Scoping to the activity shares one view model with the rest of the screen; a context
        // that is not an AppCompatActivity throws ClassCastException here.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate" + viewModel)
        this.context = context
        deviceRepository = viewModel.iDeviceRepository
        isSupportEvaluation()
    }

    private fun isSupportEvaluation() {
        val localDeviceBean = viewModel.deviceBean
        if (localDeviceBean == null) {
            show = false
            return
        }
        // The infix or does not short-circuit, so all three checks run even when the first is
        // true; any of them being true keeps the row hidden without a cache read or server query.
        if (localDeviceBean.isShare or localDeviceBean.isVirtual() or isThirdPartMatter(localDeviceBean)) {
            show = false
            return
        }
        val showStr = CacheUtil.getCache(localDeviceBean, CacheUtil.DEVICE_EVALUATION_KEY)
        if(showStr.isNotEmpty()) {
            val showCache = JSON.parseObject(showStr)
            // Example: a cached {"show":true} sets the flag and asks the container to redraw right
            // away, before the server answers.
            if (showCache.containsKey("show")) {
                show = showCache.getBoolean("show")
                if (show) {
                    containerControl.updateCell(this)
                }
            }
        }
        // Refresh the cached flag from the server; on failure hide the cell again
        viewModel.viewModelScope.launch {
            try {
                val result = deviceRepository?.queryEvaluationEnable(localDeviceBean.devId)
                if (result != null) {
                    CacheUtil.setCache(localDeviceBean, CacheUtil.DEVICE_EVALUATION_KEY, mapOf("show" to result))
                    // Example: the cache said true and the server says false, so show flips to
                    // false and the row is redrawn; an equal answer only refreshes the cache.
                    if (result != show) {
                        show = result
                        containerControl.updateCell(this@DeviceEvaluationArcherCell)
                    }
                } else {
                    // A null result, which also happens when deviceRepository is null, hides a row
                    // that the cache had shown.
                    if (show) {
                        makeCellVisible(localDeviceBean)
                    }
                }
            } catch (e: Exception) {
                // Rethrowing lets coroutine cancellation propagate instead of being handled like a
                // failed query.
                if (e is CancellationException) throw e
                if (show) {
                    makeCellVisible(localDeviceBean)
                }
            }
        }

    }

    // Hides the cell and clears its cached state
    private fun makeCellVisible(deviceBean: DeviceBean) {
        show = false
        CacheUtil.setCache(deviceBean, CacheUtil.DEVICE_EVALUATION_KEY, "")
        containerControl.updateCell(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    /**
     * Returns the flag as it is now, which can still change when the server query completes.
     */
    override suspend fun show(): Boolean {
        return show
    }

}
