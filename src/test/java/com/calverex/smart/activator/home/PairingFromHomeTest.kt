/*
 * Runs the whole app's home screen under SLApplication, loaded lazily, to follow one plug from the
 * add-device button to the home list. The test registers a user, creates a home and waits for the
 * cloud session to list it, then opens the pairing page with Bluetooth off and expects an empty
 * result list. Turning Bluetooth on and broadcasting the new state must let the scan find the
 * plug. Adding it goes through the result page, and resuming the paused home screen must then show
 * it.
 */
package com.calverex.smart.activator.home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.ty.treeow.AppTestSupport.app
import com.ty.treeow.AppTestSupport.await
import com.ty.treeow.AppTestSupport.register
import com.ty.treeow.SLApplication
import com.ty.treeow.ui.activity.MainActivity
import com.ty.treeow.utlis.HomeHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * From the app's home screen: its add-device button opens the pairing home page, whose scan finds a
 * Bluetooth plug once the phone's Bluetooth is on; added, the plug joins the home and shows on the home list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyLoad.ON)
class PairingFromHomeTest {

    /**
     * Advances the main looper's clock by the given number of seconds, running any delayed tasks
     * that fall due.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @After
    fun tearDown() {
        // Takes the plug out of pairing mode so later tests do not find it.
        CloudActivator.leavePairingMode("ble-0003")
    }

    private fun bluetooth() = (app().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @Test
    fun aBluetoothPlugFoundOnceBluetoothIsOnJoinsTheHomeList() {
        register("pairing@example.com", "pw-pair-1")
        val cloud = LocalCloud.get(app())
        HomeHelper.createHome("Flat")
        assertTrue(await { cloud.session()!!.homes.isNotEmpty() })
        shadowOf(app() as android.app.Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        // Permissions are granted but Bluetooth starts off, so an empty list shows that the scan
        // waits for the adapter.
        shadowOf(bluetooth()).setEnabled(false)
        CloudActivator.putInPairingMode("ble-0003", "plug_ble", "Bedside plug", "BLE")

        val mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainScreen.get()
        assertTrue(await { "Flat".contentEquals(main.findViewById<TextView>(com.ty.treeow.R.id.current_family_name)!!.text) })
        main.findViewById<View>(com.ty.treeow.R.id.add_device)!!.performClick()
        idleFor(1)
        // Paused as when the pairing page covers it, and resumed only after pairing, as when the
        // user comes back.
        mainScreen.pause()
        val page = Robolectric.buildActivity(ActivatorHomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleFor(5)
        val found = page.findViewById<RecyclerView>(R.id.rvDevResult)!!
        assertEquals("Bluetooth is off: nothing found", 0, found.adapter!!.itemCount)

        shadowOf(bluetooth()).setEnabled(true)
        // The broadcast tells the page that Bluetooth came on; the test sends it itself, alongside
        // the shadow's change of state.
        app().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        idleFor(5)
        assertEquals(1, found.adapter!!.itemCount)
        page.findViewById<View>(R.id.btnAdd)!!.performClick()
        idleFor(1)
        val started = shadowOf(page).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, started.component!!.className)
        // Sleeps on the real clock, which idleFor does not advance, before the result page is
        // built.
        Thread.sleep(600)
        Robolectric.buildActivity(SearchResultActivity::class.java, started).setup()
        idleFor(10)

        // The first home of the session, the one created above, must now hold exactly one device
        // with the plug's uuid.
        val home = cloud.session()!!.homes[0]
        assertEquals("Bedside plug", cloud.home(home.homeId).deviceList.single { it.uuid == "ble-0003" }.name)
        // back on the home screen
        mainScreen.resume()
        val list = main.findViewById<RecyclerView>(com.ty.treeow.R.id.lv_equipment_list)!!
        assertTrue("the home list shows the plug", await { list.adapter != null && list.adapter!!.itemCount == 1 })
    }
}
