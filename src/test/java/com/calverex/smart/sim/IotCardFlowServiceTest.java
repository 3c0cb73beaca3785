/*
 * Tests the IoT card flow service, the card logic it hands to a page, and the certification web
 * page, all under Robolectric. signUpWithHome starts the home SDK, registers an account with the
 * verification code LocalCloud recorded, and creates a home. The first two tests bind devices in
 * that home, load the home detail, and query the service that MicroContext finds by interface
 * name. Results, dialogs and started activities appear only after the main looper is idled, so
 * every asynchronous step is followed by idle(). Both of those tests end the LocalCloud session in
 * a finally block, even when an assertion fails.
 */
package com.calverex.smart.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.android.network.SimCardCloud;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sim.R;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.event.QueryCertificationEventModel;
import com.calverex.smart.sim.ui.CertificationWebViewActivity;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IotCardFlowServiceTest {

    /**
     * Robolectric keeps the main looper paused, so callbacks and dialogs posted to it stay queued
     * until this runs every pending task. The tests call it after each SDK request and before
     * reading any result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Home-detail callback that ignores both outcomes. It is used for calls made only so the SDK
     * loads a home's devices before they are queried.
     */
    private static final IThingHomeResultCallback IGNORE_HOME = new IThingHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
        }
    };

    /**
     * Creates a new account for the given email and returns its home, or null if createHome has
     * not reported success by the time the looper is idle. The steps run in a fixed order, each
     * followed by idle(): request a verification code, read back the code LocalCloud recorded for
     * that email, register with it, then create a home named Flat at 0, 0 with no rooms.
     */
    private static HomeBean signUpWithHome(Application app, String email) {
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
        LocalCloud cloud = LocalCloud.get(app);
        // Registration takes the code LocalCloud recorded for this email, so no message has to be
        // read.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                cloud.lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
        // Locals captured by the anonymous callback must be effectively final, so the home is
        // written out through a one-element array.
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
        return home[0];
    }

    /** The device settings and panels ask the card service whether a device offers data recharge. */
    @Test
    public void onlyAnOwnDeviceWhoseProductOffersRechargeSupportsTheCardFlow() {
        Application app = RuntimeEnvironment.getApplication();
        HomeBean[] home = {signUpWithHome(app, "sim@example.com")};
        LocalCloud cloud = LocalCloud.get(app);
        try {
            // Only the camera gets iot_card_renewal set to 1. The shared camera uses the same
            // product id but is marked shared, and the lamp has another product and no entry. The
            // last query uses an id no device has, so each false below has its own cause.
            DeviceBean camera = cloud.bindDevice(home[0].getHomeId(), 0, "Camera", "pCard", 1);
            camera.configMetas.put("iot_card_renewal", "1");
            DeviceBean shared = cloud.bindDevice(home[0].getHomeId(), 0, "Shared camera", "pCard", 1);
            shared.isShare = true;
            DeviceBean lamp = cloud.bindDevice(home[0].getHomeId(), 0, "Lamp", "pLamp", 1);
            // Loading the home detail and idling lets the SDK know the three bound devices before
            // the service is asked about them by id.
            ThingHomeSdk.newHomeInstance(home[0].getHomeId()).getHomeDetail(IGNORE_HOME);
            idle();

            AbsIotCardFlowService service = MicroContext.findServiceByInterface(AbsIotCardFlowService.class.getName());
            assertNotNull("the route table serves the card service", service);
            assertTrue(service.isSupportIotCard(app, camera.getDevId()));
            assertFalse("a shared device shows no card pages", service.isSupportIotCard(app, shared.getDevId()));
            assertFalse("the product has no card service", service.isSupportIotCard(app, lamp.getDevId()));
            // An unknown id gives false rather than an error.
            assertFalse(service.isSupportIotCard(app, "unknown"));
        } finally {
            cloud.endSession();
        }
    }

    /** A panel checks the device's card: certification first, then, once certified, the data left. */
    @Test
    public void anUncertifiedCardLeadsToCertificationAndAnEmptyOneToRecharge() {
        Application app = RuntimeEnvironment.getApplication();
        HomeBean home = signUpWithHome(app, "card@example.com");
        LocalCloud cloud = LocalCloud.get(app);
        try {
            // The tracker has both renewal and real-name certification turned on. The old tracker,
            // on the same product, gets no card inserted, and the last check relies on that.
            DeviceBean tracker = cloud.bindDevice(home.getHomeId(), 0, "Tracker", "pSim", 1);
            tracker.configMetas.put("iot_card_renewal", "1");
            tracker.configMetas.put("real_name_certification", "1");
            DeviceBean noCard = cloud.bindDevice(home.getHomeId(), 0, "Old tracker", "pSim", 1);
            ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(IGNORE_HOME);
            idle();
            // SimCardCloud returns the ICCID of the card it placed in the tracker, and the
            // certification link is expected to end with it.
            String iccid = SimCardCloud.insertCard(tracker.getDevId());
            // A plain activity hosts the logic: it owns the dialogs and records the activities
            // they start.
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            AbsIotCardFlowService service = MicroContext.findServiceByInterface(AbsIotCardFlowService.class.getName());
            IIotCardLogic logic = service.obtainLogic(page);

            // The card is not yet certified, so the check first shows a tip dialog. Its positive
            // button opens CertificationWebViewActivity with the link in the Uri extra.
            logic.checkIotCardState(tracker.getDevId());
            idle();
            AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent certification = shadowOf(page).getNextStartedActivity();
            assertEquals(CertificationWebViewActivity.class.getName(), certification.getComponent().getClassName());
            assertTrue(certification.getStringExtra("Uri").endsWith("iccid=" + iccid));

            // the owner certified on the page and used all data; closing the page asks for the result
            SimCardCloud.certify(iccid);
            SimCardCloud.use(iccid, 1024);
            // Posting this event is what makes the logic check the card again. The card is now
            // certified and out of data, so a second dialog, the recharge one, appears.
            ThingSdk.getEventBus().post(new QueryCertificationEventModel());
            idle();
            AlertDialog recharge = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Comparing references makes sure a new dialog appeared rather than the tip still
            // showing.
            assertTrue(recharge != tip && recharge.isShowing());

            // Two slots carry the error code and message out of the anonymous callback.
            String[] error = new String[2];
            logic.checkRealNameAuthStatus(noCard.getDevId(), new IAuthorizationResultCallback() {
                @Override
                public void onSuccess(RealNameAuthBean bean) {
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    error[0] = errorCode;
                    error[1] = errorMessage;
                }
            });
            idle();
            // No card was inserted for the old tracker, so the check fails with IS_BLANK and the
            // localized not-found text.
            assertEquals("IS_BLANK", error[0]);
            assertEquals(app.getString(R.string.thing_iot_card_iccid_not_found), error[1]);
            logic.onDestroy();
        } finally {
            cloud.endSession();
        }
    }

    /** The certification page may use the camera and microphone; another site it shows may not. */
    @Test
    public void onlyTheCertificationPageGetsTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // The page is brought up as the app would: Robolectric is given a WebView package to
        // report, and Fresco loads with native libraries in test mode, initialized only if an
        // earlier test has not done so. The wrapper starts with no-op handlers.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        SoLoader.setInTestMode();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        Intent intent = new Intent(app, CertificationWebViewActivity.class)
                .putExtra("Uri", "https://cert.example.test/auth?iccid=1").putExtra("Login", false);
        Activity page = Robolectric.buildActivity(CertificationWebViewActivity.class, intent).setup().get();
        idle();
        // The WebView is found by walking the window's view tree, since the test has no id for it.
        WebView web = find(page.getWindow().getDecorView());
        List<String> answers = new ArrayList<>();
        // The same camera request is made from a foreign origin first, then from the page's own.
        // The first must be denied, and the second granted exactly the resources it asked for.
        for (String origin : new String[]{"https://other.example.test", "https://cert.example.test"}) {
            // shadowOf gives the WebChromeClient the page installed, so each request goes straight
            // to the page's own handler.
            shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() {
                    return Uri.parse(origin);
                }

                public String[] getResources() {
                    return new String[]{RESOURCE_VIDEO_CAPTURE};
                }

                public void grant(String[] resources) {
                    answers.add(origin + " " + Arrays.toString(resources));
                }

                public void deny() {
                    answers.add(origin + " denied");
                }
            });
        }
        // The expected order follows the loop: the other origin is denied, then the certification
        // origin is granted RESOURCE_VIDEO_CAPTURE, printed in brackets by Arrays.toString.
        assertEquals(Arrays.asList("https://other.example.test denied",
                "https://cert.example.test [" + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]"), answers);
    }

    /**
     * Depth-first search that returns the first WebView in pre-order, or null if there is none.
     * The instanceof check in the loop condition ends the loop at once for a leaf view, so no cast
     * is made on a non-group.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
