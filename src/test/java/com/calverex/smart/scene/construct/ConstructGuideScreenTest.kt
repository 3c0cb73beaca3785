/*
 * Opens the guide through the "thing_add_scene" route in SLApplication, for a home that has a
 * lamp, and follows two of its entries. The schedule entry must start TimerActivity. The
 * tap-to-run entry, after its set-action step, must list a delay kind that starts DelayActivity.
 * Labels come from the app's string resources, so the test follows the app's wording. The
 * LocalCloud session is ended after the test.
 */
package com.calverex.smart.scene.construct

import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.action.delay.DelayActivity
import com.calverex.smart.scene.condition.timer.TimerActivity
import com.calverex.smart.scene.construct.guide.ConstructGuideActivity
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The "add a scene" guide the route `thing_add_scene` opens: condition kinds first, then action kinds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ConstructGuideScreenTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theGuideOpensAConditionKindsPageAndATapToRunScenesActionPage() {
        homeWithLamp("constructguide@example.com")
        val guide = routed("thing_add_scene", ConstructGuideActivity::class.java)
        val schedule = guide.getString(com.calverex.smart.scene.business.R.string.timer)
        val tapToRun = guide.getString(com.calverex.smart.scene.business.R.string.scene_ui_one_click_excute)
        // Both entries may appear after the page is created, so the test waits until the guide
        // shows them together.
        assertTrue(shown(guide).toString(), await { shown(guide).containsAll(listOf(schedule, tapToRun)) })

        // The schedule page is only checked as opened and is not driven further.
        tap(guide.window.decorView, schedule)
        opened(guide, TimerActivity::class.java)

        // a tap-to-run scene: its action kinds, of which the delay opens its page
        tap(guide.window.decorView, tapToRun)
        tap(guide.window.decorView, guide.getString(com.calverex.smart.scene.business.R.string.scene_guide_set_action))
        val delay = guide.getString(com.calverex.smart.scene.business.R.string.scene_delay)
        // The delay label shows up only after the set-action step, so it is awaited.
        assertTrue(shown(guide).toString(), await { delay in shown(guide) })
        tap(guide.window.decorView, delay)
        opened(guide, DelayActivity::class.java)
    }
}
