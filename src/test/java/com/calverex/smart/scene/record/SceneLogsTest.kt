/*
 * Checks the scene execution log from two ends. The log route must start the log list activity,
 * and the list's view model must turn a real run into rows. The test signs up a user with a device
 * and makes that home current for both the relation and family services. It saves and runs a
 * two-action scene in which one device does not exist. It then loads the logs and polls the view
 * model until loading ends and rows appear. The assertions cover the run row, the outcome of each
 * action and the trailing load-more row.
 */
package com.calverex.smart.scene.record

import android.app.Activity
import android.os.Looper
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.log.SceneLogDetailListUseCase
import com.calverex.smart.scene.core.domain.log.SceneLogsIncludeLocalListUseCase
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.ExecuteDetailStatus
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.record.list.ExecuteStatus
import com.calverex.smart.scene.record.list.LoadMoreStatus
import com.calverex.smart.scene.record.list.LogType
import com.calverex.smart.scene.record.list.SceneLogsActivity
import com.calverex.smart.scene.record.list.SceneLogsViewModel_Factory
import com.calverex.smart.scene.repository.di.RepositoryModule
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scene execution log: the route opens the log page, whose list shows the home's runs. */
@RunWith(RobolectricTestRunner::class)
class SceneLogsTest {
    /**
     * The Robolectric application, handed to the SDK, the wrapper, the local cloud and the scene
     * database.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    /**
     * Drains the main looper, so callbacks queued there by the calls before it have run before
     * their results are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Turns a callback-style call into a return value. The callback stores the result, the looper
     * is drained, and the stored value is returned. An error and a callback that has not answered
     * after the drain both give null.
     */
    private fun <T> call(block: (IResultCallback<T>) -> Unit): T? {
        var answer: T? = null
        block(object : IResultCallback<T> {
            override fun onSuccess(result: T) {
                answer = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
        idle()
        return answer
    }

    /**
     * Builds a device action for the given id with its executor property map set, and names it so
     * the log can show it. The id does not have to belong to a bound device.
     */
    private fun switchOn(devId: String, name: String) = SceneAction(
        SceneBuildUtil.buildAction("device", DeviceActionBuilder().setDevId(devId)
            .setExecutorProperty(mapOf<String, Any>("1" to true)))
    ).apply { entityName = name }

    @Test
    fun aRunSceneIsListedWithHowEachActionWent() {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "logs@example.com")
        val homeId = LocalCloud.get(app).session().homes[0].homeId
        // The relation and family services are both pointed at the new home. loadSceneLogs takes
        // no home id, so the home has to be made current first.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(homeId, "Flat")
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            .shiftCurrentFamily(homeId, "Flat")
        val scene = NormalScene().apply {
            name = "Lights on"
            actions = listOf(switchOn(lamp.devId, "Lamp"), switchOn("dev-gone", "Heater"))
        }
        // The !! fails the test here if the save has not answered within one drain.
        val saved = call<NormalScene> { SceneService.instance().baseService().saveScene(homeId, scene, it) }!!
        SceneService.instance().executeService().executeSceneOnCloud(saved.id, object : com.calverex.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        // Lets the cloud record the run before the route and the view model look for it.
        idle()

        // A bare started activity serves as the router's context, so the intent the route starts
        // can be read from its shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(host, "scene_log_list"))
        idle()
        assertEquals(SceneLogsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // the page's view model, as the app's Hilt component makes it
        val modules = RepositoryModule()
        val sceneService = modules.provideSceneService()
        val db = modules.provideSceneDb(app)
        val io = AppModule().providesIoDispatcher()
        val logs = modules.provideLogRepository(sceneService, db)
        // The scene repository needs the pedestal repository, which is built from the same service
        // and database.
        val scenes = modules.provideSceneRepository(sceneService, db, app, modules.provideScenePedestalRepository(sceneService, db, app))
        // The factory takes the list use case, the scene detail use case and the per-run detail
        // use case, in that order. All three share the one IO dispatcher.
        val viewModel = SceneLogsViewModel_Factory.newInstance(SceneLogsIncludeLocalListUseCase(logs, io),
            LoadSceneDetailUseCase(scenes, io), SceneLogDetailListUseCase(logs, io))
        viewModel.loadSceneLogs()
        // Polls for up to ten seconds. The loop continues while loadState's first flag is set or
        // no rows exist, draining the looper and sleeping 5 ms between checks. At the deadline it
        // stops, and the assertions then report whatever was found.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.loadState.value.first || viewModel.logStatusList.value.isEmpty()) {
            if (System.currentTimeMillis() > deadline) break
            idle()
            Thread.sleep(5)
        }
        // Closed once the rows are in and before the assertions, so a failing assertion does not
        // leave the database open.
        db.close()

        // Destructuring needs at least two rows, the run and the footer; with fewer it throws
        // IndexOutOfBoundsException, and any extra rows are ignored.
        val (run, footer) = viewModel.logStatusList.value
        assertEquals("Lights on", run.executeMessage)
        assertEquals(ExecuteStatus.EXECUTE_FAILURE_TYPE.value, run.executeResult)
        // The actions keep the scene's order, and the failed one carries its reason after its
        // name.
        assertEquals(listOf("Lamp" to ExecuteDetailStatus.EXECUTE_STATUS_SUCCESS.value,
            "Heater: device not found" to ExecuteDetailStatus.EXECUTE_STATUS_FAILURE.value),
            run.actionExecuteLogs.map { it.actionDisplay to it.execStatus })
        // A single run fits in one page, so the footer row reports that there is nothing more to
        // load.
        assertEquals(LogType.TYPE_LOAD_MORE.value, footer.type)
        assertEquals(LoadMoreStatus.NO_MORE, footer.loadMoreStatus)
    }
}
