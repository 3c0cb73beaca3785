/*
 * Robolectric tests of the device network check. The first test signs up a user, creates a home
 * and binds a device, then opens the check page through the "dev_network_check" route. It waits
 * until the result area shows a bad network with one row. The second feeds the LAN log presenter
 * scripted device replies and checks that a repeated log packet is written once. The third parses
 * a /proc/net/tcp-style table with CmdUtils.getUid.
 */
package com.calverex.netdiagnosis

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.netdiagnosis.panel.activity.NetworkCheckActivity
import com.calverex.netdiagnosis.panel.bean.NetworkCheckBean
import com.calverex.netdiagnosis.panel.presenter.ObtainLogByLanPresenter
import com.calverex.netdiagnosis.panel.utils.CmdUtils
import com.calverex.netdiagnosis.panel.view.INetworkCheck
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.interior.hardware.LocalHardware
import com.calverex.smart.scene.condition.signInWithHome
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.wrapper.api.ThingWrapper
import com.calverex.stencil.utils.StorageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.DataInputStream
import java.io.File
import java.nio.ByteBuffer

/**
 * A panel's route "dev_network_check" opens the device network check: a device that does not answer
 * on the LAN is checked over the internet, and with no answer the page reports a bad network and
 * keeps only the network row.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkCheckActivityTest {

    /**
     * Runs the main looper's queued tasks; each SDK callback below waits on it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A callback that drops both outcomes, for calls whose effect the test reads elsewhere.
     */
    private val ignore = object : IResultCallback {
        override fun onError(code: String?, error: String?) {}
        override fun onSuccess() {}
    }

    @Test
    fun aDeviceNotOnTheLanIsReportedUnreachable() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val email = "check@example.com"
        // The local cloud records a verification code for the address, and lastCode reads it back
        // for the registration below.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, ignore)
        idle()
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1", LocalCloud.get(app).lastCode(email, 1),
            object : IRegisterCallback {
                override fun onSuccess(user: User?) {}
                override fun onError(code: String?, error: String?) {}
            })
        idle()
        var home: HomeBean? = null
        // One callback serves both home calls: createHome's result sets home, and getHomeDetail's
        // result replaces it.
        val keep = object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) { home = bean }
            override fun onError(errorCode: String?, errorMsg: String?) {}
        }
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", emptyList(), keep)
        idle()
        // The device is bound in the local cloud, and loading the home detail afterwards brings it
        // into the SDK for the route to find by id.
        val lamp = LocalCloud.get(app).bindDevice(home!!.homeId, 0, "Lamp", "pLamp", 1)
        ThingHomeSdk.newHomeInstance(home!!.homeId).getHomeDetail(keep)
        idle()

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "dev_network_check", Bundle().apply { putString("devId", lamp.devId) }))
        // The page is built from the intent the route started, which carries devId.
        val page = Robolectric.buildActivity(NetworkCheckActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds until the result area is visible, since both checks finish
        // asynchronously.
        while (page.findViewById<View>(R.id.rl_check_result).visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        // Neither check got an answer, so the state text is the bad-network string.
        assertEquals(app.getString(R.string.thing_dndr_bad), page.findViewById<TextView>(R.id.tv_net_state).text.toString())
        // Only the network row stays in the list.
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rv_recycler_net_check).adapter!!.itemCount)
        page.finish()
    }

    @Test
    fun aPacketTheDeviceSendsAgainIsWrittenToTheLogOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Signs a user in with a home and returns its id, without the step-by-step setup of the
        // first test.
        val homeId = signInWithHome(app, "lanlog@example.com")
        val lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "pLamp", 1)
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) {}
            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
        idle()

        // A view that ignores every update, because only the log file is checked.
        val view = object : INetworkCheck.INetworkCheckView {
            override fun setCheckData(netWorkCheckData: List<NetworkCheckBean>?, ipcSplitSwitch: Boolean) {}
            override fun setUIAndAnimation(isCheckingNetwork: Boolean, isNetworkOk: Boolean) {}
            override fun showBizToast(content: String?) {}
            override fun showUploadBtn(isShowBtn: Boolean?) {}
            override fun showUploadLoading(content: String?) {}
            override fun hideUploadLoading() {}
            override fun receiveDeviceLogResult(deviceLogFile: File?, receiveDeviceLogState: Int) {}
        }
        // The presenter gets the device id through an Intent extra, as the page would pass it.
        val lan = ObtainLogByLanPresenter(app, Intent().putExtra("devId", lamp.devId), view)
        val device = LocalHardware.INSTANCE
        // Replies are scripted in order: first the query answer, then the start answer naming the
        // file lamp.log, then the data packets.
        device.respond(lamp.devId, 0x40, """{"reqType":"logUpd_Qry","status":0,"data":{"logType":1}}""".toByteArray())
        device.respond(lamp.devId, 0x40, """{"reqType":"logUpd_Start","status":0,"data":{"name":"lamp.log"}}""".toByteArray())
        // one packet of one: count, sequence number, 4 unused bytes, then the log
        val packet = ByteBuffer.allocate(15).putInt(1).putInt(0).putInt(0).put("abc".toByteArray()).array()
        // The packet is 4 + 4 + 4 + 3 = 15 bytes: count 1, sequence 0, the unused word, then
        // "abc".
        device.respond(lamp.devId, 0x30, packet)
        // The same sequence number a second time must not add another copy of "abc".
        device.respond(lamp.devId, 0x30, packet)
        lan.onDestroy()
        // The log lands in the "Log" folder of the deletable cache directory, under the name from
        // the start reply.
        assertEquals("abc", File(StorageUtil.getThingDeletableCacheDirectory() + "Log", "lamp.log").readText())
    }

    @Test
    fun aPortIsFoundOnlyAsTheLocalPortOfASocket() {
        // the phone's socket table (/proc/net/tcp): one connection of the app with uid 10123 from
        // local port 41866 (A38A) to port 8080 (1F90) of another host
        val table = """
            |  sl  local_address rem_address   st tx_queue rx_queue tr tm->when retrnsmt   uid  timeout inode
            |   0: 0F02000A:A38A 5D1FA8C0:1F90 01 00000000:00000000 00:00000000 00000000 10123        0 54321 1 0000000000000000 20 4 30 10 -1
            |""".trimMargin()
        // Integer.toHexString gives lower case, 41866 → "a38a", while the table holds "A38A", so
        // getUid must match either case.
        fun uidOf(port: Int) = CmdUtils.getUid(DataInputStream(table.byteInputStream()), Integer.toHexString(port))
        // 41866 is the local port of the only row, so that row's uid comes back.
        assertEquals("10123", uidOf(41866))
        // 8080, hex 1f90, appears only as the remote port, so no uid is found.
        assertNull(uidOf(8080))
    }
}
