/*
 * Runs the install-code check as soon as the page is created. actionStart puts the gateway id,
 * source, install code, mac and pid into extras. onCreate copies them into ZigbeeGuideViewModel
 * and only then calls goActivateZigbeeSubWithCheck. The view model answers on two channels.
 * nextStep carries the scan source, which, with the view model's gateway id and token, opens the
 * ZIGSUB loading page and closes this one. The errorState flow replaces the searching animation
 * with a failure icon and message. The page itself keeps only the view binding.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityZigbeeInstallcodeGuideBinding
import com.calverex.smart.activator.device.guide.viewmodel.ZigbeeGuideViewModel
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils
import kotlinx.coroutines.launch

/**
 * A Zigbee sub-device's install code (scanned from its label): looks for a gateway of the home
 * that takes install codes (asks which one when there are several), checks that the sub-device
 * is not bound yet, then the gateway pairs it with the code (the pairing result page).
 */
class ZigbeeInstallCodeGuideActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivityZigbeeInstallcodeGuideBinding
    private val viewModel: ZigbeeGuideViewModel by viewModels()

    override fun getPageName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityZigbeeInstallcodeGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // All of the view model's inputs are set here, before the check at the end of onCreate
        // reads them.
        viewModel.gwId = intent.getStringExtra(GATEWAY_ID)
        viewModel.sourceFrom = intent.getStringExtra(SOURCE)
        viewModel.installCode = intent.getStringExtra(INSTALL_CODE)
        viewModel.subDevMac = intent.getStringExtra(MAC_ADDRESS)
        viewModel.pid = intent.getStringExtra(PID)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSearchContent.setText(R.string.thing_activator_zigbee_install_code_searching)
        // Both result channels are hooked up before the check starts, so any answer it gives has a
        // listener.
        viewModel.nextStep.observe(this) { scanFrom ->
            RouterOperator.gotoLoadingPage(
                this, ConfigModeEnum.ZIGSUB.type, viewModel.gwId, viewModel.token, scanFrom,
                viewModel.installCode, viewModel.subDevMac, viewModel.pid
            )
            // Closing this page means going back from the loading page skips the finished search.
            finish()
        }
        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.errorState.collect { showFailure(it) }
        }
        viewModel.goActivateZigbeeSubWithCheck(this)
    }

    /**
     * Only the code zigbee_sub_already_activated gets its own message. Every other code shows the
     * no-available-gateway text, with the failure icon in place of the searching animation.
     */
    private fun showFailure(errorCode: String) {
        binding.lottieAnimator.visibility = View.GONE
        binding.ivFailure.visibility = View.VISIBLE
        binding.tvSearchContent.setText(
            if (errorCode == "zigbee_sub_already_activated") R.string.thing_activator_zigbee_sub_already_activated
            else R.string.thing_activator_zigbee_no_available_gateway
        )
    }

    companion object {
        private const val GATEWAY_ID = "gateway_id"
        private const val SOURCE = "source"
        private const val INSTALL_CODE = "extra_install_code"
        private const val MAC_ADDRESS = "extra_mac_address"
        private const val PID = "extra_pid"

        @JvmStatic
        fun actionStart(
            context: Context?,
            gwId: String?,
            source: String?,
            installCode: String?,
            mac: String?,
            pid: String?,
            isFinishActivity: Boolean,
        ) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ZigbeeInstallCodeGuideActivity::class.java)
            intent.putExtra(GATEWAY_ID, gwId)
            intent.putExtra(SOURCE, source)
            intent.putExtra(INSTALL_CODE, installCode)
            intent.putExtra(MAC_ADDRESS, mac)
            intent.putExtra(PID, pid)
            // The config model is fixed at 0 here, and a context that is not an Activity is passed
            // on as null.
            BaseActivityUtils.startActivity(context as? Activity, intent, 0, isFinishActivity)
        }
    }
}
