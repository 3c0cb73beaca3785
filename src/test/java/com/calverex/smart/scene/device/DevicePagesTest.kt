/*
 * Checks how the scene edit flow starts device conditions and builds device actions, without
 * laying out pages. Two tests call the launch helpers with a bare host activity and read the
 * started intent through the Robolectric shadow. A third builds the action data-point view model
 * by hand from the repository and app modules. It then drives load, detail, choose and save, and
 * reads the action that lands in the edited scene. A last test maps an enum data point with a
 * saved value straight through mapToDeviceActionData.
 */
package com.calverex.smart.scene.device

import android.app.Activity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.business.service.SceneRNRouterService
import com.calverex.scene.core.tool.mapToDeviceActionData
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.condition.idleUntil
import com.calverex.smart.scene.condition.signInWithHome
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.device.LoadLightActionDeviceDpListUseCase
import com.calverex.smart.scene.core.domain.device.LoadLightActionGroupDpListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.device.choose.DeviceChooseActivity
import com.calverex.smart.scene.device.datapoint.ActionDatapointListViewModel
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.di.RepositoryModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Conditions and actions by device, as the scene edit page starts them. */
@RunWith(RobolectricTestRunner::class)
class DevicePagesTest {
    /**
     * One Robolectric application for the whole class; each test signs a new user into it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Ends the local cloud session, so an account or home from one test does not carry into the
     * next.
     */
    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    @Test
    fun aDeviceConditionStartsWithTheDeviceChooser() {
        signInWithHome(app, "devicechoose@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The condition type 1 is passed through, and the test expects it on the started intent.
        SceneUtil.launchCreateCondition(1, host)
        val started = shadowOf(host).nextStartedActivity
        // The next started activity is read from the host's shadow. A null component fails here.
        assertEquals(DeviceChooseActivity::class.java.name, started.component!!.className)
        // The default 0 differs from the expected 1, so a missing extra fails the assertion.
        assertEquals(1, started.getIntExtra("extra_condition_type", 0))
    }

    @Test
    fun aPanelsDeviceConditionOpensTheDeviceChooserForThePanel() {
        signInWithHome(app, "rndevicechoose@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The service is looked up through MicroContext by interface name, as the framework finds
        // it. Type "conditionDevice" asks for a device condition.
        MicroContext.findServiceByInterface<SceneRNRouterService>(SceneRNRouterService::class.java.name)
            .createCondition(host, mapOf("type" to "conditionDevice"), null)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DeviceChooseActivity::class.java.name, started.component!!.className)
        // Defaults to false, so only an extra set to true passes.
        assertEquals(true, started.getBooleanExtra("extra_is_from_rn", false))
    }

    @Test
    fun aChosenDeviceFunctionBecomesAnActionOfTheEditedScene() {
        val homeId = signInWithHome(app, "deviceaction@example.com")
        // The lamp exists only in the local cloud; the view model loads its data points from
        // there.
        val lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1)!!
        val modules = RepositoryModule()
        // The repositories come from the same module providers the app uses, built here without
        // injection.
        val devices = modules.provideDeviceRepository(modules.provideSceneService(), modules.provideDeviceDataSource())
        // One edit repository is shared by the update and load use cases and by the final check.
        // That is why saved actions show up in edit.editScene.
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        val io = AppModule().providesIoDispatcher()
        val viewModel = ActionDatapointListViewModel(LoadLightActionDeviceDpListUseCase(devices, io),
            LoadLightActionGroupDpListUseCase(devices, io), UpdateEditActionUseCase(edit, io), LoadEditSceneUseCase(edit, io))

        // saveActions writes into the scene held by the edit repository; the check at the end
        // reads its actions.
        edit.setEditScene(NormalScene()) // the edit page's new scene
        viewModel.loadDatapointList(null, lamp.devId)
        // Loading is asynchronous on the IO dispatcher; this polls until the result is a success.
        idleUntil { viewModel.deviceActionDataList.value is Result.Success }
        // single() also asserts that the bound lamp exposes exactly one function.
        val switch = (viewModel.deviceActionDataList.value as Result.Success).data.single()
        assertEquals("Switch", switch.functionName)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        viewModel.showDpDetail(host, DeviceType.COMMON_DEVICE, lamp.devId, null, -1, switch)
        idleUntil { viewModel.dpDialogBean.value != null }
        // Index 0 is the first option of the switch dialog. The saved property of true on point
        // "1" shows that it maps to on.
        viewModel.chooseDp(0, viewModel.dpDialogBean.value!!, DeviceType.COMMON_DEVICE, false)
        // All actions chosen so far in sceneActionMap are saved. The other arguments are null and
        // false, as passed.
        viewModel.saveActions(viewModel.sceneActionMap.values.toList(), null, false)
        idleUntil { edit.editScene.value?.actions?.isNotEmpty() == true }

        val action = edit.editScene.value!!.actions!!.single()
        assertEquals("dpIssue", action.actionExecutor)
        assertEquals(lamp.devId, action.entityId)
        // Executor properties are keyed by data point id as a string; "1" is the switch.
        assertEquals(true, action.executorProperty!!["1"])
    }

    @Test
    fun aSavedEnumValueSelectsItsOptionWhenToggleEntriesAreLeftOut() {
        val mode = ActionDeviceDataPointDetail().apply {
            dpId = 2
            dpProperty = "{\"type\":\"enum\"}"
            // "toggle" comes first in the range. "colour" sits at index 2 of the raw list but at
            // index 1 once toggle is dropped, so an index taken from the wrong list fails the
            // check.
            valueRangeJson = "[[\"toggle\",\"Toggle\"],[\"white\",\"White\"],[\"colour\",\"Colour\"]]"
        }
        val function = ActionDeviceDataPointList().apply {
            functionType = DpCodeType.FUNCTION_TYPE_COMMON.type
            dataPoints = listOf(mode)
        }
        // The saved action's properties hold "colour" for point 2, which the mapping should
        // select.
        val saved = SceneAction().apply { executorProperty = mapOf<String, Any>("2" to "colour") }

        // The trailing lambda always answers true. The non-null assertion fails the test if
        // mapping yields no data.
        val bean = function.mapToDeviceActionData("dev1", "dev1", DeviceType.COMMON_DEVICE, saved) { true }!!
        val options = bean.deviceActionDataList.single().dpEnumTypeData
        // currentIndex has to point at "colour" within the same valueKey list the options show.
        assertEquals("colour", options.valueKey[options.currentIndex])
    }
}
