/*
 * Hosts the device reset flow in a navigation graph. actionStart packs the link mode, gwId and
 * guide bean into the intent. onCreate copies the mode and gwId into ActivatorResetViewModel and
 * then picks the graph's first screen. That screen is the device-reset fragment, or the Wi-Fi
 * input fragment when the view model's data provider reports Wi-Fi-only support. All intent extras
 * reach that first screen as its arguments.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.navigation.findNavController
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityResetBinding
import com.calverex.smart.activator.device.guide.viewmodel.ActivatorResetViewModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class ActivatorResetActivity : BaseActivity(){

    companion object {
        /**
         * Extra keys shared by actionStart and initBundle, so both sides must use these same
         * constants.
         */
        const val GWID = "config_gwid"
        const val LINK_MODE = "config_mode"

        /**
         * 跳转页面
         *
         * @param context context
         * @param mode 配网方式
         * @param guideInfoBean 配网指导
         */
        @JvmOverloads
        fun actionStart(
            context: Context,
            mode: Int? = -1,
            gwId: String? = "",
            guideInfoBean: ThingPidGuideInfoBean? = null,
            direction: Int = 0,
            finish: Boolean = false
        ) {
            val intent = Intent(context, ActivatorResetActivity::class.java)
            intent.putExtra(LINK_MODE, mode)
            intent.putExtra(GWID, gwId)
            intent.putExtra(
                "guide_Info_bean",
                guideInfoBean
            )
            // A Context that is not an Activity is passed on as null.
            BaseActivityUtils.startActivity(context as? Activity,intent,direction,finish)
        }
    }
    /**
     * Scoped to this activity, so any fragment asking for the activity's ActivatorResetViewModel
     * receives this same instance with the values set in initBundle.
     */
    private val viewModel:ActivatorResetViewModel by viewModels()

    private lateinit var binding:ActivatorActivityResetBinding

    override fun getPageName()=javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityResetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initBundle runs before redirect so the view model already holds the mode and gwId when
        // the start screen is chosen and created.
        initBundle()
        redirect()
    }

    override fun initSystemBarColor() {
        // Passes true as the light flag when the activator color is not dark, as HBaseActivity
        // does with isLightColor. The status bar is then also set directly through ThingBarUtils.
        CommonUtil.initSystemBarColor(this@ActivatorResetActivity,getActivatorColor(),true,!isDarkActivatorColor())
        ThingBarUtils.setStatusBarColor(this,getActivatorColor())
        val windowInsets = ViewCompat.getFitsSystemWindows(binding.root[0])
    }

    /**
     *  重定向起始页
     */
    private fun redirect() {
        val navController = findNavController(R.id.nav_host_fragment)
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.xml.navigation_activator_reset)
        // This is the default start screen. The check below swaps it for the Wi-Fi input screen
        // when only Wi-Fi is supported.
        graph.setStartDestination(R.id.fragment_device_reset)
        if (viewModel.dataProvider.onlySupportWifi()){
            graph.setStartDestination(R.id.fragment_wifi_input)
        }
        // Setting the graph only after the start screen is chosen makes all extras the start
        // destination's arguments, including the guide bean under "guide_Info_bean".
        navController.setGraph(graph,intent.extras)
    }

    private fun initBundle() {
        // Falls back to -1 when the extra is missing, the same value actionStart uses by default.
        viewModel.setLinkmode(intent.getIntExtra(LINK_MODE, -1))
        // A missing gwId becomes an empty string, so the view model never receives null here.
        viewModel.setGwId(intent.getStringExtra(GWID)?:"")
    }
}
