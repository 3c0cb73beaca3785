/*
 * Tests the manual-scene execute use case and the execute-result flow against the local cloud.
 * setUp must run in order, idling the main looper after each step so callbacks land: init the SDK,
 * send a code, register with that code, create a home, then start the launcher agent. Tests call
 * suspend use cases through await, which runs them on an IO coroutine while pumping the main
 * looper. Results show up as data-point values in the local cloud.
 */
package com.calverex.smart.scene.execute

import android.os.Looper
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.start.LauncherApplicationAgent
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.core.domain.execute.ExecuteManualUseCase
import com.calverex.smart.scene.core.domain.execute.LoadExecuteResultUseCase
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.calverex.smart.sdk.api.IResultCallback as SdkCallback

/** Running a manual scene: on the phone when its devices are on the LAN, else on the cloud. */
@RunWith(RobolectricTestRunner::class)
class ExecuteManualUseCaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set from the createHome callback in setUp; stays 0 if home creation reports an error.
     */
    private var homeId = 0L
    /**
     * The use case is built once per test instance, with the IO dispatcher as its context.
     */
    private val execute = ExecuteManualUseCase(Dispatchers.IO)

    @Before
    fun setUp() {
        ThingHomeSdk.init(app)
        val email = "run@example.com"
        // Asks the local cloud to issue a code for this email; the register step reads the code
        // back with lastCode.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, object : SdkCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        idle()
        // Registration uses the code from the cloud, so it must follow the idle() that lets
        // sending finish.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
            LocalCloud.get(app).lastCode(email, 1), object : IRegisterCallback {
                override fun onSuccess(user: User?) {}
                override fun onError(code: String?, error: String?) {}
            })
        idle()
        // Creating a home needs the registered user; the callback is the only place homeId is set.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", listOf("Hall"), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                homeId = bean.homeId
            }

            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
        idle()
        // The launcher agent starts last, once a user and a home exist.
        LauncherApplicationAgent.getInstance().onCreate(app)
    }

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    /**
     * Runs all pending main-looper messages, including SDK callbacks posted to the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the suspend block on an IO coroutine and returns its value, or rethrows its exception
     * on the test thread.
     */
    private fun <T> await(block: suspend () -> T): T {
        var outcome: kotlin.Result<T>? = null
        val job = GlobalScope.launch(Dispatchers.IO) { outcome = runCatching { block() } }
        // Pumps the main looper every 5 ms while the job runs, so main-thread callbacks the block
        // waits on can fire.
        while (!job.isCompleted) {
            idle()
            Thread.sleep(5)
        }
        // One more idle after completion, so work posted right at the end has run before the test
        // checks state.
        idle()
        return outcome!!.getOrThrow()
    }

    /**
     * A scene with one device action that sets point "1" to true on the lamp. The action id is
     * "act-" plus the scene id, so a null id gives "act-null".
     */
    private fun lampOn(lamp: DeviceBean, id: String?): NormalScene = NormalScene().apply {
        this.id = id
        name = "Lights"
        isValidateDevice = true
        actions = listOf(SceneAction(SceneBuildUtil.buildAction("device", DeviceActionBuilder()
            .setDevId(lamp.devId).setExecutorProperty(mapOf<String, Any>("1" to true)))).apply { this.id = "act-$id" })
    }

    /**
     * The cloud copy of the lamp's switch value; it tells whether the scene actually ran.
     */
    private fun lit(lamp: DeviceBean) = LocalCloud.get(app).device(lamp.devId).dps["1"]

    @Test
    fun aSceneRunsOnThePhoneWhenItsDevicesAreOnTheLanElseOnTheCloud() {
        val lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1)
        // Marks the lamp reachable on the LAN, so execution can go through the phone.
        ThingHomeSdk.getDataInstance().getDeviceBean(lamp.devId).isLocalOnline = true
        // the cloud does not know this scene: only the phone can run it
        assertEquals(ExecuteStatus.EXECUTE_PUSH_COMPLETE, await { execute(lampOn(lamp, "rule-phone")) }.data)
        // The phone run switched the lamp on in the local cloud.
        assertEquals(true, lit(lamp))

        ThingHomeSdk.getDataInstance().getDeviceBean(lamp.devId).isLocalOnline = false
        // Resets the switch to false so the cloud run below has something to change.
        ThingHomeSdk.newDeviceInstance(lamp.devId).publishDps("{\"1\":false}", object : SdkCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        idle()
        var saved: NormalScene? = null
        // Saving gives the scene an id the cloud knows; it is captured from the callback once the
        // looper idles.
        SceneService.instance().baseService().saveScene(homeId, lampOn(lamp, null), object : IResultCallback<NormalScene> {
            override fun onSuccess(result: NormalScene?) {
                saved = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
        idle()
        // Confirms the reset took hold before the cloud run.
        assertEquals(false, lit(lamp))
        // With the lamp not local online and a cloud-known id, the run goes to the cloud and the
        // lamp comes on again.
        assertEquals(ExecuteStatus.EXECUTE_PUSH_COMPLETE, await { execute(lampOn(lamp, saved!!.id)) }.data)
        assertEquals(true, lit(lamp))

        // a scene whose only device is gone is not run
        assertEquals(ExecuteStatus.EXECUTE_ALL_REMOVE,
            await { execute(lampOn(lamp, saved!!.id).apply { actions!![0].entityId = "dev-gone" }) }.data)
    }

    @Test
    fun anActionAfterTwoDelaysInARowEndsDone() {
        fun action(id: String, executor: String) = SceneAction().apply {
            this.id = id
            actionExecutor = executor
            // Zero minutes and zero seconds, so neither delay should hold up the flow.
            executorProperty = mapOf<String, Any>("minutes" to 0, "seconds" to 0)
        }
        val scene = ExecuteScene("rule-delays", listOf(action("a", "ruleTrigger"), action("d1", "delay"),
            action("d2", "delay"), action("b", "ruleTrigger")), false)
        // Collects the whole result flow and keeps the data of the last emission, which must be
        // non-null.
        val last = await { LoadExecuteResultUseCase(Dispatchers.IO)(scene).toList().last().data!! }
        // single also asserts that "b" appears exactly once in the final results.
        assertEquals(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS, last.single { it.action.id == "b" }.executeStatus)
    }
}
