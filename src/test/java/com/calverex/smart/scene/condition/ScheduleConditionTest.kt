/*
 * Drives the timer view model through load, a time change, a repeat change and save. The view
 * model is built directly with an edit repository and the IO dispatcher. The save writes its
 * result onto a bare Activity, which the test then checks. In between, the condition service is
 * asked to start the repeat page. The test only checks that an intent for TimerOptionActivity was
 * recorded; the repeat value itself is set on the view model. Both waits idle the main looper
 * against one shared deadline.
 */
package com.calverex.smart.scene.condition

import android.app.Activity
import android.os.Looper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.service.SceneConditionService
import com.calverex.smart.scene.condition.timer.TimerOptionActivity
import com.calverex.smart.scene.condition.timer.TimerViewModel
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.model.constant.EffectiveType
import com.calverex.smart.scene.repository.di.RepositoryModule
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The schedule page's view model, as the app's component makes it: a picked time and repeat go back as a timer condition. */
@RunWith(RobolectricTestRunner::class)
class ScheduleConditionTest {
    @Test
    fun aPickedTimeAndRepeatComeBackAsTheTimerCondition() {
        val app = RuntimeEnvironment.getApplication()
        ThingWrapper.init(app, { _, _ -> }, { })
        val modules = RepositoryModule()
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        val io = AppModule().providesIoDispatcher()
        val viewModel = TimerViewModel(LoadEditSceneUseCase(edit, io), UpdateEditConditionUseCase(edit, io), app)
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Loading is asynchronous, and timerExpression stays null until it is done.
        viewModel.loadTimerCondition(-1)
        // A single deadline serves both loops below, so together they get 5 s, not 5 s each.
        val deadline = System.currentTimeMillis() + 5_000
        // Idles the main looper without sleeping until the expression arrives or time runs out.
        while (viewModel.timerExpression.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        // updateTime is called with named arguments: first only the time, later only the loops.
        viewModel.updateTime(time = "07:30")
        // the repeat cell opens the repeat page through the condition service the framework finds
        MicroContext.findServiceByInterface<SceneConditionService>(SceneConditionService::class.java.name)
            .launchTimerOptionActivity(page, "0000000", EffectiveType.NeedTip.ordinal, null)
        assertEquals(TimerOptionActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        viewModel.updateTime(loops = "0111110")
        // The page is handed to the save, and the save is expected to set a result on it and
        // finish it.
        viewModel.saveTimerCondition(page, "Schedule", -1)
        while (!page.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The result extra is a JSON string. It is checked by substrings, so key order and other
        // fields do not matter.
        val condition = shadowOf(page).resultIntent.getStringExtra("extra_timer_condition_data_result")!!
        // The condition string is the failure message, so a failing run shows what was returned.
        assertTrue(condition, condition.contains("\"loops\":\"0111110\"") && condition.contains("\"time\":\"07:30\""))
    }
}
