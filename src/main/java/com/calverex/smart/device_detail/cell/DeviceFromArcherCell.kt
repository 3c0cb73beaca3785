/*
 * Shows a detail-page row naming who shared the current device or group with the user, and keeps
 * it visible only while that sharing is confirmed. onCreate must run first, because it takes the
 * activity-scoped DeviceDetailViewModel and its shared repository and then starts the lookup. The
 * lookup writes the sharer name into viewModel.panelName and sets the show flag. After each change
 * it passes this cell to containerControl.updateCell; show() reports the flag, and onBindView
 * copies panelName into the subtitle. A cached ShareInfoBean, stored as JSON for each device or
 * group, supplies a value at once, and the network reply then replaces it.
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
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceFromBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceSharedRepository
import com.calverex.smart.utils.StringUtils

import kotlinx.coroutines.launch

@ArcherCell(name = "device_from",
        type = CellType.DEFAULT)
class DeviceFromArcherCell: AbsBaseArcherCell() {
    val TAG : String = "DeviceFromArcherCell"
    /**
     * Obtained from the activity's ViewModelProvider, so every cell created for the same
     * AppCompatActivity shares this instance. It is assigned in onCreate, so onBindView and
     * requestShowInfo cannot run before that.
     */
    lateinit var viewModel: DeviceDetailViewModel

    lateinit var dataBinding: DetailItemDeviceFromBinding

    /**
     * Taken from the view model in onCreate. While it is null, the ?. calls in the coroutines
     * yield null, which the device path treats like an empty server reply.
     */
    var repo : IDeviceSharedRepository? = null

    /**
     * Starts false, so the row stays hidden until the cache or the server supplies a sharer;
     * show() returns it unchanged.
     */
    var show = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_device_from,
            parent,
            false
        )
        return view
    }

    /**
     * Reads panelName at bind time, so the subtitle shows whatever requestShowInfo last stored.
     * Clearing the compound drawables leaves the subtitle without any icon.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context

        dataBinding = DetailItemDeviceFromBinding.bind(view)

        dataBinding.menuListTitle.text = context.resources.getString(
            R.string.thing_share_beshared)
        dataBinding.menuListSubTitle.text = viewModel.panelName
        dataBinding.menuListSubTitle.setCompoundDrawables(null, null, null, null)
        return null
    }

    /**
     * The context must be an AppCompatActivity for the cast to succeed. requestShowInfo is called
     * last because it reads both viewModel and repo.
     */
    override fun onCreate(context: Context?) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate"+viewModel.toString())
        repo = viewModel.iDeviceSharedRepository
        requestShowInfo()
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
        return show
    }

    // Shows the cached sharer name first, then refreshes it from the server
    private fun requestShowInfo() {

        // The device and group branches run independently, so if both beans are present, both may
        // write panelName and whichever write lands last is shown.
        val deviceBean: DeviceBean? = viewModel.deviceBean
        val groupBean: GroupBean? = viewModel.mGroupBean

        if (deviceBean != null) {
            if (deviceBean.isShare && FamilyConfigUtil.isSupportHomeManager()) {
                // The cache is checked first: a non-empty cached JSON string is parsed and its
                // name shown before the network call below returns.
                var shareInfoStr = CacheUtil.getCache(deviceBean, CacheUtil.DEVICE_FROM_KEY)
                var shareBean = getSharedInfoBean(shareInfoStr)
                shareBean?.apply {
                    viewModel.panelName = shareBean.name ?: ""
                    show = true
                    containerControl.updateCell(this@DeviceFromArcherCell)
                }

                // The request runs in viewModelScope, so it is tied to the view model's lifetime
                // rather than to this cell's.
                viewModel.viewModelScope.launch {
                    try {
                        val sharedInfoBean: ShareInfoBean? = repo?.getShareDevFromInfo(deviceBean.devId)
                        if (sharedInfoBean != null) {
                            // The fresh reply is cached even when the name is unchanged, so the
                            // next open starts from the latest data.
                            CacheUtil.setCache(deviceBean, CacheUtil.DEVICE_FROM_KEY, sharedInfoBean)
                            if (viewModel.panelName != sharedInfoBean.shareName) {
                                var shareName = sharedInfoBean.shareName
                                // A name that is the sharer's own email or mobile number is
                                // masked. For example, a shareName equal to the email field goes
                                // through emailDesensitization, one equal to mobile goes through
                                // phoneDesensitization, and any other name is shown as it is.
                                if (TextUtils.equals(sharedInfoBean.shareName, sharedInfoBean.email)) {
                                    shareName = StringUtils.emailDesensitization(sharedInfoBean.shareName)
                                }
                                if (TextUtils.equals(
                                        sharedInfoBean.shareName,
                                        sharedInfoBean.mobile
                                    )
                                ) {
                                    shareName =
                                        StringUtils.phoneDesensitization(sharedInfoBean.shareName)
                                }

                                viewModel.panelName = shareName
                                show = true
                                containerControl.updateCell(this@DeviceFromArcherCell)
                            }
                        }
                        // A null reply hides a row that the cache had shown; updateCell is skipped
                        // when the row was already hidden.
                        if (sharedInfoBean == null && show) {
                            show = false
                            containerControl.updateCell(this@DeviceFromArcherCell)
                        }
                    } catch (e: Exception) {
                        show = false
                        containerControl.updateCell(this@DeviceFromArcherCell)
                    }
                }
            }
        }

        if (groupBean != null) {
            if (groupBean.isShare && FamilyConfigUtil.isSupportHomeManager()) {

                var shareInfoStr = CacheUtil.getCache(groupBean, CacheUtil.DEVICE_FROM_KEY)
                var shareBean = getSharedInfoBean(shareInfoStr)
                shareBean?.apply {
                    viewModel.panelName = shareBean.name ?: ""
                    show = true
                    containerControl.updateCell(this@DeviceFromArcherCell)
                }

                viewModel.viewModelScope.launch {
                    try {
                        // Unlike the device path, the group name is shown without masking, and a
                        // null reply leaves the current state as it is.
                        val sharedInfoBean: ShareInfoBean? = repo?.getShareGroupFromInfo(groupBean.id)
                        if (sharedInfoBean != null) {
                            CacheUtil.setCache(groupBean, CacheUtil.DEVICE_FROM_KEY, sharedInfoBean)
                            if (viewModel.panelName != sharedInfoBean.shareName) {
                                viewModel.panelName = sharedInfoBean.shareName
                                show = true
                                containerControl.updateCell(this@DeviceFromArcherCell)
                            }
                        }
                    } catch (_: Exception) {
                        show = false
                        containerControl.updateCell(this@DeviceFromArcherCell)
                    }
                }
            } else {
                show = false
            }
        }
    }

    /**
     * Returns null for an empty string, so an empty cache value shows nothing; any non-empty text
     * is handed to fastjson to parse.
     */
    private fun getSharedInfoBean(jsonString: String): ShareInfoBean? {
        return if (jsonString.length > 0) {
            JSON.parseObject(jsonString, ShareInfoBean::class.java)
        } else {
            null
        }
    }
}
