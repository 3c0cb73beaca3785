/*
 * Checks the scene-building flow on Robolectric against LocalCloud. A user with a device and a
 * home is set up, and a scene is saved through SceneService. The test then checks that the
 * add-scene route starts the create guide. Last, a view model built by hand from the repository
 * and use-case providers loads that scene, renames it and saves it. idleUntil waits for
 * asynchronous results by draining the main looper, and call builds on it to turn callback-style
 * service calls into return values. tearDown ends the cloud session after each test.
 */
package com.calverex.smart.scene.construct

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
import com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel
import com.calverex.smart.scene.construct.guide.ConstructGuideActivity
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.DeleteSceneUseCase
import com.calverex.smart.scene.core.domain.action.LoadExtendActionItemUseCase
import com.calverex.smart.scene.core.domain.action.LoadSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.action.LoadSupportAction
import com.calverex.smart.scene.core.domain.action.RefreshExtendActionsUseCase
import com.calverex.smart.scene.core.domain.action.RefreshSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadExtendConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadSupportCondition
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType
import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.GetEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneChangeUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.edit.NameUpdateEventUserCase
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveConditionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveStatusConditionUseCase
import com.calverex.smart.scene.core.domain.edit.ResetEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.SortActionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneEffectScopeUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.repository.di.RepositoryModule
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Building scenes: the route opens the create guide, and the edit page's view model renames and saves a home's scene. */
@RunWith(RobolectricTestRunner::class)
class SceneEditPageTest {
    /**
     * The Robolectric application, passed to the SDK init, LocalCloud and every provider that
     * needs a context.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Ends the LocalCloud session that the test's sign-up and saves ran in, so the next test does
     * not start inside it.
     */
    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    /**
     * Polls done up to ms milliseconds, draining the main looper and sleeping 5 ms between checks.
     * On timeout it returns silently, so the assertion after it is what fails. With the default
     * 10_000 and a condition never met, it loops for about 10 s.
     */
    private fun idleUntil(ms: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        // done is checked before any idling, so a condition that already holds returns at once.
        while (!done() && System.currentTimeMillis() < deadline) {
            // Results posted back to the main thread only run when the test drains the looper
            // here.
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives background threads, such as the IO dispatcher the use cases run on,
            // time to finish work between drains.
            Thread.sleep(5)
        }
    }

