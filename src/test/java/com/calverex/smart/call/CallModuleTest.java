/*
 * Checks the call module end to end over the local cloud. A user with one device is created, a UI
 * provider is registered for the call category the messages carry, and the message handler is
 * hooked up. A "call" message sent as if from the device must produce exactly one ThingCall for
 * the provider. Once the app reports the call screen as launched, the module counts as calling
 * until a "hang_up" message for the same session arrives. That message is delivered to the
 * screen's callUpdate as HANG_UP.
 */
package com.calverex.smart.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.network.CallCloud;
import com.calverex.smart.call.module.api.IThingCallModule;
import com.calverex.smart.call.module.api.ThingCallSDK;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingTargetState;
import com.calverex.smart.call.module.api.ui.ICallInterface;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A central-control device calls the app: the call's screen opens, the app takes the call, the device hangs up. */
@RunWith(RobolectricTestRunner.class)
public class CallModuleTest {
    /**
     * The Robolectric application for the current test, shared by the test and tearDown.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Ends the local cloud session after each test so the signed-up user does not leak into
        // the next one.
        LocalCloud.get(app).endSession();
    }

    /**
     * Polls the condition up to 200 times, draining the main looper and sleeping 20 ms on each
     * pass, so it waits about four seconds at most. The sleep gives work on other threads time to
     * finish. The final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aDeviceCallRingsTheAppUntilTheDeviceHangsUp() throws Exception {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // Reuses another test's helper to sign a user up with one device, and that device's id is
        // the call's source.
        DeviceBean screen = DevOfflineReminderServiceTest.userWithDevice(app, "call@example.com");
        String uid = ThingHomeSdk.getUserInstance().getUser().getUid();

        IThingCallModule calls = ThingCallSDK.INSTANCE.getCallModelService();
        List<ThingCall> shown = new ArrayList<>();
        List<ThingTargetState> updates = new ArrayList<>();
        // The provider is keyed by the category the call messages carry, so a call of that
        // category is handed to shown::add.
        calls.registerCallModuleProvider("sp_dpsxj", shown::add);
        calls.registerMessageHandler();
        assertTrue(calls.canLaunchCall());

        // Both messages carry an expiry 30 s ahead, so neither has run out when it is handled.
        long until = System.currentTimeMillis() + 30_000;
        CallCloud.deviceSends(screen.getDevId(), uid, "call", "s1", until, Collections.singletonMap("category", "sp_dpsxj"));
        waitFor(() -> shown.size() == 1);
        ThingCall call = shown.get(0);
        assertEquals(screen.getDevId(), call.getTargetId());

        // Reporting the launched UI registers this callback, and it is the callback that receives
        // the hang-up state.
        calls.launchUISuccess(call, new ICallInterface() {
            @Override
            public void callUpdate(ThingCall c) {
                updates.add(c.getTargetState());
            }

            @Override
            public void callCancel(ThingCall c) {
            }
        });
        assertTrue(calls.isCalling());

        // Uses the same session id s1 as the call, so the hang-up matches the call being shown.
        CallCloud.deviceSends(screen.getDevId(), uid, "hang_up", "s1", until, Collections.singletonMap("category", "sp_dpsxj"));
        waitFor(() -> !calls.isCalling());
        assertEquals(Collections.singletonList(ThingTargetState.HANG_UP), updates);
    }
}
