package com.calverex.smart.scene.condition

import android.os.Looper
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.commonbiz.relation.RelationServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.condition.member.LockMemberViewModel_Factory
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.condition.LoadDeviceCondListUseCase
import com.calverex.smart.scene.core.domain.condition.LoadEditDeviceDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LoadLockDeviceMemberListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.repository.di.RepositoryModule
import com.calverex.smart.sdk.api.IResultCallback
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

    private fun idleUntil(ms: Long = 5_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun signInWithHome(): Long {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val email = "lockmember@example.com"
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, object : IResultCallback {
            override fun onError(code: String?, error: String?) {}
            override fun onSuccess() {}
        })
        idleUntil(50) { false }
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
            LocalCloud.get(app).lastCode(email, 1), object : IRegisterCallback {
                override fun onSuccess(user: User?) {}
                override fun onError(code: String?, error: String?) {}
            })
        var homeId = 0L
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", listOf("Hall"), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                homeId = bean.homeId
            }

            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
        idleUntil { homeId != 0L }
        val relation = RelationServiceManager()
        ThingWrapper.registerService(AbsRelationService::class.java, relation)
        relation.shiftCurrentRelation(homeId, "Flat")
        return homeId
    }

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    @Test
    fun theChosenHomeMembersBecomeTheLockCondition() {
        signInWithHome()
        val modules = RepositoryModule()
        val service = modules.provideSceneService()
        val conditions = modules.provideConditionRepository(service, modules.provideSceneDb(app))
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        val io = AppModule().providesIoDispatcher()
        val viewModel = LockMemberViewModel_Factory.newInstance(LoadLockDeviceMemberListUseCase(conditions, io),
            LoadDeviceCondListUseCase(conditions, io), LoadEditDeviceDetailUseCase(conditions, io),
            LoadEditSceneUseCase(edit, io), UpdateEditConditionUseCase(edit, io))

        viewModel.deviceId = "lock1"
        viewModel.loadLockCondition(-1)
        idleUntil { viewModel.lockMemberList.value.isNotEmpty() }
        val owner = viewModel.lockMemberList.value.single()
        viewModel.updateLockMemberList(listOf(owner.memberId))
        assertEquals(true, viewModel.lockMemberList.value.single().checked)

        viewModel.saveLockCondition("Member arrives home:Door")
        idleUntil { edit.editScene.value != null }
        val condition = edit.editScene.value!!.conditions!!.single()!!
        assertEquals(11, condition.entityType)
        assertEquals("lock1", condition.entityId)
        assertEquals(owner.memberName, condition.entityName)
        assertEquals(owner.memberId.toString(), (condition.expr!!.first() as List<*>)[2].toString())
    }
}
