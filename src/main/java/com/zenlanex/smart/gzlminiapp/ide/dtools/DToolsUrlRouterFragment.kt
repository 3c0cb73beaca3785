package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * 自定义的 敏捷工具 之 路由URL测试
 */
class DToolsUrlRouterFragment : DToolsBaseFragment() {

    override fun getContentView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.dtools_layout_router_url,
            parent, false
        )
    }

    override val negativeButtonText: String get() {
        return getString(R.string.dtools_miniapp_clear)
    }

    override val positiveButtonText: String get() {
        return getString(R.string.dtools_miniapp_open_miniapp)
    }

    override fun onNegativeClick(): Boolean {
        // Posting null empties the input through the observer, because setText(null) on a TextView
        // shows empty text.
        viewModel.postRouterUrl(null)
        ToastUtils.show(R.string.dtools_miniapp_clear_ok)
        return true
    }

    override fun onPositiveClick(): Boolean {
        var inputString = requireView().findViewById<AppCompatEditText>(R.id.dtools_edt_input).text.toString()

        // The raw input is stored before the prefix rewrite, and an empty string is stored too.
        viewModel.postRouterUrl(inputString)

        if (!TextUtils.isEmpty(inputString)) {
            inputString = inputString.replace("Smart--", "Smart://")
            // Falls back to the app context when the fragment is no longer attached.
            GZLWrapper.route(context ?: GZLMiniAppUtil.getAppContext(), inputString)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is the lifecycle owner, so updates are delivered only while it is started.
        viewModel.routerUrlStringLD.observe(this) {
            requireView().findViewById<AppCompatEditText>(R.id.dtools_edt_input).setText(it)
        }
    }
}
