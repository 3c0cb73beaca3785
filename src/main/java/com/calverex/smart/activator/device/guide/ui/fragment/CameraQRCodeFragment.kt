/*
 * Shows the camera pairing QR code. newInstance stores the ssid, password and token as fragment
 * arguments. providePresenter reads them back into a CameraQRCodeFragmentPresenter, and initData
 * asks that presenter to build the code.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import com.calverex.smart.activator.device.guide.ui.fragment.basepage.BaseQRCodePageFragment
import com.calverex.smart.activator.device.guide.ui.presenter.CameraQRCodeFragmentPresenter

/**
 * The camera QR pairing's code: the network and token as a QR code for the camera's lens; "next"
 * opens the pairing result page.
 */
class CameraQRCodeFragment : BaseQRCodePageFragment<CameraQRCodeFragmentPresenter>() {

    /**
     * Arguments that were never set reach the presenter as nulls.
     */
    override fun providePresenter(): CameraQRCodeFragmentPresenter = CameraQRCodeFragmentPresenter(
        requireActivity(),
        this,
        arguments?.getString(SSID),
        arguments?.getString(PASS),
        arguments?.getString(TOKEN),
    )

    override fun initData() {
        super.initData()
        // While mPresenter is null, no code is created and nothing is shown.
        mPresenter?.createQRCode()
    }

    companion object {
        private const val SSID = "ssid"
        private const val PASS = "pass"
        private const val TOKEN = "token"

        fun newInstance(ssid: String?, pass: String?, token: String?) = CameraQRCodeFragment().apply {
            arguments = Bundle().apply {
                putString(SSID, ssid)
                putString(PASS, pass)
                putString(TOKEN, token)
            }
        }
    }
}
