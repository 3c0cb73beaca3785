/*
 * Covers the device scenes page, reached by route or from a device's detail page. It checks which
 * scenes are listed and what tapping one does. Each test signs up a home with a lamp and saves
 * scenes whose actions name the lamp or a second bound fan. Some tests load scenes as the scene
 * tab does before routing to "devManualAndSmart" with a devId. Others go through "panelMore" so
 * the page must fetch from the cloud. Taps are checked against the local cloud's data-point values
 * and the dialog fragments found by class-name tag.
 */
package com.calverex.smart.scene.home

import android.os.Bundle
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.loadedAsTheTabDoes
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.SceneScreens.switchOn
import androidx.fragment.app.DialogFragment
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.device_detail.DeviceDetailActivity
import com.calverex.smart.scene.home.device.DeviceScenesActivity
import com.calverex.smart.scene.home.execute.ExecuteResultFragment
import com.calverex.smart.scene.home.offline.SceneOfflineDeviceListDialogFragment
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** A device's scenes page, as a device panel opens it through the route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeviceScenesScreenTest {

    /**
     * Ends the local cloud session after each test, so accounts and scenes do not leak between
     * tests.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theDeviceScenesRouteListsOnlyTheScenesAndAutomationsOfThatDevice() {
        // The helper returns the home and its bound lamp.
        val (home, lamp) = homeWithLamp("devicescenes@example.com")
        val fan = LocalCloud.get(AppTestSupport.app()).bindDevice(home.homeId, 0, "Fan", "fan1", 1)!!
        save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        save(home.homeId, NormalScene().apply { name = "Cool down"; actions = listOf(switchOn(fan.devId, "Fan")) })
        // A timer condition turns this lamp scene into an automation rather than a tap-to-run
        // scene.
        save(home.homeId, NormalScene().apply {
            name = "Lamp at dusk"
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "19:00", null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        // Loads the home's scenes the way the scene tab does before the page opens.
        loadedAsTheTabDoes(home.homeId)

        val page = routed("devManualAndSmart", DeviceScenesActivity::class.java, Bundle().apply { putString("devId", lamp.devId) })
        // the lamp's tap-to-run scene and its automation, each under its heading
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Lights on", "Lamp at dusk")) })
        // The fan's scene must stay off the lamp's page, which shows the list is filtered by
        // device.
        assertFalse(shown(page).toString(), "Cool down" in shown(page))
    }

    /**
     * A device's detail page (as its panel's more menu opens it) leads through "Scenes and automations" to the
     * device's own scenes, fetched from the cloud: a new user's fan, its scenes never loaded by the scene tab.
     */
    @Test
    fun theDetailPagesScenesRowListsTheDevicesScenesFromTheCloud() {
        val (home, lamp) = homeWithLamp("devicescenesdetail@example.com")
        // The fan is the device under test here, and no scene tab load happens before routing.
        val fan = LocalCloud.get(AppTestSupport.app()).bindDevice(home.homeId, 0, "Fan", "fan1", 1)!!
        save(home.homeId, NormalScene().apply { name = "Cool down"; actions = listOf(switchOn(fan.devId, "Fan")) })
        save(home.homeId, NormalScene().apply { name = "Fan at night"; actions = listOf(switchOn(fan.devId, "Fan")) })
        save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })

        val detail = routed("panelMore", DeviceDetailActivity::class.java,
            Bundle().apply { putString("extra_panel_dev_id", fan.devId); putString("extra_panel_name", "") })
        // The row's text comes from the device detail module's string resource.
        val row = detail.getString(com.calverex.smart.device_detail.R.string.thing_scene_and_automation)
        assertTrue(shown(detail).toString(), await { row in shown(detail) })
        tap(detail.window.decorView, row)
        val page = opened(detail, DeviceScenesActivity::class.java)
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Fan", "Cool down", "Fan at night")) })
        // The lamp's scene is left out of the fan's list.
        assertFalse(shown(page).toString(), "Lights on" in shown(page))
    }

    /** A tap on a tap-to-run scene runs it and shows the run's result dialog: each action and how it went. */
    @Test
    fun aTappedSceneRunsAndItsResultDialogShowsEachAction() {
        val (home, lamp) = homeWithLamp("devicescenesrun@example.com")
        save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        loadedAsTheTabDoes(home.homeId)
        val page = routed("devManualAndSmart", DeviceScenesActivity::class.java, Bundle().apply { putString("devId", lamp.devId) })
        assertTrue(shown(page).toString(), await { "Lights on" in shown(page) })

        tap(page.window.decorView, "Lights on")
        // The run is confirmed by the lamp's switch reading true in the local cloud.
        assertTrue(await { LocalCloud.get(AppTestSupport.app()).device(lamp.devId).dps["1"] == true })
        // The result dialog is found by its class name as the tag. The cast throws if it is not
        // there.
        val result = page.supportFragmentManager.findFragmentByTag(ExecuteResultFragment::class.java.name) as DialogFragment
        val dialog = result.dialog!!.window!!.decorView
        assertTrue(shownIn(dialog).toString(), await { shownIn(dialog).containsAll(listOf("Lights on", "Lamp")) })
        // The dialog's OK button is found by its text.
        tap(dialog, page.getString(com.calverex.smart.scene.home.R.string.ok))
        // Tapping OK removes the result fragment from the page's fragment manager.
        assertTrue(await { page.supportFragmentManager.findFragmentByTag(ExecuteResultFragment::class.java.name) == null })
    }

    /** A scene whose device is offline asks first; its offline devices are listed on request. */
    @Test
    fun aSceneWithAnOfflineDeviceListsItsOfflineDevices() {
        val (home, lamp) = homeWithLamp("devicescenesoffline@example.com")
        save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        // The lamp is marked offline both in the SDK's device data and in the local cloud.
        ThingHomeSdk.getDataInstance().getDeviceBean(lamp.devId)!!.setIsOnline(false)
        LocalCloud.get(AppTestSupport.app()).device(lamp.devId).setIsOnline(false)
        loadedAsTheTabDoes(home.homeId)
        val page = routed("devManualAndSmart", DeviceScenesActivity::class.java, Bundle().apply { putString("devId", lamp.devId) })
        assertTrue(shown(page).toString(), await { "Lights on" in shown(page) })

        tap(page.window.decorView, "Lights on")
        val choices = page.getString(com.calverex.smart.scene.business.R.string.thing_scene_view_offline_device)
        // The latest dialog must be showing and offer the "view offline devices" choice before it
        // is tapped.
        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true && choices in shownIn(ShadowDialog.getLatestDialog().window!!.decorView) })
        tap(ShadowDialog.getLatestDialog().window!!.decorView, choices)
        assertTrue(await { page.supportFragmentManager.findFragmentByTag(SceneOfflineDeviceListDialogFragment::class.java.name) != null })
        val list = (page.supportFragmentManager.findFragmentByTag(SceneOfflineDeviceListDialogFragment::class.java.name) as DialogFragment)
            .dialog!!.window!!.decorView
        assertTrue(shownIn(list).toString(), await { "Lamp" in shownIn(list) })
        // The switch value is still false, so asking about offline devices did not run the scene.
        assertEquals(false, LocalCloud.get(AppTestSupport.app()).device(lamp.devId).dps["1"])
    }
}
