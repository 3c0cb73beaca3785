/*
 * Tests the home tab by registering and logging in a fresh account in setUp, creating homes
 * through HomeHelper, binding devices directly in LocalCloud, and then building MainActivity to
 * read its device list, room tabs, popups and started intents. The screen loads homes and devices
 * asynchronously, so every check on loaded content goes through await. Lists are measured and laid
 * out by hand with laidOut before their rows are read. Popup menus live in their own windows, so
 * popupView looks for their views across every window root. Process-wide state such as
 * Constant.INSTANCE, shared preferences and SDK services carries over between the steps of a test.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static com.ty.treeow.AppTestSupport.click;
import static com.ty.treeow.AppTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.ui.activity.device.RoomDeviceManagerActivity;
import com.ty.treeow.utlis.Constant;
import com.ty.treeow.utlis.HomeHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's jobs: families, devices by room, switching and removing a device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class HomeTest {
    /**
     * Set in setUp; its session lists the homes of the account that is currently logged in.
     */
    private LocalCloud cloud;

    /**
     * Every test starts with a fresh logged-in account, and the Constant flag is set before any
     * screen is built.
     */
    @Before
    public void setUp() throws Exception {
        cloud = LocalCloud.get(app());
        // Each test registers a new account with a new e-mail.
        AppTestSupport.register("home@example.com", "pw-home-1");
        Constant.INSTANCE.setFarmilyChangeBoolean(true);
    }

    /**
     * Counts the homes first, asks HomeHelper to create one, waits for the list to grow and
     * returns the entry at the old size. For example, with 1 home before, the new home is read at
     * index 1, which depends on new homes being appended at the end.
     */
    private HomeBean home(String name) throws InterruptedException {
        int before = cloud.session().homes.size();
        HomeHelper.INSTANCE.createHome(name);
        await(() -> cloud.session().homes.size() > before);
        return cloud.session().homes.get(before);
    }

    /**
     * Sizes the list to exactly 1080×1920 and lays it out at that size, so that getChildAt can
     * read rows afterwards.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The home page of a new home with one device in its first room, once the device is listed. */
    private MainActivity homeShowing(String home, String device, String productId) throws Exception {
        HomeBean h = home(home);
        // The device goes into the first room of the new home.
        cloud.bindDevice(h.getHomeId(), h.getRooms().get(0).getRoomId(), device, productId, 1);
        // The screen is built after the device is bound, so its load includes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.lv_equipment_list);
        // Waits until the adapter is set and lists exactly the one bound device.
        assertTrue(await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        return main;
    }

    @Test
    public void homeListsItsDevicesAndSwitchesOne() throws Exception {
        MainActivity main = homeShowing("Flat", "Lamp", "p1");
        RecyclerView rv = main.findViewById(R.id.lv_equipment_list);
        laidOut(rv);
        assertEquals("Lamp", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_device_name1)).getText().toString());
        // The row's switch button writes through the SDK, and the test waits until the cloud's
        // data point "1" of that device reads TRUE.
        rv.getChildAt(0).findViewById(R.id.iv_equipment_button).performClick();
        // The adapter is cast to BaseQuickAdapter to reach the device bean behind row 0.
        String lamp = ((com.chad.library.adapter.base.BaseQuickAdapter<DeviceBean, ?>) rv.getAdapter()).getItem(0).getDevId();
        assertTrue(await(() -> Boolean.TRUE.equals(cloud.device(lamp).getDps().get("1"))));
    }

    @Test
    public void aRoomTabShowsThatRoomsDevicesAndAllShowsEvery() throws Exception {
        HomeBean h = home("House");
        com.calverex.smart.home.sdk.bean.RoomBean[] kitchen = new com.calverex.smart.home.sdk.bean.RoomBean[1];
        // The room is added through the SDK's home instance, and the callback keeps the bean so
        // its id can be used below.
        ThingHomeSdk.newHomeInstance(h.getHomeId()).addRoom("Kitchen", new com.calverex.smart.home.sdk.callback.IThingRoomResultCallback() {
            public void onSuccess(com.calverex.smart.home.sdk.bean.RoomBean room) {
                kitchen[0] = room;
            }

            public void onError(String c, String e) {
            }
        });
        assertTrue(await(() -> kitchen[0] != null));
        // Lamp goes to the home's first room and Kettle to Kitchen.
        cloud.bindDevice(h.getHomeId(), h.getRooms().get(0).getRoomId(), "Lamp", "p1", 1);
        cloud.bindDevice(h.getHomeId(), kitchen[0].getRoomId(), "Kettle", "p5", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.lv_equipment_list);
        com.google.android.material.tabs.TabLayout rooms = main.findViewById(R.id.tl_room);
        // Three tabs are expected: one that shows every device (tab 0, listing 2) plus one per
        // room, with Kitchen at tab 2.
        assertTrue(await(() -> rooms.getTabCount() == 3 && rv.getAdapter().getItemCount() == 2));
        // Selecting a tab filters the list at once, so the count is checked without await.
        rooms.getTabAt(2).select();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Kettle", ((com.chad.library.adapter.base.BaseQuickAdapter<DeviceBean, ?>) rv.getAdapter()).getItem(0).getName());
        rooms.getTabAt(0).select();
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void tappingADeviceRowOpensItsPanel() throws Exception {
        MainActivity main = homeShowing("Den", "Plug", "p3");
        RecyclerView rv = main.findViewById(R.id.lv_equipment_list);
        // the panel caller (one for the process) takes a tap of the same device id within 1.5 s as a
        // repeated tap, and the tests' clouds hand out the same ids: no earlier test's tap counts, nor this one later
        Thread.sleep(1500);
        laidOut(rv).getChildAt(0).performClick();
        // the pre-loading screen shows while the product's panel is asked for, then the panel opens
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Every started intent is drained on each poll, because the pre-loading screen starts
        // before the panel; the collected names become the failure message.
        assertTrue(opened.toString(), await(() -> {
            // the panel is opened 100 ms after the chain ends
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Intent i; (i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
                opened.add(i.getComponent().getClassName());
            }
            return opened.contains("com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity");
        }));
        Thread.sleep(1500);
    }

    @Test
    public void addDeviceOpensPairingAndMoreMenuOpensRoomManage() throws Exception {
        // A home must exist, so that add_device goes on to pairing.
        home("Loft");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.current_family_name);
        // The family name shows once the home has loaded, and the menus are used only after that.
        assertTrue(await(() -> "Loft".contentEquals(name.getText())));
        click(main, R.id.add_device);
        // Only the class name part "activator" is checked, not the full pairing class.
        assertTrue(nextScreen(main).getComponent().getClassName().contains("activator"));
        click(main, R.id.tv_more);
        // The more menu is a PopupWindow outside the activity's view tree, so its entry is found
        // through popupView.
        popupView(R.id.ll_room_management).performClick();
        assertEquals("com.calverex.smart.family.main.view.activity.RoomManageActivity",
                nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void withoutAHomeAddingADeviceSendsTheUserToFamilyManagement() throws Exception {
        // No home is created here; the account from setUp has none.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.add_device);
        java.util.List<String> opened = new java.util.ArrayList<>();
        assertTrue(opened.toString(), await(() -> {
            for (Intent i; (i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
                opened.add(i.getComponent().getClassName());
            }
            return opened.contains("com.calverex.smart.family.main.view.activity.FamilyManageActivity");
        }));
        assertEquals("请先添加家庭", AppTestSupport.lastToast());
        // pairing needs a home to put the device in, so it does not start
        assertFalse(opened.toString(), opened.stream().anyMatch(c -> c.contains("activator")));
    }

    @Test
    public void anOrdinaryMemberIsToldToAskTheAdminToAddDevices() throws Exception {
        // The home is created by the setUp account, which owns it.
        HomeBean shared = home("Shared");
        String[] code = new String[1];
        ((com.calverex.smart.home.sdk.api.IThingHomeMember) ThingHomeSdk.newHomeInstance(shared.getHomeId())).getInvitationMessage(shared.getHomeId(), 0,
                new com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.home.sdk.bean.InviteMessageBean>() {
                    public void onSuccess(com.calverex.smart.home.sdk.bean.InviteMessageBean m) {
                        code[0] = m.getInvitationCode();
                    }

                    public void onError(String c, String e) {
                    }
                });
        await(() -> code[0] != null);
        // Registering a second account leaves that one logged in, so the join below is done as an
        // ordinary member.
        AppTestSupport.register("member@example.com", "pw-member-1");
        boolean[] joined = new boolean[1];
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code[0], new com.calverex.smart.sdk.api.IResultCallback() {
            public void onSuccess() {
                joined[0] = true;
            }

            public void onError(String c, String e) {
            }
        });
        assertTrue(await(() -> joined[0]));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.current_family_name);
        assertTrue(await(() -> "Shared".contentEquals(name.getText())));
        click(main, R.id.add_device);
        // A member gets the tip dialog instead of pairing, and no screen starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.ty.treeow.ui.dialog.AddDevTipsDialog);
        assertNull(nextScreen(main));
    }

    /** The view of a shown popup window. */
    private static View popupView(int id) {
        // Scans every window root known to WindowManagerGlobal and keeps the last one that holds
        // the id; the result is null when none does.
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        View found = null;
        for (String root : wm.getViewRootNames()) {
            View v = wm.getRootView(root).findViewById(id);
            if (v != null) found = v;
        }
        return found;
    }

    @Test
    public void scanMenuOpensTheCodeScanner() throws Exception {
        // The camera permission is granted before the screen is built, so the scan entry goes
        // straight to the scanner.
        org.robolectric.Shadows.shadowOf((android.app.Application) app()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.add_equipments);
        popupView(R.id.ll_sweep).performClick();
        assertEquals("com.calverex.smart.mlkit.qrcode.activity.CaptureActivity", nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void familyPopupSwitchesTheCurrentFamily() throws Exception {
        HomeBean first = home("First");
        HomeBean second = home("Second");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.current_family_name);
        // With two homes, the one created last is shown first.
        assertTrue(await(() -> "Second".contentEquals(name.getText())));
        click(main, R.id.ll_family);
        PopupWindow popup = ((com.ty.treeow.ui.fragment.HomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_HOME)).getFamilyListPopupWindow();
        RecyclerView list = laidOut(popup.getContentView().findViewById(R.id.lv_list));
        // Row 0 of the family list is First, and tapping it switches the current family.
        list.getChildAt(0).performClick();
        assertTrue(await(() -> "First".contentEquals(name.getText())));
        // The switch is saved in shared preferences under "family_id", with -1 as the default when
        // nothing has been saved.
        assertEquals(first.getHomeId(), com.ty.treeow.utlis.SharedPreferencesUtil.Companion.getInstance().getLong("family_id", -1L));
        // the bundles read the switched family through the family service the app's start registers
        assertEquals(first.getHomeId(), com.calverex.smart.api.MicroContext.<com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService>findServiceByInterface(
                com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService.class.getName()).getCurrentHomeId());
        // the popup's manage entry opens family management
        click(main, R.id.ll_family);
        // The PopupWindow fetched earlier is read again after the second click on ll_family.
        popup.getContentView().findViewById(R.id.manager_family).performClick();
        assertEquals("com.calverex.smart.family.main.view.activity.FamilyManageActivity",
                nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void moreMenuSwitchesTheListStyleAndOpensTheDeviceManagerOnTheShownDevices() throws Exception {
        MainActivity main = homeShowing("Attic", "Heater", "p4");
        RecyclerView rv = main.findViewById(R.id.lv_equipment_list);
        // The starting style is read rather than assumed, because the chosen style outlasts the
        // screen, as the second home page below shows.
        boolean grid = rv.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager;
        click(main, R.id.tv_more);
        popupView(R.id.ll_grid_display).performClick();
        assertEquals(!grid, rv.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        // Switching the style keeps the same single device in the list.
        assertEquals(1, rv.getAdapter().getItemCount());
        // the next home page opens in the style chosen
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(!grid, ((RecyclerView) again.findViewById(R.id.lv_equipment_list)).getLayoutManager()
                instanceof androidx.recyclerview.widget.GridLayoutManager);

        click(main, R.id.tv_more);
        popupView(R.id.ll_equipment_management).performClick();
        // The manager screen opens from the intent the menu started and lists the devices shown on
        // the home page.
        RoomDeviceManagerActivity manager = AppTestSupport.open(RoomDeviceManagerActivity.class, nextScreen(main));
        RecyclerView devices = laidOut(manager.findViewById(R.id.lv_equipment_delete_list));
        assertEquals("Heater", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_name1)).getText().toString());
    }

    @Test
    public void scanWithoutTheCameraPermissionAsksForIt() throws Exception {
        // No camera permission is granted in this test, so the scan entry shows the tip dialog
        // first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.add_equipments);
        popupView(R.id.ll_sweep).performClick();
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof com.ty.treeow.ui.dialog.LogOutTipsDialog);
        // Confirming the tip asks the system for the camera permission, which the last request
        // records.
        tip.findViewById(R.id.btn_pd_save).performClick();
        assertEquals(android.Manifest.permission.CAMERA,
                org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void roomDeviceManagerRemovesTheSelectedDevice() throws Exception {
        HomeBean h = home("Office");
        // The fan is bound with room id 0 rather than a room taken from the home.
        DeviceBean fan = cloud.bindDevice(h.getHomeId(), 0, "Fan", "p2", 1);
        // The manager screen lists the devices held in Constant.curRoomDeivces, so the test puts
        // the LocalCloud.copy of the bean there before building it.
        Constant.INSTANCE.setCurRoomDeivces(new java.util.ArrayList<>(java.util.List.of(LocalCloud.copy(fan, DeviceBean.class))));
        RoomDeviceManagerActivity manager = Robolectric.buildActivity(RoomDeviceManagerActivity.class,
                new Intent(app(), RoomDeviceManagerActivity.class)).setup().get();
        RecyclerView rv = laidOut(manager.findViewById(R.id.lv_equipment_delete_list));
        // Selects the only row, taps delete and confirms in the dialog; the device then leaves
        // both the list and the cloud.
        rv.getChildAt(0).findViewById(R.id.iv_select_equipment_button).performClick();
        click(manager, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pd_save).performClick();
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 0));
        assertNull(cloud.device(fan.getDevId()));
    }
}
