/*
 * Shows a tip after the Wi-Fi list could not be obtained, and every exit from it leaves the whole
 * input flow instead of moving within it. The back icon and the system back gesture both call
 * ActivatorInputWifiManager.quit with CANCEL. The done button calls it with SKIP, so whoever
 * receives the result can tell the two outcomes apart by click type.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.databinding.FragmentPlugplayWifilistFailureTipBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.stencil.base.fragment.BaseFragment

class WifiListFailureTipFragment : BaseFragment() {

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlugplayWifilistFailureTipBinding.inflate(
            inflater,
            container,
            false
        )

        initView()
        initBackPressed()
        return binding.root
    }

    private fun initView() {
        binding.iMvback.setOnClickListener {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
        }
        binding.btnDoneNext.setOnClickListener {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.SKIP)
        }
    }

    private fun initBackPressed() {
        val callback = object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back is handled exactly like the back icon, quitting with CANCEL rather than
                // popping the back stack as the BLE tip screen does.
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }


    lateinit var binding: FragmentPlugplayWifilistFailureTipBinding

    override fun getPageName(): String {
        // Returns only the class name without its package, e.g. "WifiListFailureTipFragment".
        return javaClass.simpleName
    }
}
