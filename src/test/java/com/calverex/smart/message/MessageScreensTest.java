/*
 * Robolectric tests that open the message centre's pages and check what they draw and what they
 * store in the account held by a LocalCloud. Before each test the wrapper, home SDK and Fresco are
 * initialised, an account is registered and its session started; after each test the session ends.
 * Most tests fill account fields such as homes, dnd, push, remindMinutes or lineDevices, open a
 * page through UrlRouter or Robolectric.buildActivity, click through it, drain the main looper,
 * and then assert on the account or on the views. The helpers route a URL and check which page it
 * starts, lay a RecyclerView out at 1080x1920 so its rows get view holders, and walk view trees
 * depth-first to find a view by type, by exact text or by being a SwitchButton.
 */
package com.calverex.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.message.base.activity.line.LineDeviceManagerActivity;
import com.calverex.smart.message.base.activity.message.MessageContainerActivity;
import com.calverex.smart.message.base.activity.message.MessageDetailsActivity;
import com.calverex.smart.message.base.activity.message.MessageFragment;
import com.calverex.smart.message.base.adapter.message.MessageListAdapter;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.activity.message.MessageTabFragment;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.calverex.smart.message.base.activity.remind.AlarmSystemActivity;
import com.calverex.smart.message.base.activity.remind.AlarmListActivity;
import com.calverex.smart.message.base.activity.remind.AlarmPhoneSMSActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message centre's screens, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MessageScreensTest {

    /**
     * The test application, used to initialise the SDKs and to resolve string resources in the
     * expected texts.
     */
    private Application app;
    /**
     * The LocalCloud for this application; the system-alarm test also ends its session part way
     * through so that later requests are refused.
     */
    private LocalCloud cloud;
    /**
     * The signed-in account: tests fill its fields before a page opens and read them after a click
     * to see what the page stored.
     */
    private LocalCloud.Account account;

    @Before
    public void setUp() {
        // SoLoader is put into test mode before Fresco is initialised below, so Fresco's native
        // loading does not try to load libraries on the JVM.
        SoLoader.setInTestMode();
        app = ApplicationProvider.getApplicationContext();
        // The callback given here ignores every call it receives, and the third argument is null.
        ThingWrapper.init(app, (code, builder) -> { }, null);
        ThingHomeSdk.init(app);
        FrescoManager.initFresco(app);
        // The account is registered under an e-mail with uid "u-screens" and its session is
        // started, so every page opened afterwards runs as this signed-in user.
        cloud = LocalCloud.get(app);
        account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-screens");
        account.password = "secret";
        cloud.putAccount("screens@example.com", account);
        cloud.startSession(account);
    }

    @After
    public void tearDown() {
        // Ends the session so that no test inherits a signed-in user.
        cloud.endSession();
    }

    /**
     * Runs every task queued on the main looper so far. Tests call it after clicks and page setup
     * so that posted work, committed fragment transactions and callbacks delivered to the main
     * thread finish before anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Routes from an activity and starts the page the route opened. */
    private <T extends Activity> T route(String url, Class<T> page) {
        // A bare FragmentActivity acts as the caller, so the activity the router starts is
        // recorded on its shadow.
        Activity from = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        // The "type" extra is always "system". The messageCenter and push_setting routes receive
        // it too, and for deviceNoticeSetting it selects the system alarm page; alarmPage passes
        // "phone" or "sms" instead.
        UrlRouter.execute(UrlRouter.makeBuilder(from, url).putString("type", "system"));
        // Returns the newest intent started from the caller, or null if routing started nothing;
        // the assertion message names the URL so a route that opens nothing is easy to spot.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(url + " opens a page", started);
        // Comparing class names makes a route that opens the wrong page fail here, before that
        // page is built.
        assertEquals(page.getName(), started.getComponent().getClassName());
        // The page is built from the intent the router produced, so the page receives the router's
        // extras. setup runs create, start and resume, and idle runs what those posted.
        T activity = Robolectric.buildActivity(page, started).setup().get();
        idle();
        return activity;
    }

    @Test
    public void messageCenterRouteShowsTheMessageTabs() {
        MessageContainerActivity activity = route("messageCenter", MessageContainerActivity.class);
        // The tab fragment is declared in the container's layout, so it is looked up by id rather
        // than by tag.
        MessageTabFragment tabs = (MessageTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.personal_message_tab_fragment);
        assertNotNull(tabs);
        // The count is only checked to be above zero; the number of kinds is not fixed here.
        assertTrue("the tab pager has the message kinds", tabs.getView().<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_message).getAdapter().getCount() > 0);
        // the bar's settings icon opens the push settings
        activity.findViewById(R.id.iv_menu_first).performClick();
        // The click starts the push settings from this activity, so the newest started intent is
        // the one to check.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(NodisturbSwitchActivity.class.getName(), settings.getComponent().getClassName());
    }

    /** The alarm tab lists the alarms by device; a tap on one opens the details page, whose rows show only that device's alarms. */
    @Test
    public void aDevicesAlarmOpensTheDetailsPageThatDrawsOnlyItsAlarms() {
        // Two alarms (msgType 1) from two different devices are delivered before the centre opens,
        // so the list has one group per device to choose between.
        for (String[] alarm : new String[][]{{"dev-front", "front door opened"}, {"dev-back", "back door opened"}}) {
            com.calverex.smart.sdk.bean.message.MessageBean m = new com.calverex.smart.sdk.bean.message.MessageBean();
            m.setMsgType(1);
            m.setMsgSrcId(alarm[0]);
            m.setMsgContent(alarm[1]);
            com.calverex.smart.home.sdk.cloud.CloudMessage.deliver(cloud, account, m);
        }
        MessageContainerActivity centre = route("messageCenter", MessageContainerActivity.class);
        MessageTabFragment tabs = (MessageTabFragment) centre.getSupportFragmentManager().findFragmentById(R.id.personal_message_tab_fragment);
        // Every child fragment of the tab pager is cast to MessageFragment; a fragment of any
        // other type there would throw ClassCastException.
        for (androidx.fragment.app.Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // getData returns the rows in adapter order, so index i is also the adapter position
            // used to find the row's holder.
            List<MessageStatusBean> rows = ((MessageFragment) page).getData();
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
            // list is laid out first.
            androidx.recyclerview.widget.RecyclerView list = drawn(page);
            for (int i = 0; i < rows.size(); i++) {
                // Only a group row whose message comes from dev-front is clicked; dev-back's group
                // is left alone.
                if (rows.get(i).getType() == MessageListAdapter.TYPE_MESSAGE_GROUP && "dev-front".equals(rows.get(i).getData().getMsgSrcId())) {
                    list.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
        }
        // The details page is started from the centre activity, so the centre's shadow records the
        // intent even though the click happened inside a child fragment.
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), started.getComponent().getClassName());
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, started).setup().get();
        idle();
        // the rows as drawn: each alarm's content
        androidx.recyclerview.widget.RecyclerView list = drawn(details.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // Rows with no tv_content view, such as headers, are skipped, so only alarm texts are
            // collected.
            if (content != null) {
                contents.add(content.getText().toString());
            }
        }
        // Exactly one text: dev-back's "back door opened" must not appear on dev-front's page.
        assertEquals(Arrays.asList("front door opened"), contents);
    }

    /** In edit mode the first day's row selects every message; the same row shown again for a later day does not. */
    @Test
    public void onlyTheFirstDaysRowSelectsAllMessagesInEditMode() {
        List<MessageStatusBean> alarms = new ArrayList<>();
        // Two alarms on different days of month "01", so the list has a day row for the 3rd and a
        // separate day row for the 4th.
        for (String day : new String[]{"03", "04"}) {
            MessageStatusBean alarm = new MessageStatusBean(MessageListAdapter.TYPE_MESSAGE_ALARM);
            alarm.setData(new com.calverex.smart.sdk.bean.message.MessageBean());
            alarm.setDay(day);
            alarm.setMonth("01");
            alarms.add(alarm);
        }
        // The adapter is given a Handler on the main looper; the idle after selectAllEdit runs
        // anything the adapter posted to it.
        MessageListAdapter adapter = new MessageListAdapter(new android.os.Handler(Looper.getMainLooper()));
        // header, the 3rd, its alarm, the 4th, its alarm, the end
        adapter.setData(alarms, "Alarms");
        adapter.selectAllEdit(true);
        idle();
        // A RecyclerView with a layout manager is only needed as the parent for createViewHolder;
        // it is never laid out.
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class));
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(list.getContext()));
        // One day holder is bound first to position 1 (the 3rd) and then to position 3 (the 4th),
        // as recycling would do, so the click must act for the later day and not for the binding
        // that came before.
        androidx.recyclerview.widget.RecyclerView.ViewHolder dayRow = adapter.createViewHolder(list, MessageListAdapter.TYPE_DAY);
        adapter.bindViewHolder(dayRow, 1);
        adapter.bindViewHolder(dayRow, 3);
        dayRow.itemView.performClick();
        idle();
        // After the click on the later day's row, no message is checked.
        assertTrue(adapter.getCheckedData().isEmpty());
    }

    /** A message list page's list, laid out on a phone's screen so that its rows are drawn. */
    private static androidx.recyclerview.widget.RecyclerView drawn(androidx.fragment.app.Fragment page) {
        // Throws NullPointerException if the fragment has no view yet. The exact 1080x1920 measure
        // and layout make the list create holders for the rows that fit; rows below that height
        // have no holder.
        androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(R.id.rv_message);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The new-message flags the me tab asked for put a dot on their tab, which opens first; a tap on another tab shows its page. */
    @Test
    public void theMessageCentreOpensOnTheTabWithNewMessagesAndATabTapSwitchesPages() {
        // The flag is set before the red-dot service makes its request, so that request finds a
        // new notification.
        account.newNotification = true;
        // The service is looked up by its interface name through MicroContext and asked with a
        // null argument; the idle after it lets the reply arrive before the centre opens.
        com.calverex.smart.api.MicroContext.<com.calverex.smart.personal.center.plug.api.IPersonalRedDotService>findServiceByInterface(
                com.calverex.smart.personal.center.plug.api.IPersonalRedDotService.class.getName()).requestMessageNew(null);
        idle();
        MessageContainerActivity activity = route("messageCenter", MessageContainerActivity.class);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vp_message);
        // The first PagerTab found in the window; its first child is taken to be the row that
        // holds one view per tab.
        android.widget.LinearLayout tabs = (android.widget.LinearLayout) find(activity.getWindow().getDecorView(),
                com.calverex.smart.uispecs.component.tab.PagerTab.class).getChildAt(0);
        // the tabs show the kinds' icons (the pager adapter gives no titles)
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is a ViewGroup whose first child is a TextView. Index 1 of
            // getCompoundDrawables is the top drawable (the order is left, top, right, bottom).
            android.graphics.drawable.Drawable icon = ((android.widget.TextView) ((android.view.ViewGroup) tabs.getChildAt(i))
                    .getChildAt(0)).getCompoundDrawables()[1];
            // A tab with no top icon is recorded as 0, so the list still has one entry per tab.
            icons.add(icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
        }
        // Three tabs in this order: alarm, family, notification.
        assertEquals(Arrays.asList(R.drawable.personal_message_icon_tab_alarm, R.drawable.personal_message_icon_tab_family,
                R.drawable.personal_message_icon_tab_notification), icons);
        // Each tab's second child is its dot: shown on the notification tab (index 2) and hidden
        // on the alarm tab (index 0).
        assertEquals(android.view.View.VISIBLE, ((android.view.ViewGroup) tabs.getChildAt(2)).getChildAt(1).getVisibility());
        assertEquals(android.view.View.GONE, ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1).getVisibility());
        // The pager opens on index 2, the tab that has the dot.
        assertEquals(2, pager.getCurrentItem());

        tabs.getChildAt(0).performClick();
        idle();
        // A tap on tab 0 moves the pager to page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Depth-first and pre-order: it returns the first match, the view itself before its children,
     * or null if none matches. The match is cast to ViewGroup, so a matching type that is not a
     * ViewGroup throws ClassCastException.
     */
    private static android.view.ViewGroup find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return (android.view.ViewGroup) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.ViewGroup found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pushSettingRouteListsTheSwitches() {
        NodisturbSwitchActivity activity = route("push_setting", NodisturbSwitchActivity.class);
        androidx.recyclerview.widget.RecyclerView alarms = activity.findViewById(R.id.rv_message_switch);
        // Only checks that at least one switch row exists; the number of rows is not fixed here.
        assertTrue(alarms.getAdapter().getItemCount() > 0);
    }

    @Test
    public void deviceNoticeSettingOfTypeSystemOpensTheSystemAlarmPage() {
        // Its only checks are the ones route makes: a page is started and it is
        // AlarmSystemActivity.
        route("deviceNoticeSetting", AlarmSystemActivity.class);
    }

    /** The system alarm page: its rows show the cloud's switch and repeat interval; the picker and the switch change them. */
    @Test
    public void theSystemAlarmPageSetsTheRepeatIntervalAndTurnsTheAlarmsOff() {
        // System alarms start switched on with a 10-minute repeat, so the page's first two rows
        // have known values to show.
        account.push.put("PUSH_ALARM_SYSTEM", true);
        account.remindMinutes.put("PUSH_ALARM_SYSTEM", 10);
        AlarmSystemActivity page = route("deviceNoticeSetting", AlarmSystemActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(R.id.rvList);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Row 0 holds the on/off switch and row 1 holds the interval; both exist only after the
        // layout above.
        android.widget.CompoundButton alarms = rows.getChildAt(0).findViewById(R.id.sb_subtitle);
        assertTrue(alarms.isChecked());
        android.widget.TextView interval = rows.getChildAt(1).findViewById(R.id.menu_list_sub_title);
        // The interval is shown as the number followed by the minute string, e.g. "10" plus
        // thing_minute.
        assertEquals("10" + app.getString(R.string.thing_minute), interval.getText().toString());

        rows.getChildAt(1).performClick();
        // Showing a DialogFragment commits its transaction asynchronously, so the looper has to
        // run before findFragmentByTag can find the picker under its class name.
        idle();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment.class.getName());
        picker.requireView().<com.calverex.smart.widget.ThingPicker>findViewById(R.id.pickerHour).setValue(1);
        picker.requireView().<com.calverex.smart.widget.ThingPicker>findViewById(R.id.pickerMinute).setValue(30);
        picker.requireView().findViewById(R.id.tv_save).performClick();
        idle();
        // The picker's hour and minute are combined into minutes: 1 hour and 30 minutes give 1 *
        // 60 + 30 = 90.
        assertEquals(Integer.valueOf(90), account.remindMinutes.get("PUSH_ALARM_SYSTEM"));

        // Laid out again so the rows reflect any change from the save before row 0's switch is
        // looked up.
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).<android.widget.CompoundButton>findViewById(R.id.sb_subtitle).performClick();
        idle();
        // Turning the switch off is stored as FALSE.
        assertEquals(Boolean.FALSE, account.push.get("PUSH_ALARM_SYSTEM"));

        // without a session the cloud refuses: the switch goes back off
        cloud.endSession();
        rows.layout(0, 0, 1080, 1920);
        // With no session the click tries to turn the alarms back on; the cloud refuses that
        // request.
        rows.getChildAt(0).<android.widget.CompoundButton>findViewById(R.id.sb_subtitle).performClick();
        idle();
        rows.layout(0, 0, 1080, 1920);
        // The list is laid out again so the check reads the switch as it is now drawn: it has gone
        // back off, and the stored value is still FALSE.
        org.junit.Assert.assertFalse(rows.getChildAt(0).<android.widget.CompoundButton>findViewById(R.id.sb_subtitle).isChecked());
        assertEquals(Boolean.FALSE, account.push.get("PUSH_ALARM_SYSTEM"));
    }

    @Test
    public void savingANewScheduleStoresItInTheCloud() {
        // Built without an intent, so the page opens for a new schedule with its default values.
        NoDisturbSettingActivity activity = Robolectric.buildActivity(NoDisturbSettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals(1, account.dnd.size());
        assertEquals("22:00", account.dnd.get(0).getStartTime());
        // Saving stores exactly one schedule, starting at 22:00, and then closes the page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lineDeviceListShowsTheDevicesPushedToLine() {
        // One home holding one device, and that device's id is in lineDevices, so the LINE list
        // should show exactly one row.
        HomeBean home = new HomeBean();
        home.setHomeId(7);
        home.setName("Flat");
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp");
        lamp.setName("Lamp");
        lamp.setIconUrl("https://example.com/lamp.png");
        home.setDeviceList(new ArrayList<>(java.util.Collections.singletonList(lamp)));
        account.homes.add(home);
        account.lineDevices.add("lamp");
        LineDeviceManagerActivity activity = Robolectric.buildActivity(LineDeviceManagerActivity.class).setup().get();
        idle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rv_line_device);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The schedule list (opened from the push settings once a schedule exists) shows the cloud's schedules; a long press and confirm deletes one. */
    @Test
    public void noDisturbListShowsTheSchedulesAndDeletesOneOnConfirm() {
        // A nightly schedule from 22:00 to 07:00 with all seven loop characters set to 1, covering
        // all devices.
        com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO night = new com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO();
        night.setId(5);
        night.setStartTime("22:00");
        night.setEndTime("07:00");
        night.setLoops("1111111");
        night.setAllDevIds(true);
        account.dnd.add(night);
        com.calverex.smart.message.base.activity.nodisturb.NoDisturbListActivity page =
                Robolectric.buildActivity(com.calverex.smart.message.base.activity.nodisturb.NoDisturbListActivity.class).setup().get();
        idle();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_no_disturb_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Once the list has a schedule, rl_message_check is shown.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.rl_message_check).getVisibility());

        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The long press goes to the row's rl view, not to the item view itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl).performLongClick();
        // The confirmation must be a framework AlertDialog; any other dialog class here would make
        // the cast throw.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, account.dnd.size());
        // Confirming removes the schedule from both the account and the adapter.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Depth-first; a TextView matches only when its whole text equals the string, so "1" does not
     * match "10" or "1/2".
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The LINE notify page (the push settings' LINE row) counts the devices pushed to LINE; its device row opens their list. */
    @Test
    public void lineNotifyPageCountsTheDevicesPushedToLine() {
        HomeBean home = new HomeBean();
        home.setHomeId(8);
        home.setName("Flat");
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp8");
        lamp.setName("Lamp");
        home.setDeviceList(new ArrayList<>(java.util.Collections.singletonList(lamp)));
        account.homes.add(home);
        account.lineDevices.add("lamp8");
        // GlobalConfig is initialised with an empty string and false before the LINE page opens.
        com.calverex.stencil.app.GlobalConfig.init(app, "", false);
        com.calverex.smart.message.base.activity.line.LineNotifyActivity page =
                Robolectric.buildActivity(com.calverex.smart.message.base.activity.line.LineNotifyActivity.class).setup().get();
        idle();
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(R.id.rv_line_switch);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The page shows the count as its own text "1", matching the one device in lineDevices.
        assertTrue(shows(rows, "1"));
    }

    /**
     * Collects every SwitchButton in pre-order and keeps going into its children, so the list
     * follows the order in the view tree, top row first.
     */
    private static void collectSwitches(android.view.View view, List<android.view.View> into) {
        if (view instanceof com.calverex.smart.uispecs.component.SwitchButton) into.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectSwitches(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The more settings' "other" switch turns the marketing push off in the cloud. */
    @Test
    public void moreSettingsTurnTheMarketingPushOffInTheCloud() {
        com.calverex.smart.message.base.activity.nodisturb.NoDisturbMoreSettingActivity page =
                Robolectric.buildActivity(com.calverex.smart.message.base.activity.nodisturb.NoDisturbMoreSettingActivity.class).setup().get();
        idle();
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(R.id.rv_message_switch);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<android.view.View> switches = new ArrayList<>();
        collectSwitches(rows, switches);
        // Exactly two switches are laid out, and the second in tree order is clicked.
        assertEquals(2, switches.size());
        switches.get(1).performClick();
        idle();
        List<Boolean> on = new ArrayList<>();
        // The status is read back through the SDK's push instance rather than from the account, so
        // the check goes through the same path the app uses to read it.
        ThingHomeSdk.getPushInstance().getPushStatusByType(com.calverex.smart.sdk.bean.push.PushType.PUSH_MARKETING,
                new com.calverex.smart.sdk.api.IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        on.add(result);
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
        idle();
        // Exactly one success result, and it is false.
        assertEquals(java.util.Collections.singletonList(false), on);
    }

    /** A new schedule's repeat days are picked on the repeat page: the day tapped off there is off in the stored schedule. */
    @Test
    public void theRepeatPageSetsTheScheduleDays() {
        NoDisturbSettingActivity setting = Robolectric.buildActivity(NoDisturbSettingActivity.class).setup().get();
        setting.findViewById(R.id.fl_add_period_repeat).performClick();
        // The repeat page is built from the intent the setting page started, so its extras reach
        // it unchanged.
        Intent opened = shadowOf(setting).getNextStartedActivity();
        com.calverex.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity days =
                Robolectric.buildActivity(com.calverex.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity.class, opened).setup().get();
        androidx.recyclerview.widget.RecyclerView list = days.findViewById(R.id.lv_choose_clock_day);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The row at adapter position 1 is tapped through its rl view.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl).performClick();
        days.onBackPressed();
        // Pressing back sets the repeat page's result; receiveResult hands that result to the
        // setting page together with the intent it started, as if the repeat page had returned.
        shadowOf(setting).receiveResult(opened, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());

        setting.findViewById(R.id.tv_save).performClick();
        idle();
        // Position 1 maps to index 1 of the seven-character loop string: it is the only 0 in
        // "1011111".
        assertEquals("1011111", account.dnd.get(0).getLoops());
    }

    /** The device picker limits a new schedule to the devices of the home ticked there. */
    @Test
    public void theDevicePickerLimitsAScheduleToTheTickedHomesDevices() {
        HomeBean home = new HomeBean();
        home.setHomeId(9);
        home.setName("Flat");
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp9");
        lamp.setName("Lamp");
        home.setDeviceList(new ArrayList<>(java.util.Collections.singletonList(lamp)));
        account.homes.add(home);
        NoDisturbSettingActivity setting = Robolectric.buildActivity(NoDisturbSettingActivity.class).setup().get();
        setting.findViewById(R.id.fl_add_device).performClick();
        Intent opened = shadowOf(setting).getNextStartedActivity();
        com.calverex.smart.message.base.activity.nodisturb.NodisturbDeviceActivity picker =
                Robolectric.buildActivity(com.calverex.smart.message.base.activity.nodisturb.NodisturbDeviceActivity.class, opened).setup().get();
        idle();
        picker.findViewById(R.id.rl_section_device_select).performClick();
        android.widget.ExpandableListView homes = picker.findViewById(R.id.elv_select_device);
        // The group view for home 0 is made straight from the adapter, so no layout of the
        // ExpandableListView is needed before its family check box is clicked.
        homes.getExpandableListAdapter().getGroupView(0, false, null, homes).findViewById(R.id.iv_nodisturb_family_check).performClick();
        picker.onBackPressed();
        // The picker's result, set when back is pressed, is delivered to the setting page so that
        // the save below includes the ticked home's devices.
        shadowOf(setting).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        setting.findViewById(R.id.tv_save).performClick();
        idle();
        // The stored device ids are passed as the assertion message so a failure shows what was
        // saved.
        assertTrue(account.dnd.get(0).getDevIds(), account.dnd.get(0).getDevIds().contains("lamp9"));
        // The preference is set to true after the check, so tests that run later start from that
        // value.
        com.calverex.smart.android.base.utils.PreferencesUtil.set("nodisturb_select_all", true);
    }

    /** The phone alarm page (route deviceNoticeSetting, type phone) lists the current home's devices whose alarms a call can tell; a device's alarm list saves the ticked kinds in the cloud and the page counts them. */
    @Test
    public void alarmPhonePageSavesTheAlarmsACallTellsForADevice() {
        HomeBean home = new HomeBean();
        home.setHomeId(9);
        home.setName("Flat");
        DeviceBean smoke = new DeviceBean();
        smoke.setDevId("smoke");
        smoke.setName("Smoke sensor");
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp9");
        lamp.setName("Lamp");
        home.setDeviceList(new ArrayList<>(java.util.Arrays.asList(smoke, lamp)));
        account.homes.add(home);
        // Only the smoke sensor is given alarm kinds, two of them, so the lamp is not listed and
        // the smoke sensor's row counts against 2.
        com.calverex.smart.home.sdk.cloud.AlarmNotices.configureAlarmKinds("smoke", "Smoke", "Low battery");
        // The current family is switched to home 9, because the page lists the devices of the
        // current home.
        com.calverex.smart.api.MicroContext.<com.calverex.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                com.calverex.smart.commonbiz.api.family.AbsFamilyService.class.getName()).shiftCurrentFamily(9L, "Flat");
        AlarmPhoneSMSActivity page = alarmPage("phone");
        androidx.recyclerview.widget.RecyclerView devices = page.findViewById(R.id.rvDeviceList);
        android.view.View row = laidOut(devices, 0);
        assertEquals(1, devices.getAdapter().getItemCount());
        // "0/2" means none of the two kinds is told yet.
        assertEquals("0/2", ((TextView) row.findViewById(R.id.tvSubTitle)).getText().toString());

        row.performClick();
        // The device list is started for a result, so its request code and intent are taken from
        // the page's shadow.
        org.robolectric.shadows.ShadowActivity.IntentForResult alarms = shadowOf(page).getNextStartedActivityForResult();
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class, alarms.intent).setup().get();
        idle();
        // The row at position 1 is ticked and then saved with tv_right_color; the list returns how
        // many kinds are ticked under SELECT_NUM.
        laidOut(list.findViewById(R.id.rvList), 1).performClick();
        list.findViewById(R.id.tv_right_color).performClick();
        idle();
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra(AlarmListActivity.SELECT_NUM, -1));
        shadowOf(page).receiveResult(alarms.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The page refreshes the count after the result arrives, and the refresh does not always
        // finish in one idle, so the loop alternates idle with a 10 ms sleep for at most 50 rounds
        // and then asserts.
        for (int i = 0; i < 50 && ((TextView) laidOut(devices, 0).findViewById(R.id.tvSubTitle)).getText().toString().startsWith("0"); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertEquals("1/2", ((TextView) laidOut(devices, 0).findViewById(R.id.tvSubTitle)).getText().toString());

        // the cloud keeps the told kind: the list opened again shows it ticked
        AlarmListActivity again = Robolectric.buildActivity(AlarmListActivity.class, alarms.intent).setup().get();
        idle();
        android.widget.ImageView ticked = laidOut(again.findViewById(R.id.rvList), 1).findViewById(R.id.iconView);
        // Row 1's icon must be the checked-box drawable.
        assertEquals(R.drawable.personal_ic_checkbox_checked, shadowOf(ticked.getDrawable()).getCreatedFromResId());
    }

    /** The phone turns while a device's alarm list is open: the count picked there still reaches that device's row. */
    @Test
    public void alarmCountPickedAfterThePhoneTurnedReachesTheTappedDevice() {
        HomeBean home = new HomeBean();
        home.setHomeId(10);
        home.setName("Loft");
        DeviceBean smoke = new DeviceBean();
        smoke.setDevId("smoke10");
        smoke.setName("Smoke sensor");
        home.setDeviceList(new ArrayList<>(Arrays.asList(smoke)));
        account.homes.add(home);
        com.calverex.smart.home.sdk.cloud.AlarmNotices.configureAlarmKinds("smoke10", "Smoke", "Low battery");
        com.calverex.smart.api.MicroContext.<com.calverex.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                com.calverex.smart.commonbiz.api.family.AbsFamilyService.class.getName()).shiftCurrentFamily(10L, "Loft");
        Activity from = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        // Type "phone" selects the phone alarm page; the page is built directly from the intent
        // the router started.
        UrlRouter.execute(UrlRouter.makeBuilder(from, "deviceNoticeSetting").putString("type", "phone"));
        org.robolectric.android.controller.ActivityController<AlarmPhoneSMSActivity> controller =
                Robolectric.buildActivity(AlarmPhoneSMSActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        laidOut(controller.get().findViewById(R.id.rvDeviceList), 0).performClick();
        // The request code of the alarm list opened for the tapped device is kept, to deliver the
        // result later by hand.
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;

        // recreate destroys the activity and builds a new one, as a rotation does, so the result
        // must reach a new instance that never saw the tap.
        controller.recreate();
        AlarmPhoneSMSActivity page = controller.get();
        androidx.recyclerview.widget.RecyclerView devices = page.findViewById(R.id.rvDeviceList);
        // The new instance loads its devices again; the loop waits, at most 50 rounds, until the
        // list has rows before the result is delivered.
        for (int i = 0; i < 50 && devices.getAdapter().getItemCount() == 0; i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The result carries SELECT_NUM 1 under the request code kept from before the recreate.
        shadowOf(page).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(AlarmListActivity.SELECT_NUM, 1));
        for (int i = 0; i < 50 && ((TextView) laidOut(devices, 0).findViewById(R.id.tvSubTitle)).getText().toString().startsWith("0"); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The row of the device tapped before the recreate now shows 1 of its 2 kinds.
        assertEquals("1/2", ((TextView) laidOut(devices, 0).findViewById(R.id.tvSubTitle)).getText().toString());
    }

    /** The alarm phone or SMS page, opened by the route deviceNoticeSetting with its type. */
    private static AlarmPhoneSMSActivity alarmPage(String type) {
        // The same route and result handling as route, but the "type" extra is given by the caller
        // and the class is not checked.
        Activity from = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        UrlRouter.execute(UrlRouter.makeBuilder(from, "deviceNoticeSetting").putString("type", type));
        AlarmPhoneSMSActivity page = Robolectric.buildActivity(AlarmPhoneSMSActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return page;
    }

    /**
     * Lays the list out again on every call so rows bound since the last call are drawn. Throws
     * NullPointerException if the position has no holder, for example a row below the 1920-pixel
     * height.
     */
    private static android.view.View laidOut(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The phone alarm page lists the devices a page at a time: pulled up past its end, the list loads the next page from the cloud. */
    @Test
    public void alarmPhonePageLoadsTheNextDevicesWhenPulledPastTheListsEnd() throws InterruptedException {
        HomeBean home = new HomeBean();
        home.setHomeId(12);
        home.setName("House");
        List<DeviceBean> sensors = new ArrayList<>();
        // 21 devices, each with one alarm kind: one more than the 20 the first page shows, so
        // loading the next page adds exactly one row.
        for (int i = 0; i < 21; i++) {
            DeviceBean sensor = new DeviceBean();
            sensor.setDevId("sensor" + i);
            sensor.setName("Sensor " + i);
            sensors.add(sensor);
            com.calverex.smart.home.sdk.cloud.AlarmNotices.configureAlarmKinds(sensor.getDevId(), "Smoke");
        }
        home.setDeviceList(sensors);
        account.homes.add(home);
        com.calverex.smart.api.MicroContext.<com.calverex.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                com.calverex.smart.commonbiz.api.family.AbsFamilyService.class.getName()).shiftCurrentFamily(12L, "House");
        AlarmPhoneSMSActivity page = alarmPage("phone");
        androidx.recyclerview.widget.RecyclerView devices = page.findViewById(R.id.rvDeviceList);
        assertEquals("the first page", 20, devices.getAdapter().getItemCount());

        android.view.View pull = page.findViewById(R.id.swipeLayoutContainer);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        float x = at[0] + pull.getWidth() / 2f;
        // The drag starts 5 pixels above the container's bottom edge, so the first touch lands
        // inside it.
        float bottom = at[1] + pull.getHeight() - 5;
        // a finger drags up over the list: the list scrolls to its end, the rest of the drag reaches the layout
        long down = android.os.SystemClock.uptimeMillis();
        // 31 events: DOWN at step 0, MOVE on steps 1 to 29, UP at step 30. Each step is 16 ms
        // later and 60 pixels higher, for 30 * 60 = 1800 pixels over 480 ms. They are sent through
        // the decor view so that the pull layout and the list both see them as a real drag.
        for (int step = 0; step <= 30; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : step == 30 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down + step * 16, action, x, bottom - step * 60, 0);
            page.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        assertEquals("loading shows the footer", android.view.View.VISIBLE, page.findViewById(R.id.swipe_load_more_footer).getVisibility());
        // The next page arrives later; the loop waits, at most 50 rounds, while the count is still
        // 20.
        for (int i = 0; i < 50 && devices.getAdapter().getItemCount() == 20; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("the next page is added", 21, devices.getAdapter().getItemCount());
        assertEquals("the loading footer is gone", android.view.View.GONE, page.findViewById(R.id.swipe_load_more_footer).getVisibility());
    }

    /** The LINE device list's "add" opens the home-tabbed picker; a device ticked there and saved is pushed to LINE. */
    @Test
    public void theLinePickerAddsATickedDeviceOfAHome() {
        HomeBean home = new HomeBean();
        home.setHomeId(11);
        home.setName("Cabin");
        DeviceBean heater = new DeviceBean();
        heater.setDevId("heater");
        heater.setName("Heater");
        heater.setIconUrl("https://example.com/heater.png");
        home.setDeviceList(new ArrayList<>(java.util.Collections.singletonList(heater)));
        account.homes.add(home);
        LineDeviceManagerActivity manager = Robolectric.buildActivity(LineDeviceManagerActivity.class).setup().get();
        idle();
        manager.findViewById(R.id.tv_add_device).performClick();
        Intent picker = shadowOf(manager).getNextStartedActivity();
        com.calverex.smart.message.base.activity.line.LineHomeDevice page =
                Robolectric.buildActivity(com.calverex.smart.message.base.activity.line.LineHomeDevice.class, picker).setup().get();
        idle();
        // The picker shows each home's devices in a fragment; the first fragment's list holds the
        // one home's heater.
        androidx.recyclerview.widget.RecyclerView devices = page.getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.rv_line_device);
        laidOut(devices, 0).performClick();
        page.findViewById(R.id.tv_right_color).performClick();
        idle();
        // After the save, the heater's id is the only entry in lineDevices, and the picker closes
        // with RESULT_OK.
        assertEquals(List.of("heater"), account.lineDevices);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** The SMS alarm page's "no repeat" row opens the time picker; the picked time is kept by the cloud and shown on the row. */
    @Test
    public void theSmsAlarmPagesRepeatRowKeepsThePickedTime() {
        AlarmPhoneSMSActivity page = alarmPage("sms");
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(R.id.rvRemindList);
        // Row 1 of the remind list opens the time picker, found after idle by its class-name tag.
        laidOut(rows, 1).performClick();
        idle();
        com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment picker =
                (com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment) page.getSupportFragmentManager()
                        .findFragmentByTag(com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment.class.getName());
        picker.requireView().<com.calverex.smart.widget.ThingPicker>findViewById(R.id.pickerHour).setValue(1);
        picker.requireView().<com.calverex.smart.widget.ThingPicker>findViewById(R.id.pickerMinute).setValue(30);
        picker.requireView().findViewById(R.id.tv_save).performClick();
        idle();
        // 1 hour 30 minutes is shown as "1", the hour string, "30" and the minute string, and must
        // match one whole TextView.
        assertTrue(shows(laidOut(rows, 1), "1" + app.getString(R.string.thing_hour) + "30" + app.getString(R.string.thing_minute)));

        // opened again, the page reads the kept time from the cloud
        AlarmPhoneSMSActivity again = Robolectric.buildActivity(AlarmPhoneSMSActivity.class, page.getIntent()).setup().get();
        idle();
        assertTrue(shows(laidOut(again.findViewById(R.id.rvRemindList), 1), "1" + app.getString(R.string.thing_hour) + "30" + app.getString(R.string.thing_minute)));
    }

    /** Leaving the phone alarm page with its notices on but unsubscribed (the cloud sells none) offers the subscription; "leave" goes back to the push settings. */
    @Test
    public void leavingThePhoneAlarmPageUnsubscribedOffersTheSubscription() {
        AlarmPhoneSMSActivity page = alarmPage("phone");
        // Back does not close the page at once; after idle the subscription offer is present under
        // its class-name tag.
        page.onBackPressed();
        idle();
        com.calverex.smart.message.base.activity.remind.dialog.SubscribeServiceDialogFragment offer =
                (com.calverex.smart.message.base.activity.remind.dialog.SubscribeServiceDialogFragment) page.getSupportFragmentManager()
                        .findFragmentByTag(com.calverex.smart.message.base.activity.remind.dialog.SubscribeServiceDialogFragment.class.getName());
        assertNotNull(offer);
        offer.requireView().findViewById(R.id.tvFinish).performClick();
        idle();
        // tvFinish starts the push settings page.
        assertEquals(NodisturbSwitchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
