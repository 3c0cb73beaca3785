/*
 * Robolectric tests of the label-scanning fragment for NB devices. After signing up a user with a
 * current home, each test adds the fragment to a bare FragmentActivity and feeds it a scanned
 * code. The code arrives either through ThingConfigEventSender, as from the scanner, or through a
 * direct call to onEvent with a QRCodeScanConfigEventModel. A code of a device in pairing mode
 * adds that device to the current home and starts SearchResultActivity. A code that no device
 * waits for adds nothing, but still starts SearchResultActivity, this time as the failure page.
 * The retry button on that page starts DeviceMobileScanConfigActivity and finishes the failure
 * page. Outcomes are read from the local cloud's device list and from the queue of started
 * activities.
 */
package com.calverex.smart.activator.device.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.search.result.ui.SearchResultActivity;
import com.calverex.smart.activator.device.guide.ui.activity.DeviceMobileScanConfigActivity;
import com.calverex.smart.activator.device.guide.ui.fragment.scan.MoblieScanDeviceQRCodeFragment;
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.CloudActivator;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The label code page pairs an NB/cellular device by the code the scanner reads from its label; the failure page
 * of a code of no waiting device leads back to the label page.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileScanDeviceQRCodeFragmentTest {

    /** The pairing result pages (route activator-search-result) started since the last call. */
    private static int resultPagesOpened() {
        int n = 0;
        // The loop ends at the first null, leaving the queue empty. Every intent read is dropped,
        // and only those naming SearchResultActivity add to the count.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (SearchResultActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeBean signUpWithHome(Application app, String email) {
        // Signs up email with the code the local cloud issued for it, creates the home "Flat" and
        // selects it as current. Each SDK call is followed by idle() so its callback has run
        // before the next call depends on it.
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                LocalCloud.get(app).lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
        HomeBean[] home = new HomeBean[1];
        // The callback stores the created home in home[0]. On an error it stays null, and
        // getHomeId() below throws.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.emptyList(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        AbsRelationService relation = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        relation.shiftCurrentRelation(home[0].getHomeId(), home[0].getName());
        return home[0];
    }

    /**
     * Hosts a new fragment for the given mode type in android.R.id.content of a bare
     * FragmentActivity. commitNow adds it synchronously, so the fragment is attached and can take
     * events when this method returns.
     */
    private static MoblieScanDeviceQRCodeFragment openPage(int mode) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoblieScanDeviceQRCodeFragment page = MoblieScanDeviceQRCodeFragment.Companion.newInstance(mode);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static DeviceBean deviceWithUuid(HomeBean home, String uuid) {
        // Linear search by uuid over the home's device list in the local cloud. It returns null
        // when nothing matches.
        for (DeviceBean d : LocalCloud.get(RuntimeEnvironment.getApplication()).home(home.getHomeId()).getDeviceList()) {
            if (uuid.equals(d.uuid)) return d;
        }
        return null;
    }

    @Test
    public void aScannedLabelPairsTheDeviceIntoTheCurrentHomeAndAnUnknownOneFails() {
        Application app = RuntimeEnvironment.getApplication();
        HomeBean home = signUpWithHome(app, "label@example.com");
        try {
            // The device put in pairing mode has type "NB" and uuid "nb-0001", which is the code
            // the scanner reports below.
            CloudActivator.putInPairingMode("nb-0001", "pNbSensor", "NB sensor", "NB");
            MoblieScanDeviceQRCodeFragment page = openPage(ConfigModeEnum.NB.getType());

            // the scanner hands the label's code back to the page
            ThingConfigEventSender.sendQRCodeScanConfigEvent(ConfigModeEnum.NB.getType(), "nb-0001");
            // Runs the main-looper work the event started before the home's devices are read.
            idle();
            DeviceBean sensor = deviceWithUuid(home, "nb-0001");
            assertNotNull("the device joined the current home", sensor);
            assertEquals("NB sensor", sensor.getName());
            // Counting empties the queue, so the failure page below is counted on its own.
            assertEquals("the result page is opened", 1, resultPagesOpened());

            // a code of no device waiting to be paired joins nothing and opens the failure page
            page.onEvent(new com.calverex.smart.activator.ui.kit.eventbus.model.QRCodeScanConfigEventModel(
                    ConfigModeEnum.NB.getType(), "nb-unknown"));
            idle();
            assertEquals(null, deviceWithUuid(home, "nb-unknown"));
            // The failure page is also SearchResultActivity, so the same helper counts it: one
            // page, not zero.
            assertEquals("the failure page is opened", 1, resultPagesOpened());
        } finally {
            LocalCloud.get(app).endSession();
        }
    }

    @Test
    public void theFailurePageOfAnUnknownCodeLeadsBackToTheLabelPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        signUpWithHome(app, "label-failure@example.com");
        try {
            // No device was put in pairing mode in this test, and "nb-unknown" names none.
            MoblieScanDeviceQRCodeFragment page = openPage(ConfigModeEnum.NB.getType());
            page.onEvent(new com.calverex.smart.activator.ui.kit.eventbus.model.QRCodeScanConfigEventModel(
                    ConfigModeEnum.NB.getType(), "nb-unknown"));
            idle();
            // The failure page is built from the exact intent the fragment started, so it gets the
            // extras the fragment set.
            Intent failure = shadowOf(app).getNextStartedActivity();
            // Waits 600 ms of real time. The looper clock is separate and is advanced only by idle
            // and idleFor.
            Thread.sleep(600);
            SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, failure).setup().get();
            // Runs the tasks the page schedules within its first second, before its retry button
            // is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

            // The id comes from the search-result module's R, because the button is in that page's
            // layout.
            android.view.View retry = result.findViewById(com.calverex.smart.activator.search.result.R.id.retry_step_bt);
            assertNotNull("the failure page shows", retry);
            retry.performClick();
            idle();
            Intent again = shadowOf(app).getNextStartedActivity();
            assertEquals(DeviceMobileScanConfigActivity.class.getName(), again.getComponent().getClassName());
            // A single retry click both starts the label page again and finishes the failure page.
            assertTrue(result.isFinishing());
        } finally {
            LocalCloud.get(app).endSession();
        }
    }
}
