/*
 * Runs a network diagnosis over the configured URLs as soon as the screen opens and shows progress
 * and the latest log text while it runs. When it ends, the screen hands the full log to a result
 * or upload screen and closes itself. loadContent sizes the progress bar from the same config that
 * feeds the service. The service then reports through the listener callbacks, which write into
 * those views. domainInfo carries the most recent domain header from one update to the next, so
 * later entries are shown under it. loadContent runs before the service starts, because the
 * callbacks use the lateinit views it assigns.
 */
package com.calverex.netdiagnosis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.calverex.netdiagnosis.LDNetDiagnoService.LDNetDiagnosisListener
import com.calverex.netdiagnosis.LDNetDiagnoService.LDNetDiagnosisService
import com.calverex.netdiagnosis.NetDiagnosisConfig
import com.calverex.netdiagnosis.R
import com.calverex.netdiagnosis.util.getVersionName
import com.calverex.smart.theme.ThingTheme

class NetDiagnosisGoingActivity : BaseToolbarActivity(), LDNetDiagnosisListener {

    private lateinit var netDiagnosisGoing: TextView
    private lateinit var netDiagnosisLog: TextView
    private lateinit var netDiagnosisProgress: ProgressBar

    /**
     * Kept only so onDestroy can stop the run; it is null before onCreate and after onDestroy.
     */
    private var netDiagnosisService: LDNetDiagnosisService? = null

    /**
     * Empty until the first update whose text names a domain; after that it is prefixed to every
     * non-domain entry.
     */
    private var domainInfo = ""

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NetDiagnosisGoingActivity::class.java))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadContent()

        netDiagnosisService = LDNetDiagnosisService(
            applicationContext,
            packageName,
            packageName,
            getVersionName(this),
            NetDiagnosisConfig.getUrls(),
            "",
            "",
            "",
            "",
            this
        ).apply {
            setIfUseJNICTrace(true)
        }
        netDiagnosisService?.execute()
    }

    /**
     * This also runs after finish() in onNetDiagnosisFinish, so stopping a run that already ended
     * must be tolerated.
     */
    override fun onDestroy() {
        super.onDestroy()
        netDiagnosisService?.stopNetDiagnosis()
        netDiagnosisService = null
    }

    /**
     * Fills the bar to max whatever progress was last reported, then routes by config; a null log
     * is forwarded as an empty string.
     */
    override fun onNetDiagnosisFinish(log: String?) {
        netDiagnosisProgress.progress = netDiagnosisProgress.max
        netDiagnosisLog.text = log
        if (NetDiagnosisConfig.getShowLogDetail()) {
            NetDiagnosisResultActivity.start(this, log ?: "")
        } else {
            NetDiagnosisUploadActivity.start(this, log ?: "")
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return to a completed run.
        finish()
    }

    /**
     * progress arrives as text, so "3" becomes 3. A null, non-numeric, zero or negative value
     * drops the whole update, and its log text is dropped with it.
     */
    override fun onNetDiagnosisUpdate(log: String?, progress: String?) {
        progress?.toIntOrNull()?.also {
            if (it > 0) {
                netDiagnosisProgress.progress = it
                log?.also {
                    // a log entry naming the domain starts a new section and is kept as prefix
                    if (it.contains(getString(R.string.network_diagnosis_log_domain))) {
                        domainInfo = it
                        netDiagnosisLog.text = it
                    } else {
                        netDiagnosisLog.text = domainInfo + it
                    }
                }
            }
        }
    }

    private fun loadContent() {
        val layout = LayoutInflater.from(this).inflate(
            R.layout.net_diagnosis_layout_net_diagnosis_going, container, false
        ).apply {
            setBackgroundColor(ThingTheme.getColor(this@NetDiagnosisGoingActivity, R.color.thing_theme_color_b6))
        }
        container.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        netDiagnosisGoing = layout.findViewById(R.id.netDiagnosisGoing)
        netDiagnosisLog = layout.findViewById(R.id.netDiagnosisLog)
        netDiagnosisProgress = layout.findViewById(R.id.netDiagnosisProgress)

        // One step per URL, plus one for each enabled check. Example: URL A with ping and socket
        // gives 3, and URL B with only trace route gives 2, so max is 5.
        var max = 0
        NetDiagnosisConfig.getUrls().forEach {
            max ++
            if (it.enablePing) max ++
            if (it.enableSocket) max ++
            if (it.enableTraceRoute) max ++
        }
        netDiagnosisProgress.apply {
            // The extra step lets the bar start at 1 of 6 in that example, so something shows
            // before the first update arrives.
            this.max = max + 1
            progress = 1
        }
    }
}
