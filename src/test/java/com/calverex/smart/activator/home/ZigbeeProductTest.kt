/*
 * Drives a tap on the Door Sensor on the pairing home page and checks which dialog answers it.
 * home() signs in a user, optionally binds a gateway with an extra capability bit, makes that home
 * current and loads its detail. tapTheDoorSensor() then routes to the page and taps the third
 * category and its product. With a gateway, the choose dialog lists it and a pick starts the guide
 * with its id. Without one, the offer dialog lists three gateways, and a pick sets the product the
 * guide pairs.
 */
package com.calverex.smart.activator.home

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.activator.ui.kit.dialog.ConfigGatewayDialog
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A Zigbee product tapped on the add-device page: with a Zigbee gateway in the home, the user picks it
 * and the product's guide opens for that gateway; with none, the page offers the gateways to pair
 * first and a pick opens that gateway's guide.
 */
@RunWith(RobolectricTestRunner::class)
class ZigbeeProductTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Ends the in-memory cloud's session after each test.
     */
    @After
    fun tearDown() {
        LocalCloud.get(app).endSession()
    }

    /** A signed-in user's current home, with a Zigbee gateway of this name if one is given (the app has loaded its devices). */
    private fun home(gateway: String?): DeviceBean? {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "zigbee-product@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        val hub = gateway?.let {
            // Sets bit 2 (value 4) in the hub's capability flags and leaves its other bits as they
            // were; the choose dialog is expected to list this hub.
            LocalCloud.get(app).bindDevice(home.homeId, 0, it, "gateway_wired", 1).apply { capability = capability or (1 shl 2) }
        }
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        // Loads the home's detail so the hub is known before the page opens. Both callbacks do
        // nothing, and idle() runs the load.
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) = Unit
            override fun onError(errorCode: String?, errorMsg: String?) = Unit
        })
        idle()
        return hub
    }

    /** Security (the third category), then its first product: the Door Sensor (Zigbee). */
    private fun tapTheDoorSensor(): ActivatorHomeActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "config_device"))
        val page = Robolectric.buildActivity(ActivatorHomeActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        idle()
        // Position 2 is Security, the third row on the left. Position 1 on the right is the first
        // product, the row after its group's title.
        page.list(com.calverex.smart.activator.home.entrance.R.id.rv_config_all_dms_rv_left).clickAt(2)
        page.list(com.calverex.smart.activator.home.entrance.R.id.rv_config_all_dms_rv_right).clickAt(1)
        return page
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!

    /**
     * measure and layout with a 1080 by 1920 frame make the list bind its rows; without them,
     * findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.clickAt(position: Int) {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Reads the dialog's own list view. offer.list below, written without parentheses, is the
     * dialog's property instead.
     */
    private fun Dialog.list() = findViewById<RecyclerView>(com.calverex.smart.activator.ui.kit.R.id.recyclerview)!!

    @Test
    fun theChosenGatewayPairsTheSensor() {
        val hub = home("Hub")!!
        val page = tapTheDoorSensor()

        val choose = ShadowDialog.getLatestDialog() as BottomChooseGatewayDialog
        // Of the home's devices, only the hub is offered.
        assertEquals(1, choose.list().adapter!!.itemCount)
        choose.list().clickAt(0)

        val guide = shadowOf(page).nextStartedActivity
        assertEquals(ActivatorResetActivity::class.java.name, guide.component!!.className)
        assertEquals(hub.devId, guide.getStringExtra(RouterOperator.GWID))
        // Picking a gateway must also close the dialog.
        assertTrue(!choose.isShowing)
    }

    @Test
    fun withoutAGatewayTheGatewaysToPairFirstAreOffered() {
        home(null)
        val page = tapTheDoorSensor()

        val offer = ShadowDialog.getLatestDialog() as ConfigGatewayDialog
        assertEquals(listOf("Gateway: Wired Gateway", "Gateway: Wi-Fi Gateway", "Gateway: 4G Gateway"), offer.list)
        // Position 1 is the Wi-Fi gateway, hence gateway_wifi as the pid the guide gets.
        offer.list().clickAt(1)

        val guide = shadowOf(page).nextStartedActivity
        assertEquals(ActivatorResetActivity::class.java.name, guide.component!!.className)
        // the guide pairs the product it is told
        assertEquals("gateway_wifi", ActivatorContext.targetActivatorCategory!!.pid)
    }
}
