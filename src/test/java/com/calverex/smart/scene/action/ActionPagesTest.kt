/*
 * Checks two action pages below the UI. The action service's launch calls must start the right
 * activity with the right extras, and view models built by hand from the repository and dispatcher
 * modules must write the chosen action into the edit-scene repository. Each test signs in with a
 * home first and hosts the launch on a bare activity, reading the started intent from that
 * activity's shadow. It then drives the view model and polls with idleUntil until a flow or the
 * edited scene changes. The edit field is shared by the view models and the assertions, and the
 * cloud session ends after every test.
 */
package com.calverex.smart.scene.action

import android.app.Activity
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.NotifyActionBuilder
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.action.linkage.ChooseLinkageActivity
import com.calverex.smart.scene.action.linkage.ChooseLinkageViewModel
import com.calverex.smart.scene.action.push.MessagePushActivity
import com.calverex.smart.scene.action.push.MessagePushViewModel
import com.calverex.smart.scene.business.service.SceneActionService
import com.calverex.smart.scene.condition.idleUntil
import com.calverex.smart.scene.condition.signInWithHome
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.action.LoadMobilePushUseCase
import com.calverex.smart.scene.core.domain.action.LoadMobileStatusUseCase
import com.calverex.smart.scene.core.domain.action.LoadPushListUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsPushUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsStatusUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionListUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.repository.di.RepositoryModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The action pages the action service opens, and their view models as the app's component makes them. */
@RunWith(RobolectricTestRunner::class)
class ActionPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val modules = RepositoryModule()
    private val io = AppModule().providesIoDispatcher()
    /**
     * One edit-scene repository per test instance, since JUnit makes a new instance for each test;
     * every edit use case below gets this same object, so what a view model saves is what
     * edit.editScene later shows.
     */
    private val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())

    /**
     * Ends the local cloud session that signInWithHome opened, so one test's account and home do
     * not carry into the next.
     */
    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    /**
     * The service is resolved by its interface's fully qualified class name, the key MicroContext
     * looks it up by here.
     */
    private fun actionService() =
        MicroContext.findServiceByInterface<SceneActionService>(SceneActionService::class.java.name)

    @Test
    fun theNotificationPageAddsTheChosenKindToTheEditedScene() {
        signInWithHome(app, "push@example.com")
        // A bare, fully set-up activity hosts the launch, so its shadow records the intent the
        // service starts.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        actionService().launchMessagePushActivity(host, checkTypes = arrayOf("appPushTrigger"))
        // Takes the intent started from the host; if the service started nothing, the component!!
        // on the next line fails the test.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MessagePushActivity::class.java.name, started.component!!.className)
        // The kinds passed as checkTypes travel as the extra_push_checked string array, and this
        // same array seeds the view model's load.
        val checked = started.getStringArrayExtra("extra_push_checked")
        assertArrayEquals(arrayOf("appPushTrigger"), checked)

        val actions = modules.provideActionRepository(modules.provideSceneService())
        // Arguments follow the constructor's order: push list, edit update, mobile push, SMS push,
        // edit load, mobile status and SMS status; the three edit use cases share the one edit
        // field.
        val viewModel = MessagePushViewModel(LoadPushListUseCase(actions, io), UpdateEditActionUseCase(edit, io),
            LoadMobilePushUseCase(actions, io), LoadSmsPushUseCase(actions, io), LoadEditSceneUseCase(edit, io),
            LoadMobileStatusUseCase(actions, io), LoadSmsStatusUseCase(actions, io))
        viewModel.loadPushList(checked)
        // The wait ends as soon as any row is marked checked by the kinds passed in.
        idleUntil { viewModel.pushList.value.any { it.checked } }
        // single fails unless exactly one row is checked, so the one kind passed, appPushTrigger,
        // must mark exactly one row, and that row must be the message type.
        val message = viewModel.pushList.value.single { it.checked }
        assertEquals(PushType.PUSH_TYPE_MESSAGE, message.pushType)

        // as the page's "next" builds the chosen kinds
        viewModel.savePushAction(listOf(SceneAction(SceneBuildUtil.buildAction("notifier", NotifyActionBuilder("appPushTrigger")))))
        // The edited scene starts null in this fresh repository, so non-null means the save has
        // landed.
        idleUntil { edit.editScene.value != null }
        // The scene holds only the one action built above, identified by its executor.
        assertEquals(listOf("appPushTrigger"), edit.editScene.value!!.actions!!.map { it!!.actionExecutor })
    }

    @Test
    fun theLinkageChooserAddsAChosenSceneToRunToTheEditedScene() {
        // The home id returned here is the one the scene below is saved under.
        val homeId = signInWithHome(app, "linkage@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        actionService().launchChooseLinkageActivity(host, SceneType.SCENE_TYPE_MANUAL)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ChooseLinkageActivity::class.java.name, started.component!!.className)
        // The scene type travels as its int type under extra_scene_type; 0 is only the default
        // returned when the extra is missing.
        assertEquals(SceneType.SCENE_TYPE_MANUAL.type, started.getIntExtra("extra_scene_type", 0))

        val service = modules.provideSceneService()
        val db = modules.provideSceneDb(app)
        // Built on the same service and database the save goes through, so the chooser's load can
        // find the saved scene.
        val scenes = modules.provideSceneRepository(service, db, app, modules.provideScenePedestalRepository(service, db, app))
        // The only scene saved in this home, which is why the chooser's list below must hold
        // exactly one row.
        val leaveHome = NormalScene().apply {
            name = "Leave home"
            actions = listOf(SceneAction(SceneBuildUtil.buildAction("delay", DelayActionBuilder(0, 5))))
        }
        var saved: NormalScene? = null
        // The use case is invoked inside a coroutine on the IO dispatcher. Its argument is the
        // triple (false, home id, scene), and .data unwraps the result; saved is written there and
        // polled from this thread.
        GlobalScope.launch(Dispatchers.IO) { saved = SaveEditSceneUseCase(scenes, io)(Triple(false, homeId, leaveHome)).data }
        idleUntil { saved != null }

        // The edited scene is set before the chooser runs, because the later wait dereferences
        // edit.editScene.value with !!.
        edit.setEditScene(NormalScene().apply { name = "Evening" })
        val viewModel = ChooseLinkageViewModel(LoadNormalManualListUseCase(scenes, io),
            LoadNormalAutomationListUseCase(scenes, io), LoadNormalManualListUseCaseFromRemote(scenes, io),
            LoadNormalAutomationListUseCaseFromRemote(scenes, io), UpdateEditActionListUseCase(edit, io),
            LoadEditSceneUseCase(edit, io))
        // Loads manual scenes; the wait ends on the first non-empty list.
        viewModel.loadNormalList(SceneType.SCENE_TYPE_MANUAL)
        idleUntil { viewModel.linkageList.value.isNotEmpty() }
        val row = viewModel.linkageList.value.single()
        // The saved scene shows under its name and starts unchecked.
        assertEquals("Leave home" to false, row.linkageName to row.checked)

        // Checking the row by its id comes first; saving then turns the checked rows into actions
        // on the edited scene.
        viewModel.updateLinkageList(row.linkageId)
        viewModel.saveLinkageAction()
        idleUntil { edit.editScene.value!!.actions?.isNotEmpty() == true }
        val action = edit.editScene.value!!.actions!!.single()!!
        // A chosen scene to run becomes a ruleTrigger action whose entity id is the saved scene's
        // id.
        assertEquals("ruleTrigger" to saved!!.id, action.actionExecutor to action.entityId)
        // Closes the database this test opened through the module.
        db.close()
    }
}
