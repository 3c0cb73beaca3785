/*
 * Drives the me tab's screens under Robolectric against a local cloud. Each test opens activities
 * through the AppTestSupport helpers, acts on their views or dialogs, and awaits the change in the
 * cloud's session or in the user that ThingHomeSdk returns. setUp registers an account and makes
 * it the app's current user before each test. Screens started for a result are built by hand, and
 * their results are passed back explicitly, because separately built activities are not linked.
 * RecyclerViews are measured and laid out by hand before their rows are read, because rows exist
 * only after layout.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static com.ty.treeow.AppTestSupport.click;
import static com.ty.treeow.AppTestSupport.nextScreen;
import static com.ty.treeow.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.home.sdk.cloud.VendorHttpApi;
import com.ty.treeow.model.AdMode;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.ui.activity.me.AboutActivity;
import com.ty.treeow.ui.activity.me.DisturbingTimeActivity;
import com.ty.treeow.ui.activity.me.FeedBackActivity;
import com.ty.treeow.ui.activity.me.MessageScheduleActivity;
import com.ty.treeow.ui.activity.me.MessageSettingActivity;
import com.ty.treeow.ui.activity.me.ProductDescActivity;
import com.ty.treeow.ui.activity.me.SettingActivity;
import com.ty.treeow.ui.activity.me.TimeZoneSelectActivity;
import com.ty.treeow.ui.activity.me.UserInfoActivity;
import com.ty.treeow.ui.activity.user.LoginActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The me tab's jobs through their screens, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class MeTest {
    /**
     * The tests read this cloud's session to check what the screens stored.
     */
    private LocalCloud cloud;

    @Before
    public void setUp() throws Exception {
        cloud = LocalCloud.get(app());
        // The registered account becomes the app's current user, so screens open as that user
        // without going through login.
        com.ty.treeow.utlis.UserInfo.INSTANCE.setUser(AppTestSupport.register("me@example.com", "pw-me-1"));
    }

    /**
     * The dialog is looked up anew on each call, so after a click it returns whichever dialog that
     * click showed.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nicknameChangeReachesTheCloud() throws Exception {
        UserInfoActivity info = open(UserInfoActivity.class, new Intent(app(), UserInfoActivity.class));
        // Tapping the nickname row shows the edit dialog that dialog() then returns.
        click(info, R.id.rlpersonal_head_nickname);
        ((TextView) dialog().findViewById(R.id.et_modify_nickname)).setText("Kitty");
        dialog().findViewById(R.id.btn_pd_save).performClick();
        // Waits for the SDK's user to carry the new name, then checks that the row's label was
        // refreshed too.
        await(() -> "Kitty".equals(ThingHomeSdk.getUserInstance().getUser().getNickName()));
        assertEquals("Kitty", ((TextView) info.findViewById(R.id.evpersonal_head_nickname)).getText().toString());
    }

    @Test
    public void timeZoneIsSearchedPickedAndSaved() throws Exception {
        UserInfoActivity info = open(UserInfoActivity.class, new Intent(app(), UserInfoActivity.class));
        click(info, R.id.rlpersonal_head_zone);
        // The zone row starts the picker; its intent is kept so the picker's result can be handed
        // back against it later.
        Intent pick = nextScreen(info);
        TimeZoneSelectActivity zones = open(TimeZoneSelectActivity.class, pick);
        RecyclerView rv = zones.findViewById(R.id.rcZones);
        // The full zone list of over 100 entries loads asynchronously, so the search is typed only
        // once it is there.
        assertTrue(await(() -> rv.getAdapter().getItemCount() > 100));
        ((TextView) zones.findViewById(R.id.et_search)).setText("Japan");
        // Rows exist only after layout; a 1000 by 2000 pixel box holds the few rows left after
        // filtering.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertTrue(rv.getAdapter().getItemCount() < 10);
        // Tapping the first match makes the picker set its result intent.
        rv.getChildAt(0).performClick();
        Intent result = org.robolectric.Shadows.shadowOf(zones).getResultIntent();
        // The two activities were built separately, so the picker's result is delivered to the
        // info screen by hand.
        org.robolectric.Shadows.shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        // The picked zone travels as a serialized ICU TimeZone; the cloud user must end up with
        // its ID.
        String id = ((android.icu.util.TimeZone) result.getSerializableExtra("SELECT_ZONE")).getID();
        assertTrue(await(() -> id.equals(ThingHomeSdk.getUserInstance().getUser().getTimezoneId())));
    }

    @Test
    public void temperatureUnitSwitchesToFahrenheit() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(settings, R.id.Temperature);
        // The temperature row opened a unit dialog, and its Fahrenheit option is tapped.
        dialog().findViewById(R.id.tvFUnit).performClick();
        // This await's outcome is not asserted; the label check below fails if the update never
        // arrives.
        await(() -> ThingHomeSdk.getUserInstance().getUser().getTempUnit() == 2);
        assertEquals("°F", ((TextView) settings.findViewById(R.id.tv_temperature)).getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File junk = new File(app().getCacheDir(), "junk.bin");
        // 4096 zero bytes go into the cache folder before the screen opens, so its size line
        // counts them.
        Files.write(junk.toPath(), new byte[4096]);
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        // 4096 bytes divided by 1024 gives 4.0KB, so this expects the cache folder to hold nothing
        // else.
        assertEquals("4.0KB", ((TextView) settings.findViewById(R.id.tv_tvclean_cache)).getText().toString());
        click(settings, R.id.llclean_cache);
        // Clearing finishes asynchronously, so the file's removal and the reset label are awaited
        // together.
        assertTrue(await(() -> !junk.exists() && "0K".equals(((TextView) settings.findViewById(R.id.tv_tvclean_cache)).getText().toString())));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(settings, R.id.tvLogout);
        // Confirms the logout dialog; the login screen must be started next.
        dialog().findViewById(R.id.btn_pd_save).performClick();
        Intent next = nextScreen(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The session may end after the login screen starts, so the flag is awaited first and then
        // asserted.
        await(() -> !ThingHomeSdk.getUserInstance().isLogin());
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void logoutTellsTheBundlesSoTheWebTokenIsDropped() throws Exception {
        // Signs the business bundles in so that a web token exists; the test waits until it is
        // valid.
        com.calverex.smart.bizbundle.initializer.BizBundleInitializer.onLogin();
        assertTrue(await(com.calverex.smart.jsbridge.jscomponent.util.TokenUtil::checkTokenValidated));
        // Built with a controller rather than open, so the settings page can be taken through
        // pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<SettingActivity> settings =
                Robolectric.buildActivity(SettingActivity.class).setup();
        click(settings.get(), R.id.tvLogout);
        dialog().findViewById(R.id.btn_pd_save).performClick();
        // the login screen takes the task's place: the finished settings page goes
        assertTrue(settings.get().isFinishing());
        // Running the finished page's remaining lifecycle lets code tied to those callbacks run
        // before the token is checked.
        settings.pause().stop().destroy();
        // The token must become invalid once logout has reached the bundles.
        assertTrue(await(() -> !com.calverex.smart.jsbridge.jscomponent.util.TokenUtil.checkTokenValidated()));
    }

    @Test
    public void alarmPushSwitchTurnsOff() throws Exception {
        MessageSettingActivity settings = open(MessageSettingActivity.class, new Intent(app(), MessageSettingActivity.class));
        // The alarm switch is on once the push settings load; it is tapped only after that, so the
        // tap turns it off.
        await(() -> settings.findViewById(R.id.iv_message_alarm_enable).isSelected());
        click(settings, R.id.iv_message_alarm_enable);
        assertTrue(await(() -> !settings.findViewById(R.id.iv_message_alarm_enable).isSelected()));
        // The cloud keeps push flags by name, and the alarm flag must be stored as false.
        assertEquals(Boolean.FALSE, cloud.session().push.get("PUSH_ALARM"));
    }

    /** Opens the screen the activity asked a result of, lets act work on it, and hands its result back. */
    private interface OnScreen {
        /**
         * Receives the built screen so a test can tap its rows before the result is collected.
         */
        void on(android.app.Activity screen) throws Exception;
    }

    private static void askResult(android.app.Activity from, OnScreen act) throws Exception {
        // Reads the activity the caller last started for a result, together with the intent it was
        // given.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked =
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
        // Only two pickers are opened this way: a class name ending in RepeatActivity builds the
        // repeat-day picker, and any other name builds the device picker.
        Class<? extends android.app.Activity> screen = asked.intent.getComponent().getClassName().endsWith("RepeatActivity")
                ? com.ty.treeow.ui.activity.me.RepeatActivity.class
                : com.ty.treeow.ui.activity.me.DisturbDeviceActivity.class;
        android.app.Activity to = Robolectric.buildActivity(screen, asked.intent).setup().get();
        act.on(to);
        // The picker is left with its back button; the result code and intent it has set by then
        // are delivered to the caller as if it had returned.
        click(to, R.id.system_setting_back);
        org.robolectric.Shadows.shadowOf(from).receiveResult(asked.intent,
                org.robolectric.Shadows.shadowOf(to).getResultCode(), org.robolectric.Shadows.shadowOf(to).getResultIntent());
    }

    @Test
    public void dndScheduleIsAddedEditedWithRepeatDaysAndDevicesAndRemoved() throws Exception {
        // A home with a device bound in its first room is needed for the device picker to list
        // anything.
        com.ty.treeow.utlis.HomeHelper.INSTANCE.createHome("Flat");
        await(() -> !cloud.session().homes.isEmpty());
        com.calverex.smart.home.sdk.bean.HomeBean flat = cloud.session().homes.get(0);
        String lamp = cloud.bindDevice(flat.getHomeId(), flat.getRooms().get(0).getRoomId(), "Lamp", "p1", 1).getDevId();
        // Opened with no extras, the screen adds a new schedule; saving it unchanged stores the
        // default start time checked below.
        DisturbingTimeActivity add = open(DisturbingTimeActivity.class, new Intent(app(), DisturbingTimeActivity.class));
        click(add, R.id.tv_save);
        await(add::isFinishing);
        assertEquals(1, cloud.session().dnd.size());
        assertEquals("23:00", cloud.session().dnd.get(0).getStartTime());

        // Built rather than opened, so the intents it starts for a result can be read from its
        // shadow.
        MessageScheduleActivity list = Robolectric.buildActivity(MessageScheduleActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.lv_equipment_list);
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Tapping the row opens the schedule for editing as a for-result start.
        rv.getChildAt(0).performClick();
        DisturbingTimeActivity edit = open(DisturbingTimeActivity.class,
                org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent);
        click(edit, R.id.rl_message_dnd_repeat);
        // Toggles one weekday in the repeat picker.
        askResult(edit, repeat -> click(repeat, R.id.rl_single_week_one));
        click(edit, R.id.rl_message_dnd_device);
        // In the device picker, the sub-device choice is picked, then the first home row's check
        // is tapped to select its devices.
        askResult(edit, devices -> {
            click(devices, R.id.ll_thing_message_sub_device);
            RecyclerView homes = devices.findViewById(R.id.lv_equipment_list);
            assertTrue(await(() -> homes.getAdapter().getItemCount() == 1));
            homes.measure(0, 0);
            homes.layout(0, 0, 1000, 2000);
            homes.getChildAt(0).findViewById(R.id.ivUseProtocol).performClick();
        });
        // Once the picker returns, the schedule's device line switches to the sub-device text.
        assertEquals(app().getString(R.string.thing_message_sub_device),
                ((TextView) edit.findViewById(R.id.tv_thing_message_all_device)).getText().toString());
        click(edit, R.id.tv_save);
        // This is the repeat string expected after one weekday was toggled, and the lamp is stored
        // as a chosen device instead of all devices.
        assertTrue(await(() -> "1011111".equals(cloud.session().dnd.get(0).getLoops())));
        assertTrue(cloud.session().dnd.get(0).getDevIds().contains(lamp));
        assertFalse(cloud.session().dnd.get(0).isAllDevIds());

        // rv still belongs to the list built earlier; tapping its row's delete must empty both the
        // list and the cloud.
        rv.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 0));
        assertTrue(cloud.session().dnd.isEmpty());
    }

    @Test
    public void dndScheduleKeepsItsDevicesWhenTheDevicePickerIsLeftWithBack() throws Exception {
        com.ty.treeow.utlis.HomeHelper.INSTANCE.createHome("Flat");
        await(() -> !cloud.session().homes.isEmpty());
        com.calverex.smart.home.sdk.bean.HomeBean flat = cloud.session().homes.get(0);
        String lamp = cloud.bindDevice(flat.getHomeId(), flat.getRooms().get(0).getRoomId(), "Lamp", "p1", 1).getDevId();
        // Adds the schedule directly through the view model, with the lamp as its only device,
        // skipping the add screen.
        new com.ty.treeow.viewmodel.DisturbingTimeViewModel().addDND("22:00", "06:00", "{\"devIds\":[\"" + lamp + "\"]}", "1111111");
        assertTrue(await(() -> cloud.session().dnd.size() == 1));

        MessageScheduleActivity list = Robolectric.buildActivity(MessageScheduleActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.lv_equipment_list);
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(0).performClick();
        DisturbingTimeActivity edit = open(DisturbingTimeActivity.class,
                org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent);
        click(edit, R.id.rl_message_dnd_device);
        askResult(edit, devices -> {
            // the picker shows the entry's device chosen
            RecyclerView homes = devices.findViewById(R.id.lv_equipment_list);
            assertTrue(await(() -> homes.getAdapter().getItemCount() == 1));
            // The home list must be visible without tapping the sub-device choice, unlike in the
            // first schedule test.
            assertTrue(homes.isShown());
            homes.measure(0, 0);
            homes.layout(0, 0, 1000, 2000);
            // Tapping the home row expands it; a second layout brings its device row to index 1,
            // and that row must already be selected.
            homes.getChildAt(0).performClick();
            homes.measure(0, 0);
            homes.layout(0, 0, 1000, 2000);
            assertTrue(homes.getChildAt(1).findViewById(R.id.ivUseProtocol).isSelected());
        });
        // Leaving with back must not reset the schedule to all devices.
        assertEquals(app().getString(R.string.thing_message_sub_device),
                ((TextView) edit.findViewById(R.id.tv_thing_message_all_device)).getText().toString());
        click(edit, R.id.tv_save);
        assertTrue(await(edit::isFinishing));
        assertFalse(cloud.session().dnd.get(0).isAllDevIds());
        assertTrue(cloud.session().dnd.get(0).getDevIds().contains(lamp));
    }

    @Test
    public void feedbackShowsTheServiceQrCodeAndSavesItToTheAlbum() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app(), FeedBackActivity.class));
        android.widget.ImageView qr = feedback.findViewById(R.id.ivQrcode);
        // The QR image loads asynchronously, so saving is tried only after it shows.
        assertTrue(await(() -> qr.getDrawable() != null));
        // the album's first picture is written here (the JVM does not let Robolectric close a real descriptor)
        java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
        org.robolectric.shadows.ShadowContentResolver resolver = org.robolectric.Shadows.shadowOf(app().getContentResolver());
        resolver.registerOutputStream(android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        click(feedback, R.id.tvSaveQrcode);
        // The save's first insert must be a PNG picture, and some bytes must reach the captured
        // stream.
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        assertTrue(album.size() > 0);
        // The save also shows a toast, and its text must start with the success message.
        assertTrue(AppTestSupport.lastToast().startsWith("保存成功"));
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(settings, R.id.tvRegard);
        AboutActivity about = open(AboutActivity.class, nextScreen(settings));
        // The about page must show the version name of the build.
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_current_version)).getText().toString());
    }

    @Test
    public void settingsOpenTheProtocolPagesAndShowThePermissionsGranted() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(settings, R.id.tvPrivacy_Policy);
        com.ty.treeow.ui.activity.me.ProtocolActivity protocol =
                open(com.ty.treeow.ui.activity.me.ProtocolActivity.class, nextScreen(settings));
        click(protocol, R.id.tvuser_agreement);
        com.ty.treeow.ui.activity.WebviewActivity page =
                open(com.ty.treeow.ui.activity.WebviewActivity.class, nextScreen(protocol));
        // The user agreement opens in the web view screen, with its title in the top app bar and a
        // fixed page loaded.
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.topAppBar)).getText().toString());
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview))
                .getLastLoadedUrl().endsWith("1697105749.html"));

        // Only the camera permission is granted, so the permission page shows camera enabled and
        // location disabled.
        org.robolectric.Shadows.shadowOf((android.app.Application) app()).grantPermissions(android.Manifest.permission.CAMERA);
        click(settings, R.id.tvPrivacy_Settings);
        com.ty.treeow.ui.activity.me.PrivacySettingActivity permissions =
                open(com.ty.treeow.ui.activity.me.PrivacySettingActivity.class, nextScreen(settings));
        assertEquals(app().getString(R.string.ty_device_bind_status_enable),
                ((TextView) permissions.findViewById(R.id.tv_permission_manager_camera)).getText().toString());
        assertEquals(app().getString(R.string.ty_device_bind_status_disable),
                ((TextView) permissions.findViewById(R.id.tv_permission_manager_location)).getText().toString());
        click(permissions, R.id.rl_permission_manager_camera);
        // Tapping a permission row sends the user to the system's app details screen.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextScreen(permissions).getAction());
    }

    /** A row of the me tab: what it shows and the page its tap opens. */
    private static Intent assertRowOpens(MainActivity main, int row, int label, int text, String page) throws Exception {
        android.view.View view = main.findViewById(row);
        assertTrue(view.isShown());
        // A row must be at least 48 dp tall, that is 48 times the density, for example 96 pixels
        // at density 2.0.
        assertTrue(view.getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
        // Rows without a separate label pass 0 for both label and text, which skips the text
        // check.
        if (label != 0) {
            assertEquals(app().getString(text), ((TextView) main.findViewById(label)).getText().toString());
        }
        AppTestSupport.tap(main, view);
        Intent opened = nextScreen(main);
        // The expected suffix starts with a dot, so only that exact simple class name matches; the
        // same string serves as the failure message.
        assertTrue(page, opened.getComponent().getClassName().endsWith(page));
        return opened;
    }

    /**
     * Runs in native graphics mode so the PNGs of each screen hold real pixels.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void meTabRowsAreLabelledAndTheirTapsOpenTheirPages() throws Exception {
        // Ends the session that setUp made, so this test signs in through the login screen itself.
        cloud.endSession();
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        AppTestSupport.type(login, R.id.etAccount, "me@example.com");
        AppTestSupport.type(login, R.id.etPassword, "pw-me-1");
        // The protocol box is ticked before login is tapped.
        click(login, R.id.ivUseProtocol);
        click(login, R.id.btnLogin);
        MainActivity main = open(MainActivity.class, nextScreen(login));
        // Switches the main screen to the me tab before its rows are checked.
        AppTestSupport.tap(main, main.findViewById(R.id.home_my));
        AppTestSupport.png(main, "me-tab.png");
        assertRowOpens(main, R.id.lliv_family_my, R.id.tv_family_listmy, R.string.me_family_manage, ".FamilyManageActivity");
        assertRowOpens(main, R.id.lliv_message_my, R.id.tv_message_listmy, R.string.me_message_center, ".MessageContainerActivity");
        assertRowOpens(main, R.id.lliv_feedback_my, R.id.tv_feedback_listmy, R.string.me_feedback, ".FeedBackActivity");
        assertRowOpens(main, R.id.ll_Product_Instructions, 0, 0, ".ProductDescActivity");
        assertRowOpens(main, R.id.rlhome_myhead, 0, 0, ".UserInfoActivity");
        SettingActivity settings = open(SettingActivity.class,
                assertRowOpens(main, R.id.home_mysetting, 0, 0, ".SettingActivity"));
        AppTestSupport.png(settings, "settings.png");
        AppTestSupport.tap(settings, settings.findViewById(R.id.tvapp_msg_notification));
        MessageSettingActivity push = open(MessageSettingActivity.class, nextScreen(settings));
        // The screenshot is taken only after the push settings have loaded and the alarm switch
        // shows on.
        await(() -> push.findViewById(R.id.iv_message_alarm_enable).isSelected());
        AppTestSupport.png(push, "message-push.png");
        AppTestSupport.tap(push, push.findViewById(R.id.rl_message_dnd_schedule));
        // Kept as a controller so the list can be paused and resumed after the new schedule is
        // saved.
        org.robolectric.android.controller.ActivityController<MessageScheduleActivity> schedules =
                Robolectric.buildActivity(MessageScheduleActivity.class, nextScreen(push)).setup();
        MessageScheduleActivity list = schedules.get();
        AppTestSupport.tap(list, list.findViewById(R.id.rl_message_dnd_add));
        DisturbingTimeActivity add = open(DisturbingTimeActivity.class,
                org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent);
        AppTestSupport.png(add, "dnd-add.png");
        AppTestSupport.tap(add, add.findViewById(R.id.tv_save));
        assertTrue(await(add::isFinishing));
        // Pausing and resuming the list sends it through its resume path again after the add
        // screen finished, before its rows are read.
        schedules.pause().resume();
        RecyclerView rv = list.findViewById(R.id.lv_equipment_list);
        // Waits for a laid-out row with real height, not just for an adapter count.
        assertTrue(await(() -> rv.getChildCount() == 1 && rv.getChildAt(0).getHeight() > 0));
        // The saved default schedule shows as its start and end times joined by a dash, starting
        // at the 23:00 default.
        assertEquals("23:00-07:00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        AppTestSupport.png(list, "dnd-list.png");
    }

    @Test
    public void productDescriptionsComeFromTheVendorApi() throws Exception {
        // This test gets its own vendor API server; its URL is set as a property before the screen
        // opens.
        try (VendorHttpApi api = new VendorHttpApi(new File(app().getFilesDir(), "vendor-api.json"), 0)) {
            System.setProperty("treeow.api.base", api.baseUrl());
            // One description is served for the description/list path, and its URL is what the
            // tapped row must pass on.
            api.add("description/list", new AdMode("x", "2024-01-01", "0", 0, "7", 1, 10, "", "0",
                    "https://files.example/plug.html", 1, "x", "2024-01-01", "", "Plug manual"));
            ProductDescActivity screen = open(ProductDescActivity.class, new Intent(app(), ProductDescActivity.class));
            RecyclerView rv = screen.findViewById(R.id.rcProducts);
            // The adapter may be absent until the list loads, so both the adapter and its count
            // are checked.
            assertTrue(await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 2000);
            rv.getChildAt(0).performClick();
            Intent page = nextScreen(screen);
            assertEquals(com.ty.treeow.ui.activity.WebviewActivity.class.getName(), page.getComponent().getClassName());
            // The row hands its URL to the web view screen under WEBVIEW_URL.
            assertEquals("https://files.example/plug.html", page.getStringExtra("WEBVIEW_URL"));
        }
    }
}
