/*
 * Runs QR-code network configuration for camera devices by showing a QR fragment built from the
 * SSID, password and token passed as extras, while CameraQrCodeViewModel refreshes the token and
 * scans for devices. Token events swap fragments: a failed refresh shows a refresh fragment, and
 * each new token rebuilds the QR view. A scanned device with a non-blank icon and name moves on
 * through DeviceCameraJumper.goNext. mJumper is set in initBundle only when a bundle arrives, and
 * the back handlers, initData and onDestroy all use it. onDestroy unregisters the jumper, cancels
 * the token refresh and stops the scan.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import com.calverex.sdk.os.ThingOSActivator
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.ui.contract.DeviceCameraJumper
import com.calverex.smart.activator.device.guide.ui.fragment.CameraQRCodeFragment
import com.calverex.smart.activator.device.guide.ui.fragment.CameraQrCodeRefreshFragment
import com.calverex.smart.activator.device.guide.viewmodel.CameraQrCodeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.dialog.ActivatorFindBlueDialog
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar
import com.calverex.stencil.utils.BaseActivityUtils

class DeviceCameraConfigActivity : BaseDeviceConfigActivity() {

    /**
     * Activity-scoped view model that holds the SSID, password and token across configuration
     * changes.
     */
    private val viewModel: CameraQrCodeViewModel by viewModels()

    /**
     * The first resume calls startRefreshToken, and every later resume calls refreshToken.
     */
    private var isFirst = true

    private var blueDialog: ActivatorFindBlueDialog? = null

    private lateinit var mJumper : DeviceCameraJumper

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        bundle?.run {
            // A missing SSID or password defaults to an empty string, while the token has no
            // default and may be null.
            viewModel.mSsid = getString(CAMERA_CONFIG_SSID, "")
            viewModel.mPassword = getString(CAMERA_CONFIG_PASS, "")
            viewModel.mToken = getString(CAMERA_CONFIG_TOKEN)

            // Accessing mJumper throws UninitializedPropertyAccessException if initBundle got a
            // null bundle.
            mJumper = DeviceCameraJumper(viewModel)
        }
    }

    override fun onBackButtonClick() {
        super.onBackButtonClick()
        // The current token is passed to resumeTokenWhenExit, and this is skipped when
        // deviceActivator() returns null. A finish event is then uploaded with the jumper's
        // current link mode.
        ThingOSActivator.deviceActivator()?.resumeTokenWhenExit(viewModel.mToken)
        ThingActivatorEventPointsUploadKit.getInstance().clickQrcodePageFinish(mJumper.getCurrentLinkMode())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ThingOSActivator.deviceActivator()?.resumeTokenWhenExit(viewModel.mToken)
        ThingActivatorEventPointsUploadKit.getInstance().clickQrcodePageFinish(mJumper.getCurrentLinkMode())
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<ThingCommonToolbar>(R.id.toolbar).setToolbarBackgroundColor(ThingTheme.b1)
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            viewModel.startRefreshToken()
        } else {
            viewModel.refreshToken()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mJumper.unregisterGoNextPage()
        viewModel.cancelRefreshToken()
        viewModel.stopScanIpcDevice()
    }

    override fun initData() {
        super.initData()
        // The first QR code is built from the token read from the extras.
        showCameraQRCodeView()
        viewModel.tokenRefreshLiveData.observe(this) {
            logi("tokenRefresh is $it")
            // Only false shows CameraQrCodeRefreshFragment in place of the QR code; true is just
            // logged.
            if (!it) {
                showFragment(CameraQrCodeRefreshFragment())
            }
        }
        // The scan starts here and is stopped in onDestroy.
        viewModel.startScanIpcDevice()
        viewModel.tokenCreateLiveData.observe(this) {
            // Each token-creation event replaces the fragment with a new QR code built from the
            // current mSsid, mPassword and mToken.
            showCameraQRCodeView()
        }
        mJumper.registerGoNextPage(this)

        /**
         * 扫描设备结果
         */
        viewModel.scanDeviceResult.observe(this) {
            showBlueDialog(it)
        }
    }

    /**
     * 扫描到图标和名称都有效的设备时进入下一步
     */
    private fun showBlueDialog(deviceBean: ThingActivatorScanDeviceBean) {
        // A device with a blank icon or name is ignored, so the flow stays on the QR page.
        if (deviceBean.icon.isNullOrBlank() || deviceBean.name.isNullOrBlank()) {
            return
        }

        mJumper.goNext(this)
    }

    /**
     * 展示二维码页面
     */
    private fun showCameraQRCodeView() {
        val fragment = CameraQRCodeFragment.newInstance(viewModel.mSsid,viewModel.mPassword,viewModel.mToken)

        showFragment(fragment)
    }

    companion object {

        const val CAMERA_CONFIG_SSID = "config_ssid"

        const val CAMERA_CONFIG_PASS = "config_pass"

        const val CAMERA_CONFIG_TOKEN = "config_token"

        /**
         * Camera二维码配网，适用于ipc设备
         */
        fun actionStart(
            context: Context?,
            ssid: String?,
            pass: String?,
            token: String?,
            configModel: Int,
            isFinishActivity: Boolean
        ) {
            // A null context means nothing is launched.
            if (context == null) {
                return
            }
            val intent = Intent(context, DeviceCameraConfigActivity::class.java)
            intent.putExtra(CAMERA_CONFIG_SSID, ssid)
            intent.putExtra(CAMERA_CONFIG_PASS, pass)
            intent.putExtra(CAMERA_CONFIG_TOKEN, token)
            // The cast throws ClassCastException if the context is not an Activity, such as an
            // application context.
            BaseActivityUtils.startActivity(context as Activity, intent, configModel, isFinishActivity)
        }
    }
}
