/*
 * Drives the device-condition pages of the scene edit page through real screens in Robolectric:
 * the condition sheet, the device and data-point chooser, and the value page. Each test signs a
 * new user into a home with a lamp, routes to "createSmartScene", and opens the device-status
 * entry. It then picks a data point and checks that the chosen value comes back to the edit page
 * as condition text. Value tests set a brightness schema on both the local cloud and the SDK's
 * device data before routing. They also resize the default display to open and close the soft
 * keyboard, because a typed value only applies once the keyboard closes. A lock test goes another
 * way: the lock chooser, then the lock member page.
 */
package com.calverex.smart.scene.device

import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.conditionSheet
import com.calverex.smart.scene.SceneScreens.devicePointPage
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.tapEntry
import com.calverex.smart.scene.condition.member.LockMemberActivity
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.device.choose.DeviceChooseActivity
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListActivity
import com.calverex.smart.scene.device.datapoint.detail.DeviceConditionDetailActivity
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.widget.EditText
import org.junit.After
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The device state condition pages as the edit page's condition sheet opens them: a device, its data point, a value. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeviceConditionScreensTest {

    /**
     * Ends the local cloud session after each test, so the next test's sign-up starts fresh.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun aLampSwitchedOnBecomesTheNewAutomationsCondition() {
        // Each test uses its own email, so every test starts with its own new account and home.
        homeWithLamp("devcondition@example.com")
        val page = routed("createSmartScene", SceneDetailActivity::class.java)
        val sheet = conditionSheet(page)
        val device = page.getString(com.calverex.smart.scene.business.R.string.scene_device_status_change)
        tapEntry(sheet, device)
        // Lamp and its Switch point are chosen on the pages that the device-status entry opened
        // from the edit page.
        val detail = devicePointPage(page, "Lamp", "Switch")
        // A bool data point offers the two labels ON and OFF. The assertion message dumps the
        // page's visible text if the wait times out.
        assertTrue(shown(detail).toString(), await { shown(detail).containsAll(listOf("ON", "OFF")) })
        tap(detail.window.decorView, "ON")
        // The edit page shows the condition as "<point> : <value>" next to the device name.
        assertTrue(shown(page).toString(), await { "Switch : ON" in shown(page) && "Lamp" in shown(page) })
    }

    /** A value data point: its range shows; the comparison picked and the value typed become the condition. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen the helpers lay pages out on (1080 x 1920 px)
    fun aDimmersBrightnessAboveAValueBecomesTheCondition() {
        // Only the home is kept; the dimmer below is bound into it next to the lamp.
        val (home, _) = homeWithLamp("devconditionvalue@example.com")
        val cloud = LocalCloud.get(AppTestSupport.app())
        // The non-null assertion fails the test at once if the local cloud did not bind the
        // device.
        val dimmer = cloud.bindDevice(home.homeId, 0, "Dimmer", "dimmer1", 1)!!
        // Brightness is a value point with min 10, max 1000, scale 0 and unit lux. The page shows
        // its range ends as "10lux" and "1000lux".
        val schema = "[{\"id\":\"1\",\"code\":\"switch_led\",\"name\":\"Switch\",\"mode\":\"rw\",\"type\":\"obj\",\"property\":{\"type\":\"bool\"}}," +
            "{\"id\":\"2\",\"code\":\"bright_value\",\"name\":\"Brightness\",\"mode\":\"rw\",\"type\":\"obj\"," +
            "\"property\":{\"type\":\"value\",\"min\":10,\"max\":1000,\"scale\":0,\"step\":1,\"unit\":\"lux\"}}]"
        cloud.device(dimmer.devId).schema = schema
        // The same schema also goes on the SDK's cached device bean, so both copies describe the
        // same points. The safe call skips this when the bean is missing.
        ThingHomeSdk.getDataInstance().getDeviceBean(dimmer.devId)?.schema = schema
        val page = routed("createSmartScene", SceneDetailActivity::class.java)
        val sheet = conditionSheet(page)
        val device = page.getString(com.calverex.smart.scene.business.R.string.scene_device_status_change)
        tapEntry(sheet, device)
        val detail = devicePointPage(page, "Dimmer", "Brightness")
        assertTrue(shown(detail).toString(), await { shown(detail).containsAll(listOf("10lux", "1000lux")) })
        // the comparison picked on the page; a value typed in its box applies as the keyboard closes
        tap(detail.window.decorView, "more than")
        // The non-null assertion fails the test if the value page has no such box.
        val box = detail.findViewById<EditText>(com.calverex.smart.scene.device.R.id.tv_device_value)!!
        // The box must hold focus before the keyboard opens, so the value typed next counts as
        // typed into it.
        box.requestFocus()
        // Opening an 800 px keyboard and then closing it (height 0) is the sequence that makes the
        // page take the typed 500.
        keyboard(detail, 800)
        box.setText("500")
        keyboard(detail, 0)
        tap(detail.window.decorView, detail.getString(com.calverex.smart.scene.business.R.string.next))
        // The value follows the comparison with no space, as the page renders it: "more than" +
        // "500" + "lux".
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Dimmer", "Brightness : more than500lux")) })
    }

    /** A brightness typed as a percent: a sign and a point alone fall back to the lowest percent as the keyboard closes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun aSignAndPointTypedAsAPercentFallBackToTheLowest() {
        // Scale 0 with a schema extension whose entry for point 2 asks for percent input.
        val detail = dimmerBrightnessPage("devconditionpercent@example.com", 0, "[{\"id\":2,\"inputType\":\"percent\"}]")
        val box = detail.findViewById<EditText>(com.calverex.smart.scene.device.R.id.tv_device_value)!!
        box.requestFocus()
        keyboard(detail, 800)
        box.setText("-.")
        keyboard(detail, 0)
        // "-." is no number. Closing the keyboard replaces it with the lowest percent, "0".
        assertEquals("0", box.text.toString())
    }

    /** A brightness with one decimal: a digit typed before the point of "50.5" is taken. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun aDigitTypedBeforeTheDecimalPointIsTaken() {
        // Scale 1 allows one decimal; a null schema extension means no percent input.
        val detail = dimmerBrightnessPage("devconditiondecimal@example.com", 1, null)
        val box = detail.findViewById<EditText>(com.calverex.smart.scene.device.R.id.tv_device_value)!!
        box.requestFocus()
        keyboard(detail, 800)
        box.setText("50.5")
        // Inserting at index 0 of "50.5" gives "150.5". That is inside 10..10000, so closing the
        // keyboard keeps it.
        box.text.insert(0, "1")
        keyboard(detail, 0)
        assertEquals("150.5", box.text.toString())
    }

    /** The edit page's device condition opened on a dimmer's brightness (10 to 10000 at [scale], typed as [schemaExt] says). */
    private fun dimmerBrightnessPage(email: String, scale: Int, schemaExt: String?): DeviceConditionDetailActivity {
        // homeWithLamp also signs in the user whose email is passed, so each caller gets its own
        // account.
        val (home, _) = homeWithLamp(email)
        val cloud = LocalCloud.get(AppTestSupport.app())
        val dimmer = cloud.bindDevice(home.homeId, 0, "Dimmer", "dimmer1", 1)!!
        // Range 10 to 10000 with the caller's scale. At scale 1, a typed "150.5" fits.
        val schema = "[{\"id\":\"2\",\"code\":\"bright_value\",\"name\":\"Brightness\",\"mode\":\"rw\",\"type\":\"obj\"," +
            "\"property\":{\"type\":\"value\",\"min\":10,\"max\":10000,\"scale\":$scale,\"step\":1,\"unit\":\"lux\"}}]"
        cloud.device(dimmer.devId).schema = schema
        ThingHomeSdk.getDataInstance().getDeviceBean(dimmer.devId)?.apply {
            this.schema = schema
            // schemaExt is set even when null, so a test without an extension gets none.
            this.schemaExt = schemaExt
        }
        val page = routed("createSmartScene", SceneDetailActivity::class.java)
        tapEntry(conditionSheet(page), page.getString(com.calverex.smart.scene.business.R.string.scene_device_status_change))
        val detail = devicePointPage(page, "Dimmer", "Brightness")
        // Returns only once the value box is on screen, so callers can focus it and type at once.
        assertTrue(shown(detail).toString(), await { detail.findViewById<EditText>(com.calverex.smart.scene.device.R.id.tv_device_value)?.isShown == true })
        return detail
    }

    /** The soft keyboard over the screen's lower [height] px (0: closed): the window's visible frame, as its next layout finds it. */
    private fun keyboard(page: Activity, height: Int) {
        // Under the w360dp-h640dp-xxhdpi qualifier the screen is 640 dp × 3 = 1920 px high. For
        // example, height 800 leaves a 1120 px display, and 0 restores the full 1920.
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(1920 - height)
        // Fires global-layout listeners by hand, so the page re-measures its visible frame against
        // the new display height.
        page.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        // Runs the main-looper work that those listeners posted before the test goes on.
        ShadowLooper.idleMainLooper()
    }

    /** A home with a door lock offers "member arrives home": the lock from the chooser, then a member on the lock member page. */
    @Test
    fun aMemberArrivingByTheDoorLockBecomesTheCondition() {
        val (home, _) = homeWithLamp("lockcondition@example.com")
        val cloud = LocalCloud.get(AppTestSupport.app())
        // Bound with the last argument 0, unlike the lamps and the dimmer.
        val lock = cloud.bindDevice(home.homeId, 0, "Front door", "lock1", 0)!!
        // Category "ms" on the cloud copy is what this test relies on to have the lock offered in
        // the chooser.
        cloud.device(lock.devId).category = "ms"
        val page = routed("createSmartScene", SceneDetailActivity::class.java)
        val sheet = conditionSheet(page)
        // The "member arrives home" entry on the sheet, found by its string resource text.
        tapEntry(sheet, page.getString(com.calverex.smart.scene.business.R.string.scene_family_member_go_home))
        val chooser = opened(page, DeviceChooseActivity::class.java)
        tapEntry(chooser.window.decorView, "Front door")
        val members = opened(chooser, LockMemberActivity::class.java)
        val list = members.findViewById<RecyclerView>(com.calverex.smart.scene.condition.R.id.rv_family_member)!!
        // Waits until the member list shows at least one entry; the first shown is then picked.
        assertTrue(await { shownIn(list).isNotEmpty() })
        val member = shownIn(list).first()
        tap(list, member)
        tap(members.window.decorView, members.getString(com.calverex.smart.scene.business.R.string.next))
        // The edit page's title for this condition is the entry text, a colon, and the lock name,
        // with no spaces.
        val title = page.getString(com.calverex.smart.scene.business.R.string.scene_family_member_go_home) + ":Front door"
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf(title, member)) })
    }
}
