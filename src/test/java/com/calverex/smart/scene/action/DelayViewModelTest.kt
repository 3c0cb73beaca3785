/*
 * Tests the delay page's view model, built through its generated factory with load and update use
 * cases over one edit-scene repository. A delay is first saved with the public business flag off
 * and then without the flag argument; afterwards a fresh view model loads the delay back into
 * picker values. The local idleUntil spins the main looper until a condition holds or a deadline
 * passes.
 */
package com.calverex.smart.scene.action

import android.os.Looper
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.smart.scene.action.delay.DelayViewModel_Factory
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.repository.di.RepositoryModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The delay page's view model, as the app's component makes it: a delay is added to the scene being edited. */
@RunWith(RobolectricTestRunner::class)
class DelayViewModelTest {
    private val modules = RepositoryModule()
    private val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
    private val io = AppModule().providesIoDispatcher()

    /**
     * Each call builds a new view model on the same edit repository, so a later one sees what an
     * earlier one saved.
     */
    private fun viewModel() = DelayViewModel_Factory.newInstance(LoadEditSceneUseCase(edit, io), UpdateEditActionUseCase(edit, io))

    /**
     * Idles the main looper and sleeps 5 ms per round until done() is true or ms milliseconds
     * pass; it returns quietly on timeout, so the caller's assertion decides.
     */
    private fun idleUntil(ms: Long = 5_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    // as the page builds it from its pickers: 1 h 15 min, 20 s
    private fun delay() = SceneAction(SceneBuildUtil.buildAction("delay", DelayActionBuilder(75, 20)))

    @Test
    fun aPickedDelayIsAddedToTheEditedSceneAndLoadsBackIntoThePickers() {
        // a panel's own (non-public) business keeps the edited scene as it is
        viewModel().saveDelayAction(delay(), -1, isPublicBizType = false)
        // A condition that is never true idles for the full 200 ms, giving a save time to land
        // before asserting that none did.
        idleUntil(200) { false }
        assertNull(edit.editScene.value)

        // Without the flag argument, the same save reaches the edited scene.
        viewModel().saveDelayAction(delay(), -1)
        idleUntil { edit.editScene.value != null }
        assertEquals(listOf("delay"), edit.editScene.value!!.actions!!.map { it!!.actionExecutor })

        val again = viewModel()
        // Index 0 is the delay just saved, the scene's only action.
        again.loadDelayData(0)
        // The 75 minutes load back split into hours and minutes, 75 = 1 × 60 + 15, with the 20
        // seconds kept: (1, 15, 20).
        idleUntil { again.delayData.value == Triple(1, 15, 20) }
        assertEquals(Triple(1, 15, 20), again.delayData.value)
    }
}
