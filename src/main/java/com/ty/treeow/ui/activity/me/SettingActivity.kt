/*
 * Drives a settings screen whose rows, wired in initListener, all route through one onClick to
 * other screens, dialogs, cache clearing or logout. Two ViewModel results flow back through
 * observers: a chosen temperature unit is stored on UserInfo.user and redrawn by initView, and a
 * logout result notifies the biz bundle. Logout follows a fixed order: a confirm dialog, then
 * logout() opens the login screen in a new task, resets stored credentials and family prefs, asks
 * the ViewModel to log out and closes this screen. Cache clearing runs off the main thread and
 * refreshes the size label afterwards.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.sdk.enums.TempUnitEnum
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.MainActivitySettingsBinding
import com.ty.treeow.ui.activity.user.LoginActivity
import com.ty.treeow.ui.dialog.LogOutTipsDialog
import com.ty.treeow.ui.dialog.SettingUnitCallBack
import com.ty.treeow.ui.dialog.TempUnitSettingDialog
import com.ty.treeow.utlis.DataCleanManager
import com.ty.treeow.utlis.SharedPreferencesUtil
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.SettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity<SettingViewModel, MainActivitySettingsBinding>(MainActivitySettingsBinding::inflate),
    View.OnClickListener {


    /**
     * ViewModelProvider(this) scopes the ViewModel to this activity, so it outlives configuration
     * changes.
     */
    override fun initViewModel(): SettingViewModel {
        return ViewModelProvider(this).get(SettingViewModel::class.java)
    }

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener { finish() }
        rootBinding.tvUserInfo.setOnClickListener(this)//我的个人资料
        rootBinding.tvAccountSecurity.setOnClickListener(this)//账号与安全
        rootBinding.tvdeviceUpgrade.setOnClickListener(this)//设备升级
        rootBinding.tvappMsgNotification.setOnClickListener(this)//消息推送
        rootBinding.Temperature.setOnClickListener(this)//温度单位
        rootBinding.llmultiLangSetting.setOnClickListener(this)//多语言
        rootBinding.tvnetworkDiagnostics.setOnClickListener(this)//网络诊断
        rootBinding.llcleanCache.setOnClickListener(this)//清除缓存
        rootBinding.tvLogout.setOnClickListener(this)//退出登录
        rootBinding.tvPrivacyPolicy.setOnClickListener(this)//隐私协议
        rootBinding.tvPrivacySettings.setOnClickListener(this)//隐私设置
        rootBinding.tvRegard.setOnClickListener(this)//有关
        rootBinding.llcleanCache.setOnClickListener(this)//清除缓存


        // The biz bundle is told about the logout only once the ViewModel reports it, which is
        // after logout() has closed this screen, so the observer is not bound to its lifecycle.
        mViewModel.logoutResult.observeForever {
            BizBundleInitializer.onLogout(this@SettingActivity)
        }
        // Fed by setTempUnit from the unit dialog; the edited user is assigned back through the
        // UserInfo.user setter, then initView redraws the unit label and cache size.
        mViewModel.tmpUnitResult.observe(this) {
            // A null result is ignored, so the stored unit and label stay as they were.
            if (null != it) {
                UserInfo.user?.tempUnit = it.type
                UserInfo.user = UserInfo.user
                initView()
            }
        }

    }

    override fun initView() {
        // A null user, or any tempUnit other than 2, shows °C.
        val tempUnit = UserInfo.user?.tempUnit

        // 2 = Fahrenheit
        rootBinding.tvTemperature.text = if (tempUnit == 2) "°F" else "°C"
        setCacheSize()

    }

    /**
     * Called from initView and again after a cache clear, so the label tracks the current size.
     */
    fun setCacheSize() {
        rootBinding.tvTvcleanCache.text = DataCleanManager.getTotalCacheSize(this)
    }

    /**
     * Dispatches on the clicked view's id; a null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUserInfo -> {
                startActivity(Intent(this, UserInfoActivity::class.java))
            }

            R.id.tvAccount_security -> {
                startActivity(Intent(this, AccountSecurityActivity::class.java))
            }

            R.id.tvdevice_upgrade -> {
            }

            R.id.tvapp_msg_notification -> {
                startActivity(Intent(this, MessageSettingActivity::class.java))
            }

            R.id.Temperature -> {//温度单位
                showSettingTempUnit()
            }

            R.id.llmulti_lang_setting -> {

            }

            R.id.tvPrivacy_Policy -> {

                startActivity(Intent(this, ProtocolActivity::class.java))
            }

            R.id.tvPrivacy_Settings -> {

                startActivity(Intent(this, PrivacySettingActivity::class.java))
            }

            R.id.tvRegard -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }

            R.id.llclean_cache -> {
                // Deleting cache files runs on the IO dispatcher; the nested Main launch is needed
                // because the toast and the TextView update must happen on the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    DataCleanManager.clearAllCache(this@SettingActivity)
                    launch(Dispatchers.Main) {
                        ToastTools.showToast("清除成功！")
                        setCacheSize()
                    }
                }

            }

            R.id.tvLogout -> {

                val logOutTipsDialog = LogOutTipsDialog(this@SettingActivity)
                // A transparent window background leaves only the dialog layout's own background
                // visible.
                logOutTipsDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Logout happens only when the user confirms in the dialog.
                logOutTipsDialog.setConfirmListener {
                    logout()
                }
                logOutTipsDialog.show()
            }
        }
    }

    /**
     * Order matters: the login screen starts first, local state is reset, mViewModel.logout()
     * produces the logoutResult that the observeForever handler turns into
     * BizBundleInitializer.onLogout, and finish comes last.
     */
    fun logout() {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login screen
        // cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Tells LoginActivity it was opened by a logout.
        intent.putExtra("logout", true)
        startActivity(intent)
        //本地数据回初始
        UserInfo.userAccount = ""
        UserInfo.userPassWord = ""
        SharedPreferencesUtil.getInstance()
            .putString("family_name", "")
        SharedPreferencesUtil.getInstance()
            .putLong("family_id", -1)
        UserInfo.hitPsw = "";
        //清空sdk

        mViewModel.logout()

        // Closes this screen; LoginActivity is already running in the new task.
        finish()

    }

    /**
     * 设置温度单位
     */
    private fun showSettingTempUnit() {
        val dialog = TempUnitSettingDialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The chosen unit goes to the ViewModel, and its result returns through the tmpUnitResult
        // observer set up in initListener.
        dialog.setUnitCallBack(object : SettingUnitCallBack {
            override fun settingUnit(unit: TempUnitEnum) {
                mViewModel.setTempUnit(unit)
            }
        })
        dialog.show()
    }
}
