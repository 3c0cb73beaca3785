/*
 * Shows a finished diagnosis log and offers toolbar actions to email it or copy it. start puts the
 * log in the EXTRA_RESULT extra, and onCreate reads it back, builds the layout and shows the text.
 * The menu shows or hides its send actions from config flags. Every action works on the same
 * stored result string.
 */
package com.calverex.netdiagnosis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import com.calverex.netdiagnosis.NetDiagnosisConfig
import com.calverex.netdiagnosis.R
import com.calverex.netdiagnosis.util.copy2ClipBoard
import com.calverex.netdiagnosis.util.sendEmail
import com.calverex.smart.theme.ThingTheme

class NetDiagnosisResultActivity : BaseToolbarActivity() {

    private lateinit var result: String

    private lateinit var netDiagnosisLog: TextView

    companion object {
        private const val EXTRA_RESULT = "EXTRA_RESULT"

        @JvmStatic
        fun start(context: Context, result: String) {
            val intent = Intent(context, NetDiagnosisResultActivity::class.java)
            intent.putExtra(EXTRA_RESULT, result)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so result is always set before loadContent and
        // the menu handlers use it.
        result = intent.getStringExtra(EXTRA_RESULT) ?: ""
        loadContent()
        netDiagnosisLog.text = result
    }

    /**
     * Item visibility is read from config each time the menu is created; returning true makes the
     * menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.net_diagnosis_menu_log, menu)

        menu.findItem(R.id.actionSendWechat).isVisible = NetDiagnosisConfig.getSupportSendWechat()
        menu.findItem(R.id.actionSendEmail).isVisible = NetDiagnosisConfig.getSupportSendEmail()

        return true
    }

    /**
     * Handled items return true to consume the click; any other id, such as the toolbar's home
     * button, goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionSendEmail -> {
                sendEmail(this, result, NetDiagnosisConfig.getEmail())
                true
            }
            R.id.actionSendWechat -> {
                true
            }
            R.id.actionCopyLog -> {
                copy2ClipBoard(this, result)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The layout is inflated against the base class's container without attaching, then added with
     * full-size params, so the parent's layout params are used for inflation.
     */
    private fun loadContent() {
        val layout = LayoutInflater.from(this).inflate(
            R.layout.net_diagnosis_layout_net_diagnosis_result, container, false
        ).apply {
            setBackgroundColor(ThingTheme.getColor(this@NetDiagnosisResultActivity, R.color.thing_theme_color_b6))
        }
        container.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        netDiagnosisLog = layout.findViewById(R.id.netDiagnosisLog)
    }
}
