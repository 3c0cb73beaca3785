/*
 * Tests SceneDetailActivity as the "editScene" and "createSmartScene" routes open it. Each test
 * uses a home with a lamp from homeWithLamp and, where needed, a scene stored with save. Each test
 * changes the scene through the page's sheets, dialogs and child pages. It then checks what listed
 * returns for the home, or what the page shows. lightsOnEditPage opens a stored tap-to-run scene
 * for editing, and effectScopeSheet gives the effect scope sheet's root view; several tests share
 * both steps. The LocalCloud session is ended after every test.
 */
package com.calverex.smart.scene.construct

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.actionSheet
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.conditionSheet
import com.calverex.smart.scene.SceneScreens.devicePointPage
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.returned
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.tapEntry
import com.calverex.smart.scene.SceneScreens.toast
import com.calverex.smart.scene.action.delay.DelayActivity
import com.calverex.smart.scene.condition.timer.TimerActivity
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.construct.detail.StatusConditionDialogFragment
import com.calverex.smart.scene.construct.effectscope.SceneEffectScopeSettingFragment
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListActivity
import com.calverex.smart.scene.device.datapoint.detail.DeviceConditionDetailActivity
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.construct.extension.EffectivePeriodActivity
import com.calverex.smart.scene.construct.extension.SceneExtensionInfoFragment
import com.calverex.smart.scene.model.edit.PreCondition
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.device.choose.DeviceChooseActivity
import com.calverex.smart.scene.device.datapoint.ActionDatapointListActivity
import com.calverex.smart.scene.device.datapoint.EditActionDatapointListActivity
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.widget.ThingPicker
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The scene edit page as the routes open it in the app: a home's scene shown, changed and saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SceneDetailScreenTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theEditRouteShowsTheSceneAndADelayAddedOnThePageCannotEndIt() {
        // The home is kept so listed can read the stored scene at the end.
        val (home, page) = lightsOnEditPage("editpage@example.com")

        // add an action: the kinds sheet, then the delay page
        val sheetRoot = actionSheet(page)
        assertTrue(shownIn(sheetRoot).toString(), await { "Delay" in shownIn(sheetRoot) })
        tap(sheetRoot, "Delay")
        val delay = opened(page, DelayActivity::class.java)
        // The minute picker's value is set directly, without scrolling, before Next is tapped.
        delay.findViewById<ThingPicker>(com.calverex.smart.scene.action.R.id.picker_minute)!!.value = 5
        tap(delay.window.decorView, "Next")
        // The page's action list gains a line starting with "Delay".
        assertTrue(shown(page).toString(), await { shown(page).any { it.startsWith("Delay") } })

        // a scene may not end with a delay: refused, the cloud keeps the one action
        tap(page.window.decorView, "Save")
        // This await's result is not asserted; the next line checks the toast itself.
        await { toast().isNotEmpty() }
        assertEquals(listOf(page.getString(com.calverex.smart.scene.business.R.string.scene_action_delay_lastone)), toast())
        // The stored scene still has exactly one action, the lamp's "dpIssue", so the delay never
        // reached the cloud.
        assertEquals(listOf("dpIssue"), listed(home.homeId).single().actions!!.map { it.actionExecutor })
    }

    @Test
    fun aNewAutomationGetsAScheduleAndOneDeviceActionFromThePickers() {
        // The lamp's device id is kept to check the saved action's entity.
        val (home, lamp) = homeWithLamp("newauto@example.com")
        val page = routed("createSmartScene", SceneDetailActivity::class.java)

        // the condition: a schedule from the condition sheet
        val kindsRoot = conditionSheet(page)
        val timer = page.getString(com.calverex.smart.scene.business.R.string.timer)
        tapEntry(kindsRoot, timer)
        val schedule = opened(page, TimerActivity::class.java)
        // Next accepts the schedule as the page opens it, unchanged.
        tap(schedule.window.decorView, "Next")

        // the action: the lamp's switch, from the device chooser and the lamp's functions
        val sheetRoot = actionSheet(page)
        val control = page.getString(com.calverex.smart.scene.business.R.string.scene_control_single_device)
        tapEntry(sheetRoot, control)
        // The chooser is opened from the edit page, and the lamp's function list is opened from
        // the chooser.
        val chooser = opened(page, DeviceChooseActivity::class.java)
        assertTrue(shown(chooser).toString(), await { "Lamp" in shown(chooser) })
        tap(chooser.window.decorView, "Lamp")
        val functions = opened(chooser, ActionDatapointListActivity::class.java)
        assertTrue(shown(functions).toString(), await { "Switch" in shown(functions) })
        tap(functions.window.decorView, "Switch")
        // Tapping Switch shows its value dialog, taken as the latest dialog.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        tap(dialog, "ON")
        tap(dialog, "Save")
        tap(functions.window.decorView, "Next")
        assertTrue(shown(page).toString(), await { "Switch : ON" in shown(page) })
        // Exactly one "Lamp" text on the page: the action was added once.
        assertEquals(1, shown(page).count { it == "Lamp" })

        // saved under the name given in the name dialog: an automation with the schedule and the one action
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        page.findViewById<View>(R.id.btn_save)!!.performClick()
        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true })
        val nameDialog = ShadowDialog.getLatestDialog().window!!.decorView
        // Searches depth first for the first EditText in the view tree, returning null if there is
        // none.
        fun edit(v: View): EditText? = v as? EditText
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(nameDialog)!!.setText("Morning lamp")
        tap(nameDialog, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        // Saving is asynchronous, so the test waits until the home lists a scene.
        assertTrue(await { listed(home.homeId).isNotEmpty() })
        val saved = listed(home.homeId).single()
        assertEquals("Morning lamp", saved.name)
        // Exactly one condition, and its entity type is 6.
        assertEquals(listOf(6), saved.conditions!!.map { it.entityType })
        assertEquals(listOf("dpIssue" to lamp.devId), saved.actions!!.map { it.actionExecutor to it.entityId })
        // ON is stored as true under key "1". The edit test below expects false under the same key
        // after OFF.
        assertEquals(true, saved.actions!!.single().executorProperty!!["1"])
    }

    @Test
    fun aTappedDeviceActionOpensItsValueDialogAndTheNewValueIsSaved() {
        val (home, page) = lightsOnEditPage("editaction@example.com")

        // Tapping the lamp row opens the edit list for that action, and that list shows the value
        // dialog straight away.
        tap(page.window.decorView, "Lamp")
        val edit = opened(page, EditActionDatapointListActivity::class.java)
        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        tap(dialog, "OFF")
        tap(dialog, "Save")
        // Saving in the dialog finishes the edit page.
        assertTrue(await { edit.isFinishing })
        // returned(edit, page) is called before the page is expected to show the new value.
        returned(edit, page)
        assertTrue(shown(page).toString(), await { "Switch : OFF" in shown(page) })

        tap(page.window.decorView, "Save")
        // With no delay last, the page's Save is accepted. The test waits until the stored switch
        // value is false.
        assertTrue(await { listed(home.homeId).single().actions!!.single().executorProperty!!["1"] == false })
    }

    @Test
    fun theMoreSettingsSheetDeletesTheSceneOnceConfirmed() {
        val (home, page) = lightsOnEditPage("deletepage@example.com")
        // The more settings sheet is a DialogFragment tagged with its class name.
        page.findViewById<View>(R.id.cell_more_setting)!!.performClick()
        // Idling runs the fragment transaction, so the lookup below finds the sheet.
        ShadowLooper.idleMainLooper()
        val more = page.supportFragmentManager.findFragmentByTag(SceneExtensionInfoFragment::class.java.name) as DialogFragment
        more.requireView().findViewById<View>(R.id.tv_delete)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The delete confirmation is the latest dialog shown.
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        tap(confirm, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        // The scene is first gone from the home's list, and then the page finishes.
        assertTrue(await { listed(home.homeId).isEmpty() })
        assertTrue(await { page.isFinishing })
    }

    /** An automation whose valid time list is empty shows it is valid all day. */
    @Test
    fun anAutomationWithAnEmptyValidTimeListShowsAllDay() {
        val (home, lamp) = homeWithLamp("emptyvalidtime@example.com")
        // save stores the scene for the home and returns it with the id the route needs.
        val scene = save(home.homeId, NormalScene().apply {
            name = "Evening"
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "20:00", null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
            // Sets an empty list rather than leaving preConditions unset; this is the case the
            // test covers.
            preConditions = emptyList()
        })
        // The "sceneId" in the bundle picks which stored scene the route opens.
        val page = routed("editScene", SceneDetailActivity::class.java, Bundle().apply { putString("sceneId", scene.id) })
        val allDay = page.getString(com.calverex.smart.scene.business.R.string.scene_all_day)
        assertTrue(shown(page).toString(), await { "Evening" in shown(page) && allDay in shown(page) })
    }

    /** The delete confirmation shows its message under the title that names the scene. */
    @Test
    fun theDeleteConfirmationShowsItsMessageUnderTheTitle() {
        val (_, page) = lightsOnEditPage("deletename@example.com")
        page.findViewById<View>(R.id.cell_more_setting)!!.performClick()
        ShadowLooper.idleMainLooper()
        val more = page.supportFragmentManager.findFragmentByTag(SceneExtensionInfoFragment::class.java.name) as DialogFragment
        more.requireView().findViewById<View>(R.id.tv_delete)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Collects the texts of the latest dialog, the delete confirmation.
        val confirm = shownIn(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(confirm.toString(), page.getString(com.calverex.smart.scene.business.R.string.thing_delete_scene_tips) in confirm)
        // The title names the scene in quotes.
        assertTrue(confirm.toString(), "Delete \"Lights on\"?" in confirm)
    }

    /** The effect scope sheet: a device state added there limits when the automation runs, and is saved with it. */
    @Test
    fun aDeviceStateAddedOnTheEffectScopeSheetIsSavedWithTheAutomation() {
        val (home, lamp) = homeWithLamp("effectscope@example.com")
        val scene = save(home.homeId, NormalScene().apply {
            name = "Evening"
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "20:00", null))))
            // No preConditions are set for this scene.
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        val page = routed("editScene", SceneDetailActivity::class.java, Bundle().apply { putString("sceneId", scene.id) })
        assertTrue(shown(page).toString(), await { "Evening" in shown(page) })

        val scopeRoot = effectScopeSheet(page)
        // The add button for status conditions inside the effect scope sheet.
        scopeRoot.findViewById<View>(R.id.iv_status_condition_add)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The status condition kinds are in a DialogFragment tagged with its class name.
        val kinds = (page.supportFragmentManager.findFragmentByTag(StatusConditionDialogFragment::class.java.name) as DialogFragment)
            .dialog!!.window!!.decorView
        val device = page.getString(com.calverex.smart.scene.business.R.string.scene_device_status_change)
        tapEntry(kinds, device)
        // devicePointPage leads from the kinds entry to the lamp's Switch detail page.
        val detail = devicePointPage(page, "Lamp", "Switch")
        assertTrue(shown(detail).toString(), await { "OFF" in shown(detail) })
        tap(detail.window.decorView, "OFF")
        // After OFF, the sheet is expected to show the text "1".
        assertTrue(shownIn(scopeRoot).toString(), await { "1" in shownIn(scopeRoot) })

        // The sheet is confirmed before the page's Save, and Save then stores the status
        // condition.
        tap(scopeRoot, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        tap(page.window.decorView, "Save")
        assertTrue(await { listed(home.homeId).single().statusConditions?.size == 1 })
        // The one status condition belongs to the lamp.
        assertEquals(lamp.devId, listed(home.homeId).single().statusConditions!!.single().entityId)
    }

    /** The valid time of the effect scope sheet: the period picked on the effective period page is saved with the automation. */
    @Test
    fun theValidTimePickedFromTheEffectScopeSheetIsSavedWithTheAutomation() {
        val (home, lamp) = homeWithLamp("validtime@example.com")
        // The pre-condition is parsed from JSON, joined by trimMargin as in the panel test.
        val allDay = JSON.parseObject("""{"condType":"timeCheck","expr":{"cityName":"Hangzhou","cityId":"4001","start":"00:00",
            |"end":"23:59","loops":"1111111","timeInterval":"allDay","timeZoneId":"Asia/Shanghai"}}""".trimMargin(), PreCondition::class.java)
        val scene = save(home.homeId, NormalScene().apply {
            name = "Evening"
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "20:00", null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
            preConditions = listOf(allDay)
        })
        val page = routed("editScene", SceneDetailActivity::class.java, Bundle().apply { putString("sceneId", scene.id) })
        assertTrue(shown(page).toString(), await { "Evening" in shown(page) })

        val scopeRoot = effectScopeSheet(page)
        // The valid time cell in the sheet opens the effective period page.
        scopeRoot.findViewById<View>(R.id.cell_valid_time_in)!!.performClick()
        ShadowLooper.idleMainLooper()
        val period = opened(page, EffectivePeriodActivity::class.java)
        tap(period.window.decorView, "Night")
        tap(period.window.decorView, period.getString(com.calverex.smart.base.R.string.action_done))
        // returned(period, page) is called before the sheet is expected to show "Night".
        returned(period, page)
        assertTrue(shownIn(scopeRoot).toString(), await { "Night" in shownIn(scopeRoot) })

        tap(scopeRoot, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        tap(page.window.decorView, "Save")
        // The safe calls make a missing value compare unequal rather than throw, so await keeps
        // waiting until the stored interval is "night".
        assertTrue(await { listed(home.homeId).single().preConditions?.singleOrNull()?.expr?.timeInterval == "night" })
    }

    /** The edit page's effect scope sheet, opened by its cell; the sheet's root view. */
    private fun effectScopeSheet(page: SceneDetailActivity): View {
        page.findViewById<View>(R.id.cell_effect_scope)!!.performClick()
        // Idling runs the fragment transaction, so the sheet can be found by its class name tag.
        ShadowLooper.idleMainLooper()
        val scope = page.supportFragmentManager.findFragmentByTag(SceneEffectScopeSettingFragment::class.java.name) as DialogFragment
        // Returns the sheet dialog's decor view, because the sheet's views are not in the page's
        // own tree.
        return scope.dialog!!.window!!.decorView
    }

    /** The edit page, from the route, of the home's tap-to-run scene "Lights on" switching the lamp on. */
    private fun lightsOnEditPage(account: String): Pair<HomeBean, SceneDetailActivity> {
        val (home, lamp) = homeWithLamp(account)
        // A scene with a name and one lamp action, and no conditions.
        val scene = save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        val page = routed("editScene", SceneDetailActivity::class.java, Bundle().apply { putString("sceneId", scene.id) })
        // Waits until the page shows both the lamp and the name, so callers can tap right away.
        assertTrue(shown(page).toString(), await { "Lamp" in shown(page) && "Lights on" in shown(page) })
        return home to page
    }
}
