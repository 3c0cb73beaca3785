package com.calverex.smart.scene.condition

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.construct.detail.ConditionDialogFragment
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.toast
import com.calverex.smart.scene.condition.weather.WeatherListActivity
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailActivity
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/** The weather condition pages as the edit page opens them: the weather kinds, then a kind's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WeatherScreensTest {

    private var detailPage: ActivityController<WeatherDetailActivity>? = null

    /** The detail page is left: the location permission dialog it showed is no longer in front for the next page. */
    @After
    fun tearDown() {
        detailPage?.pause()?.stop()?.destroy()
        LocalCloud.get(AppTestSupport.app()).endSession()
    }

    @Test
    fun theWeatherKindsOpenATemperatureConditionThatNeedsACity() {
        homeWithLamp("weatherpages@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(host, "createSmartScene"))
        val page = AppTestSupport.open(SceneDetailActivity::class.java, AppTestSupport.nextScreen(host))
        val conditions = page.supportFragmentManager.findFragmentById(com.calverex.smart.scene.construct.R.id.fcv_detail_condition)!!
        conditions.requireView().findViewById<View>(com.calverex.smart.scene.construct.R.id.iv_condition_add)!!.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = (conditions.childFragmentManager.findFragmentByTag(ConditionDialogFragment::class.java.name) as DialogFragment)
            .dialog!!.window!!.decorView
        val weather = page.getString(com.calverex.smart.scene.business.R.string.scene_weather_change)
        assertTrue(shownIn(sheet).toString(), await { weather in shownIn(sheet) })
        tap(sheet, weather)
        val kinds = AppTestSupport.open(WeatherListActivity::class.java, AppTestSupport.nextScreen(page))
        assertTrue(shown(kinds).toString(), await { "Temperature" in shown(kinds) })
        tap(kinds.window.decorView, "Temperature")
        val detailIntent = AppTestSupport.nextScreen(kinds)
        assertEquals(WeatherDetailActivity::class.java.name, detailIntent.component!!.className)
        detailPage = Robolectric.buildActivity(WeatherDetailActivity::class.java, detailIntent).setup()
        val detail = detailPage!!.get()
        ShadowLooper.idleMainLooper()
        assertTrue(shown(detail).toString(), await { "less than" in shown(detail) }) // the temperature's comparison and range

        // no city is located for a home without a place: the condition is refused until one is chosen
        tap(detail.window.decorView, "Next")
        assertEquals(listOf(detail.getString(com.calverex.smart.scene.business.R.string.thing_smart_scene_nocity)), toast())
        assertEquals(false, detail.isFinishing)
    }
}
