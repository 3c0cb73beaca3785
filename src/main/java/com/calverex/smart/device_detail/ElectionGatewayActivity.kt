/*
 * Shows the list from ElectionGatewayUtils.getSupportElectionList with an underlined tip that asks
 * the presenter for a gateway tip URL. onCreate sets up the toolbar, the tip, the list and then
 * the presenter, and the presenter's onDestroy runs with the activity's. Tapping a list item
 * passes it to ElectionGatewayUtils.goPanel. After the first layout, the tip either stays below
 * the list or moves into a list footer, depending on the list's height.
 */
package com.calverex.smart.device_detail

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device_detail.adapter.ElectionGatewayAdapter
import com.calverex.smart.device_detail.utils.ElectionGatewayUtils
import com.calverex.smart.device_detail.viewmodel.ElectionGatewayPresenter
import com.calverex.stencil.base.activity.BaseActivity

class ElectionGatewayActivity: BaseActivity() {

    /**
     * Null until initPresenter runs; every use goes through ?. so a tip tap before then does
     * nothing.
     */
    private var presenter: ElectionGatewayPresenter? = null

    override fun getPageName(): String {
        return ElectionGatewayActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_election_gateway)
        initMyToolbar()
        initView()
        initRecyclerView()
        initPresenter()
    }

    private fun initPresenter() {
        presenter = ElectionGatewayPresenter(this)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvGatewayTip).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tvGatewayTip).setOnClickListener {
            getGatewayTip()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.let { it.onDestroy() }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        val adapter = ElectionGatewayAdapter(this, ElectionGatewayUtils.getSupportElectionList()) {
            ElectionGatewayUtils.goPanel(this, it)
        }
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Posted so the check runs after layout, when measuredHeight and bottom hold real values.
        findViewById<RecyclerView>(R.id.rvList).post {
            // When the list would overlap the tip, move the tip into a footer of the list
            if (findViewById<RecyclerView>(R.id.rvList).measuredHeight > findViewById<TextView>(R.id.tvGatewayTip).bottom  - resources.getDimension(R.dimen.thing_dp_30)) {
                findViewById<TextView>(R.id.tvGatewayTip).visibility = View.GONE

                // Inflated against the list to get its layout params but not attached; the adapter
                // adds it as the footer, and it carries its own copy of the tip view, which needs
                // the same underline and click wiring.
                val footView = LayoutInflater.from(this).inflate(R.layout.panel_item_election_foot_view, findViewById(R.id.rvList), false)
                adapter.addFootView(footView)

                footView.findViewById<TextView>(R.id.tvGatewayTip).paint.flags = Paint.UNDERLINE_TEXT_FLAG
                footView.findViewById<TextView>(R.id.tvGatewayTip).setOnClickListener {
                    getGatewayTip()
                }
            } else {
                findViewById<TextView>(R.id.tvGatewayTip).visibility = View.VISIBLE
            }
        }
    }

    private fun initMyToolbar(){
        initToolbar()
        hideTitleBarLine()
        setDisplayLeftFirstIcon {
            finish()
        }
        setTitle(getString(R.string.galaxy_link))
    }

    private fun getGatewayTip() {
        presenter?.let { it.getGateWayTipUrl() }
    }
}
