package com.calverex.smart.scene.home

import android.os.Bundle
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.loadedAsTheTabDoes
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.home.device.DeviceScenesActivity
import com.calverex.smart.scene.model.NormalScene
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

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theDeviceScenesRouteListsOnlyTheScenesOfThatDevice() {
        val (home, lamp) = homeWithLamp("devicescenes@example.com")
        val fan = LocalCloud.get(AppTestSupport.app()).bindDevice(home.homeId, 0, "Fan", "fan1", 1)!!
        save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        save(home.homeId, NormalScene().apply { name = "Cool down"; actions = listOf(switchOn(fan.devId, "Fan")) })
        loadedAsTheTabDoes(home.homeId)

        val page = routed("devManualAndSmart", DeviceScenesActivity::class.java, Bundle().apply { putString("devId", lamp.devId) })
        assertTrue(shown(page).toString(), await { "Lights on" in shown(page) })
        assertFalse(shown(page).toString(), "Cool down" in shown(page))
    }
}
