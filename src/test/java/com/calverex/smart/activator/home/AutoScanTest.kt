package com.calverex.smart.activator.home

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanDevResultViewHolder
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanDeviceResultUIBean
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.search.result.ui.BleWiredWifiChooseTypeActivity
import com.calverex.smart.activator.ui.kit.widgets.EPromotionTitleTextView
import org.robolectric.shadows.ShadowDialog
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.home.sdk.cloud.CloudActivator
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
import java.time.Duration

/**
 * The pairing home page scans for devices nearby while it is open: a Bluetooth plug in pairing mode shows
 * on the page, and adding it pairs it into the current home on the result page; so does a Bluetooth mesh light.
 */
@RunWith(RobolectricTestRunner::class)
class AutoScanTest {

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @After
    fun tearDown() {
        CloudActivator.leavePairingMode("ble-0001")
        CloudActivator.leavePairingMode("mesh-0001")
        CloudActivator.leavePairingMode("bw-0001")
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
        // the SDK's application is the home SDK's again, as for the tests that set none
        ThingSdk.init(null)
    }

    /** The device in pairing mode that the page's own scan finds is added on the result page: the device that joined. */
    private fun addTheFoundDevice(uuid: String, productId: String, name: String, vararg ways: String,
                                  onResultPage: (SearchResultActivity) -> Unit = {}): DeviceBean? {
        val app = RuntimeEnvironment.getApplication()
        ThingSdk.init(app)
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "ble@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        CloudActivator.putInPairingMode(uuid, productId, name, *ways)

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "config_device"))
        val page = Robolectric.buildActivity(ActivatorHomeActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        idleFor(5)

        val found = page.findViewById<View>(R.id.autoScanSearchResultItemView)!!
        assertEquals("the page shows what it found", View.VISIBLE, found.visibility)
        found.findViewById<View>(R.id.btnAdd)!!.performClick()
        idleFor(1)

        val started = shadowOf(page).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, started.component!!.className)
        Thread.sleep(600)
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, started).setup().get()
        idleFor(10)
        onResultPage(result)
        return LocalCloud.get(app).home(home.homeId).deviceList.firstOrNull { it.uuid == uuid }
    }

    @Test
    fun aBluetoothPlugFoundByTheScanIsPairedIntoTheHome() {
        assertEquals("Bedside plug", addTheFoundDevice("ble-0001", "plug_ble", "Bedside plug", "BLE")!!.name)
    }

    @Test
    fun aMeshLightFoundByTheScanJoinsTheHomesMeshNetwork() {
        val light = addTheFoundDevice("mesh-0001", "light_ble", "Ceiling light", "SIGMESH", "BLE")!!
        assertEquals("Ceiling light", light.name)
        // the page made the home's SIG mesh network and the light is one of its nodes
        val home = LocalCloud.get(RuntimeEnvironment.getApplication()).homeOf(light.devId)
        assertEquals(home.sigMeshList.single().meshId, light.meshId)
    }

    @Test
    fun aBluetoothDeviceThatTakesACableIsAskedHowItConnectsAndJoinsByCable() {
        val hub = addTheFoundDevice("bw-0001", "gateway_wired", "Cable hub", "BLE", "BLE_WIRED") { result ->
            // the list asks whether the cable is in; "continue" opens the connection type page
            val ask = ShadowDialog.getLatestDialog().window!!.decorView
            val retry = result.getString(com.calverex.smart.activator.search.result.R.string.continue_retry)
            val found = ArrayList<View>()
            ask.findViewsWithText(found, retry, View.FIND_VIEWS_WITH_TEXT)
            found.single().performClick()
            val choose = shadowOf(result).nextStartedActivityForResult
            assertEquals(BleWiredWifiChooseTypeActivity::class.java.name, choose.intent.component!!.className)
            val page = Robolectric.buildActivity(BleWiredWifiChooseTypeActivity::class.java, choose.intent).setup().get()
            page.findViewById<View>(com.calverex.smart.activator.search.result.R.id.lvWiredWay)!!.performClick()
            shadowOf(result).receiveResult(choose.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            idleFor(10)
        }
        assertEquals("Cable hub", hub!!.name)
    }

    /** The page's title with a highlighted part shows its text even when the text starts with a space. */
    @Test
    fun aTitleThatStartsWithASpaceStillShowsItsText() {
        val title = EPromotionTitleTextView(RuntimeEnvironment.getApplication())
        title.setProtectTxt(" No device found? Add manually", "Add manually")
        assertEquals("No device found? Add manually", title.text.toString())
    }

    /** A row of found devices shows their icons. */
    @Test
    fun aRowOfFoundDevicesShowsTheirIcons() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the screen's size as the app's home records it when it starts
        LargeScreen.modeChanged(page)
        val row = LayoutInflater.from(page).inflate(R.layout.activator_auto_scan_dev_result_item, null)
        AutoScanDevResultViewHolder(row).update(AutoScanDeviceResultUIBean().apply {
            devList = listOf(ThingActivatorScanDeviceBean("ble-0001"), ThingActivatorScanDeviceBean("ble-0002"))
        })
        assertEquals(2, row.findViewById<RecyclerView>(R.id.rvDevResult).adapter!!.itemCount)
    }
}
