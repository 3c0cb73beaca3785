/*
 * Runs the login screen: it either skips straight past itself or collects an account, a password
 * and a consent tick, then asks LoginViewModel to log in. On each creation, initView checks the
 * stored UserInfo credentials first: when both are present it opens the gesture check or
 * MainActivity and finishes; when either is missing it shows the privacy dialog unless the start
 * Intent carries a "logout" extra. A login tap copies the inputs into the username and psw fields
 * before calling useLogin. The loginResult observer later reads those same fields, so they must be
 * set before a result arrives.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.UserActivityLoginBinding
import com.ty.treeow.ui.activity.MainActivity
import com.ty.treeow.ui.activity.WebviewActivity
import com.ty.treeow.ui.dialog.LoginTipsDialog
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.utlis.clear
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.viewmodel.LoginViewModel

class LoginActivity :
    BaseActivity<LoginViewModel, UserActivityLoginBinding>(UserActivityLoginBinding::inflate),
    View.OnClickListener {

    /**
     * These hold the last values read on a login tap; the loginResult observer writes them into
     * UserInfo after a successful login.
     */
    private var username: String? = null
    private var psw: String? = null

    override fun initViewModel(): LoginViewModel {
        return ViewModelProvider(this)[LoginViewModel::class.java]
    }

    override fun initListener() {
        rootBinding.btnLogin.setOnClickListener(this)
        rootBinding.ivUseProtocol.setOnClickListener(this)
        rootBinding.btnRegister.setOnClickListener(this)
        rootBinding.btnForget.setOnClickListener(this)
        // 被观察的对象 当有数据回来就会去走这个回调
        mViewModel.loginResult.observe(this) {
            // Any non-null result counts as success; a null result is ignored and the user stays
            // on this screen. The stored credentials are the ones captured by the most recent
            // login tap, not the current field contents.
            if (it != null) {
                // 处理登录的逻辑
                UserInfo.userAccount = username
                UserInfo.userPassWord = psw
                // 关闭当前页面
                finish()
                // 跳到首页面
                startActivity(Intent(this, MainActivity::class.java))
            }
        }

        val activity = this
        // The agreement and privacy links open in the in-app WebviewActivity, passing a URL and a
        // title as extras.
        rootBinding.tvUseAgreement.setOnClickListener {
            val intent = Intent(activity, WebviewActivity::class.java)
            intent.putExtra(
                "WEBVIEW_URL",
                "https://oss.appvendor.example/document/1697105749.html"
            )
            intent.putExtra("WEBVIEW_TITLE", "用户协议")
            activity.startActivity(intent)
        }

        rootBinding.tvprivayPolicy.setOnClickListener {
            val intent = Intent(activity, WebviewActivity::class.java)
            intent.putExtra(
                "WEBVIEW_URL",
                "https://oss.appvendor.example/document/1697105890.html"
            )
            intent.putExtra("WEBVIEW_TITLE", "隐私政策")
            activity.startActivity(intent)
        }

        // These three links use ACTION_VIEW, so another app that handles the URL shows the page,
        // and this screen stays on the back stack.
        rootBinding.tvRecordNumber.setOnClickListener {
            val uri = Uri.parse("https://beian.miit.gov.cn")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }

        rootBinding.tvMiit1.setOnClickListener {
            val uri =
                Uri.parse("https://wap.miit.gov.cn/zwgk/zcjd/art/2023/art_39b4f1acc36745b98478e0ec3e07128d.html")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }

        rootBinding.tvMiit2.setOnClickListener {
            val uri =
                Uri.parse("https://wap.miit.gov.cn/zwgk/zcwj/wjfb/tz/art/2023/art_920db564162e4312916a01bed6540ad8.html")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }

        // Only the password field is cleared; the account field is untouched.
        rootBinding.ivClear.setOnClickListener {
            clear(rootBinding.etPassword)
        }

        // The selected state of ivEye records whether the password is shown. The first tap finds
        // it unselected, switches to visible text and selects it; the next tap masks the text
        // again and deselects it.
        rootBinding.ivEye.setOnClickListener {
            val isSelect = rootBinding.ivEye.isSelected
            if (isSelect) {
                rootBinding.etPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                rootBinding.etPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            rootBinding.ivEye.isSelected = !isSelect
        }
    }

    override fun initView() {
        // The dialog appears only when there is no "logout" extra and at least one stored
        // credential is empty, so returning here after a logout skips it.
        if (!intent.hasExtra("logout")
            && (TextUtils.isEmpty(UserInfo.userAccount) || TextUtils.isEmpty(UserInfo.userPassWord))
        ) {
            showPrivacyBox()
        }

        // Consent starts unticked every time the view is built, so each login needs a tap on
        // ivUseProtocol first.
        rootBinding.ivUseProtocol.isSelected = false


        // 检查用户是否之前有登录过
        if (!TextUtils.isEmpty(UserInfo.userAccount)
            && !TextUtils.isEmpty(UserInfo.userPassWord)
        ) {
            // With both credentials stored, the screen is skipped. The gesture check opens only if
            // hitPsw is non-empty and gestureUnlock is exactly true, so a null counts as off.
            // Otherwise MainActivity opens, and finish drops this screen from the back stack.
            if (!TextUtils.isEmpty(UserInfo.hitPsw)
                && UserInfo.gestureUnlock == true
            ) {
                startActivity(Intent(this, GestureCheckActivity::class.java))
                finish()
            } else {
                startActivity(
                    Intent(
                        this, MainActivity::class.java
                    )
                )
                finish()
            }
        }

    }

    /**
     * The dialog window's default background is swapped for a transparent one; confirming the
     * dialog finishes the whole LoginActivity, not just the dialog.
     */
    private fun showPrivacyBox() {
        val privacyBox = LoginTipsDialog(this)
        privacyBox.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        privacyBox.show()

        privacyBox.setConfirmListener {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLogin -> {
                // The values are stored in fields rather than locals because the asynchronous
                // loginResult observer needs them later.
                username = getInputText(rootBinding.etAccount)

                psw = getInputText(rootBinding.etPassword)

                // 校验
                if (username?.isEmpty() == true) {
                    ToastTools.showShort(
                        getString(R.string.login_please_input) +
                                getString(R.string.user_account_tips)
                    )
                    return
                }

                if (psw?.isEmpty() == true) {
                    ToastTools.showShort(
                        getString(R.string.login_please_input) +
                                getString(R.string.user_password)
                    )
                    return
                }

                if (!rootBinding.ivUseProtocol.isSelected) {
                    ToastTools.showShort(getString(R.string.str_agreement_tips))
                    return
                }

                // The third argument is always the fixed string "86".
                mViewModel.useLogin(username!!, psw!!, "86")
            }

            R.id.ivUseProtocol -> {
                rootBinding.ivUseProtocol.isSelected = !rootBinding.ivUseProtocol.isSelected
            }

            // Registration and forgotten-password both open GetCodeActivity; they differ only in
            // the REMOUT_PATH value that GetCodeActivity receives.
            R.id.btnRegister -> { // 跳转到获取验证码页面 （注册用户）
                val intent = Intent(this, GetCodeActivity::class.java)
                intent.putExtra("REMOUT_PATH", "register")
                startActivity(intent)
            }

            R.id.btnForget -> {
                // 跳转获取验证码页面，注意区分流程
                val fpIntent = Intent(this, GetCodeActivity::class.java)
                fpIntent.putExtra("REMOUT_PATH", "forget")
                startActivity(fpIntent)

            }
        }
    }


}
