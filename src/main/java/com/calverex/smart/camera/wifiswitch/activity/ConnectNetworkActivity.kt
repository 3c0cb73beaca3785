/*
 * On a tap the page trims the name, refuses an empty one with a toast, shows loading and hands
 * name and password to WifiLinkingPresenter. The presenter calls back onLinkResult once per
 * request, which hides loading, sets the result code and closes the page.
 */
package com.calverex.smart.camera.wifiswitch.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.calverex.smart.camera.wifiswitch.presenter.WifiLinkingPresenter
import com.calverex.smart.camera.wifiswitch.view.IWifiLinkingView
import com.calverex.smart.ipc.camera.ui.R

/**
 * Joins the camera to a network: the one picked in the list ("from" 102, its name in "name") or one
 * the user types ("from" 101). The page answers WifiSwitchActivity.BACK_CODE_LINK_SUCCESS when the
 * camera joined it, else BACK_CODE_LINK_FAIL.
 */
class ConnectNetworkActivity : BaseWifiActivity(), IWifiLinkingView {
    /**
     * Lazy: built on the first tap, or in onDestroy when the page was never used.
     */
    private val mPresenter by lazy { WifiLinkingPresenter(this, this, mDevId) }
    private lateinit var etSsid: EditText
    private lateinit var etPwd: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_connect_network)
        initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf))
        setDisplayHomeAsUpEnabled(null)
        etSsid = findViewById(R.id.et_wifi_name)
        etPwd = findViewById(R.id.et_wifi_password)
        val name = intent.getStringExtra("name")
        // A name handed in from the list is fixed: the field is filled and locked, so only the
        // password can be typed.
        if (!name.isNullOrEmpty()) {
            etSsid.setText(name)
            etSsid.isEnabled = false
        }
        findViewById<Button>(R.id.btn_wifi_connect).setOnClickListener {
            val ssid = etSsid.text.toString().trim()
            if (ssid.isEmpty()) {
                Toast.makeText(this, R.string.ipc_settings_switch_wf_input_name, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showLoading()
            // The password is sent untrimmed, so any leading or trailing spaces stay part of it.
            mPresenter.connectWifi(ssid, etPwd.text.toString())
        }
    }

    override fun onLinkResult(resCode: Int) {
        hideLoading()
        // Only 0 counts as joined. Any other code, including the -1 the presenter reports when no
        // answer came, shows the failure toast.
        if (resCode == 0) {
            setResult(WifiSwitchActivity.BACK_CODE_LINK_SUCCESS)
        } else {
            Toast.makeText(this, R.string.ipc_settings_switch_wf_fail, Toast.LENGTH_SHORT).show()
            setResult(WifiSwitchActivity.BACK_CODE_LINK_FAIL)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun getPageName(): String {
        return "ConnectNetworkActivity"
    }
}
