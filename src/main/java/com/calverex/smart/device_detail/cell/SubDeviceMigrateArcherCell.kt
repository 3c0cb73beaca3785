/*
 * Shows a device-detail list entry that opens the gateway sub-device migration flow. onCreate
 * takes the view model shared across the activity and its repository, then calls loadCellShow.
 * loadCellShow sets mShow from a cached flag and then from a repository query, calling
 * containerControl.updateCell whenever the flag changes. show() only returns mShow, so the visible
 * state always comes from that stored flag. Tapping the row records stat events and then passes
 * the device id to the migration service.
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
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.migration.api.AbsMigrationGWService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * @description 子设备迁移
 */
@ArcherCell(name = "sub_device_migrate", type = CellType.DEFAULT)
class SubDeviceMigrateArcherCell : AbsBaseArcherCell() {
    var mContext: Context? = null
    val TAG = "DeviceInfoArcherCell"
    private val TRANSFERSTATUS = "transferStatus"
    lateinit var dataBinding: DetailItemDeviceInfoBinding

    /**
     * Visibility flag returned by show(). It starts false, so the entry stays hidden until the
     * cache or the repository query sets it true.
     */
    var mShow = false

    lateinit var viewModel: DeviceDetailViewModel

    var repo: IDeviceRepository? = null

    override fun onResume() {}
    override fun onStop() {}
    override fun onCreate(context: Context?) {
        // The context must be an AppCompatActivity, or the cast throws. The provider returns the
        // same view model instance that other cells of this activity get.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate$viewModel")
        mContext = context
        // repo must be set before loadCellShow runs. If it is null, the query result is null and
        // the code takes the unsupported branch.
        repo = viewModel.iDeviceRepository
        loadCellShow()
    }

    override fun onDestroy() {}
    override fun onPause() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Reads only the stored flag, with no lookup, so the container relies on updateCell calls to
     * pick up changes.
     */
    override suspend fun show(): Boolean {
        return mShow
    }

    override fun onCreateView(parent: ViewGroup): View? {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_device_info,parent,false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.getContext()
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text = context.resources.getString(R.string.thing_migration_toolbar_title)
        // The click recomputes nothing and uses the view model's current device.
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("sub_device_migrate", viewModel, viewModel.deviceBean)
            com.calverex.smart.homepage.utils.StatUtil.setStatOpenPageEvent("device_migrate_page")
            getMigrationStateAndGo(context)
        }
        return null
    }

    private fun getMigrationStateAndGo(context: Context) {
        viewModel.viewModelScope.launch {
            try {
                // Without a device id the coroutine ends quietly and no navigation happens.
                val devId = viewModel.mDevId?:return@launch
                val migrationService =
                    MicroServiceManager.getInstance().findServiceByInterface<AbsMigrationGWService>(
                        AbsMigrationGWService::class.java.name
                    )
                // Any exception from the service lookup or the navigation is caught below and only
                // logged.
                migrationService.gotoMigrateWithDevID(context,devId,null)
            }catch (e:Exception){
                L.e(TAG, e.message, e)
            }
        }
    }

    /**
     * load show
     */
    fun loadCellShow() {
        // The entry never shows for shared devices or third-party Matter devices, because mShow
        // stays false.
        val localBean = viewModel.deviceBean ?: return
        if (localBean.isShare) {
            return;
        }
        if(isThirdPartMatter(localBean)){
            return;
        }

        //读取缓存
        val cacheStr = CacheUtil.getCache(localBean, CacheUtil.SUB_DEVICE_MIGRATE)
        // An empty string marks a cleared cache, which is what makeCellVisible writes. For
        // example, a cached value {"show":true} makes the entry appear at once, before the network
        // answer arrives.
        if (cacheStr.isNotEmpty()) {
            val json = JSON.parseObject(cacheStr)
            if (json.containsKey("show")) {
                mShow = json.getBoolean("show")
                if (mShow) {
                    containerControl.updateCell(this)
                }
            }
        }
        //从平台拉取支持配置
        viewModel.viewModelScope.launch {
            try {
                // The result is null when repo is null, and that case is handled like false.
                val isSupport = repo?.queryGatewayEnable(localBean.devId)
                if (isSupport == true) {
                    // The flag is only changed and cached on a false-to-true transition, which
                    // avoids extra refreshes and cache writes when the cache already said true.
                    if (!mShow) {
                        mShow = true
                        containerControl.updateCell(this@SubDeviceMigrateArcherCell)
                        CacheUtil.setCache(
                            localBean,
                            CacheUtil.SUB_DEVICE_MIGRATE,
                            mapOf("show" to true)
                        )
                    }
                }else{
                    // The entry is hidden only if it is currently shown. An unsupported result
                    // while already hidden changes nothing.
                    if (mShow){
                        makeCellVisible(localBean)
                    }
                }
            }catch (e:Exception){
                // Cancellation is rethrown so that clearing the view model scope can stop the
                // coroutine. Any other failure is treated the same as unsupported.
                if (e is CancellationException) throw e
                if (mShow){
                    makeCellVisible(localBean)
                }
            }

        }
    }

    /**
     * 隐藏入口并清除缓存
     */
    private fun makeCellVisible(
        localBean: DeviceBean
    ) {
        // Hides the entry: it clears the flag, asks the container to recheck show(), and writes an
        // empty cache so the next loadCellShow skips the cached path.
        mShow = false
        containerControl.updateCell(this)
        CacheUtil.setCache(
            localBean,
            CacheUtil.SUB_DEVICE_MIGRATE,
            ""
        )
    }

}
