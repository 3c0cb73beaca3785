/*
 * Checks two things the app's start sets up besides its screens. The statistics SDK, with its
 * track control cleared, allows the banner-exposure event but refuses any other event while
 * privacy consent is granted. The crash catcher sets out a crash by starting the crash-report
 * service. Consent is granted only for the check and then set back to false.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.calverex.smart.crashcaught.report.ReportCrashLogService;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.privacy.auth.api.PrivacyAuthorizationManager;
import com.calverex.smart.sdktrackcontrol.StaticEventUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** What the start sets up besides the screens: crash catching and the statistics' track control. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class StartServicesTest {

    @Test
    public void theStartCatchesCrashesAndKeepsTrackingToConsent() {
        ThingStatSdk stat = ThingStatSdk.getInstance();
        stat.setTrackControl(null);
        Application app = (Application) app();
        // Consent is granted only around the two `beAllowed` checks and set back to false right
        // after them.
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(true);
        assertTrue(stat.beAllowed(StaticEventUtils.EVENT_ID_BANNER_EXPOSED));
        assertFalse(stat.beAllowed("some_other_event"));
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(false);

        assertNotNull("no crash catcher", AppTestSupport.crashCatcher);
        // The thread is never started; it only names the thread the crash is reported for.
        AppTestSupport.crashCatcher.uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        // Robolectric records started services, so the first one started after the crash must be
        // the report service.
        Intent report = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull("the crash was not reported", report);
        assertEquals(ReportCrashLogService.class.getName(), report.getComponent().getClassName());
    }
}
