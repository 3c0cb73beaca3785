/*
 * Screen with a back control and two entries that each open WebviewActivity with a page address
 * under WEBVIEW_URL and a title under WEBVIEW_TITLE, one for the privacy policy and one for the
 * user agreement. No view model state is used, so EmptyViewModel only fills BaseActivity's type
 * parameters.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.PrivacyPolicyBinding
import com.ty.treeow.ui.activity.WebviewActivity
import com.ty.treeow.viewmodel.EmptyViewModel

class ProtocolActivity : BaseActivity<EmptyViewModel, PrivacyPolicyBinding>(PrivacyPolicyBinding::inflate
) {

    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this)[EmptyViewModel::class.java]
    }

    override fun initListener() {

        getRootBinding().systemSettingBack.setOnClickListener {
            finish()
        }
        // The two document entries build the same intent and differ only in the address and title
        // put under the same two keys.
        getRootBinding().tvprivacyPolicy.setOnClickListener {
            val intent = Intent(this@ProtocolActivity, WebviewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://oss.vendor.example/document/1697105890.html")
            intent.putExtra("WEBVIEW_TITLE", "隐私政策")
            this@ProtocolActivity.startActivity(intent)
        }
        getRootBinding().tvuserAgreement.setOnClickListener {
            val intent = Intent(this@ProtocolActivity, WebviewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://oss.vendor.example/document/1697105749.html")
            intent.putExtra("WEBVIEW_TITLE", "用户协议")
            this@ProtocolActivity.startActivity(intent)
        }
    }

    /**
     * Left empty because the screen needs no setup beyond the click wiring in initListener.
     */
    override fun initView() {

    }
}
