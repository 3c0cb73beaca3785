/*
 * Shows the debug-tools menu, where each button opens its own dialog and small icons mark the
 * settings that currently hold a value. The activity gets a DToolsViewModel and, once the layout
 * is set, initData observes its LiveData to show or hide those icons. Clearing all settings wipes
 * the stored data, shows a toast, and ends the process after a second.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import kotlin.system.exitProcess

class MiniAppDToolsActivity : AppCompatActivity() {

    private lateinit var viewModel: DToolsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the same instance across configuration changes, so the stored
        // data is loaded once rather than on every rotation.
        viewModel = ViewModelProvider(this).get(DToolsViewModel::class.java)
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_mini_app_dtools)
        // Dark status-bar icons are requested only when the app is not in dark mode.
        StatusBarUtil.setStatusBarModeAndColor(
            this,
            !MiniAppThemeUtil.isAppCurrentDark(),
            ContextCompat.getColor(this, R.color.dtools_miniapp_main_color)
        )
        findViewById<AppCompatButton>(R.id.dtools_btn_jssdk).setOnClickListener {
            showDialog(DToolsJSSDKFragment(), "DToolsJSSDKFragment")
        }
        findViewById<AppCompatButton>(R.id.dtools_btn_change_pre).setOnClickListener {
            showDialog(DToolsPreChangeFragment(), "DToolsPreChangeFragment")
        }
        findViewById<AppCompatButton>(R.id.dtools_btn_scan).setOnClickListener {

        }
        findViewById<AppCompatButton>(R.id.dtools_btn_link).setOnClickListener {
            showDialog(DToolsUrlRouterFragment(), "DToolsUrlRouterFragment")
        }
        findViewById<AppCompatButton>(R.id.dtools_btn_info).setOnClickListener {
            showDialog(DToolsInfoFragment(), "DToolsInfoFragment")
        }
        findViewById<AppCompatButton>(R.id.dtools_btn_setting).setOnClickListener {
            showDialog(DToolsSettingFragment(), "DToolsSettingFragment")
        }
        findViewById<AppCompatButton>(R.id.dtools_btn_smart_api_test).setOnClickListener {
            showDialog(DToolsSmartApiTestFragment(), "DToolsSmartApiTestFragment")
        }
        // The one-second delay leaves the toast on screen before exitProcess ends the app, and the
        // next launch then finds no stored settings.
        findViewById<AppCompatButton>(R.id.dtools_clear_all_setting).setOnClickListener {
            ToastUtils.show(R.string.dtools_miniapp_clear_all_toast)
            viewModel.clearAll()
            // Handler() with no looper argument binds to the current thread's looper, which here
            // is the main thread.
            Handler().postDelayed({
                exitProcess(0)
            }, 1000)
        }
        initData()
    }


    /**
     * The tag lets the FragmentManager find the shown dialog by name.
     */
    private fun showDialog(fragment: DialogFragment, tag: String) {
        fragment.show(supportFragmentManager, tag)
    }

    /**
     * Observers are bound to this activity's lifecycle, so icons update only while it is started
     * and stop when it is destroyed.
     */
    private fun initData() {
        viewModel.jssdkUrlLD.observe(this) {
            // A null or empty URL hides the icon.
            findViewById<ImageView>(R.id.iv_jssdk_selected).visibility = if (TextUtils.isEmpty(it)) View.GONE else View.VISIBLE
        }
        viewModel.preChangeListDataLD.observe(this) {
            // The icon shows if any entry has goPre true, and a null goPre counts as off; for
            // example [false, true] shows it at the second entry and stops the loop, while a null
            // list hides it.
            var hasValue = false
            it?.run {
                for (preItem in it) {
                    if (preItem.goPre == true) {
                        findViewById<ImageView>(R.id.iv_pre_change_selected).visibility = View.VISIBLE
                        hasValue = true
                        break
                    }
                }
            }
            if (!hasValue) {
                findViewById<ImageView>(R.id.iv_pre_change_selected).visibility = View.GONE
            }
        }
        // settingSelectedLD only recomputes while it has an active observer, so this observer is
        // what keeps it tracking its two sources.
        viewModel.settingSelectedLD.observe(this) {
            findViewById<ImageView>(R.id.iv_setting_selected).run {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // A null or empty router link hides the icon.
        viewModel.routerUrlStringLD.observe(this) {
            findViewById<ImageView>(R.id.iv_link_selected).visibility = if (TextUtils.isEmpty(it)) View.GONE else View.VISIBLE
        }
    }
}
