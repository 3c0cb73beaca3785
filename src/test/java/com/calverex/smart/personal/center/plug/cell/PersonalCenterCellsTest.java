/*
 * Exercises the me tab's rows for a freshly registered account. Each test seeds LocalCloud,
 * FeedbackCloud, CustomerServiceCloud or DeviceOta and builds PersonalCenterFragment on a
 * FragmentActivity. It then waits in polling loops for the list and rows to settle, checks badges,
 * and clicks rows or toolbar buttons to see which activity or web page starts. meTab, row, opened
 * and openedPage are the shared helpers, and replies are marked read after each test.
 */
package com.calverex.smart.personal.center.plug.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.sdk.user.api.UserCommonPlugin;
import com.calverex.smart.android.network.CustomerServiceCloud;
import com.calverex.smart.android.network.FeedbackCloud;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.DeviceOta;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.personal.center.plug.fragment.PersonalCenterFragment;
import com.calverex.smart.sdk.api.IResultCallback;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The me tab's profile head, settings, message centre, help centre and online customer service, for a signed-in account on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterCellsTest {
    private Application app;
    /**
     * Created once per test in signIn. Every started intent is read from this activity's shadow.
     */
    private FragmentActivity activity;
    /**
     * Replaced by each meTab call. The toolbar lookups and settingsDot read whichever fragment was
     * built last.
     */
    private PersonalCenterFragment fragment;

    @Before
    public void signIn() {
        app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        ThingMiniAppClient.initialClient().initialize();
        // nanoTime makes the address new on each setup, so registration never meets an address
        // used before.
        String email = "help" + System.nanoTime() + "@example.com";
        // Sends a code of type 1 to the address. lastCode reads it back below with the same type.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // The send must finish before lastCode is read.
        ShadowLooper.idleMainLooper();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                LocalCloud.get(app).lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        // Lets registration finish, so the account is signed in before any tab is built.
        ShadowLooper.idleMainLooper();
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void readReplies() {
        // Marks replies read so a reply left by one test does not show as unread in the next.
        FeedbackCloud.read();
    }

    private RecyclerView meTab() throws InterruptedException {
        fragment = PersonalCenterFragment.newInstance();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Polls up to 500 times at 10 ms (about 5 s) until the adapter has items. The list is
        // returned even if it is still empty.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    /** The row titled title once the list has settled (~5 s at most), else null. */
    private static View row(RecyclerView list, String title) throws InterruptedException {
        // Up to 100 rounds of 50 ms, which gives the roughly 5 s noted above.
        for (int step = 0; step < 100; step++) {
            ShadowLooper.idleMainLooper();
            // Measuring and laying out at a fixed 1080 × 1920 makes the RecyclerView bind its
            // visible rows so they can be searched. A row below that height is not found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.content);
                // A row counts as a match when its R.id.content text equals the title.
                if (content != null && title.contentEquals(content.getText())) {
                    return list.getChildAt(i);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private String opened() {
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity consumes the intent, so each call sees the next start in order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    private String openedPage() {
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page's address travels in the "Uri" string extra.
        return web.getStringExtra("Uri");
    }

    @Test
    public void headSettingsAndMessageCentreOpenTheirPagesAndNewMessagesShowTheDot() throws Exception {
        // Set before the tab is built so the message centre has news to show.
        LocalCloud.get(app).session().newAlarm = true;
        RecyclerView list = meTab();
        View messages = row(list, app.getString(R.string.message_center));
        assertNotNull(messages);
        // The badge can appear late. The row is looked up again on each round because binding may
        // replace the view.
        for (int i = 0; i < 100 && messages.findViewById(R.id.badge).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            messages = row(list, app.getString(R.string.message_center));
        }
        assertEquals(View.VISIBLE, messages.findViewById(R.id.badge).getVisibility());
        messages.performClick();
        assertTrue(opened().endsWith("MessageContainerActivity"));

        for (int i = 0; i < list.getChildCount(); i++) {
            // The profile head is the child holding tv_nickname. Its text must equal the signed-in
            // user's nickname before it is clicked.
            TextView nickname = list.getChildAt(i).findViewById(R.id.tv_nickname);
            if (nickname != null) {
                assertEquals(ThingHomeSdk.getUserInstance().getUser().getNickName(), nickname.getText().toString());
                list.getChildAt(i).performClick();
            }
        }
        assertEquals("com.ty.treeow.ui.activity.me.UserInfoActivity", opened());
        // The settings button sits in the fragment's toolbar, outside the list.
        fragment.requireView().findViewById(R.id.tv_menu_setting).performClick();
        assertEquals("com.ty.treeow.ui.activity.me.SettingActivity", opened());
    }

    @Test
    public void theToolbarsScanAndTheFamilyRowOpenTheirPages() throws Exception {
        // Camera is granted up front, so the scan click is expected to open the capture page
        // directly.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // a host app that offers home management (the pack switch)
        com.calverex.smart.thingpackconfig.PackConfig.addValueDelegate(
                com.calverex.smart.personal.center.plug.fragment.PersonalCenterFragmentTest.Switches.class);
        RecyclerView list = meTab();
        row(list, app.getString(R.string.family_manage)).performClick();
        assertEquals("com.calverex.smart.family.main.view.activity.FamilyManageActivity", opened());
        View scan = fragment.requireView().findViewById(R.id.tv_menu_scan);
        // The scan button may be missing or hidden at first, so it is looked up again on each
        // round.
        for (int i = 0; i < 100 && (scan == null || !scan.isShown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            scan = fragment.requireView().findViewById(R.id.tv_menu_scan);
        }
        scan.performClick();
        assertEquals("com.calverex.smart.mlkit.qrcode.activity.CaptureActivity", opened());
    }

    /** A host app that offers phone customer service (the pack switch). */
    public static class PhoneSwitch {
        public static boolean phone_customer_service = true;
    }

    @Test
    public void phoneCustomerServiceOffersThePublishedLinesAndDialsTheChosenOne() throws Exception {
        // Three published lines in this order. The third has no country code.
        CustomerServiceCloud.publishPhone("+1", "5550100");
        CustomerServiceCloud.publishPhone("+44", "2070000");
        CustomerServiceCloud.publishPhone(null, "4008000");
        com.calverex.smart.thingpackconfig.PackConfig.addValueDelegate(PhoneSwitch.class);
        // a phone app that dials tel: numbers
        android.content.ComponentName dialer = new android.content.ComponentName("com.example.dialer", "com.example.dialer.Dialer");
        android.content.IntentFilter tel = new android.content.IntentFilter(Intent.ACTION_DIAL);
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        tel.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, tel);
        RecyclerView list = meTab();
        row(list, app.getString(R.string.phone_call_title)).performClick();
        android.app.AlertDialog lines = null;
        // The line chooser appears asynchronously, so the latest alert dialog is polled for up to
        // about 5 s.
        for (int i = 0; i < 100 && lines == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            lines = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        // Items show the country code and number joined by a space. With a null code only the
        // number shows, as in item 2.
        assertEquals("+44 2070000", lines.getListView().getAdapter().getItem(1).toString());
        assertEquals("4008000", lines.getListView().getAdapter().getItem(2).toString());
        // Item 1 is "+44 2070000", and it becomes the dialled number.
        shadowOf(lines).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        // The chosen item's text follows "tel:" unchanged, space included.
        assertEquals("tel:+44 2070000", next.getDataString());
    }

    @Test
    public void helpCentreShowsUnreadRepliesAndOpensTheHelpPages() throws Exception {
        // The reply is added before the tab is built, so the help centre has an unread reply.
        FeedbackCloud.reply();
        RecyclerView list = meTab();
        View help = row(list, app.getString(R.string.help_center));
        assertNotNull(help);
        View badge = help.findViewById(R.id.badge);
        // The row is fetched again each round because its view may be rebound while the badge
        // updates.
        for (int i = 0; i < 100 && badge.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            badge = row(list, app.getString(R.string.help_center)).findViewById(R.id.badge);
        }
        assertEquals(View.VISIBLE, badge.getVisibility());

        row(list, app.getString(R.string.help_center)).performClick();
        assertTrue(openedPage().startsWith(UserCommonPlugin.helpBase() + "help_center/main_page"));
    }

    @Test
    public void customerServiceShowsOnceTheVendorOpensItAndOpensTheConversation() throws Exception {
        // No entrance is published yet, so after login the customer service row is absent.
        BizBundleInitializer.onLogin();
        RecyclerView list = meTab();
        String title = app.getString(R.string.thing_online_customer_service);
        assertNotNull(row(list, app.getString(R.string.help_center)));
        // row returns null only after its full wait, so this check takes about 5 s.
        assertNull(row(list, title));

        // Opens the APP_MINE entrance for tenant cs-7 and adds a reply. Calling onLogin again is
        // what lets the open tab pick up the entrance and its unread badge.
        CustomerServiceCloud.openEntrance("APP_MINE", "cs-7");
        CustomerServiceCloud.reply("cs-7");
        BizBundleInitializer.onLogin();
        View service = row(list, title);
        assertNotNull(service);
        assertEquals(View.VISIBLE, service.findViewById(R.id.badge).getVisibility());
        service.performClick();
        // The access and tenantCode parameters carry the entrance values opened above.
        assertTrue(openedPage().startsWith(UserCommonPlugin.helpBase() + "online_customer/home?access=APP_MINE&tenantCode=cs-7"));
    }

    @Test
    public void enteringTheTabAgainShowsTheSettingsDotOnceAHomeDeviceHasNewFirmware() throws Exception {
        // A one-slot array lets the anonymous callback hand the created home back.
        HomeBean[] home = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", java.util.Collections.singletonList("Hall"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        ShadowLooper.idleMainLooper();
        // The bound lamp's device id is kept for the firmware setup below.
        String lamp = LocalCloud.get(app).bindDevice(home[0].getHomeId(), 0, "Lamp", "p1", 1).getDevId();
        // The new home becomes the current family, so its devices are the ones checked for
        // firmware.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(home[0].getHomeId(), "Flat");
        // the DIY home mode's own dot on the settings button was seen
        com.calverex.smart.personal.core.PersonalCore.INSTANCE.readDiyHomeRedDot();
        meTab();
        ShadowLooper.idleMainLooper();
        // With no firmware offered yet, the settings dot is hidden.
        assertEquals(View.GONE, settingsDot().getVisibility());

        // Offers the lamp an upgrade from 1.0.0 to 1.1.0.
        DeviceOta.configureFirmware(lamp, 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster pairing");
        // Leaving and entering the tab again is what makes it check again for new firmware.
        fragment.onLeave();
        fragment.onEnter();
        // Polls up to about 5 s for the dot to appear.
        for (int i = 0; i < 100 && settingsDot().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, settingsDot().getVisibility());
    }

    /** The settings button's badge (the badge view's text, its last child). */
    private View settingsDot() {
        android.view.ViewGroup badge = fragment.requireView().findViewById(R.id.badge_container_setting);
        // The last child of the badge container is taken as the settings dot.
        return badge.getChildAt(badge.getChildCount() - 1);
    }
}
