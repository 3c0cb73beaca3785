/*
 * Shows a "product instruction" row on the device detail page and, when tapped, logs statistics
 * and opens the instruction URL through the router's "thingweb" route with a blank title. onCreate
 * gets the activity-scoped DeviceDetailViewModel and its repository, then calls
 * getProductInstruction. That method first applies a cached ProductInstructionCellBean, then
 * refreshes it from the repository inside viewModelScope. The fields mShow and instructionBean
 * hold shared state: mShow is what show() returns and instructionBean is the tap target. Each
 * change calls containerControl.updateCell so the container asks again whether to display the
 * cell.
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
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.bean.ProductInstructionCellBean
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.PanelLogRecorder
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@ArcherCell(
        name = "product_instruction",
        type = CellType.DEFAULT
)
class ProductInstructionArcherCell : AbsBaseArcherCell() {

    val TAG = "ProductInstructionArcherCell"
    /**
     * Starts false, so the cell stays hidden until the cache or the repository reports a visible
     * instruction.
     */
    var mShow = false
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    var repo: IDeviceRepository? = null
    /**
     * While this is null, a tap only records statistics and opens nothing.
     */
    var instructionBean: InstructionBean? = null

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_device_info,
                parent,
                false)
    }

    /**
     * Binds the title and the tap handler only and returns null. The handler reads viewModel, so
     * onCreate must have run before the first tap.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.setText(context.resources.getString(R.string.thing_device_detail_product_instruction));
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("product_instruction", viewModel, viewModel.deviceBean)
            val params: MutableMap<String, Any> = HashMap(2)
            // The log parameters are filled and sent under event code 18 only when the SDK has an
            // app key.
            ThingSmartSdk.appkey?.let {
                params.put("key", ThingSmartSdk.getAppkey())
                params.put("lang", ThingSecurityPreferenceGlobalUtil.getString("lang"))
                //统计
                PanelLogRecorder.getInstance().handleLog(18, params)
            }

            instructionBean?.let {
                UrlRouter.execute(
                        UrlRouter.makeBuilder(
                                context,
                                "thingweb"
                        )
                                .putString(
                                        "Uri", it.url
                                )
                                .putString(
                                        "Title", " "
                                )
                )
            }
        }
        return null
    }

    override fun onCreate(context: Context) {
        // The cast fails with ClassCastException unless the cell is created with an
        // AppCompatActivity. Using the activity as owner means other components of that activity
        // share the same DeviceDetailViewModel.
        viewModel = ViewModelProvider(context as AppCompatActivity).get<DeviceDetailViewModel>(
                DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate$viewModel")
        repo = viewModel.iDeviceRepository
        getProductInstruction()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override suspend fun show(): Boolean {
        return mShow
    }

    override fun onDestroy() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
    }

    fun getProductInstruction() {
        // Without a device bean nothing is loaded and mShow stays false.
        val deviceBean = viewModel.deviceBean ?: return
        //如果是第三方matter，返回空
        if (deviceBean.isThirdPartMatter()) {
            return
        }
        // An empty cache, which makeCellVisible writes when hiding, skips this step. A cached bean
        // whose show flag is false sets mShow to false without updating the cell.
        val cache = CacheUtil.getCache(deviceBean, CacheUtil.PRODUCT_INSTRUCTION)
        if (cache.isNotEmpty()) {
            val bean = JSON.parseObject(cache, ProductInstructionCellBean::class.java)
            mShow = bean.show
            if (mShow) {
                instructionBean = bean.instruction
                containerControl.updateCell(this)
            }
        }
        // The repository is still queried after a cache hit, so a stale cached instruction gets
        // replaced or hidden.
        viewModel.viewModelScope.launch {
            try {
                val product_instruction = repo?.queryShowInstruction(productId = deviceBean.productId)
                if (product_instruction?.isVisible == true && !product_instruction.url.isNullOrEmpty()) {
                    // The comparison uses InstructionBean's equals. When the cached instruction
                    // already matches, the cell is not refreshed and the cache is not rewritten.
                    if (instructionBean != product_instruction) {
                        instructionBean = product_instruction
                        mShow = true
                        containerControl.updateCell(this@ProductInstructionArcherCell)
                        // instructionBean was assigned a non-null value just above, which the
                        // non-null assertion relies on.
                        val bean = ProductInstructionCellBean(mShow, instructionBean!!)
                        CacheUtil.setCache(deviceBean, CacheUtil.PRODUCT_INSTRUCTION, bean)
                    }
                } else {
                    makeCellVisible(deviceBean)
                }
            } catch (e: Exception) {
                // Cancellation, for example when the ViewModel is cleared, is rethrown so the
                // coroutine ends instead of hiding the cell.
                if (e is CancellationException) throw e
                L.d(TAG, e.message, e)
                // Any other failure is treated like an invisible instruction or one without a URL,
                // and the cell is hidden.
                makeCellVisible(deviceBean)
            }
        }

    }

    //使cell消失并且清除缓存
    private fun makeCellVisible(deviceBean: DeviceBean) {
        // The guard makes repeated calls no-ops. The cache is cleared and the container updated
        // only on the change from shown to hidden.
        if (mShow) {
            mShow = false
            CacheUtil.setCache(deviceBean, CacheUtil.PRODUCT_INSTRUCTION,"")
            containerControl.updateCell(this)
        }
    }

}
