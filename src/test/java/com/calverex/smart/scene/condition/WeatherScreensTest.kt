/*
 * Walks through the weather pages from the edit page that the "createSmartScene" route opens in
 * SLApplication. The condition sheet's weather entry opens the kinds list, and a kind opens the
 * detail page. Robolectric only records started intents, so the detail page is built by hand from
 * the recorded intent. It is kept in detailPage so tearDown can take it down. The first test
 * checks that a temperature condition is refused until a city is picked. The second checks that
 * the sun time dialog's picker sets the offset shown on the detail page.
 */
package com.calverex.smart.scene.condition

import android.view.View
import androidx.fragment.app.DialogFragment
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.conditionSheet
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.returned
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.tapEntry
import com.calverex.smart.scene.SceneScreens.toast
import com.calverex.smart.scene.condition.position.ChooseCityActivity
import com.calverex.smart.scene.condition.weather.WeatherListActivity
import com.calverex.smart.scene.condition.weather.detail.SunTimerDialogFragment
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailActivity
import com.calverex.smart.scene.condition.weather.detail.WeatherEnumFragment
import com.calverex.smart.widget.ThingPicker
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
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

/** The weather condition pages as the edit page opens them: the weather kinds, a kind's detail, the city picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WeatherScreensTest {

    /**
     * Stays null until a test builds the detail page, so tearDown skips it otherwise.
     */
    private var detailPage: ActivityController<WeatherDetailActivity>? = null

    /** The detail page is left: the location permission dialog it showed is no longer in front for the next page. */
    @After
    fun tearDown() {
        // Moves the page through pause, stop and destroy in lifecycle order.
        detailPage?.pause()?.stop()?.destroy()
        // The session is ended on the application from AppTestSupport, which is the SLApplication
        // these tests run in.
        LocalCloud.get(AppTestSupport.app()).endSession()
    }

    @Test
    fun theWeatherKindsOpenATemperatureConditionThatNeedsACityFromThePicker() {
        homeWithLamp("weatherpages@example.com")
        val page = routed("createSmartScene", SceneDetailActivity::class.java)
        val sheet = conditionSheet(page)
        // The entry label is read from the app's resources, so the test follows the app's own
        // wording.
        val weather = page.getString(com.calverex.smart.scene.business.R.string.scene_weather_change)
        tapEntry(sheet, weather)
        val kinds = opened(page, WeatherListActivity::class.java)
        // await gives a boolean for the assertion, and the message lists the shown texts if it
        // fails.
        assertTrue(shown(kinds).toString(), await { "Temperature" in shown(kinds) })
        tap(kinds.window.decorView, "Temperature")
        // nextScreen gives the intent the kinds page started. The test checks the intent's class
        // before building the page from it.
        val detailIntent = AppTestSupport.nextScreen(kinds)
        assertEquals(WeatherDetailActivity::class.java.name, detailIntent.component!!.className)
        detailPage = Robolectric.buildActivity(WeatherDetailActivity::class.java, detailIntent).setup()
        val detail = detailPage!!.get()
        // Runs work posted during setup before the text is awaited.
        ShadowLooper.idleMainLooper()
        assertTrue(shown(detail).toString(), await { "less than" in shown(detail) }) // the temperature's comparison and range

        // no city is located for a home without a place: the condition is refused until one is chosen
        tap(detail.window.decorView, "Next")
        // Expects the no-city string from resources as the one entry toast() returns.
        assertEquals(listOf(detail.getString(com.calverex.smart.scene.business.R.string.thing_smart_scene_nocity)), toast())
        // The refusal leaves the detail page open.
        assertEquals(false, detail.isFinishing)

        // a city chosen on the city picker completes the condition
        detail.findViewById<View>(com.calverex.smart.scene.condition.R.id.cell_locate_city)!!.performClick()
        val picker = opened(detail, ChooseCityActivity::class.java)
        // The city list is a DialogFragment tagged "CityPicker" that appears asynchronously. The
        // test waits for it before casting.
        assertTrue(await { picker.supportFragmentManager.findFragmentByTag("CityPicker") != null })
        val cities = picker.supportFragmentManager.findFragmentByTag("CityPicker") as DialogFragment
        // Taps go to the dialog's own window, since the list is not in the picker's view tree.
        val list = cities.dialog!!.window!!.decorView
        assertTrue(shownIn(list).toString(), await { "Hangzhou" in shownIn(list) })
        tap(list, "Hangzhou")
        // Choosing a city finishes the picker at once.
        assertTrue(picker.isFinishing)
        // returned(picker, detail) is called before the detail page is expected to show the chosen
        // city.
        returned(picker, detail)
        assertTrue(shown(detail).toString(), await { "Hangzhou" in shown(detail) })
        tap(detail.window.decorView, "Next")
        // With a city set, Next finishes the detail page. The edit page then lists the city and a
        // line starting with "Temperature".
        assertTrue(detail.isFinishing)
        assertTrue(shown(page).toString(), await { "Hangzhou" in shown(page) && shown(page).any { it.startsWith("Temperature") } })
    }

    /** The sunrise/sunset kind: a sun event's dialog sets how long before or after it the condition holds. */
    @Test
    fun theSunTimeDialogSetsTheOffsetFromSunrise() {
        homeWithLamp("sunpages@example.com")
        val page = routed("createSmartScene", SceneDetailActivity::class.java)
        val sheet = conditionSheet(page)
        val weather = page.getString(com.calverex.smart.scene.business.R.string.scene_weather_change)
        tapEntry(sheet, weather)
        val kinds = opened(page, WeatherListActivity::class.java)
        assertTrue(shown(kinds).toString(), await { "Sunrise/sunset" in shown(kinds) })
        tap(kinds.window.decorView, "Sunrise/sunset")
        detailPage = Robolectric.buildActivity(WeatherDetailActivity::class.java, AppTestSupport.nextScreen(kinds)).setup()
        val detail = detailPage!!.get()
        assertTrue(shown(detail).toString(), await { "Sunrise" in shown(detail) })

        // Tapping the sun event opens its time dialog.
        tap(detail.window.decorView, "Sunrise")
        // single() requires exactly one WeatherEnumFragment on the detail page.
        val states = detail.supportFragmentManager.fragments.filterIsInstance<WeatherEnumFragment>().single()
        // The dialog lives in the enum fragment's child fragment manager, tagged with the dialog's
        // class name.
        val dialog = states.childFragmentManager.findFragmentByTag(SunTimerDialogFragment::class.java.name) as DialogFragment
        val root = dialog.dialog!!.window!!.decorView
        assertTrue(shownIn(root).toString(), shownIn(root).containsAll(listOf("Cancel", "Save")))
        // The picker is found by id inside the dialog's own window.
        val picker = root.findViewById<ThingPicker>(com.calverex.smart.scene.condition.R.id.picker_sun_timer)!!
        assertEquals(16, picker.value) // the event itself
        picker.value = 20 // 20 minutes after
        // Saving closes the dialog, and the offset text is then awaited on the detail page.
        tap(root, "Save")
        assertTrue(shown(detail).toString(), await { "20 minutes after sunrise" in shown(detail) })
    }
}
