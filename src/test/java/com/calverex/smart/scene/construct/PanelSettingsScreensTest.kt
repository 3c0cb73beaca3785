/*
 * Plays a React Native panel that calls SceneRNRouterService, found through MicroContext, to open
 * two settings pages from a bare host activity. The panel Callback records each answer as text in
 * answers: "ok" followed by the first result, or "failed". After a choice on the page, the test
 * waits for an answer, strips the prefix and parses the JSON with fastjson. It then compares the
 * chosen fields as one pair.
 */
package com.calverex.smart.scene.construct

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.business.service.Callback
import com.calverex.smart.scene.business.service.SceneRNRouterService
import com.calverex.smart.scene.construct.extension.EffectivePeriodActivity
import com.calverex.smart.scene.construct.extension.IconStyleActivity
import com.calverex.smart.scene.model.edit.PreCondition
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The scene settings pages that a React Native scene panel opens through the scene router service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PanelSettingsScreensTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    /**
     * JUnit makes a new instance for every test, so each test starts with an empty list.
     */
    private val answers = mutableListOf<String>()

    private val panel = object : Callback {
        override fun success(vararg result: Any?) {
            // Only the first result is kept. With no results, firstOrNull records "ok null".
            answers += "ok " + result.firstOrNull()
        }

        override fun failure(vararg result: Any?) {
            answers += "failed"
        }
    }

    /**
     * The service is looked up again on every call rather than held in a field.
     */
    private fun router() = MicroContext.findServiceByInterface<SceneRNRouterService>(SceneRNRouterService::class.java.name)

    @Test
    fun theEffectivePeriodChosenOnItsPageGoesBackToThePanel() {
        homeWithLamp("period@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // trimMargin strips the indent and the "|" of the second line. The line break stays, which
        // JSON allows.
        val allDay = """{"condType":"timeCheck","expr":{"cityName":"Hangzhou","cityId":"4001","start":"00:00","end":"23:59",
            |"loops":"1111111","timeInterval":"allDay","timeZoneId":"Asia/Shanghai"}}""".trimMargin()
        // The pre-condition JSON string goes in under the "preCondition" key.
        router().openPreConditionPage(host, mapOf("preCondition" to allDay), panel)
        val page = opened(host, EffectivePeriodActivity::class.java)
        // The page is expected to show the period, city and time choices taken from the JSON
        // passed in.
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Every day", "Hangzhou", "All day", "Day", "Night", "Custom")) })
        tap(page.window.decorView, "Night")
        tap(page.window.decorView, page.getString(com.calverex.smart.base.R.string.action_done))
        assertTrue(answers.toString(), await { answers.isNotEmpty() })
        // single() requires exactly one answer. The text after "ok " is parsed as a PreCondition,
        // whose expr must not be null.
        val chosen = JSON.parseObject(answers.single().removePrefix("ok "), PreCondition::class.java).expr!!
        // Comparing pairs checks both fields in one assertion.
        assertEquals("night" to "Hangzhou", chosen.timeInterval to chosen.cityName)
    }

    @Test
    fun theColourAndIconChosenOnTheStylePageGoBackToThePanel() {
        homeWithLamp("iconstyle@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The current colour and icon are passed as a map, and the page opens from the host.
        router().showColorDialog(host, mapOf("color" to "#3F8CFF", "icon" to "scene_icon_home"), panel)
        val page = opened(host, IconStyleActivity::class.java)
        // The style choices are in a dialog the page shows, found as Robolectric's latest dialog.
        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true })
        val styles = ShadowDialog.getLatestDialog().window!!.decorView
        // The colour and the icon are tapped by the text they show.
        tap(styles, "#2EC27E")
        tap(styles, "scene_icon_sleep")
        tap(styles, page.getString(android.R.string.ok))
        assertTrue(answers.toString(), await { answers.isNotEmpty() })
        // This answer is parsed as a plain JSON object, and the fields are read by key.
        val chosen = JSON.parseObject(answers.single().removePrefix("ok "))
        assertEquals("#2EC27E" to "scene_icon_sleep", chosen.getString("color") to chosen.getString("icon"))
        // The page finishes once it has answered the panel.
        assertTrue(page.isFinishing)
    }
}
