/*
 * Checks that the createAuto route refuses a preset action whose device id is not in the current
 * home. The test brings up the SDK and the wrapper and makes a user with a device through a device
 * test's helper. It sets that user's first home as both the current relation and the current
 * family. It then runs the route from a bare activity and reads the text of the latest toast.
 * texts flattens a view tree into the strings of its TextViews.
 */
package com.calverex.smart.scene.business

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The scene bundle's routes, as the app reaches them through the router. */
@RunWith(RobolectricTestRunner::class)
class SceneModuleAppTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the view tree depth first and collects each TextView's text in child order; views of
     * other kinds add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anAutomationPresetWithADeviceTheHomeNoLongerHasIsRefused() {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        DevOfflineReminderServiceTest.userWithDevice(app, "sam@example.com")
        // Takes the first home of the signed-in session.
        val homeId = LocalCloud.get(app).session().homes[0].homeId
        // The relation and family services are both pointed at that home, under the name Flat,
        // before the route runs.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(homeId, "Flat")
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            .shiftCurrentFamily(homeId, "Flat")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        UrlRouter.execute(
            UrlRouter.makeBuilder(host, "createAuto").putString("devId", "removed-device")
                .putString("dpId", "1").putString("dpValue", "true")
                .putString("actionDisplay", "Switch:On").putString("actionExcutor", "dpIssue")
        )
        // Runs the route's queued work, so the toast exists before it is read.
        idle()

        // The toast's view is walked for its text; with no toast shown, getLatestToast gives
        // nothing and the test fails.
        assertEquals(listOf("The device may have been removed"), texts(ShadowToast.getLatestToast().view!!))
    }
}
