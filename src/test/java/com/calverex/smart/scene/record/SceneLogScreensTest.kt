/*
 * Drives the execution log pages through their routes against the local cloud. A scene with one
 * bound lamp and one unknown device is saved and run. The log list route must then show the run
 * and, once unfolded, the failing action. The failure route, given the run's event id read back
 * from the log service, must show a dialog of failed actions, and a tap on one opens the page that
 * gives the reason.
 */
package com.calverex.smart.scene.record

import android.os.Bundle
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.record.detail.SceneLogDetailActivity
import com.calverex.smart.scene.record.exception.ExceptionDetailActivity
import com.calverex.smart.scene.record.list.SceneLogsActivity
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The execution log pages as the routes open them: the home's runs, and the failed actions of one run. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SceneLogScreensTest {

    /**
     * Ends the local cloud session after each test, so the next test does not start with this
     * one's account.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theLogRoutesShowARunAndItsFailedAction() {
        val (home, lamp) = homeWithLamp("logpages@example.com")
        val scene = save(home.homeId, NormalScene().apply {
            name = "Lights on"
            // The second action names a device id that no home holds. That makes the run fail and
            // gives the log exactly one failed action to show.
            actions = listOf(switchOn(lamp.devId, "Lamp"), switchOn("dev-gone", "Heater"))
        })
        // The run's callback is ignored; the waits below poll the pages until the run shows up.
        SceneService.instance().executeService().executeSceneOnCloud(scene.id, object : com.calverex.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })

        val logs = routed("scene_log_list", SceneLogsActivity::class.java)
        assertTrue(shown(logs).toString(), await { "Lights on" in shown(logs) })
        // The failure line is checked only after this click, so the wait that follows depends on
        // it.
        logs.findViewById<android.view.View>(R.id.collapsing_container)!!.performClick() // the run's actions, unfolded
        assertTrue(shown(logs).toString(), await { shown(logs).any { it.contains("Heater: device not found") } })

        var runs: ExecuteLogList? = null
        // Asks for runs from time zero to one minute past now, ten per page. Pushing the end ahead
        // keeps a run stamped at or just after the current clock inside the window.
        SceneService.instance().logService().getExecuteLogAll(home.homeId, 0, System.currentTimeMillis() + 60_000, 10, null, null,
            object : IResultCallback<ExecuteLogList> {
                override fun onSuccess(result: ExecuteLogList) {
                    runs = result
                }

                // Turns a refused query into an assertion error instead of a silent null.
                override fun onError(errorCode: String?, errorMessage: String?) = throw AssertionError(errorMessage)
            })
        assertTrue(await { runs != null })
        // single() also checks that the home logged exactly one run.
        val eventId = runs!!.datas!!.single().eventId!!

        // a failed run's notice opens its failed actions; a tap shows why one failed
        val detail = routed("executeFail", SceneLogDetailActivity::class.java, Bundle().apply { putString("logId", eventId) })
        // The failure route shows its failed actions in a dialog, so the test reads the latest
        // dialog's window and not the activity's views.
        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true })
        val failed = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(shownIn(failed).toString(), await { "Heater" in shownIn(failed) })
        tap(failed, "Heater")
        val why = opened(detail, ExceptionDetailActivity::class.java)
        assertTrue(shown(why).toString(), await { shown(why).any { it.contains("device not found") } })
    }
}
