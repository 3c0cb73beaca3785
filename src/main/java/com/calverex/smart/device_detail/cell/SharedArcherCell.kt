/*
 * Shows a "share" entry on the device detail page, for either a group or a single device. onCreate
 * resolves the activity-scoped view model, its repository, the context and an
 * AbsDeviceShareService looked up through MicroContext. show() requires an admin and asks that
 * service whether the current group or device can be shared; if the service is missing the cell
 * stays hidden. On tap the cell logs a statistics event, then sends guests to the guest-info flow
 * and everyone else to the group or device share page.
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
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.LoginUtil
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sharedevice.api.AbsDeviceShareService
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import kotlinx.coroutines.launch

/**
 * 设备详情，分享设备/群组
 */
@ArcherCell(name = "panel_share_group_or_device", type = CellType.DEFAULT)
class SharedArcherCell : IArcherCell {
    /**
     * Set in onCreate; show(), onBindView and the click paths all dereference it, so onCreate must
     * run first.
     */
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    val TAG = "SharedArcherCell"
    var repo: IDeviceRepository? = null
    /**
     * Null when the lookup fails; show() then returns false and the share calls are skipped by the
     * safe calls.
     */
    var deviceShareService: AbsDeviceShareService? = null
    /**
     * The activity context from onCreate, used for navigation and error tips rather than the bound
     * view's context.
     */
    var mContext : Context? = null
    
    /**
     * 当有新的页面(Activity 或者 Fragment)返回时，执行此回调，
     * 这个可以用来执行一些来自于其他页面的传递结果的执行分发工作
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * 创建View
     *
     * @param parent 父布局
     */
    override fun onCreateView(parent: ViewGroup): View {
        // Not attached to parent; the caller adds it.
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_device_info, parent, false)
                return itemView
    }

    /**
     * Cell和页面正式绑定，主要处理页面初始化
     *
     * @param view View Cell根View
     */
    override fun onBindView(view: View): IThingBaseData?  {
        val context: Context = view.context

        dataBinding = DetailItemDeviceInfoBinding.bind(view)

        // The title depends on whether mGroupBean is non-null, while show() and the click depend
        // on mIsGroup.
        if(viewModel.mGroupBean != null) {
            dataBinding.menuListTitle.text = context.resources.getString(R.string.thing_panel_share_group)
        }else{
            dataBinding.menuListTitle.text = context.resources.getString(R.string.menu_title_share)
        }

        dataBinding.root.setOnClickListener {

            StatUtil.setSubFunctionEvent("panel_share_group_or_device", viewModel,
                viewModel.deviceBean)

            // The branch is read at tap time, so it reflects the view model's state when the user
            // taps.
            if (viewModel.mIsGroup) {
                gotoGroupShareUserActivity()
            } else {
                gotoDevSharedUserActivity()
            }
        }
        return null
    }

    private fun gotoDevSharedUserActivity() {
        // Guests never reach the share service.
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext)
            return
        }

        // Runs in viewModelScope, so the work is cancelled once the view model is cleared.
        viewModel.viewModelScope.launch {
            try {
                deviceShareService?.gotoShareDevice(mContext, viewModel.mDevId)
            } catch (e: Exception) {
                L.d(TAG,e.message)
                // The cause's message goes in as the first text; when there is no cause that
                // argument is null.
                NetworkErrorHandler.showErrorTip(mContext ,e.cause?.message, e.message)
            }
        }
    }

    /**
     * Unlike the device path, this calls the service directly with no coroutine or try/catch, so
     * an exception thrown here reaches the click listener.
     */
    protected fun gotoGroupShareUserActivity() {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext)
            return
        }
        deviceShareService?.gotoShareGroup(mContext,viewModel.mGroupId)
    }
    
    /**
     * 执行onCreate操作
     */
    override fun onCreate(context: Context) {
        // Throws ClassCastException for a non-AppCompatActivity context.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate$viewModel")
        repo = viewModel.iDeviceRepository
        mContext = context
        // A null lookup result stays null through the nullable cast; a non-null object of another
        // type throws ClassCastException.
        deviceShareService = MicroContext.findServiceByInterface(
            AbsDeviceShareService::class.java.name) as AbsDeviceShareService?
        
    }

    /**
     * onDestroy时被触发，一般做些资源回收工作
     */
    override fun onDestroy() {

    }

    /**
     * onPause时被触发
     */
    override fun onPause() {

    }

    /**
     * onResume时被触发
     */
    override fun onResume() {

    }

    /**
     * onStop时被触发
     */
    override fun onStop() {

    }

    /**
     * 状态恢复
     *
     * @param savedInstanceState Bundle
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * 保存状态
     *
     * @param outState Bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * 当有权限请求返回,分发权限回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求的结果
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

    }

    /**
     * 控制Cell是否显示，仅管理员且分享服务支持时显示
     */
    override suspend fun show(): Boolean {
        // Non-admins are rejected before the share service is consulted.
        if(!viewModel.isAdmin){
            return false
        }
        // Example: an admin viewing a group with no service found gets false from the elvis; with
        // a service, the result is whatever isSupportGroupShare returns for mGroupId.
        return deviceShareService?.run {
            if (viewModel.mIsGroup)
                isSupportGroupShare(viewModel.mGroupId)
            else
                isSupportDeviceShare(viewModel.mDevId)
        } ?: false
    }
}
