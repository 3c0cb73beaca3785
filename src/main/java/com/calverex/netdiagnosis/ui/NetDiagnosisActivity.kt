/*
 * Entry screen of the network diagnosis flow, built on BaseToolbarActivity's container. After the
 * base setup it inflates one of two layouts, depending on whether the device is connected, then
 * applies system-bar insets as padding so the content fits an edge-to-edge window. Tapping the
 * diagnose button opens NetDiagnosisGoingActivity and closes this screen.
 */
package com.calverex.netdiagnosis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.calverex.netdiagnosis.LDNetDiagnoUtils.LDNetUtil
import com.calverex.netdiagnosis.R
import com.calverex.smart.theme.ThingTheme

class NetDiagnosisActivity : BaseToolbarActivity() {

    companion object {

        /**
         * Launches the screen with a plain Intent and no extras or flags.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NetDiagnosisActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setTitle(R.string.network_diagnosis)
        loadContent()
        adapterAndroid15()
    }

    private fun adapterAndroid15() {
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.thing_theme_color_b6))
        // The top inset pads the toolbar and the bottom inset pads the container, which keeps the
        // toolbar below the status bar and the content above the navigation bar; returning
        // CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            // 处理边到边逻辑
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbar.setPadding(toolbar.paddingLeft, systemBars.top, toolbar.paddingRight, toolbar.paddingBottom)
            container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun loadContent() {
        // Connectivity is checked only once here, so the disconnect layout stays on screen until
        // the activity is created again.
        val view = if (LDNetUtil.isNetworkConnected(applicationContext))
            LayoutInflater.from(this).inflate(R.layout.net_diagnosis_layout_net_diagnosis, container, false)
                .also {
                    it.findViewById<TextView>(R.id.netDiagnosis).setOnClickListener {
                        NetDiagnosisGoingActivity.start(this)
                        // finish removes this screen, so pressing back from the running diagnosis
                        // skips it.
                        finish()
                    }
                }
            else LayoutInflater.from(this).inflate(R.layout.net_diagnosis_layout_net_disconnect, container, false)
        view.setBackgroundColor(ThingTheme.getColor(this, R.color.thing_theme_color_b6))
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(view, params)
    }

}
