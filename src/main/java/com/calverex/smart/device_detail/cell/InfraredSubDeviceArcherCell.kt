/*
 * Shows a device-detail row that switches whether the infrared remote-control sub-devices of the
 * current device are displayed, and keeps the row hidden when remote control is not supported.
 * onCreate must run first, because it binds the activity's DeviceDetailViewModel, the context and
 * the repository. It then calls getCellShowInfo, which sets mShow and subTitle first from a cached
 * flag and then from a coroutine check. show reports mShow and onBindView renders subTitle. A
 * click flips the stored setting after confirmation and asks the container to redraw the cell.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemRightSubtitleBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.coroutines.launch

/**
 * 展示红外遥控子设备的Cell
 */
@ArcherCell(name = "show_infrared_gateway_sub_device", type = CellType.DEFAULT)
class InfraredSubDeviceArcherCell : AbsBaseArcherCell() {
    val TAG = "DeviceInfoArcherCell"
    /**
     * Holds the display setting keyed by home id and device id; the click handler and getTitleInfo
     * read it, and only the confirm callback writes it.
     */
    private val manager: IInfraredSubDevDisplayManager = InfraredSubDevDisplayManagerImpl.getInstance() as IInfraredSubDevDisplayManager
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemRightSubtitleBinding
    var repo: IDeviceRepository? = null
    var mContext:Context? = null
    /**
     * Returned by show(); it starts false, so shared devices and those with a zero home id keep
     * the row hidden unless a cached or live check sets it.
     */
    var mShow = false
    /**
     * Open or close label for the subtitle, read only when the row is bound, so a change appears
     * only after updateCell triggers a rebind.
     */
    var subTitle:String? = ""


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override suspend fun show(): Boolean {
        return mShow
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_right_subtitle, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        // The click listener reads viewModel when tapped, so onCreate must already have
        // initialised it.
        dataBinding = DetailItemRightSubtitleBinding.bind(view)
        dataBinding.menuListTitle.text = view.context.resources.getString(R.string.thing_device_detail_display_remote_control)
        dataBinding.ivRedDot.visibility= View.GONE
        dataBinding.menuListSubTitle.text = subTitle
        dataBinding.menuListSubTitle.visibility = View.VISIBLE
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("show_infrared_gateway_sub_device", viewModel, viewModel.deviceBean)
            switchInfraredDisplayState()
        }
        return null
    }

    /**
     * 切换红外子设备展示开关
     */
    private fun switchInfraredDisplayState() {
        val mDeviceBean = viewModel.deviceBean ?: return
        val homeId = viewModel.getCurrentHomeId()
        // A zero home id or an empty devId leaves no key to read or write the setting, so the
        // click is ignored.
        if (homeId == 0L || TextUtils.isEmpty(mDeviceBean.devId)) {
            return
        }
        val isOpen = manager.getInfraredDevDisplaySettings(homeId, mDeviceBean.devId)
        // Captures the cell, because inside the anonymous listener below this refers to the
        // listener object.
        val cell = this
        // The dialog warns about the action the tap will take: a currently open setting shows the
        // close tip, otherwise the open tip; with a null mContext the message is null.
        var dialogTime =
            if (isOpen) {
                mContext?.getString(com.calverex.smart.device_detail.R.string.thing_device_detail_close_sub_device_tip)
            } else {
                mContext?.getString(com.calverex.smart.device_detail.R.string.thing_device_detail_open_sub_device_tip)
            }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, dialogTime, object: FamilyDialogUtils.ConfirmAndCancelListener{
            override fun onConfirmClick() {
                // Writes the inverse of the state read before the dialog opened. For example,
                // isOpen true stores false and sets the subtitle to the close label; the setting
                // is not re-read at confirm time.
                manager.updateInfraredSubDevDisplaySettings(homeId,mDeviceBean.devId, !isOpen)
                subTitle =
                    if (!isOpen) {
                        mContext?.getString(com.calverex.smart.device_detail.R.string.thing_device_detail_open)
                    } else {
                        mContext?.getString(com.calverex.smart.device_detail.R.string.thing_device_detail_close)
                    }
                // Asks the container to refresh this cell so the new subtitle is bound.
                cell.containerControl.updateCell(cell)
            }

            override fun onCancelClick() {

            }
        })
    }

    override fun onCreate(context: Context) {
        // The cast requires the host to be an AppCompatActivity; scoping the provider to the
        // activity lets the cells of the same activity share one DeviceDetailViewModel.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        L.e(TAG, "onCreate$viewModel")
        mContext = context
        repo = viewModel.iDeviceRepository
        // Runs last because it reads viewModel, mContext and repo.
        getCellShowInfo()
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

    /**
     * 获取遥控器子设备展示开关的状态，以显示/隐藏该item
     */
    private fun getCellShowInfo() {
        val deviceBean = viewModel.deviceBean ?: return
        val isShare = deviceBean.isShare
        // Shared devices leave mShow at its current value, false on a fresh cell, and skip both
        // the cache and the live check.
        if(isShare){
            return
        }
        val thirdpart = deviceBean.isThirdPartMatter()
        if(thirdpart){
            mShow = false
            return
        }
        val homeId = viewModel.getCurrentHomeId()
        if (homeId == 0L) {
            return
        }
        // A non-empty cached value is parsed as a JSON object with a boolean show key, so the row
        // can appear before the live answer arrives.
        val cacheValue = CacheUtil.getCache(deviceBean, CacheUtil.SHOW_INFRARED_GATEWAY_SUB_DEVICE)
        if (cacheValue.isNotEmpty()) {
            mShow = JSON.parseObject(cacheValue).getBoolean("show")
            if(mShow){
                getTitleInfo(homeId, deviceBean)
            }
        }
        // The live check always overrides the cached flag. For example, a cached true with the
        // repository answering false sets mShow false, caches show false and refreshes the row; a
        // null repo counts as false.
        viewModel.viewModelScope.launch {
            try {
                val support =
                    repo?.checkSupportRemoteControl(deviceBean.devId) ?: false
                mShow = support
                if(support){
                    getTitleInfo(homeId, deviceBean)
                }
                val showMap = mapOf("show" to support)
                CacheUtil.setCache(
                    deviceBean,
                    CacheUtil.SHOW_INFRARED_GATEWAY_SUB_DEVICE,
                    showMap
                )
                containerControl.updateCell(this@InfraredSubDeviceArcherCell)
            } catch (error: Exception) {
                // On failure the row is hidden only if it was showing, which skips a needless
                // refresh when mShow is already false.
                if (mShow) {
                    mShow = false
                    containerControl.updateCell(this@InfraredSubDeviceArcherCell)
                }
            }
        }
    }

    /**
     * 获取子设备展示开关的信息
     */
    private fun getTitleInfo(homeId: Long, deviceBean: DeviceBean){
        // Maps the stored setting to the open or close label; mShow is left unchanged.
        val isOpen = manager.getInfraredDevDisplaySettings(homeId, deviceBean.devId)
        subTitle =if (isOpen) {
            mContext?.getString(com.calverex.smart.device_detail.R.string.thing_device_detail_open)
        } else {
            mContext?.getString(com.calverex.smart.device_detail.R.string.thing_device_detail_close)
        }
    }
}
