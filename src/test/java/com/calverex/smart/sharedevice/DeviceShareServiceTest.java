/*
 * Walks the device sharing pages end to end against the local cloud. The tests cover sharing a
 * device or a group with an account that is typed in or picked from contacts, and listing received
 * shares through the friend route. They also cover accepting share codes through the share link
 * route, setting and removing a share's end, the help page for devices that cannot be shared, and
 * a Matter device's controller apps. Each test signs up one or two accounts, with the one signed
 * up last acting, and builds a home with a device through homeWithDevice. It then starts pages
 * through a host activity or a service and builds each next page from the intent it started. Cloud
 * calls finish only when idle drains the main looper, and laidOut lays out a page so its list rows
 * exist.
 */
package com.calverex.smart.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.familymember.activity.AddMemberActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.calverex.smart.sharedevice.ui.AddShareMainActivity;
import com.calverex.smart.sharedevice.ui.DevShareDetailActivity;
import com.calverex.smart.sharedevice.ui.DeviceAppLinkDispatchActivity;
import com.calverex.smart.sharedevice.ui.GroupShareEditActivity;
import com.calverex.smart.sharedevice.ui.MoreContactTransparentActivity;
import com.calverex.smart.sharedevice.ui.NotSupportShareHelpActivity;
import com.calverex.smart.sharedevice.ui.ShareDeviceManagerActivity;
import com.calverex.smart.sharedevice.ui.SharedActivity;
import com.calverex.smart.sharedevice.ui.UserShareDetailActivity;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing a device with another account, as the device pages reach it (the device share service),
 * and the shares received, as the share bundle's "friend" route shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareServiceTest {
    /**
     * Set in setUp; the same application is handed to the SDK, the wrapper and Fresco.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // Fresco is initialised once per test, before any page is built.
        FrescoManager.initFresco(app);
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
        // Ending the session and clearing the current family let each test start with no account
        // and no current home.
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // with a name, as the app shifts: a mini app's relation observer an earlier test registered takes one
        familyService.shiftCurrentFamily(0, "");
    }

    /**
     * Runs everything queued on the main looper. Each cloud call below is followed by this before
     * its result is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a new account through the verification code flow. It ends any session, requests a
     * code, then registers with the code the local cloud last issued for the address, draining the
     * looper after each step. Errors are ignored; they only show up as later assertions failing.
     */
    private void signUp(String email) {
        LocalCloud cloud = LocalCloud.get(app);
        // Ending the session first lets a second sign-up register while an earlier account is
        // still signed in.
        cloud.endSession();
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1", cloud.lastCode(email, 1),
                new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
    }

    /** The owner's home with one device, loaded and current as the app has it. */
    private DeviceBean homeWithDevice() {
        // A one-element array, so the anonymous callback can hand the home out; the same callback
        // is reused for the detail load below.
        HomeBean[] home = new HomeBean[1];
        IThingHomeResultCallback keep = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
            }
        };
        ThingHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Arrays.asList("Kitchen"), keep);
        idle();
        long homeId = home[0].getHomeId();
        // Bound directly in the local cloud, into the new home's first room.
        DeviceBean lamp = LocalCloud.get(app).bindDevice(homeId, home[0].getRooms().get(0).getRoomId(), "Lamp", "p1", 1);
        // The home detail is loaded after binding, so that the device is part of the home as the
        // SDK holds it.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(keep);
        idle();
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Made current so that pages opened later act on this home.
        familyService.shiftCurrentFamily(homeId, "Home");
        return lamp;
    }

    /**
     * Measures and lays out the page's whole window at a fixed 1080×1920. RecyclerView creates
     * view holders only in a layout pass, and without one findViewHolderForAdapterPosition returns
     * null.
     */
    private static RecyclerView laidOut(Activity page, int id) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return page.findViewById(id);
    }

    /**
     * Reads the users a device is shared with, for the signed-in account, through the share use
     * case. The list stays empty if the call fails or has not answered after the drain, so an
     * error looks the same as having no shares.
     */
    private List<SharedUserInfoBean> sharedWith(String devId) {
        List<SharedUserInfoBean> out = new ArrayList<>();
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        useCases.obtainDeviceShareUseCase().getDevSharedUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                out.addAll(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        return out;
    }

    @Test
    public void sharesADeviceWithAnAccountTypedIn() {
        // The friend has to exist before the owner can share with that address. The owner, signed
        // up second, is the acting account.
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsDeviceShareService service = MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        // The service starts the share page from the host, and the intent it started is built into
        // the real page.
        service.gotoShareDevice(host, lamp.getDevId());
        idle();
        Intent shareIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(AddShareMainActivity.class.getName(), shareIntent.getComponent().getClassName());

        AddShareMainActivity share = Robolectric.buildActivity(AddShareMainActivity.class, shareIntent).setup().get();
        idle();
        // This entry leads to the page where an account is typed in.
        share.findViewById(R.id.menu_app_share).performClick();
        Intent byAccount = shadowOf(share).getNextStartedActivity();
        assertEquals(AddNewPersonShareActivity.class.getName(), byAccount.getComponent().getClassName());

        AddNewPersonShareActivity person = Robolectric.buildActivity(AddNewPersonShareActivity.class, byAccount).setup().get();
        ((EditText) person.findViewById(R.id.phone)).setText("friend@example.com");
        // Submits the typed account through the toolbar's commit item, as a tap on it would.
        person.getToolBar().getMenu().performIdentifierAction(R.id.action_commit, 0);
        idle();

        assertEquals(101, shadowOf(person).getResultCode());
        // Confirms the share in the cloud, not only through the page's result.
        List<SharedUserInfoBean> users = sharedWith(lamp.getDevId());
        assertEquals(1, users.size());
        assertEquals("friend@example.com", users.get(0).getUserName());
    }

    @Test
    public void theFriendRouteListsTheSharerAndTheDevicesItShares() {
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        // The share is made through the use case directly, with a null callback; the drain lets it
        // arrive before the friend signs in.
        useCases.obtainDeviceShareUseCase().addDeviceShare(cloud.homeOf(lamp.getDevId()).getHomeId(), "",
                "friend@example.com", Arrays.asList(lamp.getDevId()), "", null);
        idle();
        // With the session switched to the friend, the friend route lists the shares that account
        // has received.
        cloud.startSession(cloud.account("friend@example.com"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "friend"));
        idle();
        Intent friend = shadowOf(host).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), friend.getComponent().getClassName());
        SharedActivity shared = Robolectric.buildActivity(SharedActivity.class, friend).setup().get();
        idle();
        // One row for each sharer: one owner shared one device.
        RecyclerView sharers = laidOut(shared, R.id.received_list);
        assertEquals(1, sharers.getAdapter().getItemCount());

        // Tapping the sharer opens the page listing that sharer's devices.
        sharers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(shared).getNextStartedActivity();
        assertEquals(UserShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        UserShareDetailActivity page = Robolectric.buildActivity(UserShareDetailActivity.class, detail).setup().get();
        idle();
        RecyclerView devices = laidOut(page, R.id.recycler_shared_device_list);
        assertEquals(1, devices.getAdapter().getItemCount());
        // The device row shows the name the device was bound with.
        assertEquals("Lamp", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_devs_name)).getText().toString());
    }

    @Test
    public void aShareCodeOpenedOnTheShareLinkRouteIsAcceptedByTheReceiver() {
        signUp("codefriend@example.com");
        // The friend gets a home of their own with a device. Its id is kept so it can be made
        // current before the code is accepted.
        long friendHome = LocalCloud.get(app).homeOf(homeWithDevice().getDevId()).getHomeId();
        signUp("codeowner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        String[] content = new String[1];
        // Asks for the share message for the lamp in the owner's home.
        useCases.obtainDeviceShareUseCase().getDeviceShareMessage(lamp.getDevId(), 1, cloud.homeOf(lamp.getDevId()).getHomeId(), 0, 1,
                new IThingResultCallback<ShareDeviceLinkResultBean>() {
                    @Override
                    public void onSuccess(ShareDeviceLinkResultBean result) {
                        content[0] = result.getContent();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        idle();
        // The code is the message's last space-separated word. For a message ending in "code X",
        // lastIndexOf finds the space before X and the substring gives X; with no space, -1 + 1 is
        // 0 and the whole message is taken.
        String code = content[0].substring(content[0].lastIndexOf(' ') + 1);

        // Signed in as the friend with their own home current, the receiver accepts the code.
        cloud.startSession(cloud.account("codefriend@example.com"));
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        familyService.shiftCurrentFamily(friendHome, "Home");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("code", code);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "share_link", extras));
        // The intent is read without a drain, because the route starts the dispatch page straight
        // away.
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceAppLinkDispatchActivity.class.getName(), link.getComponent().getClassName());
        DeviceAppLinkDispatchActivity page = Robolectric.buildActivity(DeviceAppLinkDispatchActivity.class, link).setup().get();
        idle();
        // The invitation names the shared device.
        assertEquals("Lamp", ((TextView) page.findViewById(R.id.device_invitation_dialog_dev_name)).getText().toString());
        // Accepting closes the page.
        page.findViewById(R.id.device_invitation_dialog_accept).performClick();
        idle();
        assertTrue(page.isFinishing());

        cloud.startSession(cloud.account("codeowner@example.com"));
        // Back as the owner, the lamp is now shared with one user.
        assertEquals(1, sharedWith(lamp.getDevId()).size());
    }

    @Test
    public void aSecondShareCodeReachingTheOpenLinkPageShowsItsOwnDevice() {
        signUp("codefriend@example.com");
        long friendHome = LocalCloud.get(app).homeOf(homeWithDevice().getDevId()).getHomeId();
        signUp("codeowner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = cloud.homeOf(lamp.getDevId());
        // A second device in the same room, so that there are two codes for two devices of one
        // home.
        DeviceBean fan = cloud.bindDevice(home.getHomeId(), home.getRooms().get(0).getRoomId(), "Fan", "p1", 1);
        String lampCode = shareCode(lamp.getDevId(), home.getHomeId());
        String fanCode = shareCode(fan.getDevId(), home.getHomeId());

        cloud.startSession(cloud.account("codefriend@example.com"));
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        familyService.shiftCurrentFamily(friendHome, "Home");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("code", lampCode);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "share_link", extras));
        ActivityController<DeviceAppLinkDispatchActivity> page = Robolectric.buildActivity(
                DeviceAppLinkDispatchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();

        // the fan's link reaches the page while the lamp's invitation is shown
        page.newIntent(new Intent(app, DeviceAppLinkDispatchActivity.class).putExtra("code", fanCode));
        idle();
        // Each invitation is a card in this container. The newest is the last child, so its device
        // name has to be the fan's.
        ViewGroup cards = page.get().findViewById(R.id.page_container);
        assertEquals("Fan", ((TextView) cards.getChildAt(cards.getChildCount() - 1)
                .findViewById(R.id.device_invitation_dialog_dev_name)).getText().toString());
    }

    /** The code at the end of the share message the owner sends for a device. */
    private String shareCode(String devId, long homeId) {
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        String[] content = new String[1];
        // The same request as in the code test before this one. If the call fails, content stays
        // null and the substring below throws.
        useCases.obtainDeviceShareUseCase().getDeviceShareMessage(devId, 1, homeId, 0, 1,
                new IThingResultCallback<ShareDeviceLinkResultBean>() {
                    @Override
                    public void onSuccess(ShareDeviceLinkResultBean result) {
                        content[0] = result.getContent();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        idle();
        return content[0].substring(content[0].lastIndexOf(' ') + 1);
    }

    @Test
    public void theShareListOpensAShareWhoseEndIsSetAndWhichIsRemoved() {
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        useCases.obtainDeviceShareUseCase().addDeviceShare(cloud.homeOf(lamp.getDevId()).getHomeId(), "",
                "friend@example.com", Arrays.asList(lamp.getDevId()), "", null);
        idle();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", lamp.getDevId());
        // The share list route takes the device id under devId.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "thing_device_share_list", extras));
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareDeviceManagerActivity.class.getName(), listIntent.getComponent().getClassName());
        ShareDeviceManagerActivity list = Robolectric.buildActivity(ShareDeviceManagerActivity.class, listIntent).setup().get();
        idle();
        // One row, for the one share that was made.
        RecyclerView members = laidOut(list, R.id.smrv);
        assertEquals(1, members.getAdapter().getItemCount());

        // the row's content (the list wraps it in a swipe layout with a delete button)
        View row = members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The clicked view is the first ancestor of the name view with a click listener; the loop
        // above climbs parents until it finds one.
        row.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        DevShareDetailActivity detail = Robolectric.buildActivity(DevShareDetailActivity.class, detailIntent).setup().get();
        idle();
        assertEquals("friend@example.com", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
        // A share starts with no end.
        assertEquals(detail.getString(R.string.thing_sharedevice_valid_forever),
                ((TextView) detail.findViewById(R.id.tv_valid)).getText().toString());

        // the share ends on a day picked in the validity sheet
        detail.findViewById(R.id.ll_valid).performClick();
        idle();
        // The validity sheet is a DialogFragment found by its tag, and its dialog's window holds
        // its views.
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share_validation_dialog");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        sheetView.findViewById(R.id.rl_valid_date).performClick();
        ((DatePicker) sheetView.findViewById(R.id.datePicker)).updateDate(2040, 4, 6);
        // DatePicker counts months from 0, so the month passed as 4 is shown as 05 in the text
        // checked below, while the day is shown as passed.
        sheetView.findViewById(R.id.tv_finish).performClick();
        idle();
        assertEquals(detail.getString(R.string.thing_sharedevice_valid_until) + "2040.05.06",
                ((TextView) detail.findViewById(R.id.tv_valid)).getText().toString());
        // In the cloud state, the share's mode for the lamp is 1 after the end is set.
        LocalCloud.Share share = cloud.state().shares.get(0);
        assertEquals(Integer.valueOf(1), share.modes.get(lamp.getDevId()));

        // removed: the friend no longer shares the lamp
        detail.findViewById(R.id.tv_remove_share).performClick();
        // Removing asks for confirmation in an AlertDialog; its positive button confirms.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The share is gone from the cloud and the detail page has closed.
        assertEquals(0, sharedWith(lamp.getDevId()).size());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theValiditySheetOpenWhenTheDetailTurnsStillSetsTheEnd() {
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        // The same share setup as in the previous test: the owner shares the lamp with the friend.
        useCases.obtainDeviceShareUseCase().addDeviceShare(cloud.homeOf(lamp.getDevId()).getHomeId(), "",
                "friend@example.com", Arrays.asList(lamp.getDevId()), "", null);
        idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", lamp.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(host, "thing_device_share_list", extras));
        ShareDeviceManagerActivity list = Robolectric.buildActivity(ShareDeviceManagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        View row = laidOut(list, R.id.smrv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        ActivityController<DevShareDetailActivity> controller = Robolectric.buildActivity(DevShareDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        idle();
        // The sheet is opened before the page is recreated.
        controller.get().findViewById(R.id.ll_valid).performClick();
        idle();

        // the page turns with the sheet open; the sheet comes back and still saves the end
        controller.recreate();
        idle();
        // After recreate, get() returns the new activity instance, and the rest of the test uses
        // only that instance.
        DevShareDetailActivity detail = controller.get();
        // The sheet is found again by its tag in the new activity's fragment manager, which
        // restored it.
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share_validation_dialog");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        sheetView.findViewById(R.id.rl_valid_date).performClick();
        ((DatePicker) sheetView.findViewById(R.id.datePicker)).updateDate(2040, 4, 6);
        sheetView.findViewById(R.id.tv_finish).performClick();
        idle();
        assertEquals(detail.getString(R.string.thing_sharedevice_valid_until) + "2040.05.06",
                ((TextView) detail.findViewById(R.id.tv_valid)).getText().toString());
        // Finishing removes the sheet, so no fragment with that tag is left.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("share_validation_dialog"));
    }

    @Test
    public void aGroupIsSharedWithAnAccountTypedInOnItsSharePage() {
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        // A one-element array for the group id the callback returns.
        long[] group = new long[1];
        ThingHomeSdk.newHomeInstance(LocalCloud.get(app).homeOf(lamp.getDevId()).getHomeId())
                .createGroup("p1", "Lights", Arrays.asList(lamp.getDevId()), new IThingResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        group[0] = id;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        idle();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsDeviceShareService service = MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        // The intent is read without a drain, because the group share page is started straight
        // away.
        service.gotoShareGroup(host, group[0]);
        Intent groupIntent = shadowOf(host).getNextStartedActivity();
        GroupShareEditActivity page = Robolectric.buildActivity(GroupShareEditActivity.class, groupIntent).setup().get();
        idle();
        // The group starts with nobody sharing it.
        assertEquals(0, laidOut(page, R.id.recycler_dev_share_users).getAdapter().getItemCount());

        page.findViewById(R.id.btn_add_share).performClick();
        // The add button starts the account page for a result, so the intent comes from the
        // for-result queue.
        Intent byAccount = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AddNewPersonShareActivity.class.getName(), byAccount.getComponent().getClassName());
        AddNewPersonShareActivity person = Robolectric.buildActivity(AddNewPersonShareActivity.class, byAccount).setup().get();
        ((EditText) person.findViewById(R.id.phone)).setText("friend@example.com");
        person.getToolBar().getMenu().performIdentifierAction(R.id.action_commit, 0);
        idle();
        // The account page's result code and intent are handed back to the group page, as the
        // system does when the started page returns.
        shadowOf(page).receiveResult(byAccount, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        idle();

        RecyclerView users = laidOut(page, R.id.recycler_dev_share_users);
        // The added user appears as one row.
        assertEquals(1, users.getAdapter().getItemCount());
    }

    @Test
    public void aDeviceIsSharedWithAContactPickedFromTheMoreContactsPage() {
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = cloud.homeOf(lamp.getDevId()).getHomeId();
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        // Sharing the lamp with the friend earlier gives the contacts page the one row it lists
        // below.
        useCases.obtainDeviceShareUseCase().addDeviceShare(homeId, "", "friend@example.com", Arrays.asList(lamp.getDevId()), "", null);
        idle();
        // A second device, not yet shared, is the one shared from the contacts page.
        DeviceBean plug = cloud.bindDevice(homeId, 0, "Plug", "p2", 1);
        // Reloaded so that the SDK's home includes the plug before its share page opens.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsDeviceShareService service = MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        service.gotoShareDevice(host, plug.getDevId());
        idle();
        AddShareMainActivity share = Robolectric.buildActivity(AddShareMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // This entry starts the contacts page for a result.
        share.findViewById(R.id.rl_more_personal).performClick();
        Intent more = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(MoreContactTransparentActivity.class.getName(), more.getComponent().getClassName());
        MoreContactTransparentActivity contacts = Robolectric.buildActivity(MoreContactTransparentActivity.class, more).setup().get();
        idle();
        RecyclerView list = laidOut(contacts, R.id.smrv);
        assertEquals(1, list.getAdapter().getItemCount());

        View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // (the row takes no tap in the first half second of the clock)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The tap opens a confirmation dialog, and its positive button shares the plug.
        row.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The plug now has one share and the contacts page has closed.
        assertEquals(1, sharedWith(plug.getDevId()).size());
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void aShareThatFailedIsNotSentToTheNextPerson() {
        signUp("friend@example.com");
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = cloud.homeOf(lamp.getDevId()).getHomeId();
        DeviceBean plug = cloud.bindDevice(homeId, 0, "Plug", "p2", 1);
        AbsDeviceShareUseCaseService useCases = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        // Held once and used for both shares below.
        IDeviceShareUseCase shares = useCases.obtainDeviceShareUseCase();
        // no such account: the lamp is shared with nobody
        shares.addDeviceShare(homeId, "", "nobody@example.com", Arrays.asList(lamp.getDevId()), "", null);
        idle();
        // The second share goes to a real account with a different device, after the first has
        // failed.
        shares.addDeviceShare(homeId, "", "friend@example.com", Arrays.asList(plug.getDevId()), "", null);
        idle();
        // Only the second share exists; the failed one reached nobody.
        assertEquals(1, sharedWith(plug.getDevId()).size());
        assertEquals(0, sharedWith(lamp.getDevId()).size());
    }

    @Test
    public void theNotShareableHelpSaysWhyAndLeadsToAddingAMember() {
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        long homeId = LocalCloud.get(app).homeOf(lamp.getDevId()).getHomeId();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The help route takes the device id and the home id under these keys.
        extras.putString("intent_devid", lamp.getDevId());
        extras.putLong("current_home_id", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "not_share_support_help", extras));
        Intent helpIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(NotSupportShareHelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        NotSupportShareHelpActivity help = Robolectric.buildActivity(NotSupportShareHelpActivity.class, helpIntent).setup().get();
        // The help page shows the reason string.
        assertEquals(help.getString(R.string.thing_sharedevice_cant_share_reason),
                ((TextView) help.findViewById(R.id.tv_share_fail_tip)).getText().toString());

        // The family action opens the page for adding a member, for the same home.
        help.findViewById(R.id.action_goto_family).performClick();
        idle();
        Intent addMember = shadowOf(help).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), addMember.getComponent().getClassName());
        // 0 is the default getLongExtra returns when the extra is missing.
        assertEquals(homeId, addMember.getLongExtra("homeId", 0));
    }

    /** A Matter device's share list shows the controller apps it belongs to (this app first); another app, opened, is removed from the device. */
    @Test
    public void aMatterDevicesOtherControllerAppIsListedAndRemoved() {
        signUp("owner@example.com");
        DeviceBean lamp = homeWithDevice();
        // The flags are set on the device bean the SDK holds, not in the cloud.
        DeviceBean cached = ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId());
        cached.matter = true;
        cached.isTripartiteMatter = true;
        cached.setIsOnline(true);
        // the device's commissioning window is opened (the Matter share page's code) and another app joins with its code
        com.calverex.smart.home.sdk.cloud.MatterDevices matter = (com.calverex.smart.home.sdk.cloud.MatterDevices)
                com.calverex.sdk.core.PluginManager.service(com.calverex.smart.sdk.api.IThingMatterDevicePlugin.class);
        matter.newMatterMultipleFabricDeviceInstance(lamp.getDevId()).sendEnhancedCommissioningCommand(false,
                new com.calverex.smart.sdk.api.IThingMultipleFabricCallback() {
                    @Override
                    public void onSuccess(com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice.SetupCodePayload payload) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }

                    @Override
                    public void onNetworkInfo(String ssid) {
                    }
                });
        idle();
        // The first element openWindow returns is passed to joinFabric, which must report true
        // when the app named Hub joins.
        assertTrue(matter.joinFabric(matter.openWindow(lamp.getDevId())[0], "Hub"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", lamp.getDevId());
        // This route takes the device id under devId and starts the share page.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "thing_single_device_share", extras));
        AddShareMainActivity share = Robolectric.buildActivity(AddShareMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // This entry opens the share list page.
        share.findViewById(R.id.cl_share_device).performClick();
        ShareDeviceManagerActivity list = Robolectric.buildActivity(ShareDeviceManagerActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // The list page is laid out before the drain, so its fragments have views to search.
        laidOut(list, R.id.smrv);
        idle();
        View page = null;
        // The Matter fragment is looked up among the page's fragments. If it is missing, page
        // stays null and the next line throws.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.calverex.smart.sharedevice.ui.fragment.MatterShareManagerFragment) page = f.getView();
        }
        RecyclerView apps = page.findViewById(R.id.smrv);
        // Two rows: this app, listed first, and the app that joined.
        assertEquals(2, apps.getAdapter().getItemCount());

        // the row's content (the list wraps it in a swipe layout with a delete button)
        View row = apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // Row 1 is the other app, and its detail page names it.
        row.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        com.calverex.smart.sharedevice.ui.MatterSharedDetailActivity detail = Robolectric.buildActivity(
                com.calverex.smart.sharedevice.ui.MatterSharedDetailActivity.class, detailIntent).setup().get();
        assertEquals("Hub", ((TextView) detail.findViewById(R.id.tv_app_name)).getText().toString());
        // Remove, then confirm in the AlertDialog.
        detail.findViewById(R.id.tv_remove_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // The list shows one row after the removal: only this app remains.
        assertEquals(1, apps.getAdapter().getItemCount());
    }
}
