/*
 * Hosts the router activation flow in a Navigation graph and hands it the launch token. onCreate
 * sets up the toolbar, inflates the graph with the router-type fragment as start destination, then
 * passes the token to RouterActivateViewModel and asks it to load the connection types. Leaving
 * through the toolbar close icon or the back button both call cancelActivate and finishActivity.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityRouterActivateBinding
import com.calverex.smart.activator.device.guide.viewmodel.RouterActivateViewModel
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class RouterActivateActivity : BaseActivity() {
    private lateinit var binding: ActivatorActivityRouterActivateBinding
    private val TAG = "RouterConnectTypeActivity"

    private val viewModel: RouterActivateViewModel by viewModels()

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityRouterActivateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initNavigation()
        // A missing extra sets a null token; the token is set before getConnectTypeList runs.
        viewModel.setToken(intent.getStringExtra("token"))
        viewModel.getConnectTypeList(this)
    }


    private fun initView() {
        binding.toolbar.apply {
            hideTitleBarLine()
            // On a tap the activity is finished first and activation cancelled afterwards.
            addLeftAction(
                ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
                    finishActivity()
                    viewModel.cancelActivate()
                }
            )
        }
    }

    private fun initNavigation() {
        val navController = findNavController(R.id.nav_host_fragment)
        val navGraph = navController.navInflater.inflate(R.xml.activator_router_activate_navigation)
        // The start destination set in code overrides the XML one, and it must be set before the
        // graph is assigned to the controller, which navigates to it at that point.
        navGraph.setStartDestination(R.id.fragment_activate_router_type)
        navController.graph = navGraph
    }

    /**
     * super.onBackPressed runs first, so cancel and finish follow the base class's back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.cancelActivate()
        finishActivity()
    }

    companion object {
        /**
         * Only the token travels in the Intent; direction and finish go straight to
         * BaseActivityUtils.startActivity.
         */
        fun actionStart(
            activity: Activity,
            token: String?,
            direction: Int,
            finish: Boolean,
        ) {
            val intent = Intent(activity, RouterActivateActivity::class.java).apply {
                putExtra("token", token)
            }
            BaseActivityUtils.startActivity(activity, intent, direction, finish)
        }
    }

}
