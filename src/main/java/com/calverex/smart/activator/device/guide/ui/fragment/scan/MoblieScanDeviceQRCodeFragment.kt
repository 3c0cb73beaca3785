/*
 * Runs the QR-code step of binding for mobile-network and QR modes. The config mode passed in the
 * arguments picks a source tag and decides whether manual entry is offered. The view model holds
 * the mode, the last typed code and a presenter that reports back through this view. Binding
 * starts from three paths: the scan button calls the view model's scan, the manual-entry dialog
 * submits a typed code, and events from the SDK event bus carry a scanned mode, uuid and MAC.
 * Failures open the failure page with the current mode.
 */
package com.calverex.smart.activator.device.guide.ui.fragment.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.FragmentActivatorQrcodeTipLayoutBinding
import com.calverex.smart.activator.device.guide.ui.contract.IDeviceScanView
import com.calverex.smart.activator.device.guide.ui.presenter.DeviceMobileScanConfigPresenter
import com.calverex.smart.activator.device.guide.viewmodel.ScanDeviceResetViewModel
import com.calverex.smart.activator.ui.kit.eventbus.model.QRCodeScanConfigEventModel
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.fragment.BaseFragment

/**
 * Scans the device QR code, or lets the user enter it by hand, to start binding.
 */
class MoblieScanDeviceQRCodeFragment : BaseFragment(), IDeviceScanView {

    private var _binding: FragmentActivatorQrcodeTipLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView clears the backing
     * field, so reading it after that throws.
     */
    private val binding: FragmentActivatorQrcodeTipLayoutBinding
        get() = _binding!!

    private val mScanViewModel: ScanDeviceResetViewModel by viewModels()

    override fun getPageName() = "MoblieScanDeviceQRCodeFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentActivatorQrcodeTipLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBundle(arguments)
        initView()
        initListener()
    }

    /**
     * Must run before initView, which reads configMode. getInt returns 0 when the key is missing,
     * and a mode that matches none of the four types leaves sourceFrom at the view model's value.
     * The presenter is created even when there are no arguments.
     */
    fun initBundle(bundle: Bundle?) {
        bundle?.apply {
            mScanViewModel.configMode = getInt(MOBILE_DEV_TYPE)
            if (mScanViewModel.configMode == ConfigModeEnum.GPRS.type) {
                mScanViewModel.sourceFrom = "gprs"
            } else if (mScanViewModel.configMode == ConfigModeEnum.NB.type) {
                mScanViewModel.sourceFrom = "nb_iot"
            } else if (mScanViewModel.configMode == ConfigModeEnum.BT_QRCODE.type) {
                mScanViewModel.sourceFrom = "bt_qrcode"
            } else if (mScanViewModel.configMode == ConfigModeEnum.QRCODE.type) {
                mScanViewModel.sourceFrom = "qrcode"
            }
        }
        mScanViewModel.scanConfigPresenter =
            DeviceMobileScanConfigPresenter(activity, this)
    }

    private fun initView() {
        // Manual entry is hidden for the two QR modes and shown for the others, such as GPRS or
        // NB.
        if (mScanViewModel.configMode == ConfigModeEnum.BT_QRCODE.type || mScanViewModel.configMode == ConfigModeEnum.QRCODE.type) {
            binding.tvEnterConfirm.visibility = View.GONE
        } else {
            binding.tvEnterConfirm.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        binding.tvScanConfirm.setOnClickListener {
            mScanViewModel.startScan()
        }

        binding.tvEnterConfirm.setOnClickListener {
            showEnterInputDialog()
        }
        // Paired with the unregister in onDestroyView, so events reach onEvent only while the view
        // exists.
        ThingSdk.getEventBus().register(this)
    }

    override fun showSuccessView() {
    }

    override fun showFailureView(failureMsg: String) {
        RouterOperator.goToFailurePage(
            requireContext(),
            mScanViewModel.configMode,
            failureMsg
        )
    }

    private fun showEnterInputDialog() {
        // The dialog is prefilled with the last submitted code held in the view model.
        FamilyDialogUtils.simpleInputDialog(
            activity,
            getString(R.string.thing_activator_qr_inputTips),
            "",
            mScanViewModel.mUuid,
            getString(R.string.cancel),
            getString(R.string.submit),
            object : FamilyDialogUtils.InputDialogListener {
                override fun onConfirm(o: String): Boolean {
                    mScanViewModel.mUuid = o
                    // Typed codes are bound with mode -1 and no MAC, while scanned events supply
                    // both.
                    mScanViewModel.startBind(
                        requireContext(),
                        mode = -1,
                        uuid = o,
                        mac = null,
                    )

                    return true
                }

                override fun onCancel() {
                }
            }
        )
    }

    /**
     * Handles scan results posted on the SDK event bus while this fragment is registered, and
     * passes mode, uuid and MAC straight to binding.
     */
    fun onEvent(event: QRCodeScanConfigEventModel) {
        mScanViewModel.startBind(
            requireActivity(),
            mode = event.mode,
            uuid = event.uuid,
            mac = event.mac,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ThingSdk.getEventBus().unregister(this)
        _binding = null
    }

    companion object {

        const val MOBILE_DEV_TYPE = "mobile_dev_type"

        /**
         * The device type is stored under MOBILE_DEV_TYPE, which initBundle reads back as the
         * config mode.
         */
        fun newInstance(deviceType: Int) = MoblieScanDeviceQRCodeFragment().apply {
            val args = Bundle()
            args.putInt(MOBILE_DEV_TYPE, deviceType)
            arguments = args
        }
    }
}