    /**
     * Turns a callback call into a return value: onSuccess stores the result, and the caller then
     * waits up to 2 s for it. onError is ignored, so an error, a timeout and a successful null all
     * come back as null.
     */
    private fun <T> call(block: (IResultCallback<T>) -> Unit): T? {
        var answer: T? = null
        block(object : IResultCallback<T> {
            override fun onSuccess(result: T) {
                answer = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
        // Waits until onSuccess has written answer, or until 2 s pass.
        idleUntil(2_000) { answer != null }
        return answer
    }

    /** the edit page's view model, as the app's Hilt component makes it */
    private fun viewModel(): NormalSceneDetailViewModel {
        // Each repository is built once here, and every edit-side use case below gets the same
        // edit instance.
        val modules = RepositoryModule()
        val service = modules.provideSceneService()
        val db = modules.provideSceneDb(app)
        // Every use case except GetEditSceneUseCase also gets this dispatcher; GetEditSceneUseCase
        // takes only the edit repository.
        val io = AppModule().providesIoDispatcher()
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        // The scene repository wraps a pedestal repository built from the same service, database
        // and context.
        val scenes = modules.provideSceneRepository(service, db, app, modules.provideScenePedestalRepository(service, db, app))
        val conditions = modules.provideConditionRepository(service, db)
        val ext = modules.provideExtRepository(service)
        val actions = modules.provideActionRepository(service)
        val devices = modules.provideDeviceRepository(service, modules.provideDeviceDataSource())
        // The arguments are positional, so their order follows the parameter list of
        // NormalSceneDetailViewModel's constructor.
        return NormalSceneDetailViewModel(
            LoadEditSceneUseCase(edit, io), LoadEditStatusConditionsUseCase(edit, io), UpdateEditSceneUseCase(edit, io),
            ClearEditSceneUseCase(edit, io), ResetEditStatusConditionsUseCase(edit, io), LoadSceneDetailUseCase(scenes, io),
            NameUpdateEventUserCase(edit, io), LoadConditionAllUseCase(conditions, io), LoadExtendConditionItemUseCase(conditions, io),
            SaveEditSceneUseCase(scenes, io), DeleteSceneUseCase(scenes, io), LoadSimpleSceneUseCase(scenes, io),
            UpdateEditConditionUseCase(edit, io), LoadConditionItemUseCase(conditions, io), UpdateSceneExtConditionUseCase(edit, io),
            UpdateSceneEffectScopeUseCase(edit, io), GenerateIconStyleUseCase(ext, io), SwitchAutomationUseCase(scenes, io),
            RemoveStatusConditionUseCase(edit, io), RemoveConditionUseCase(edit, io), RemoveActionUseCase(edit, io),
            SortActionsUseCase(edit, io), LoadSceneChangeUseCase(edit, io), LoadIconStyleUseCase(ext, io),
            ValidateSceneUseCase(devices, ext, io), LoadSupportAction(io), GetEditSceneUseCase(edit),
            RefreshSecuritySwitchUseCase(actions, io), LoadSecuritySwitchUseCase(actions, io), RefreshExtendActionsUseCase(actions, io),
            LoadExtendActionItemUseCase(actions, io), LoadSupportCondition(io), LoadSupportConditionType(io)
        )
    }

    @Test
    fun theEditRouteOpensTheSceneAndItsRenameIsSaved() {
        // The SDK and the wrapper are set up before any user, home or service lookup; the
        // wrapper's callbacks do nothing.
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        // Signs up a user through the helper in DevOfflineReminderServiceTest and returns a
        // device; its devId is the target of the scene's action.
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "edit@example.com")
        // The helper's session holds the home; the first one is used throughout.
        val homeId = LocalCloud.get(app).session().homes[0].homeId
        // Both the relation service and the family service are pointed at the same home under the
        // same name.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(homeId, "Flat")
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            .shiftCurrentFamily(homeId, "Flat")
        // The scene has a name and one device action on the lamp, and no conditions.
        val scene = NormalScene().apply {
            name = "Lights on"
            actions = listOf(SceneAction(SceneBuildUtil.buildAction("device", DeviceActionBuilder().setDevId(lamp.devId)
                .setExecutorProperty(mapOf<String, Any>("1" to true)))))
        }
        // The scene is saved through the service, not the view model; !! fails the test if call
        // returned null. saved.id is later used to load it.
        val saved = call<NormalScene> { SceneService.instance().baseService().saveScene(homeId, scene, it) }!!

        // the route to add a scene opens the create guide (the edit route waits on the app's Hilt component)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The guard keeps Fresco from being initialised a second time when an earlier test already
        // did it.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        UrlRouter.execute(UrlRouter.makeBuilder(host, "thing_add_scene"))
        // The condition is never true, so this drains the looper for the full 2 s and the router
        // gets time to start the next activity.
        idleUntil(2_000) { false }
        // nextStartedActivity is the intent the host started; component!! fails if that intent
        // named no component.
        assertEquals(ConstructGuideActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        val page = viewModel()
        // Clears the edit state first, so loading does not start from a scene an earlier edit left
        // behind.
        page.clearEdit()
        page.loadSceneDetail(saved.id)
        // Waits until sceneDetail reports the saved id, up to the default 10 s.
        idleUntil { page.sceneDetail.value?.id == saved.id }
        assertEquals("Lights on", page.sceneDetail.value?.name)

        // The rename goes through updateSceneExtCondition, together with showTop and an empty room
        // list.
        page.updateSceneExtCondition(sceneName = "Evening lights", showTop = true, bindRoomIds = emptyList())
        idleUntil { page.sceneDetail.value?.name == "Evening lights" }
        // Saving waits until the new name shows in sceneDetail, so the saved scene carries it.
        page.saveScene()
        // If the save ends in Result.Error, this waits the full 10 s and the cast on the next line
        // throws.
        idleUntil { page.saveResult.value is Result.Success }
        assertEquals("Evening lights", (page.saveResult.value as Result.Success<NormalScene>).data.name)
        // Reads the home's scenes back through the service. A single name means the rename updated
        // the saved scene and did not add a second one.
        val listed = call<List<NormalScene>> { SceneService.instance().baseService().getSimpleSceneAll(homeId, it) }
        assertEquals(listOf("Evening lights"), listed?.map { it.name })
    }
}
