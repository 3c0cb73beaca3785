/*
 * Robolectric tests of the camera QR-code view model and the jumper that reacts when a camera
 * joins. Each test signs up a fresh user through the home SDK, creates a home and makes it the
 * current relation, then drives CameraQrCodeViewModel, whose createToken fetches the token that
 * the shown code carries. A DeviceCameraJumper built on that view model is registered against a
 * context. The test then reads the outcome in two places: the local cloud's device list for the
 * home, and the queue of started activities. The first test sets a wrong Wi-Fi password, then the
 * right one, with a separate jumper for each. The second ends the session before a token is
 * requested and checks that the refresh live data reports the failure.
 */
package com.calverex.smart.activator.device.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.activator.search.result.ui.SearchResultActivity;
import com.calverex.smart.activator.device.guide.ui.contract.DeviceCameraJumper;
import com.calverex.smart.activator.device.guide.viewmodel.CameraQrCodeViewModel;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera pairing page shows a code with the network and a pairing token; a camera in pairing mode
 * reads it and joins the home, and the page goes on to the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCameraJumperTest {

    /** The pairing result pages (route activator-search-result) started since the last call. */
    private static int resultPagesOpened() {
        int n = 0;
        // Each read takes an intent off the application's queue of started activities, and only
        // those for SearchResultActivity are counted. A second call therefore counts only pages
        // started after the first call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (SearchResultActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks for a verification code for email, then registers with the code that the local cloud
     * issued for that email and type 1. It then creates the home "Flat" and makes it current.
     * idle() follows every SDK call so that its callback has run before the next step reads the
     * result.
     */
    private HomeBean signUpWithHome(Application app, String email) {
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
        // The code is read from the local cloud: it is the last code issued to this email with the
        // same type 1 that was passed above.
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
        // A one-element array lets the anonymous callback hand back the created home, since inner
        // classes can only capture effectively final locals. If creation reports an error, home[0]
        // stays null and getHomeId() below throws.
        HomeBean[] home = new HomeBean[1];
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
        // The new home becomes the current relation, and it is the home that deviceWithUuid
        // searches for the camera.
        relation.shiftCurrentRelation(home[0].getHomeId(), home[0].getName());
        return home[0];
    }

    /**
     * Linear search by uuid over the home's device list in the local cloud. It returns null when
     * no device matches.
     */
    private static DeviceBean deviceWithUuid(HomeBean home, String uuid) {
        for (DeviceBean d : LocalCloud.get(RuntimeEnvironment.getApplication()).home(home.getHomeId()).getDeviceList()) {
            if (uuid.equals(d.uuid)) return d;
        }
        return null;
    }

    @Test
    public void aCameraThatReadsTheShownCodeJoinsTheHomeOnlyWithTheRightPassword() {
        Application app = RuntimeEnvironment.getApplication();
        HomeBean home = signUpWithHome(app, "camera@example.com");
        try {
            // The camera in pairing mode is given "wifi-secret" as its router password. The two
            // halves below differ only in the password set on the view model.
            CloudActivator.putInPairingMode("cam-0002", "pCam", "Garden camera", "QC").routerPassword = "wifi-secret";
            CameraQrCodeViewModel viewModel = new CameraQrCodeViewModel(app);
            // The token request completes on the main looper, so the token is read after idle().
            viewModel.createToken();
            idle();
            assertNotNull("the page got a pairing token for its code", viewModel.getMToken());

            // a wrong password: the camera can't join the network, so nothing joins in the time allowed
            viewModel.setMSsid("Home Wi-Fi");
            viewModel.setMPassword("wrong");
            DeviceCameraJumper wrong = new DeviceCameraJumper(viewModel);
            wrong.registerGoNextPage(app);
            idle();
            // Advances the looper clock by 121 seconds, which runs every task scheduled in that
            // window. The camera still has not joined afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
            assertNull(deviceWithUuid(home, "cam-0002"));
            assertEquals(0, resultPagesOpened());
            // The first jumper is unregistered before the second is made, so only one jumper is
            // registered when the camera joins. The single result page counted below relies on
            // this.
            wrong.unregisterGoNextPage();

            viewModel.setMPassword("wifi-secret");
            DeviceCameraJumper jumper = new DeviceCameraJumper(viewModel);
            // This jumper gets a built activity as its context. The page it starts is still read
            // from the application's queue.
            jumper.registerGoNextPage(Robolectric.buildActivity(Activity.class).setup().get());
            idle();
            DeviceBean camera = deviceWithUuid(home, "cam-0002");
            assertNotNull("the camera joined the current home", camera);
            assertEquals("Garden camera", camera.getName());
            assertEquals("the result page is opened once", 1, resultPagesOpened());
            jumper.unregisterGoNextPage();
            // Stops the token refresh before the session ends in finally.
            viewModel.cancelRefreshToken();
        } finally {
            LocalCloud.get(app).endSession();
        }
    }

    @Test
    public void aTokenTheCloudRefusesIsReportedSoThePageOffersToTryAgain() {
        Application app = RuntimeEnvironment.getApplication();
        signUpWithHome(app, "camera2@example.com");
        // the user is signed out (the session ended) before the page asks for a new token
        LocalCloud.get(app).endSession();
        CameraQrCodeViewModel viewModel = new CameraQrCodeViewModel(app);
        List<Boolean> heard = new ArrayList<>();
        // observeForever needs no lifecycle owner and records every value delivered, so the list
        // shows both how many values arrived and what they were.
        viewModel.getTokenRefreshLiveData().observeForever(heard::add);
        viewModel.createToken();
        idle();
        // The list holds exactly one value, false, so the refused token is reported once and never
        // as a success.
        assertEquals(Collections.singletonList(false), heard);
        assertNull(viewModel.getMToken());
    }
}
