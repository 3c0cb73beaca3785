/*
 * Checks the scene list repository that the scene pages read from. Scenes saved through it appear
 * in the local Room table, and refreshes bring the table in line with the cloud. A scene whose
 * device has been removed is stored as invalid after its detail is fetched again. The log
 * repository, built on the same database, reports runs, each action's outcome and the runs of each
 * device. setUp signs up an account, creates a home, makes it current through a newly registered
 * relation service and opens the database. Repository calls are suspending and go through await;
 * changes made to the cloud directly are settled by draining the main looper.
 */
package com.calverex.smart.scene.repository

import android.os.Looper
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.commonbiz.relation.RelationServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.ExecuteDetailStatus
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.repository.DefaultLogRepository
import com.calverex.smart.scene.repository.repository.DefaultScenePedestalRepository
import com.calverex.smart.sdk.api.IResultCallback as SdkCallback
import com.calverex.smart.wrapper.api.ThingWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home's scene list as the scene pages read it: the local table, kept in step with the cloud. */
@RunWith(RobolectricTestRunner::class)
class ScenePedestalRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by the createHome callback in setUp.
     */
    private var homeId = 0L
    /**
     * A new database for each test, closed in tearDown. The pedestal repository and the log
     * repository in the last test share it.
     */
    private lateinit var db: SceneDataBase
    private lateinit var repository: DefaultScenePedestalRepository

    @Before
    fun setUp() {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val email = "rooms@example.com"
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
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", listOf("Hall"), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                homeId = bean.homeId
            }

            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
        idle()
        // The relation service is made current on the new home before the repository is built.
        val relation = RelationServiceManager()
        ThingWrapper.registerService(AbsRelationService::class.java, relation)
        relation.shiftCurrentRelation(homeId, "Flat")
        db = SceneDataBase.buildDatabase(app)
        repository = DefaultScenePedestalRepository(SceneService.instance(), db, app)
    }

    @After
    fun tearDown() {
        db.close()
        LocalCloud.get(app).endSession()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs a repository call off the main thread (Room refuses it) while the main looper answers. */
    private fun <T> await(block: suspend () -> T): T {
        // Result here is the Kotlin standard type, since this file imports only the data extension
        // from the scene result package.
        var outcome: Result<T>? = null
        val job = GlobalScope.launch(Dispatchers.IO) { outcome = runCatching { block() } }
        // The loop ends only when the job completes, whether it succeeds or fails; there is no
        // timeout.
        while (!job.isCompleted) {
            idle()
            Thread.sleep(5)
        }
        return outcome!!.getOrThrow()
    }

    /**
     * Each test scene has a single delay action, so saving it needs no device.
     */
    private fun scene(name: String) = NormalScene().apply {
        this.name = name
        actions = listOf(SceneAction(SceneBuildUtil.buildAction("delay", DelayActionBuilder(0, 5))))
    }

    @Test
    fun savedScenesAreListedFromTheTableAndFollowTheCloud() {
        // The save returns the scene with the id the cloud gave it.
        val saved = await { repository.saveEditScene(null, null, scene("Movie night")) }
        assertNotNull(saved?.id)
        assertEquals(listOf("Movie night"), await { repository.getSceneAll(null) }.map { it.name })

        // another phone adds a scene and removes the first one; a refresh brings the table in step
        val base = SceneService.instance().baseService()
        // A one-element array, so the anonymous callback can hand out the saved scene.
        val added = arrayOfNulls<NormalScene>(1)
        // These two calls go to the cloud directly and bypass the repository, so the table still
        // lists the first scene until the refresh below.
        base.saveScene(homeId, scene("Good night"), object : IResultCallback<NormalScene> {
            override fun onSuccess(result: NormalScene?) {
                added[0] = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
        idle()
        base.deleteSceneWithHomeId(homeId, saved!!.id, object : IResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {}
            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
        idle()
        // The refresh takes the deleted scene out of the table and adds the new one; getSceneAll
        // afterwards reads the result.
        await { repository.refreshSimpleSceneAll(null) }
        val listed = await { repository.getSceneAll(null) }
        assertEquals(listOf("Good night"), listed.map { it.name })
        // The table keeps the cloud's id and the action executor through the round trip.
        assertEquals(added[0]!!.id, listed[0].id)
        assertEquals("delay", listed[0].actions!![0].actionExecutor)
    }

    @Test
    fun aPageOfOneTypesScenesRefreshedKeepsTheScenesOnOtherPages() {
        // Three scenes are saved and the full list is refreshed, so the table holds all three
        // before the typed refresh.
        for (name in listOf("Morning", "Movie night", "Good night")) await { repository.saveEditScene(null, null, scene(name)) }
        await { repository.refreshSimpleSceneAll(null) }
        // This refresh is limited to one type and called with 0 and 2. The assertion checks that
        // all three scenes remain afterwards, so scenes outside that page are not dropped.
        await { repository.refreshSimpleScenesByType(null, SceneType.SCENE_TYPE_MANUAL.type, 0, 2) }
        // Sorted because only the set of names is checked, not the table's order.
        assertEquals(listOf("Good night", "Morning", "Movie night"), await { repository.getSceneAll(null) }.map { it.name }.sortedBy { it })
    }

    @Test
    fun aSceneWhoseDeviceLeftIsStoredAsInvalidWhenItsDetailIsFetchedAgain() {
        // Bound in the local cloud so that the saved action refers to a real device.
        val lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1)
        val on = SceneBuildUtil.buildAction("device", DeviceActionBuilder().setDevId(lamp.devId)
            .setExecutorProperty<DeviceActionBuilder>(mapOf<String, Any>("1" to true)))
        val saved = await {
            repository.saveEditScene(null, null, scene("Lamp on").apply { actions = listOf(SceneAction(on)) })
        }!!
        // The device is removed through the SDK, outside the repository.
        ThingHomeSdk.newDeviceInstance(lamp.devId).removeDevice(object : SdkCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        idle()
        // The fetched detail is discarded; only the status it leaves in the table is checked.
        await { repository.getSceneDetail(null, saved.id, true) }
        assertEquals(SceneStatusType.SCENE_STATE_INVALID.type, await { repository.getSceneAll(null) }.single().outOfWork)
    }

    @Test
    fun aRunSceneIsLoggedWithHowEachActionWent() {
        val lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1)
        val on = SceneBuildUtil.buildAction("device", DeviceActionBuilder().setDevId(lamp.devId)
            .setExecutorProperty<DeviceActionBuilder>(mapOf<String, Any>("1" to true)))
        val saved = await {
            repository.saveEditScene(null, null, scene("Lamp on").apply { actions = listOf(SceneAction(on)) })
        }!!
        // The run is started on the cloud directly, and the drain lets it be recorded before the
        // logs are read.
        SceneService.instance().executeService().executeSceneOnCloud(saved.id, object : SdkCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        idle()

        // The log repository works on the test's database.
        val logs = DefaultLogRepository(SceneService.instance(), db)
        val now = System.currentTimeMillis()
        // Runs from time zero to now, ten per page; the single run must be the only one logged.
        val runs = await { logs.getSceneLogInfoAll(null, 0, now, 10, null, null) }
        assertEquals(1, runs.totalCount)
        val run = runs.datas!![0]
        assertEquals("Lamp on", run.ruleName)
        // The details of that run are fetched by its event id over the same window.
        val details = await { logs.getExecuteLogDetailList(null, run.eventId!!, 0, now, 0) }
        assertEquals(lamp.devId, details[0].actionEntityId)
        assertEquals(ExecuteDetailStatus.EXECUTE_STATUS_SUCCESS, details[0].execStatus)
        // only runs that touched the device are its log
        assertEquals(1, await { logs.getDeviceLogAll(null, lamp.devId, 0, now, 10, null, null) }.data?.totalCount)
        // A device id with no runs gives a count of 0 and not an error, since data is non-null
        // there.
        assertEquals(0, await { logs.getDeviceLogAll(null, "dev-none", 0, now, 10, null, null) }.data?.totalCount)
    }
}
