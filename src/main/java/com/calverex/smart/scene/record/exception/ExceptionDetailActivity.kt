/*
 * Shows the detail lines of one failed action of a scene run. It reads the action id and optional
 * event id from its intent and asks the view model to load them. While started, it redraws a plain
 * LinearLayout from each list the view model emits. The title string comes from the business
 * module's R, while the layout and ids come from the record module's R.
 */
package com.calverex.smart.scene.record.exception

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.R
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar
import dagger.hilt.android.AndroidEntryPoint

/** The detail lines of one failed action of a scene run (the devices it reached and what went wrong). */
@AndroidEntryPoint
class ExceptionDetailActivity : Hilt_ExceptionDetailActivity() {

    /**
     * Created through the Hilt view model factory that the generated base supplies.
     */
    private val viewModel: ExceptionDetailViewModel by viewModels()

    companion object {
        // Keys shared by the launcher below and the reads in onCreate. Changing either side breaks
        // the other.
        const val EXTRA_ACTION_ID = "extra_action_id"
        const val EXTRA_EVENT_ID = "extra_event_id"

        // The event id may be null and is passed through as is.
        fun launchExceptionDetailActivity(context: Context, actionId: String, eventId: String?) {
            context.startActivity(
                Intent(context, ExceptionDetailActivity::class.java)
                    .putExtra(EXTRA_ACTION_ID, actionId)
                    .putExtra(EXTRA_EVENT_ID, eventId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.calverex.smart.scene.record.R.layout.scene_exception_detail_activity)
        findViewById<ThingCommonToolbar>(com.calverex.smart.scene.record.R.id.toolbar)
            .setTitle(R.string.scene_log_exec_failure)
            .addBackAction { finish() }
        val list = findViewById<LinearLayout>(com.calverex.smart.scene.record.R.id.ll_detail)

        // Collection runs only while the activity is at least started and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            viewModel.logDetailList.collect { details ->
                list.removeAllViews()
                details.forEach {
                    list.addView(TextView(this@ExceptionDetailActivity).apply {
                        // Example: detailName "Lamp" and msg "offline" give "Lamp: offline". A
                        // null msg gives "Lamp", and both null give an empty line.
                        text = listOfNotNull(it.detailName, it.msg).joinToString(": ")
                        // setPadding takes pixels, so this is 12px above and below, not dp.
                        setPadding(0, 12, 0, 12)
                    })
                }
            }
        }
        // Nothing is loaded without an action id, and the list then stays empty.
        intent.getStringExtra(EXTRA_ACTION_ID)?.let {
            viewModel.loadLogDetail(it, intent.getStringExtra(EXTRA_EVENT_ID))
        }
    }
}
