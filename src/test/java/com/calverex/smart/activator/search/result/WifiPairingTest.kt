package com.calverex.smart.activator.search.result

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentWifiInputBinding
import com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity
import com.calverex.smart.activator.device.guide.ui.fragment.WifiInputFragment
import com.calverex.smart.activator.device.guide.ui.fragment.DeviceResetStepModeFragment
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentDeviceResetStepModeBinding
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.search.result.ui.adapter.SearchDeviceListAdapter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Wi-Fi pairing from the add-device page: a Wi-Fi socket's guide takes the router's network, the result
 * page sends it to the devices in pairing mode (EZ) and the one that accepts the password joins the home.
 */
@RunWith(RobolectricTestRunner::class)
class WifiPairingTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        CloudActivator.leavePairingMode("ez-0001")
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    private fun <T> bindingOf(f: Fragment): T {
        val field = f.javaClass.getDeclaredField("binding")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return field.get(f) as T
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    @Test
    fun aSocketInEzModeJoinsTheHomeWithTheTypedNetwork() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "ez@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        CloudActivator.putInPairingMode("ez-0001", "socket_wifi", "Desk socket", "EZ").routerPassword = "wifi-secret"

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "config_device"))
        val page = Robolectric.buildActivity(ActivatorHomeActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        idle()
        val right = page.findViewById<RecyclerView>(com.calverex.smart.activator.home.entrance.R.id.rv_config_all_dms_rv_right)!!
        right.measure(0, 0)
        right.layout(0, 0, 1080, 1920)
        right.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val guide = Robolectric.buildActivity(ActivatorResetActivity::class.java, shadowOf(page).nextStartedActivity)
            .setup().get()
        idle()
        val host = guide.supportFragmentManager.fragments.first { it is NavHostFragment }
        val input = host.childFragmentManager.fragments.first { it is WifiInputFragment }
        val binding = bindingOf<ActivatorFragmentWifiInputBinding>(input)
        binding.viewWifiInput.ssid = "Home Wi-Fi"
        binding.viewWifiInput.password = "wifi-secret"
        binding.btnConfirm.performClick()
        idle()
        // the reset steps: each one confirmed, then next
        var started = shadowOf(app).nextStartedActivity
        repeat(10) {
            if (started != null) return@repeat
            val step = host.all().first { it is DeviceResetStepModeFragment }
            val b = bindingOf<ActivatorFragmentDeviceResetStepModeBinding>(step)
            if (!b.tvNext.isEnabled) b.llCb.performClick()
            b.tvNext.performClick()
            idle()
            started = shadowOf(app).nextStartedActivity
        }
        assertNotNull(started)
        assertEquals(SearchResultActivity::class.java.name, started.component!!.className)
        // the page's navigations are at least half a second apart (the user reads the guide meanwhile)
        Thread.sleep(600)
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        // the scan found the socket; the list pairs it and shows it paired
        val rows = (result.findViewById<RecyclerView>(R.id.rvDeviceList)!!.adapter as SearchDeviceListAdapter).mDataList
        assertTrue(rows.any { it.deviceName == "Desk socket" && it.isActiveSuccess })
        val socket = LocalCloud.get(app).home(home.homeId).deviceList.firstOrNull { it.uuid == "ez-0001" }
        assertNotNull("the socket joined the current home", socket)
        assertEquals("Desk socket", socket!!.name)
    }
}
