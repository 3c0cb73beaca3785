package com.calverex.smart.scene.action

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.toast
import com.calverex.smart.scene.action.push.MessagePushActivity
import com.calverex.smart.scene.construct.detail.ActionDialogFragment
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.model.NormalScene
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
import org.robolectric.shadows.ShadowLooper

/** The notification page as the edit page's action sheet opens it: a way to notify becomes an action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessagePushScreensTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun anAppMessageChosenOnTheNotificationPageIsSavedWithTheScene() {
        val (home, lamp) = homeWithLamp("pushpages@example.com")
        val edited = save(home.homeId, NormalScene().apply { name = "Evening"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(host, "editScene", Bundle().apply { putString("sceneId", edited.id) }))
        val page = AppTestSupport.open(SceneDetailActivity::class.java, AppTestSupport.nextScreen(host))
        assertTrue(shown(page).toString(), await { "Evening" in shown(page) })

        val actions = page.supportFragmentManager.findFragmentById(com.calverex.smart.scene.construct.R.id.fcv_detail_action)!!
        actions.requireView().findViewById<View>(com.calverex.smart.scene.construct.R.id.iv_action_add)!!.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = (actions.childFragmentManager.findFragmentByTag(ActionDialogFragment::class.java.name) as DialogFragment)
            .dialog!!.window!!.decorView
        val notify = page.getString(com.calverex.smart.scene.business.R.string.scene_send_message)
        assertTrue(shownIn(sheet).toString(), await { notify in shownIn(sheet) })
        tap(sheet, notify)
        val ways = AppTestSupport.open(MessagePushActivity::class.java, AppTestSupport.nextScreen(page))
        assertTrue(shown(ways).toString(), await { "Text message" in shown(ways) })

        // none chosen: refused
        tap(ways.window.decorView, "Next")
        assertEquals(listOf(ways.getString(com.calverex.smart.scene.business.R.string.thing_scene_please_select_notice_way)), toast())
        tap(ways.window.decorView, notify) // the app's own message
        tap(ways.window.decorView, "Next")
        assertTrue(shown(page).toString(), await { "Message center" in shown(page) })
        tap(page.window.decorView, "Save")
        assertTrue(await { listed(home.homeId).single().actions!!.size == 2 })
        assertEquals(listOf("dpIssue", "appPushTrigger"), listed(home.homeId).single().actions!!.map { it.actionExecutor })
    }
}
