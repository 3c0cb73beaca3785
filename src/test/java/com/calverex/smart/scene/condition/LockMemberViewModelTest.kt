/*
 * Checks the lock member condition from two ends. The first test checks that the scene condition
 * service, found through MicroContext, starts the member page with the device id in the intent.
 * The second test signs in with a home and builds the view model from repository modules. It then
 * loads the lock's members, checks one and saves. Finally it reads back the single condition the
 * edit repository holds. The LocalCloud session is ended after every test, whether or not the test
 * signed in.
 */
package com.calverex.smart.scene.condition

import android.app.Activity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.service.SceneConditionService
import com.calverex.smart.scene.condition.member.LockMemberActivity
import org.robolectric.Robolectric
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.condition.member.LockMemberViewModel_Factory
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.condition.LoadDeviceCondListUseCase
import com.calverex.smart.scene.core.domain.condition.LoadEditDeviceDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LoadLockDeviceMemberListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.repository.di.RepositoryModule
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The lock member page's view model, as the app's component makes it: the chosen members become a lock condition. */
@RunWith(RobolectricTestRunner::class)
class LockMemberViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    @Test
    fun theConditionServiceOpensTheLockMemberPage() {
        // ThingWrapper is set up with callbacks that do nothing before MicroContext is asked for
        // the service.
        ThingWrapper.init(app, { _, _ -> }, { })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MicroContext.findServiceByInterface<SceneConditionService>(SceneConditionService::class.java.name)
            .launchLockMemberActivity(host, "lock1", -1, null)
        // Robolectric records the started intent on the host instead of creating the page, so the
        // test reads the intent rather than a live activity.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(LockMemberActivity::class.java.name, started.component!!.className)
        assertEquals("lock1", started.getStringExtra("extra_device_id"))
    }

    @Test
    fun theChosenHomeMembersBecomeTheLockCondition() {
        signInWithHome(app, "lockmember@example.com")
        val modules = RepositoryModule()
        val service = modules.provideSceneService()
        val conditions = modules.provideConditionRepository(service, modules.provideSceneDb(app))
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        val io = AppModule().providesIoDispatcher()
        // Every use case shares the same condition repository, edit repository and IO dispatcher.
        // Because of this, what the view model saves ends up in `edit`, which the test reads at
        // the end.
        val viewModel = LockMemberViewModel_Factory.newInstance(LoadLockDeviceMemberListUseCase(conditions, io),
            LoadDeviceCondListUseCase(conditions, io), LoadEditDeviceDetailUseCase(conditions, io),
            LoadEditSceneUseCase(edit, io), UpdateEditConditionUseCase(edit, io))

        // The device id is set on the view model before the load call.
        viewModel.deviceId = "lock1"
        viewModel.loadLockCondition(-1)
        // Loading runs on the IO dispatcher. idleUntil drives the main looper until the list has
        // an entry, for up to 5 s.
        idleUntil { viewModel.lockMemberList.value.isNotEmpty() }
        // single() fails the test unless the home has exactly one member.
        val owner = viewModel.lockMemberList.value.single()
        // updateLockMemberList takes the ids of the members to check. After it, the one entry must
        // read as checked.
        viewModel.updateLockMemberList(listOf(owner.memberId))
        assertEquals(true, viewModel.lockMemberList.value.single().checked)

        viewModel.saveLockCondition("Member arrives home:Door")
        // editScene stays null until the save has reached the edit repository.
        idleUntil { edit.editScene.value != null }
        // single() requires exactly one condition in the edited scene.
        val condition = edit.editScene.value!!.conditions!!.single()!!
        assertEquals(11, condition.entityType)
        assertEquals("lock1", condition.entityId)
        assertEquals(owner.memberName, condition.entityName)
        // The member id is the third element of the first expression entry. Both sides are
        // compared as strings, so the stored element's number type does not matter.
        assertEquals(owner.memberId.toString(), (condition.expr!!.first() as List<*>)[2].toString())
    }
}
