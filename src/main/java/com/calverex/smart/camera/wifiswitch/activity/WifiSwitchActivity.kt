/*
 * Shows the Wi-Fi networks a camera can switch to and hands the choice to ConnectNetworkActivity.
 * onCreate inflates the binding, sets up the toolbar and views, then asks WifiSwitchPresenter for
 * the list and shows a loading state. The presenter answers through updateList, which filters the
 * list, builds a new WifiListAdapter and hides the loading state. Network and footer taps open
 * ConnectNetworkActivity for a result. onActivityResult either closes this screen with success or
 * reloads the list.
 */
package com.calverex.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.camera.uiview.utils.ThemeUtils
import com.calverex.smart.camera.wifiswitch.adapter.WifiListAdapter
import com.calverex.smart.camera.wifiswitch.bean.WifiValueBean
import com.calverex.smart.camera.wifiswitch.presenter.WifiSwitchPresenter
import com.calverex.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.calverex.smart.camera.wifiswitch.view.IWifiSwitchView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityWifiSwitchBinding
import com.calverex.stencil.utils.ActivityUtils

class WifiSwitchActivity : BaseWifiActivity(), IWifiSwitchView {
    companion object {
        /**
         * Result codes are read from ConnectNetworkActivity in onActivityResult; 100 is also
         * passed on to this screen's caller through setResult.
         */
        const val BACK_CODE_LINK_SUCCESS = 100
        const val BACK_CODE_LINK_FAIL = 101
    }

    private lateinit var binding: CameraActivityWifiSwitchBinding
    /**
     * Built on first use, which is the getWifiList call in onCreate, using mDevId from the base
     * class.
     */
    private val mPresenter by lazy {
        WifiSwitchPresenter(this, this, mDevId)
    }
    /**
     * Lazy so the lookup runs in initView, after setContentView has attached the layout; an
     * earlier lookup would find no view.
     */
    private val flush by lazy {
        findViewById<TextView>(R.id.tv_right_color)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf))
        setDisplayHomeAsUpEnabled(
            ThemeUtils.getTypedValueByAttribute(
                this,
                R.attr.camera_tool_backimage
            ).resourceId,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which writes to its views.
        binding = CameraActivityWifiSwitchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initView()
        // showLoading follows the request and is undone only by hideLoading in updateList.
        mPresenter.getWifiList()
        showLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    private fun initView() {
        // A missing "signal" extra gives 0, which is still passed to getSignalLevel.
        val signal: Int = intent.getIntExtra("signal", 0)
        val level = WifiSwitchUtils.getSignalLevel(signal)

        // Only levels 1 to 3 set an icon; any other level keeps the layout's default image.
        when (level) {
            1 -> {
                binding.ivSignal.setImageResource(R.drawable.camera_wifi_signal_1)
            }
            2 -> {
                binding.ivSignal.setImageResource(R.drawable.camera_wifi_signal_2)
            }
            3 -> {
                binding.ivSignal.setImageResource(R.drawable.camera_wifi_signal_3)
            }
            else -> {}
        }

        binding.tvWifiName.text = intent.getStringExtra("name")

        flush.apply {
            visibility = View.VISIBLE
            text = getString(R.string.toolbar_menu_refresh)
            // Refresh repeats the onCreate request, and its answer replaces the adapter in
            // updateList.
            setOnClickListener {
                showLoading()
                mPresenter.getWifiList()
            }
        }
    }

    override fun updateList(list: MutableList<WifiValueBean>) {
        val layoutManager = LinearLayoutManager(this)
        // Leave out the network the camera is currently connected to
        val size = list.size
        // The break is required: after removeAt the list is shorter than size, so continuing could
        // read past its end. With [A, B, C] and name B, index 1 is removed, giving [A, C]. Only
        // the first match is removed, and the caller's list is changed in place.
        for (i in 0 until size) {
            if (list[i].ssid == intent.getStringExtra("name")) {
                list.removeAt(i)
                break
            }
        }
        // A new adapter and layout manager are made on every update, so each reload replaces the
        // whole list.
        val adapter = WifiListAdapter(this@WifiSwitchActivity, list, object : WifiListAdapter.OnClickListener {
            override fun onFooterClick() {
                val intent = Intent(this@WifiSwitchActivity, ConnectNetworkActivity::class.java)
                // The footer sends "from" = 101 and no network name.
                intent.putExtra("from", BACK_CODE_LINK_FAIL)
                intent.putExtra("extra_camera_uuid", mDevId)
                ActivityUtils.startActivityForResult(this@WifiSwitchActivity, intent, 0, 0, false)
            }

            override fun onItemClick(bean: WifiValueBean) {
                val intent = Intent(this@WifiSwitchActivity, ConnectNetworkActivity::class.java)
                // A network row sends "from" = 102 plus the chosen SSID.
                intent.putExtra("from", BACK_CODE_LINK_FAIL + 1)
                intent.putExtra("name", bean.ssid)
                intent.putExtra("extra_camera_uuid", mDevId)
                ActivityUtils.startActivityForResult(this@WifiSwitchActivity, intent, 0, 0, false)
            }

        })

        binding.rvWifiList.layoutManager = layoutManager
        binding.rvWifiList.adapter = adapter
        hideLoading()
    }

    override fun getPageName(): String {
        return "WifiSwitchActivity"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch depends only on resultCode; requestCode is ignored, and codes other than 100
        // and 101 do nothing.
        when(resultCode) {
            BACK_CODE_LINK_SUCCESS -> {
                setResult(BACK_CODE_LINK_SUCCESS)
                ActivityUtils.back(this)
            }
            BACK_CODE_LINK_FAIL -> {
            // A failed connection reloads the list, with loading shown until updateList runs.
            showLoading()
            mPresenter.getWifiList()
            }
        }

    }

}
