/*
 * Drives the Wi-Fi input page end to end under Robolectric. The phone is made to sit on a 5 GHz
 * network while a scan also lists a 2.4 GHz one, and the page is launched through
 * ActivatorInputWifiManager with a callback that records what it is handed. The test then confirms
 * the 5 GHz name, waits for the band list, picks the 2.4 GHz row, types a new password and presses
 * next. The findText helper walks a row's view tree to find the row by its name. The callback
 * overwrites its record on every call, so only the last ssid, password and click type are checked.
 */
package com.calverex.smart.activator.input.wifi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.PhoneWifi
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import java.time.Duration

/**
 * A phone on a 5 GHz network pairing a device that takes 2.4 GHz only: confirming the network leads
 * to the list of the phone's 2.4 GHz networks; the one picked there, with its password, goes back
 * to the pairing flow.
 */
@RunWith(RobolectricTestRunner::class)
class WifiBandListTest {

    @Test
    fun aFiveGigahertzNetworkLeadsToTheTwoGigahertzListWhosePickComesBack() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        // Android withholds scan results from apps without location permission, so both location
        // grants go with the Wi-Fi one.
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        // The connected SSID is given in quotes, the form Android's WifiInfo reports for a UTF-8
        // name, while the scan entries below carry the bare name.
        val info = PhoneWifi.on(app, "\"Home-5G\"", SupplicantState.COMPLETED)
        // The BSSID and frequency match the Home-5G scan entry: 5180 MHz lies in the 5 GHz band,
        // while the other entry's 2412 MHz lies in the 2.4 GHz band.
        shadowOf(info).setBSSID("aa:bb:cc:00:00:05")
        shadowOf(info).setFrequency(5180)
        shadowOf(wifi).setScanResults(listOf(
            ShadowScanResult.newInstance("Home-5G", "aa:bb:cc:00:00:05", "[WPA2-PSK-CCMP][ESS]", -40, 5180),
            ShadowScanResult.newInstance("Home-2G", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45, 2412)))

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Stays null unless the page calls back, in which case the final assertion fails showing
        // null.
        var answer: Triple<String?, String?, InputWifiClickTypeEnum>? = null
        ActivatorInputWifiManager.launchInputWifi(caller, InputWifiParams(), object : InputWifiCallback {
            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                answer = Triple(ssid, password, clickType)
            }
        })
        // The manager starts the page for a result from the caller, so its intent is taken from
        // the caller's shadow and built into a real activity.
        val page = Robolectric.buildActivity(InputWifiActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val wifiView = page.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        wifiView.setSsid("Home-5G")
        wifiView.setPassword("secret123")
        page.findViewById<View>(R.id.tvConfirm).performClick()

        // the band list shows the phone's networks (the scan's results are sorted off the main thread)
        for (i in 0 until 100) {
            // Up to 100 rounds, each advancing the main looper's clock by 100 ms and then sleeping
            // 20 ms of real time so the background work can finish. The loop stops at the first
            // round where the adapter has a row, and at worst gives up after about 10 s of looper
            // time and 2 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if ((page.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(20)
        }
        val list = page.findViewById<RecyclerView>(R.id.recyclerview)
        // RecyclerView binds rows only during layout, so the list is measured and laid out on a
        // 1080×1920 area by hand; rows outside that area stay unbound, and mapNotNull drops them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
        // first throws NoSuchElementException if no bound row holds a TextView reading exactly
        // Home-2G.
        val home2g = rows.first { row -> findText(row, "Home-2G") }
        // (the pages ignore a second navigation within half a second of the last)
        Thread.sleep(600)
        home2g.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The password typed here, not the one typed for Home-5G, is the one the assertion expects
        // back.
        page.findViewById<EditText>(R.id.etPassword).setText("other456")
        page.findViewById<View>(R.id.btnNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Triple("Home-2G", "other456", InputWifiClickTypeEnum.CONFIRM), answer)
    }

    /**
     * Depth-first search. A TextView, EditText included, matches on exact text; a ViewGroup
     * matches as soon as any child does; any other view does not match.
     */
    private fun findText(view: View, text: String): Boolean = when (view) {
        is android.widget.TextView -> view.text.toString() == text
        is android.view.ViewGroup -> (0 until view.childCount).any { findText(view.getChildAt(it), text) }
        else -> false
    }
}
