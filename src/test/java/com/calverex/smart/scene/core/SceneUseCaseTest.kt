/*
 * Runs the scene pages' use cases against real repositories on Robolectric, with LocalCloud
 * answering the SDK. setUp registers a user through the verify-code flow, creates a home, makes it
 * the current relation and opens the scene database and the scene repository most tests share. Use
 * cases are suspend calls run through await, which puts them on the IO dispatcher while the main
 * looper is drained. save builds a scene in a fresh edit repository before saving it, adding a
 * timer condition when an automation is wanted. tearDown closes the database and ends the cloud
 * session.
 */
package com.calverex.smart.scene.core

import android.os.Looper
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.commonbiz.relation.RelationServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.core.domain.DeleteSceneParam
import com.calverex.smart.scene.core.domain.DeleteSceneUseCase
import com.calverex.smart.scene.core.domain.action.LoadPushListUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsPushUseCase
import com.calverex.smart.scene.core.domain.condition.LoadCityListUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.condition.LoadWeatherListUseCase
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.home.LoadSceneListByTypeUseCase
import com.calverex.smart.scene.core.domain.home.SortSceneListUseCase
import com.calverex.smart.scene.core.domain.home.SortScenesParam
import com.calverex.smart.scene.core.domain.home.SwitchAutomationParams
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.core.domain.recommend.DislikeRecommendParams
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListParams
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.SaveRecommendParams
import com.calverex.smart.scene.core.domain.recommend.SaveRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase
import com.calverex.smart.home.sdk.cloud.CloudScene
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.first
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.repository.DefaultActionRepository
import com.calverex.smart.scene.repository.repository.DefaultConditionRepository
import com.calverex.smart.scene.repository.repository.DefaultEditScenePedestalRepository
import com.calverex.smart.scene.repository.repository.DefaultEditSceneRepository
import com.calverex.smart.scene.repository.repository.DefaultRecommendRepository
import com.calverex.smart.scene.repository.repository.DefaultScenePedestalRepository
import com.calverex.smart.scene.repository.repository.DefaultSceneRepository
import com.calverex.smart.sdk.api.IResultCallback as SdkCallback
import com.calverex.smart.wrapper.api.ThingWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scene pages' use cases over the scene repositories: building, saving and managing scenes. */
@RunWith(RobolectricTestRunner::class)
class SceneUseCaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays 0 until createHome's callback fires in setUp; every home-scoped call in the tests uses
     * it.
     */
    private var homeId = 0L
    /**
     * Opened in setUp and closed in tearDown; the condition repository and the city check also use
     * it.
     */
    private lateinit var db: SceneDataBase
    private lateinit var scenes: DefaultSceneRepository
    /**
     * Handed to every use case built here.
     */
    private val io = Dispatchers.IO

    @Before
    fun setUp() {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        // A verify code is requested first, because registration reads the last code LocalCloud
        // issued for this email through lastCode.
        val email = "usecases@example.com"
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, object : SdkCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        // The callback is only delivered once the main looper is drained, so each SDK call is
        // followed by idle().
        idle()
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
            LocalCloud.get(app).lastCode(email, 1), object : IRegisterCallback {
                override fun onSuccess(user: User?) {}
                override fun onError(code: String?, error: String?) {}
            })
        idle()
        // The home gets one room; homeId is set only inside onSuccess, so the idle() after this
        // call is what makes it non-zero.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", listOf("Hall"), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                homeId = bean.homeId
            }

            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
        idle()
        // A RelationServiceManager is registered as the wrapper's AbsRelationService and switched
        // to the new home.
        val relation = RelationServiceManager()
        ThingWrapper.registerService(AbsRelationService::class.java, relation)
        relation.shiftCurrentRelation(homeId, "Flat")
        db = SceneDataBase.buildDatabase(app)
        val service = SceneService.instance()
        // The scene repository and its pedestal repository share the same service, database and
        // context.
        scenes = DefaultSceneRepository(service, db, app, DefaultScenePedestalRepository(service, db, app))
    }

    @After
    fun tearDown() {
        // The database is closed before the cloud session ends.
        db.close()
        LocalCloud.get(app).endSession()
    }

    /**
     * Drains only the tasks queued on the main looper at this moment.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs a use case off the main thread (Room refuses it) while the main looper answers. */
    private fun <T> await(block: suspend () -> T): T {
        // Stays null until the job body finishes. runCatching catches anything the block throws,
        // and getOrThrow rethrows it on the test thread.
        var outcome: kotlin.Result<T>? = null
        val job = GlobalScope.launch(Dispatchers.IO) { outcome = runCatching { block() } }
        // There is no deadline: the loop ends only when the job completes, draining the looper
        // each pass so main-thread callbacks the use case waits on can run.
        while (!job.isCompleted) {
            idle()
            Thread.sleep(5)
        }
        // The job body always assigns outcome before it completes, so the !! holds once the loop
        // exits.
        return outcome!!.getOrThrow()
    }

    /**
     * Wraps a delay action for the given number of seconds as a SceneAction.
     */
    private fun delay(seconds: Int) =
        SceneAction(SceneBuildUtil.buildAction("delay", DelayActionBuilder(0, seconds)))

    private fun save(name: String, automation: Boolean): NormalScene {
        // Each save uses a new edit repository, so no condition or action carries over from the
        // previous scene.
        val edit = DefaultEditSceneRepository(DefaultEditScenePedestalRepository())
        if (automation) {
            // A timer condition at 07:30; only scenes saved with automation = true get one.
            val timer = SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", "07:30", null))
            await { UpdateEditConditionUseCase(edit, io)(SceneCondition(timer) to -1) }
        }
        await { UpdateEditActionUseCase(edit, io)(listOf(delay(5)) to -1) }
        // The use cases built the scene in editScene; the name is set on it just before saving.
        val built = edit.editScene.value!!.apply { this.name = name }
        // data!! fails the test if the save came back without data.
        return await { SaveEditSceneUseCase(scenes, io)(Triple(false, homeId, built)) }.data!!
    }

    /**
     * Names of the home's scenes of one type, in the order the repository lists them.
     */
    private fun listed(type: SceneType) =
        await { LoadSceneListByTypeUseCase(scenes, io)(homeId to type) }.data!!.map { it.name }

    @Test
    fun aSceneBuiltFromConditionsAndActionsIsSavedAsItsType() {
        // Morning has a timer condition and Leave home has none, and that is all that decides the
        // type each one is listed under.
        val morning = save("Morning", automation = true)
        save("Leave home", automation = false)
        assertEquals(SceneType.SCENE_TYPE_AUTOMATION, morning.sceneType())
        assertEquals(listOf("Morning"), listed(SceneType.SCENE_TYPE_AUTOMATION))
        assertEquals(listOf("Leave home"), listed(SceneType.SCENE_TYPE_MANUAL))
        assertEquals("timer", morning.conditions!![0].entityId)
    }

    @Test
    fun automationsAreSwitchedSortedAndDeleted() {
        val first = save("First", automation = true)
        val second = save("Second", automation = true)

        // the switch turns the automation over from the state the page passes: saved off, it is switched on
        assertTrue(await { SwitchAutomationUseCase(scenes, io)(SwitchAutomationParams(first.id, false)) }.data!!)
        // Reads the scene's local copy, so this checks that the switch also changed what is stored
        // locally.
        assertTrue(await { scenes.getSimpleSceneFromLocal(homeId, first.id) }.isEnabled)

        // The new order puts second before first, and the listing that follows comes back in that
        // order.
        assertTrue(await { SortSceneListUseCase(scenes, io)(SortScenesParam(homeId, listOf(second.id, first.id))) }.data!!)
        assertEquals(listOf("Second", "First"), listed(SceneType.SCENE_TYPE_AUTOMATION))

        // Deletion returns a flow; toList collects every value, and the last one is the final
        // outcome.
        val deleted = await { DeleteSceneUseCase(scenes, io)(DeleteSceneParam(homeId, second.id)).toList() }
        assertEquals(Result.Success(true), deleted.last())
        assertEquals(listOf("First"), listed(SceneType.SCENE_TYPE_AUTOMATION))
    }

    @Test
    fun aFailedCloudCallComesBackAsAnError() {
        // no such scene in the cloud: the switch fails and nothing changes locally
        val result = await { SwitchAutomationUseCase(scenes, io)(SwitchAutomationParams("no-such-scene", true)) }
        // Only the type of the result is checked here.
        assertTrue(result is Result.Error)
    }

    @Test
    fun recommendedScenesAreListedSavedAsScenesOrTurnedDown() {
        // fastjson turns a NormalScene into a JSONObject for CloudScene.recommend, which returns
        // the record whose recommendId is used below.
        fun proposal(name: String) = JSON.toJSON(proposalScene(name)) as JSONObject
        val night = CloudScene.recommend(homeId, proposal("Night light"))
        CloudScene.recommend(homeId, proposal("Wake up"))
        val recommends = DefaultRecommendRepository(SceneService.instance())
        val refresh = RefreshUnifiedRecommendListUseCase(recommends, io)
        // Each call takes the first value of the recommend flow and maps it to names.
        val listNames = {
            await { LoadRecommendListUseCase(recommends, io)(homeId).first() }.data!!.map { it.name }
        }

        // The list is refreshed before it is read, so both recommendations show in the order they
        // were made.
        await { refresh(RefreshRecommendListParams(homeId, "TAB")) }
        assertEquals(listOf("Night light", "Wake up"), listNames())

        // The Night light recommendation is saved by its id, but with an edited scene; having no
        // condition, it lists as manual.
        val saved = await {
            SaveRecommendUseCase(scenes, io)(SaveRecommendParams(homeId, night.getString("recommendId"),
                proposalScene("Night light (edited)")))
        }
        assertTrue(saved.data!!)
        assertEquals(listOf("Night light (edited)"), listed(SceneType.SCENE_TYPE_MANUAL))

        // single() throws unless exactly one recommendation is left, so this also checks that
        // saving removed Night light.
        val wake = await { recommends.getRecommendAll(homeId) }.single()
        val disliked = await {
            UnifiedDislikeRecommendUseCase(recommends, io)(DislikeRecommendParams(homeId, wake.recommendId, wake.recommendSource))
        }
        assertTrue(disliked.data!!.success)
        // After the dislike, another refresh leaves the list empty.
        await { refresh(RefreshRecommendListParams(homeId, "TAB")) }
        assertEquals(emptyList<String>(), listNames())
    }

    @Test
    fun weatherConditionKindsAndTheirCitiesAreLoaded() {
        val conditions = DefaultConditionRepository(SceneService.instance(), db)
        // All condition kinds for the home are loaded before the weather list is read from the
        // same repository.
        await { LoadConditionAllUseCase(conditions, io)(homeId to true) }
        val weather = await { LoadWeatherListUseCase(conditions, io)(Unit).first() }.data!!
        // The five kinds come back in this order, so weather[0] is temp and weather[2] is
        // condition.
        assertEquals(listOf("temp", "humidity", "condition", "windSpeed", "sunsetrise"), weather.map { it.entitySubId })
        val temp = weather[0]
        assertEquals(DatapointType.DATAPOINT_TYPE_VALUE, temp.datapointType)
        assertEquals("°F", temp.valueData!!.unit)
        // Each operator is paired with a flag, and only "<" has it set.
        assertEquals(listOf("<" to true, "==" to false, ">" to false), temp.valueData!!.operators)
        assertEquals(listOf("sunny", "cloudy", "rainy", "snowy", "polluted"), weather[2].enumData.map { it.weatherSubType })

        // The coordinate pair is passed in the order shown and resolves to Munich.
        assertEquals("Munich", await { LocateCityByCoordinateUseCase(conditions, io)("11.6" to "48.1") }.data!!.city)
        assertEquals(listOf("Berlin", "Munich"), await { LoadCityListUseCase(conditions, io)("DE") }.data!!.map { it.city })
        // the cities are kept in the scene database for the next time
        assertEquals(2, await { db.locationFstDao().searchAllLocation("DE") }.size)
        // An unknown country code gives an empty list, not an error.
        assertTrue(await { LoadCityListUseCase(conditions, io)("XX") }.data!!.isEmpty())
    }

    @Test
    fun notificationKindsAreOfferedAndUnboughtServicesHaveNothingLeft() {
        val actions = DefaultActionRepository(SceneService.instance())
        // The push kinds come back in the fixed order checked on the next line.
        val kinds = await { LoadPushListUseCase(actions, io)(Unit) }.data!!
        assertEquals(listOf(PushType.PUSH_TYPE_MESSAGE, PushType.PUSH_TYPE_SMS, PushType.PUSH_TYPE_MOBILE), kinds.map { it.pushType })
        // no SMS package is bought: nothing left, and no recipients are looked up
        val alarm = save("Alarm", automation = false)
        // The lookup is keyed by the saved scene's id; the test checks the first and third values
        // of the result.
        val sms = await { LoadSmsPushUseCase(actions, io)(alarm.id) }.data!!
        assertEquals(0L, sms.first)
        assertEquals("", sms.third)
    }

    /**
     * A named scene with a single 3-second delay action and no condition, used both for the
     * cloud's proposals and for the edited scene that is saved.
     */
    private fun proposalScene(name: String) = NormalScene().apply {
        this.name = name
        actions = listOf(delay(3))
    }
}
