/*
 * Lets the user type an SSID and password by hand, then passes them to
 * ActivatorInputWifiManager.quit, which ends the input flow. The view model shared with the
 * hosting activity decides which optional parts appear. Plug-and-play flows get a skip link
 * leading to the BLE activator tip, and Matter flows get different title text. The confirm button
 * starts disabled and is enabled by the SSID change listener once the field is non-empty. On click
 * it hides the keyboard, sends analytics events and quits with the entered credentials.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiManualInputBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.toast.ThingToast

class WifiManualInputFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiManualInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.leftActionIcon.setOnClickListener {
            // If an earlier destination is on the back stack, the icon simply returns to it. When
            // this screen is the start destination there is nothing to pop, so the activity is
            // closed and the flow reports CANCEL.
            if (findNavController().previousBackStackEntry != null) {
                findNavController().popBackStack()
            } else {
                requireActivity().finish()
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }

        val tvSkip = binding.tvSkip
        // Uses GONE rather than INVISIBLE so the skip link takes no layout space outside
        // plug-and-play flows.
        tvSkip.visibility = if (activityViewModel.isPlugPlay()) View.VISIBLE else View.GONE
        tvSkip.setOnClickListener {
            Navigation.findNavController(tvSkip).navigate(R.id.action_ble_activator_tip)
        }

        // Matter flows swap in different title and content strings; all other flows keep the
        // layout's text.
        if (activityViewModel.isMatter()){
            binding.tvTitle.text=getString(R.string.thing_activator_input_wifi_title_des)
            binding.tvCotent.text=getString(R.string.ty_activator_input_wifi_title)
        }

        // INVISIBLE hides the Wi-Fi change control but keeps its space in the layout.
        binding.chooseAndInputWifiView.hideWifiChange(View.INVISIBLE)
        // Starts disabled. The SSID change listener below is the only place that enables it, and
        // only while the SSID is non-empty.
        binding.tvConfirm.isEnabled = false
        binding.chooseAndInputWifiView.setOnSsidChangeListener {
            binding.tvConfirm.isEnabled = !TextUtils.isEmpty(binding.chooseAndInputWifiView.ssid)
        }

        binding.tvConfirm.setOnClickListener {
            closeKeyboard()
            val ssid = binding.chooseAndInputWifiView.ssid
            val pwd = binding.chooseAndInputWifiView.password
            // An empty SSID shows a toast and stays on the screen instead of quitting. The
            // password is not checked and may be empty.
            if(ssid.isNotEmpty()) {
                // 点击手动输入Wi-Fi
                ThingActivatorEventPointsUploadKit.getInstance().clickManualInput()
                // 上报下一步按钮点击
                ThingActivatorEventPointsUploadKit.getInstance().clickWifiNextStep(PermissionUtil.checkOneLocationPermission(context), false, 0, "manual")
                // Both analytics events are sent before quit, which hands the SSID and password on
                // and ends the flow.
                ActivatorInputWifiManager.quit(requireActivity(), ssid, pwd)
            } else {
                ThingToast.show(ThingSdk.getApplication(), getString(R.string.wifi_ssid_empty))
            }
        }
    }


    private lateinit var binding: FragmentWifiManualInputBinding
    private fun closeKeyboard() {
        // Hides the soft keyboard through the decor view's window token, so it is closed before
        // the screen is left.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

}
