/*
 * Tests the app's start. The launcher opens login when nobody is logged in and the main screen
 * after a registration. The main screen sends the user back to login, clearing the task, once the
 * session ends. Each test serves the app from a local vendor API whose base URL is put into a
 * system property. The launcher tests register one ad there and drive its countdown, its tap, its
 * skip and its video player by idling the main looper. The last test checks that a cloud
 * new-message flag turns the Me tab's message icon to its badged picture.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.home.sdk.cloud.VendorHttpApi;
import com.ty.treeow.ui.activity.LaucherActivity;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.ui.activity.user.LoginActivity;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The start: launcher to login or main screen, and back to login when the session is lost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
    private VendorHttpApi api;

    @Before
    public void setUp() throws Exception {
        // The property is set before any screen is built, so each test's screens call this test's
        // local API.
        api = new VendorHttpApi(new File(app().getFilesDir(), "vendor-api.json"), 0);
        System.setProperty("treeow.api.base", api.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Closes the local API after each test, so the next test starts its own.
        api.close();
    }

    @Test
    public void launcherWithNobodyLoggedInOpensLogin() throws Exception {
        LaucherActivity launcher = Robolectric.buildActivity(LaucherActivity.class).setup().get();
        Intent next = nextScreen(launcher);
        assertNotNull("launcher opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherWithLoggedInUserOpensMain() throws Exception {
        AppTestSupport.register("ann@example.com", "secret1");
        LaucherActivity launcher = Robolectric.buildActivity(LaucherActivity.class).setup().get();
        Intent next = nextScreen(launcher);
        assertNotNull("launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lostSessionBringsLoginBack() throws Exception {
        AppTestSupport.register("bob@example.com", "secret2");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The result is ignored and the condition never holds, so the call simply lasts its full
        // wait. Anything the main screen starts in that time is then dropped by the clear below.
        AppTestSupport.await(() -> false);
        Shadows.shadowOf(main.get().getApplication()).clearNextStartedActivities();
        LocalCloud.get(app()).endSession();
        // Pausing and resuming the main screen after the session has ended is what this test
        // relies on to make the screen ask for a new login.
        main.pause().resume();
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(main.get().getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing asked for a new login", next[0]);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TASK is set, whatever other flags the intent
        // also carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** The launcher showing one ad from the cloud (type 1 a picture, 2 a video), once its countdown has begun. */
    private LaucherActivity launcherShowing(int duration, String id, String turnUrl, int type, String url) throws Exception {
        // Only the duration, id, tap link, type and media URL vary between tests; the other
        // constructor values are the same for every ad.
        api.add("wx/show/list", new com.ty.treeow.model.AdMode("x", "2024-01-01", "0", duration, id, 1, 10, "",
                "0", turnUrl, type, "x", "2024-01-01", url, "Ad"));
        LaucherActivity launcher = Robolectric.buildActivity(LaucherActivity.class).setup().get();
        android.widget.TextView time = launcher.findViewById(R.id.tvTime);
        // Returns once the countdown text is first set, so callers start from the ad's full
        // duration (for example "1s" for a duration of 1).
        AppTestSupport.await(() -> time.getText().length() > 0);
        return launcher;
    }

    @Test
    public void launcherCountsDownTheAdsThenMovesOn() throws Exception {
        LaucherActivity launcher = launcherShowing(1, "1", "", 1, "http://127.0.0.1:1/ad.png");
        assertEquals("1s", launcher.<android.widget.TextView>findViewById(R.id.tvTime).getText().toString());
        // Three seconds of main-looper time outlast a one-second ad; with nobody logged in, the
        // launcher moves on to login.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
    }

    @Test
    public void theCountdownStopsOnceTheLastAdIsOver() throws Exception {
        LaucherActivity launcher = launcherShowing(1, "4", "", 1, "http://127.0.0.1:1/ad.png");
        android.widget.TextView time = launcher.findViewById(R.id.tvTime);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // After three seconds the one-second countdown shows "0s". A further second keeps it at
        // "0s", so it stops at zero instead of going negative.
        assertEquals("0s", time.getText().toString());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("0s", time.getText().toString());
    }

    @Test
    public void anAdsTapOpensItsLinkAndSkipMovesOnAtOnce() throws Exception {
        LaucherActivity launcher = launcherShowing(5, "3", "https://shop.example/lamp", 1, "http://127.0.0.1:1/ad.png");
        assertEquals("5s", launcher.<android.widget.TextView>findViewById(R.id.tvTime).getText().toString());
        // Tapping the ad image opens its tap link as an ACTION_VIEW intent, checked just below.
        AppTestSupport.click(launcher, R.id.adImageView);
        Intent link = nextScreen(launcher);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/lamp", link.getDataString());
        // With five seconds still left, skip moves to login at once and finishes the launcher,
        // checked below.
        AppTestSupport.click(launcher, R.id.tvIgnore);
        assertEquals(LoginActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
        org.junit.Assert.assertTrue(launcher.isFinishing());
    }

    @Test
    public void aVideoAdPlaysInTheLaunchersPlayer() throws Exception {
        LaucherActivity launcher = launcherShowing(1, "2", "", 2, "http://127.0.0.1:1/ad.mp4");
        com.google.android.exoplayer2.Player player =
                ((com.google.android.exoplayer2.ui.PlayerView) launcher.findViewById(R.id.playerView)).getPlayer();
        assertNotNull("the video ad got no player", player);
        assertEquals("http://127.0.0.1:1/ad.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The video ad loops (REPEAT_MODE_ONE) and plays as soon as it is ready.
        assertEquals(com.google.android.exoplayer2.Player.REPEAT_MODE_ONE, player.getRepeatMode());
        assertEquals(true, player.getPlayWhenReady());
    }

    @Test
    public void newMessageShowsTheBadgeOnTheMeTab() throws Exception {
        AppTestSupport.register("kim@example.com", "secret3");
        // The flag is set on the cloud session before the main screen is built, so its first load
        // already sees a new message.
        LocalCloud.get(app()).session().newAlarm = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main, R.id.home_my);
        android.widget.ImageView icon = main.findViewById(R.id.iv_message_icon);
        // The icon is checked by the resource it was created from, polling until the Me tab's load
        // has set the badged picture.
        org.junit.Assert.assertTrue(AppTestSupport.await(() ->
                Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.msg_center_bar_news));
    }
}
