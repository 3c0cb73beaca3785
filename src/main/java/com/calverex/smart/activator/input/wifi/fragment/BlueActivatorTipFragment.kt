/*
 * Shows a tip screen inside the Wi-Fi input navigation flow. The back icon and the system back
 * gesture both pop one entry off the navigation back stack. The done button instead ends the whole
 * flow through ActivatorInputWifiManager.quit with the SKIP click type.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.databinding.FragmentPlugplayBleActivatorTipBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.stencil.base.fragment.BaseFragment

class BlueActivatorTipFragment : BaseFragment() {

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    override fun getPageName(): String {
        // Uses the full Class.toString() form, which puts "class " before the qualified name,
        // unlike the simple name returned by WifiListFailureTipFragment.
        return javaClass.toString()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlugplayBleActivatorTipBinding.inflate(
            inflater,
            container,
            false
        )
        // initView reads the lateinit binding, so it must run after the assignment above; called
        // earlier it would throw UninitializedPropertyAccessException.
        initView()
        return binding.root
    }

    private fun initView() {
        binding.iMvback.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.btnDoneNext.setOnClickListener {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.SKIP)
        }
        initBackPressed()
    }

    private fun initBackPressed() {
        val callback = object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack a second handler. Passing true enables it at once, so it
        // takes the back press before the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }

    lateinit var binding: FragmentPlugplayBleActivatorTipBinding
}
