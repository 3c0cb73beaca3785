/*
 * Opens the hotspot connection step of device activation. actionStart packs the credentials,
 * token, uuid, security config and link mode into the launch Intent. onCreate copies them into the
 * activity-scoped HotspotConnectViewModel and then picks one fragment for the frame container:
 * router broadband gets RouterConnectFragment, 4G gateway gets APNInfoInputFragment, and any other
 * mode gets HotspotConnectFragment. The view model is filled before the fragment transaction, so a
 * fragment created by it finds the values already set.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityHotspotConnectBinding
import com.calverex.smart.activator.device.guide.ui.fragment.APNInfoInputFragment
import com.calverex.smart.activator.device.guide.ui.fragment.HotspotConnectFragment
import com.calverex.smart.activator.device.guide.ui.fragment.RouterConnectFragment
import com.calverex.smart.activator.device.guide.viewmodel.HotspotConnectViewModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class HotspotConnectActivity : BaseActivity() {
    private lateinit var binding: ActivatorActivityHotspotConnectBinding
    private val viewModel: HotspotConnectViewModel by viewModels()

    companion object {
        private const val CONFIG_SSID = "config_ssid"
        private const val CONFIG_PASS = "config_pass"
        private const val CONFIG_TOKEN = "config_token"
        private const val CONFIG_UUID = "config_uuid"
        private const val CONFIG_LINKMODE = "config_mode"
        private const val CONFIG_AP_SECURITY_CONFIG = "config_ap_security_config"

        // The string parameters default to empty strings and may be null. configModel and
        // isFinishActivity go straight to BaseActivityUtils, and a Context that is not an Activity
        // is passed on as null by the as? cast.
        fun actionStart(
            context: Context,
            ssid: String? = "",
            pass: String? = "",
            token: String? = "",
            uuid: String? = "",
            securityConfig: String? = "",
            linkMode: Int,
            configModel: Int,
            isFinishActivity: Boolean,
        ) {
            val intent = Intent(context, HotspotConnectActivity::class.java).apply {
                putExtra(CONFIG_SSID, ssid)
                putExtra(CONFIG_PASS, pass)
                putExtra(CONFIG_TOKEN, token)
                putExtra(CONFIG_LINKMODE, linkMode)
                putExtra(CONFIG_AP_SECURITY_CONFIG, securityConfig)
                putExtra(CONFIG_UUID, uuid)
            }

            BaseActivityUtils.startActivity(context as? Activity, intent, configModel, isFinishActivity)
        }

    }

    /**
     * The page name is the runtime simple class name, so a subclass would report its own name.
     */
    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityHotspotConnectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun initSystemBarColor() {
        // The last argument is the inverse of isDarkActivatorColor, so it flips with the theme
        // color; ThingBarUtils then sets the status bar to the same color again.
        CommonUtil.initSystemBarColor(
            this,
            getActivatorColor(this),
            true,
            !isDarkActivatorColor(this)
        )
        ThingBarUtils.setStatusBarColor(this, getActivatorColor(this))
    }

    private fun initView() {
        viewModel.ssid = intent.getStringExtra(CONFIG_SSID)
        viewModel.pass = intent.getStringExtra(CONFIG_PASS)
        viewModel.token = intent.getStringExtra(CONFIG_TOKEN)
        viewModel.uuid = intent.getStringExtra(CONFIG_UUID)
        viewModel.securityConfig = intent.getStringExtra(CONFIG_AP_SECURITY_CONFIG)
        // A missing link-mode extra reads as 2, and any value matching neither ROUTER_BOARDBAND
        // nor THING_4G_GW falls to AP.
        val mode = intent.getIntExtra(CONFIG_LINKMODE, 2)
        viewModel.linkMode = when (mode) {
            ConfigModeEnum.ROUTER_BOARDBAND.type -> ConfigModeEnum.ROUTER_BOARDBAND
            ConfigModeEnum.THING_4G_GW.type -> ConfigModeEnum.THING_4G_GW
            else -> ConfigModeEnum.AP
        }
        if (viewModel.linkMode == ConfigModeEnum.ROUTER_BOARDBAND) {
            // commitNow runs the replace synchronously, so the fragment is attached before
            // onCreate returns, and replace discards any fragment restored into R.id.frame after
            // recreation.
            supportFragmentManager.beginTransaction().replace(R.id.frame, RouterConnectFragment.newInstance())
                .commitNow()
        } else if (viewModel.linkMode == ConfigModeEnum.THING_4G_GW) {
            supportFragmentManager.beginTransaction().replace(R.id.frame, APNInfoInputFragment.newInstance())
                .commitNow()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.frame, HotspotConnectFragment.newInstance())
                .commitNow()
        }
    }


}
