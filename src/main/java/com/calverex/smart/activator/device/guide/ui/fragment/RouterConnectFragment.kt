/*
 * Guides the user to join the device hotspot in the system Wi-Fi settings, then moves on to router
 * activation. The first tap on the next button only opens Wi-Fi settings. After any pause,
 * firstShow is false, so each resume shows the reconnect link and relabels the button, and a later
 * tap calls jumpNext. Both jumpNext and onDestroyView call destroy() on the activity-scoped
 * HotspotConnectViewModel.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentRouterConnectBinding
import com.calverex.smart.activator.device.guide.ui.activity.RouterActivateActivity
import com.calverex.smart.activator.device.guide.viewmodel.HotspotConnectViewModel
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment

class RouterConnectFragment : BaseFragment() {

    private lateinit var binding: ActivatorFragmentRouterConnectBinding
    /**
     * Shared with other fragments of the host activity, so token, ssid, pass and linkMode hold
     * whatever was set there.
     */
    private val activityViewModel by activityViewModels<HotspotConnectViewModel>()
    /**
     * Still true during the first onResume, which runs before any onPause, so the Wi-Fi prompt is
     * skipped on first display; any pause clears it.
     */
    private var firstShow = true

    override fun getPageName(): String = javaClass.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentRouterConnectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        setContentTip()
        initListener()

    }

    private fun initToolbar() {
        binding.toolbar.addLeftAction(
            ToolbarBean(
                ToolbarActionType.Icon,
                ToolbarIcon.CLOSE.resId,
                {
                    finishActivity()
                }
            )
        ).hideTitleBarLine()
        binding.toolbar.findViewById<View>(R.id.main_content).setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setContentTip() {
        binding.tvTipOne.text =
            "❶ ${getString(R.string.thing_activator_linkmode_router_hotspot_caption_connect)}"
        binding.tvTipTwo.text =
            "❷ ${getString(R.string.thing_activator_linkmode_AP_hotspot_caption_back_app)}"
    }

    private fun initListener() {
        binding.tvReconnect.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            requireActivity().startActivity(intent)
        }
        binding.btnNext.setOnClickListener {
            // Leaving for Wi-Fi settings pauses the fragment, so the next tap after returning goes
            // on to jumpNext.
            if (firstShow) {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                requireActivity().startActivity(intent)
            } else {
                jumpNext()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!firstShow)
            checkWifiState()
    }

    override fun onPause() {
        super.onPause()
        firstShow = false
    }

    /**
     * Only changes the UI on every resume after a pause; the connection itself is not checked
     * here.
     */
    private fun checkWifiState() {
        binding.tvReconnect.visibility = View.VISIBLE
        binding.btnNext.text = getString(R.string.thing_config_reconnect_tips)
    }

    private fun jumpNext(list: List<ThingActivatorScanDeviceBean>? = null) {
        // The token and the other fields are read after destroy() has run.
        activityViewModel.destroy()
        // The next button passes no list, so that path starts RouterActivateActivity with the
        // token, 0 and true. The search-result branch needs a non-empty list and a non-null
        // linkMode, or the !! throws.
        if (list.isNullOrEmpty()) {
            RouterActivateActivity.actionStart(requireActivity(), activityViewModel.token, 0, true)
        } else {
            RouterOperator.goToSearchResult(
                requireContext(),
                activityViewModel.linkMode!!.type,
                activityViewModel.ssid,
                activityViewModel.pass,
                activityViewModel.token,
                list,
                activityViewModel.surplusTime
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // On the jumpNext path this is a second destroy() call.
        activityViewModel.destroy()
    }

    companion object {
        fun newInstance(): RouterConnectFragment {
            return RouterConnectFragment()
        }
    }

}
