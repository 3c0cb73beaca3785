/*
 * Robolectric test of the Wi-Fi accessory page. It signs up a user with a device, makes that
 * device's home current and starts WifiAccessoryActivity in WA mode. It then binds two devices
 * into that home through the local cloud, removes each from the SDK store, and counts the result
 * pages after each. The first device, bound with 1 as its last argument, opens none. The second,
 * bound with 0 and given accessType 1 in its meta, opens exactly one.
 */
package com.calverex.smart.activator.device.guide

import android.app.Activity
import android.os.Looper
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.device.guide.ui.activity.WifiAccessoryActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Wi-Fi accessory page waits for the accessory to join the home, then opens the pairing result. */
@RunWith(RobolectricTestRunner::class)
class WifiAccessoryActivityTest {

    /** The pairing result pages (route activator-search-result) started since the last call. */
    private fun resultPagesOpened() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .count { it.component?.className == SearchResultActivity::class.java.name }

    @After
    fun tearDown() {
        // Ends the signed-in session after the test, whether it passed or not.
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    @Test
    fun anAccessoryJoiningTheHomeOpensTheResultPageAndOtherDevicesDoNot() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "accessory@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WifiAccessoryActivity.actionStart(caller, ConfigModeEnum.WA.type)
        // The page is built from the caller's started intent and left set up, so it is running
        // when the devices below are bound.
        Robolectric.buildActivity(WifiAccessoryActivity::class.java, shadowOf(caller).nextStartedActivity).setup()

        // A plain device bound with 1 as the last argument is removed from the SDK store at once.
        // The page opens no result page for it.
        ThingHomeSdk.getStore().removeDevice(LocalCloud.get(app).bindDevice(home.homeId, 0, "Plug", "p1", 1).devId)
        shadowOf(Looper.getMainLooper()).idle()
        // Counting empties the started-activity queue, so the final count covers only the
        // accessory.
        assertEquals(0, resultPagesOpened())
        val accessory = LocalCloud.get(app).bindDevice(home.homeId, 0, "Repeater", "p1", 0)
        // accessType 1 is set in the meta before the device is removed from the store, and it
        // marks this device as the accessory.
        accessory.meta["accessType"] = 1
        ThingHomeSdk.getStore().removeDevice(accessory.devId)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one result page opens for the accessory.
        assertEquals(1, resultPagesOpened())
    }
}
