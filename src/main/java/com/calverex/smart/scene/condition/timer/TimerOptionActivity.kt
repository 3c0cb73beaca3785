/*
 * Builds one checkbox for each weekday from the loops extra, and reads the boxes back in the same
 * order when Next is tapped. launchTimerOption sets the loops string and type int that onCreate
 * reads. A result reaches the caller only when a launcher is passed.
 */
package com.calverex.smart.scene.condition.timer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.constant.EXTRA_LOOPS_RESULT
import com.calverex.smart.scene.model.constant.EffectiveType
import com.calverex.smart.scene.model.constant.TimerType
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormatSymbols

/**
 * The repeat page of a schedule or effective period: one row a weekday, Sunday first, as the
 * seven 0/1 flags of `loops`; "Next" hands the flags back ([EXTRA_LOOPS_RESULT]). No day chosen
 * means once ([TimerType.MODE_REPEAT_ONCE]). Opened from a schedule ([EffectiveType.NeedTip]) it
 * tells that times follow the home's time zone.
 */
@AndroidEntryPoint
class TimerOptionActivity : Hilt_TimerOptionActivity() {

    /**
     * The boxes in Sunday-to-Saturday order; getLoops relies on this order to map a box to its
     * flag position.
     */
    private val days = mutableListOf<CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_timer_option_activity)
        // An absent extra, or one not exactly seven characters long, is replaced by the once
        // mode's value before it is indexed.
        val loops = intent.getStringExtra(EXTRA_LOOPS)?.takeIf { it.length == 7 } ?: TimerType.MODE_REPEAT_ONCE.type
        val names = DateFormatSymbols.getInstance().weekdays // [1] is Sunday
        val container = findViewById<LinearLayout>(R.id.ll_timer_option_days)
        for (day in 0 until 7) {
            val box = CheckBox(this)
            // weekdays leaves index 0 empty, so day 0 takes names[1] (Sunday) and day 6 takes
            // names[7] (Saturday), in the default locale.
            box.text = names[day + 1]
            // For loops "0100010", indexes 1 and 5 hold '1', so Monday and Friday start checked.
            box.isChecked = loops[day] == '1'
            container.addView(box)
            days.add(box)
        }
        // The extra is compared with NeedTip's ordinal, so callers must pass an ordinal; a missing
        // extra falls back to NoTip and hides the tip.
        findViewById<TextView>(R.id.tv_timer_option_tip).visibility =
            if (intent.getIntExtra(EXTRA_TYPE, EffectiveType.NoTip.ordinal) == EffectiveType.NeedTip.ordinal) View.VISIBLE else View.GONE

        findViewById<ThingCommonToolbar>(R.id.toolbar)
            .setTitle(R.string.scene_repeat)
            .addBackAction { onBackPressed() }
            .addRightAction(ToolbarBean(ToolbarActionType.Text, R.string.next, TextType.Bold) {
                // Only Next sets a result in this screen.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_LOOPS_RESULT, getLoops()))
                finish()
            })
    }

    /** The chosen days as seven 0/1 flags, Sunday first. */
    internal fun getLoops(): String = days.joinToString("") { if (it.isChecked) "1" else "0" }

    companion object {
        private const val EXTRA_LOOPS = "extra_loops"
        private const val EXTRA_TYPE = "extra_type"

        fun launchTimerOption(
            context: Context,
            loops: String,
            type: Int,
            resultLauncher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, TimerOptionActivity::class.java)
            intent.putExtra(EXTRA_LOOPS, loops)
            intent.putExtra(EXTRA_TYPE, type)
            // Without a launcher the screen is merely started, and its result has nowhere to go.
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }
}
