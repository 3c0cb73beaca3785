/*
 * Checks the scene device repository and two of its use cases against a signed-up account that has
 * one home. setUp registers the account through the verification code flow, creates a home and
 * keeps its id. Each test builds the repository from RepositoryModule and runs the suspend use
 * cases through await, which keeps the main looper drained while they run on the IO dispatcher.
 * One test reads the action devices, the condition devices and the category groups, then signs out
 * and expects an error result. The other validates an edit of a scene without a gateway, against
 * one device that is missing and one that is marked deleted.
 */
package com.calverex.smart.scene.repository

import android.os.Looper
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.commonbiz.relation.RelationServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.device.LoadActionDeviceListUseCase
import com.calverex.smart.scene.core.R
import com.calverex.smart.scene.core.domain.device.LoadConditionDeviceListUseCase
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayParam
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayUseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.repository.di.RepositoryModule
import com.calverex.smart.wrapper.api.ThingWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.calverex.smart.sdk.api.IResultCallback as SdkCallback

/** The devices a scene can use, through the repository the app's Hilt module provides. */
@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by the createHome callback in setUp; it stays 0 if that callback never runs.
     */
    private var homeId = 0L

    @Before
    fun setUp() {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val email = "scenedevices@example.com"
        // A code is requested first so that lastCode below has one to return for this address, and
        // registration then uses that code.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, object : SdkCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        idle()
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
            LocalCloud.get(app).lastCode(email, 1), object : IRegisterCallback {
                override fun onSuccess(user: User?) {}
                override fun onError(code: String?, error: String?) {}
            })
        idle()
        // The home gets one room; only its id is kept for the tests.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", listOf("Hall"), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                homeId = bean.homeId
            }

            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
        idle()
    }

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the suspending block on the IO dispatcher and keeps draining the main looper until the
     * job completes, so callbacks posted to the main thread can resume it. runCatching captures
     * any exception, and getOrThrow rethrows it on the test thread. The loop has no timeout.
     */
    private fun <T> await(block: suspend () -> T): T {
        var outcome: kotlin.Result<T>? = null
        val job = GlobalScope.launch(Dispatchers.IO) { outcome = runCatching { block() } }
        while (!job.isCompleted) {
            idle()
            Thread.sleep(5)
        }
        return outcome!!.getOrThrow()
    }

    @Test
    fun theHomesDevicesAreOfferedAsActionsAndConditionsByCategory() {
        // The device is bound directly in the local cloud, then given the category dj so that the
        // category groups below hold it.
        val lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1)
        lamp.category = "dj"
        val relation = RelationServiceManager()
        // A fresh relation service is registered and pointed at the home before any use case runs.
        ThingWrapper.registerService(AbsRelationService::class.java, relation)
        relation.shiftCurrentRelation(homeId, "Flat")
        val modules = RepositoryModule()
        val sceneService = modules.provideSceneService()
        val devices = modules.provideDeviceRepository(sceneService, modules.provideDeviceDataSource())
        val io = AppModule().providesIoDispatcher()

        val actions = await { LoadActionDeviceListUseCase(devices, io)(homeId) }.data!!
        // The only bound device is offered both as an action and as a condition.
        assertEquals(listOf(lamp.devId), actions.deviceIds)
        assertEquals(listOf(lamp.devId), await { LoadConditionDeviceListUseCase(devices, io)(homeId) }.data)
        // After the lists are loaded, the scene service's category groups hold the device under
        // its category.
        assertTrue(sceneService.deviceService().categoryDeviceGroups["dj"]!!.contains(lamp.devId))

        // signed out: the cloud refuses, the use case reports the error
        LocalCloud.get(app).endSession()
        // The use case returns a Result.Error instead of throwing; a thrown exception would have
        // been rethrown by await.
        assertTrue(await { LoadActionDeviceListUseCase(devices, io)(homeId) } is Result.Error)
    }

    @Test
    fun aRemotesSceneIsNotWrittenToMissingDevicesAndRemovedDevicesNeedNoClearing() {
        val modules = RepositoryModule()
        // No device is bound in this test, so neither action id belongs to the home.
        val devices = modules.provideDeviceRepository(modules.provideSceneService(), modules.provideDeviceDataSource())
        // The added action names a device the cloud does not know. The deleted action is marked
        // with isDevDelMark.
        val param = ValidateSceneWithoutGatewayParam(
            addActionList = listOf(SceneAction().apply { entityId = "dev-gone" }),
            deleteActionList = listOf(SceneAction().apply { entityId = "dev-removed"; isDevDelMark = true }),
            localId = "01A2", devId = 1, actionType = ValidateSceneActionEnum.ACTION_EDIT_SCENE
        )
        val result = await { ValidateSceneWithoutGatewayUseCase(devices, AppModule().providesIoDispatcher())(param) }.data!!
        // A missing device on an added action goes into the failure map with the offline string.
        assertEquals(mapOf("dev-gone" to R.string.scene_device_offline), result.failDevIdMap)
        // A device marked deleted goes into the success map, so nothing has to be cleared on it.
        assertEquals(mapOf("dev-removed" to R.string.scene_device_add_success), result.sucDevIdMap)
    }
}
