/*
 * Tests DeviceRepository's offline-reminder calls against LocalCloud under Robolectric. setUp
 * starts the home SDK and wrapper, and the test signs up a user with one device through
 * DevOfflineReminderServiceTest.userWithDevice. tearDown ends the LocalCloud session after each
 * test. call bridges the repository's suspend functions into the blocking test.
 */
package com.calverex.smart.thingsmart_device_detail

import android.os.Looper
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.thingsmart_device_detail.repo.DeviceRepository
import com.calverex.smart.wrapper.api.ThingWrapper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@OptIn(DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
    }

    @After
    fun tearDown() {
        LocalCloud.get(app).endSession()
    }

    /** Runs one repository call, letting the stand-in cloud answer on the main looper. */
    private fun <T> call(block: suspend () -> T): T {
        // Unconfined with UNDISPATCHED runs the block on the test thread up to its first
        // suspension. Idling the main looper then lets the cloud's answer resume it, and
        // getCompleted throws IllegalStateException if it still has not finished.
        val answer = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { block() }
        shadowOf(Looper.getMainLooper()).idle()
        return answer.getCompleted()
    }

    @Test
    fun theDetailPageSwitchesADevicesOfflineReminderOn() {
        val devId = DevOfflineReminderServiceTest.userWithDevice(app, "dieter@example.com").devId
        val repository = DeviceRepository()

        // The order matters: supported, off at first, switched on, then read as on, with the last
        // read seeing the upload.
        assertEquals(true, call { repository.getIsSupportOffLine(devId) })
        assertEquals(false, call { repository.getOffLineWarnStatus(devId) })
        assertEquals(true, call { repository.uploadOffLineWarnStatus(devId, true) })
        assertEquals(true, call { repository.getOffLineWarnStatus(devId) })
    }
}
