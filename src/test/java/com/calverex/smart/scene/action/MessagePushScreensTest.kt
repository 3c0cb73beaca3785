/*
 * Drives the notification page from an automation's edit page using the SceneScreens helpers.
 * notificationPage saves a timer automation with a lamp action, routes to its edit page and taps
 * the send-message entry on the action sheet. It returns the home, the edit page and the
 * notification page that opened. One test chooses the app's own message and saves the scene. The
 * other walks the text-message path: with no phone on the account a dialog opens, and once a phone
 * is set the service shop opens, while no way is chosen either time.
 */
package com.calverex.smart.scene.action

import android.os.Bundle
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.actionSheet
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.toast
import com.calverex.smart.scene.action.push.MessagePushActivity
import com.calverex.smart.scene.action.push.ShoppingServiceFragment
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The notification page as the edit page's action sheet opens it: a way to notify becomes an action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessagePushScreensTest {

    /**
     * Ends the local cloud session, so the account made for one test does not carry into the next.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun anAppMessageChosenOnTheNotificationPageIsSavedWithTheScene() {
        val (home, page, ways) = notificationPage("pushpages@example.com")
        val notify = page.getString(com.calverex.smart.scene.business.R.string.scene_send_message)

        // none chosen: refused
        tap(ways.window.decorView, "Next")
        assertEquals(listOf(ways.getString(com.calverex.smart.scene.business.R.string.thing_scene_please_select_notice_way)), toast())
        tap(ways.window.decorView, notify) // the app's own message
        tap(ways.window.decorView, "Next")
        // After Next the edit page shows the new action under its Message center label.
        assertTrue(shown(page).toString(), await { "Message center" in shown(page) })
        tap(page.window.decorView, "Save")
        // The automation is the home's only scene, so single() finds it; the wait lasts until its
        // actions grow from one to two.
        assertTrue(await { listed(home.homeId).single().actions!!.size == 2 })
        // Order: the original lamp action, issued as dpIssue, then the app push.
        assertEquals(listOf("dpIssue", "appPushTrigger"), listed(home.homeId).single().actions!!.map { it.actionExecutor })
    }

    /** Text messages go to the account's phone and need bought messages: first asked to bind a phone, then offered the service shop; no way is chosen. */
    @Test
    fun textMessagesAskForAPhoneThenOpenTheServiceShop() {
        val (_, _, ways) = notificationPage("smspages@example.com")
        tap(ways.window.decorView, "Text message")
        // With no phone on the account, the text-message row opens a dialog instead of being
        // chosen.
        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true })
        val bind = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog's texts must include the usage tip.
        assertTrue(shownIn(bind).toString(), ways.getString(com.calverex.smart.scene.business.R.string.scene_usage_tip) in shownIn(bind))
        ShadowDialog.getLatestDialog().dismiss()

        // With a mobile set on the signed-in session's user, the second tap opens the shop instead
        // of the dialog.
        LocalCloud.get(AppTestSupport.app()).session().user.mobile = "15550001234" // the phone bound on the personal page
        tap(ways.window.decorView, "Text message")
        // The shop fragment is looked up by its class name, used as its tag.
        assertTrue(await { ways.supportFragmentManager.findFragmentByTag(ShoppingServiceFragment::class.java.name) != null })
        tap(ways.window.decorView, "Next")
        // Opening the shop chooses no way, so Next is refused with the same toast as before.
        assertEquals(listOf(ways.getString(com.calverex.smart.scene.business.R.string.thing_scene_please_select_notice_way)), toast())
    }

    /** An automation of the account's home with the lamp, its edit page and the notification page its action sheet opens. */
    private fun notificationPage(account: String): Triple<com.calverex.smart.home.sdk.bean.HomeBean, SceneDetailActivity, MessagePushActivity> {
        // homeWithLamp hands back the account's home and the lamp bound to it.
        val (home, lamp) = homeWithLamp(account)
        val edited = save(home.homeId, NormalScene().apply { // an automation: a tap-to-run scene can't notify
            name = "Evening"
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "20:00", null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        // The edit page is reached by route with the saved automation's id.
        val page = routed("editScene", SceneDetailActivity::class.java, Bundle().apply { putString("sceneId", edited.id) })
        assertTrue(shown(page).toString(), await { "Evening" in shown(page) })
        val sheet = actionSheet(page)
        val notify = page.getString(com.calverex.smart.scene.business.R.string.scene_send_message)
        assertTrue(shownIn(sheet).toString(), await { notify in shownIn(sheet) })
        tap(sheet, notify)
        val ways = opened(page, MessagePushActivity::class.java)
        // Waits for the Text message row, so the notification page has loaded before it is
        // returned.
        assertTrue(shown(ways).toString(), await { "Text message" in shown(ways) })
        return Triple(home, page, ways)
    }
}
