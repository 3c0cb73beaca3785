/*
 * Drives the real linkage pages through the SceneShreens helpers. The test saves a timer
 * automation and a scene with no condition for a home with a lamp, then opens the second scene's
 * edit page by route. From there it goes through the action sheet, the linkage kinds, the chooser
 * and the enable-or-disable dialog, then back to save. Before each tap it waits with await until
 * the text it needs is shown, and the final check reads the stored scene's actions.
 */
package com.calverex.smart.scene.action

import android.os.Bundle
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.actionSheet
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.loadedAsTheTabDoes
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.toast
import com.calverex.smart.scene.action.linkage.ChooseLinkageActivity
import com.calverex.smart.scene.action.linkage.LinkageTypeListActivity
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The linkage action pages as the edit page's action sheet opens them: run another of the home's scenes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LinkageScreensTest {

    /**
     * Ends the local cloud session of the lazily loaded app, so one test's account does not carry
     * into the next.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun aTapToRunSceneCanSwitchOffAnAutomationChosenOnTheLinkagePages() {
        // homeWithLamp hands back the account's home and the lamp bound to it.
        val (home, lamp) = homeWithLamp("linkagepages@example.com")
        // Night has a timer condition; it is the scene the automation chooser lists later.
        save(home.homeId, NormalScene().apply {
            name = "Night"
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "22:00", null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        // Evening has no condition and one lamp action; it is the scene whose edit page is opened,
        // so it starts with one action.
        val edited = save(home.homeId, NormalScene().apply { name = "Evening"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        // The home's scenes are loaded before routing to the edit page by scene id.
        loadedAsTheTabDoes(home.homeId)
        val page = routed("editScene", SceneDetailActivity::class.java, Bundle().apply { putString("sceneId", edited.id) })
        // The page's shown texts are the failure message, so a timeout reports what the page held.
        assertTrue(shown(page).toString(), await { "Evening" in shown(page) })

        val sheet = actionSheet(page)
        val linkage = page.getString(com.calverex.smart.scene.business.R.string.scene_execute_smart)
        assertTrue(shownIn(sheet).toString(), await { linkage in shownIn(sheet) })
        tap(sheet, linkage)
        // opened returns the activity started from page, here the list of linkage kinds.
        val kinds = opened(page, LinkageTypeListActivity::class.java)
        val runScene = page.getString(com.calverex.smart.scene.business.R.string.thing_execute_secene)
        assertTrue(shown(kinds).toString(), await { runScene in shown(kinds) })

        // a tap-to-run scene can't run another scene: refused
        tap(kinds.window.decorView, runScene)
        // The refusal is a toast; toast() must hold exactly this one message.
        assertEquals(listOf(page.getString(com.calverex.smart.scene.business.R.string.scene_manual_not_support_one_click_execute)), toast())

        // it can switch an automation: the chooser lists the home's automation
        val switchAuto = page.getString(com.calverex.smart.scene.business.R.string.thing_touch_smart)
        assertTrue(shown(kinds).toString(), await { switchAuto in shown(kinds) })
        tap(kinds.window.decorView, switchAuto)
        val chooser = opened(kinds, ChooseLinkageActivity::class.java)
        assertTrue(shown(chooser).toString(), await { "Night" in shown(chooser) })
        // The empty-list text must not appear alongside Night.
        assertFalse(shown(chooser).toString(), chooser.getString(com.calverex.smart.scene.business.R.string.scene_choose_linkage_empty) in shown(chooser))
        tap(chooser.window.decorView, "Night")
        // Choosing a scene opens a dialog; its stop option makes the new action disable the
        // automation.
        val enableOrDisable = ShadowDialog.getLatestDialog().window!!.decorView
        tap(enableOrDisable, chooser.getString(com.calverex.smart.scene.business.R.string.scene_excute_stop))
        // Next returns to the edit page, which must then show Night among its actions.
        tap(chooser.window.decorView, "Next")
        assertTrue(shown(page).toString(), await { "Night" in shown(page) })
        tap(page.window.decorView, "Save")
        // After saving, the wait lasts until Evening's stored actions grow from one to two.
        assertTrue(await { listed(home.homeId).single { it.id == edited.id }.actions!!.size == 2 })
        // The new action comes after the original lamp action and carries the executor
        // ruleDisable.
        assertEquals("ruleDisable", listed(home.homeId).single { it.id == edited.id }.actions!![1].actionExecutor)
    }
}
