/*
 * Debug sheet for overriding the JS SDK source by editing a URL and a version held in the shared
 * DToolsViewModel. Both fields are filled by observing the view model's LiveData, so they show the
 * current values whenever the sheet opens. The positive button validates the pair and posts it.
 * The negative button, relabeled as clear, posts null for both values.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils

class DToolsJSSDKFragment: DToolsBaseFragment() {

    override fun getContentView(parent: ViewGroup): View {
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.dtools_layout_jssdk, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the fragment as lifecycle owner, the latest value is delivered as soon as the sheet
        // starts, so previously saved entries reappear in the fields.
        viewModel.jssdkUrlLD.observe(this) {
            requireView().findViewById<AppCompatEditText>(R.id.edt_miniapp_dtools_jssdk).setText(it)
        }
        viewModel.jssdkVersionLD.observe(this) {
            requireView().findViewById<AppCompatEditText>(R.id.edt_miniapp_dtools_jssdkversion).setText(it)
        }
    }

    override fun onPositiveClick(): Boolean {
        val link = requireView().findViewById<AppCompatEditText>(R.id.edt_miniapp_dtools_jssdk).text.toString()
        val version = requireView().findViewById<AppCompatEditText>(R.id.edt_miniapp_dtools_jssdkversion).text.toString()
        // Both fields are required and the URL is checked first, so with both empty only the URL
        // tip appears; returning false keeps the sheet open for correction.
        if (TextUtils.isEmpty(link)) {
            ToastUtils.show(R.string.dtools_miniapp_jssdk_url_null_tips)
            return false
        } else if (TextUtils.isEmpty(version)) {
            ToastUtils.show(R.string.dtools_miniapp_jssdkversion_null_tips)
            return false
        }
        viewModel.postJssdkInfo(link, version)
        return true
    }

    override fun onNegativeClick(): Boolean {
        super.onNegativeClick()
        // Posting nulls clears any override, and the sheet then closes because true is returned.
        viewModel.postJssdkInfo(null, null)
        ToastUtils.show(R.string.dtools_miniapp_clear_ok)
        return true
    }

    override val negativeButtonText: String
        get() = getString(R.string.dtools_miniapp_clear)
}
