/*
 * Offers a refresh control for a camera QR code. Each tap spins the refresh icon and asks the
 * activity-scoped CameraQrCodeViewModel to create a new token, which other screens of the same
 * activity can observe. The spin is cleared in onDestroyView so the animation does not outlive the
 * view.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentQrcodeCameraLayoutNotokenBinding
import com.calverex.smart.activator.device.guide.viewmodel.CameraQrCodeViewModel
import com.calverex.smart.activator.input.wifi.R
import com.calverex.stencil.base.fragment.BaseFragment

class CameraQrCodeRefreshFragment : BaseFragment() {
    private lateinit var binding: ActivatorFragmentQrcodeCameraLayoutNotokenBinding
    override fun getPageName(): String = this::class.java.simpleName
    private val viewModel: CameraQrCodeViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            ActivatorFragmentQrcodeCameraLayoutNotokenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.llRefresh.setOnClickListener {
            // 播放刷新动画并重新获取 token
            val animator = AnimationUtils.loadAnimation(context, R.anim.anim_config_wifi_progress)
            animator.interpolator = LinearInterpolator()
            binding.ivRefresh?.startAnimation(animator)
            // Each tap restarts the spin and calls createToken once more.
            viewModel.createToken()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the refresh spin before the view goes away.
        binding.ivRefresh?.clearAnimation()
    }
}
