/*
 * Robolectric tests that drive the family, room and room-tag screens and widgets against the SDK's
 * LocalCloud, then check what those screens list, start or save. Most tests sign up a fresh
 * account with a home through ThingHomeSdk. They then open a screen either through a UrlRouter
 * route or through a direct Intent, and read row texts from RecyclerViews laid out at a fixed
 * size. SDK callbacks here take effect only after idle() drains the main looper, so every
 * asynchronous call is followed by idle() before its result is read. setUp initialises the SDK
 * before each test, and tearDown ends the LocalCloud session afterwards.
 */
package com.calverex.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentActivity;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.AbsFamilyRoomChooseService;
import com.calverex.smart.family.bean.RoomGroupBean;
import com.calverex.smart.family.roomwithtag.fragement.DevChooseRoomFragment;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.RoomManageActivity;
import com.calverex.smart.family.main.view.activity.RoomSettingActivity;
import com.calverex.smart.family.main.view.activity.UpdateNameActivity;
import com.calverex.smart.family.roomwithtag.RoomWithTagManagerActivity;
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase;
import com.calverex.smart.family.base.IResponse;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.utils.DataConvertUtil;
import com.calverex.smart.family.utils.DeviceFilterUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.uispecs.component.CheckedTextTagLayout;
import com.calverex.smart.uispecs.component.OnTagItemChecked;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The family screens that the app's routes open. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {
    /**
     * Set in setUp before each test and shared by the helpers, which use it for LocalCloud,
     * intents, strings and system services.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // Both callbacks given to the wrapper do nothing.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        // The session is ended after each test so the next test does not start signed in.
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        // Runs every task due on the paused main looper; without it, callbacks and posted UI
        // updates would not have run when the next line reads their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the id of a new home named "Flat" holding the given rooms, owned by a newly
     * registered account for that email. Every error callback is ignored, so a failed step shows
     * up only as a home id of 0 or as a later assertion failing.
     */
    private long signUpWithHome(String email, List<String> rooms) {
        LocalCloud cloud = LocalCloud.get(app);
        // Ends any open session so registration starts signed out.
        cloud.endSession();
        // Both callbacks are empty; the code that is sent is read back from LocalCloud by lastCode
        // below.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        // lastCode is evaluated only after the idle above, so the code it returns has already been
        // sent.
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
        // Single-element array, because the anonymous callback can only write through an
        // effectively final local.
        long[] id = new long[1];
        // The name "Flat" is what the family list and the home query later expect to see.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", rooms, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                id[0] = bean.getHomeId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        return id[0];
    }

    /**
     * Measures and lays out the list at exactly 1080 by 1920 so the RecyclerView binds its rows;
     * before a layout pass it has no children. The method returns the text of the view with the
     * given id in each bound child, in child order. Rows without that view, such as headers and
     * add rows, are skipped, and only rows that fit within the 1920 pixels are bound. Several
     * tests call it just for this layout pass and ignore the list it returns.
     */
    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            // For example, a list whose children are a header, Kitchen and Office gives
            // ["Kitchen", "Office"].
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void filteringRoomsReturnsTheRoomsItFilled() {
        TRoomBean room = new TRoomBean();
        room.setRoomId(1L);
        // A one-room list goes in, and the same one-room list, equal element by element, must come
        // out.
        assertEquals(Arrays.asList(room), DeviceFilterUtil.filterTRoomBean(Arrays.asList(room)));
    }

    @Test
    public void roomManageRouteOpensTheHomesRoomList() {
        long homeId = signUpWithHome("rooms@example.com", Arrays.asList("Kitchen", "Office"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyBean family = new FamilyBean();
        family.setHomeId(homeId);
        family.setFamilyManagerPower(true);
        Bundle extras = new Bundle();
        // The key is "familybean" in lower case here; the family setting page below is given
        // "familyBean".
        extras.putSerializable("familybean", family);
        UrlBuilder builder = UrlRouter.makeBuilder(caller, "room_manage");
        builder.putExtras(extras);
        UrlRouter.execute(builder);

        // Robolectric only records the started intent, so the test builds the activity from it,
        // with its extras, itself.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RoomManageActivity.class.getName(), started.getComponent().getClassName());
        RoomManageActivity page = Robolectric.buildActivity(RoomManageActivity.class, started).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.srv_room_list);
        assertEquals(Arrays.asList("Kitchen", "Office"), texts(list, R.id.tv_room));

        // Position 2 is the second room here, as the setting page then shows Office; in the add
        // test the same position, after a single room, is the add row.
        page.onItemClick(list.getChildAt(2), 2);
        Intent setting = shadowOf(page).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), setting.getComponent().getClassName());
        RoomSettingActivity room = Robolectric.buildActivity(RoomSettingActivity.class, setting).setup().get();
        idle();
        // The setting page lists only the room that was clicked.
        assertEquals(Arrays.asList("Office"), texts(room.findViewById(R.id.rcv_room_setting), R.id.tv_room_name));
    }

    @Test
    public void theRoomListsAddRowSavesANamedRoomWhichIsListed() {
        long homeId = signUpWithHome("addroom@example.com", Arrays.asList("Kitchen"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyBean family = new FamilyBean();
        family.setHomeId(homeId);
        family.setFamilyManagerPower(true);
        Bundle extras = new Bundle();
        extras.putSerializable("familybean", family);
        // putExtras returns the builder, so the route is built and run in one expression.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "room_manage").putExtras(extras));
        RoomManageActivity page = Robolectric.buildActivity(RoomManageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.srv_room_list);
        assertEquals(Arrays.asList("Kitchen"), texts(list, R.id.tv_room));

        // the row after the last room adds one
        page.onItemClick(list.getChildAt(2), 2);
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(UpdateNameActivity.class.getName(), add.getComponent().getClassName());
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, add).setup().get();
        idle();
        // an empty name is refused
        name.save();
        idle();
        // 0 is Activity.RESULT_CANCELED, so the refused save set no result.
        assertEquals(0, shadowOf(name).getResultCode());
        ((EditText) name.findViewById(R.id.et_room_name)).setText("Garage");
        name.save();
        idle();
        assertEquals(UpdateNameActivity.RESULT_ADD_ROOM_NAME, shadowOf(name).getResultCode());

        // Robolectric does not pass a finished activity's result back on its own, so the name
        // page's code and intent are handed to the list page as if it had returned.
        shadowOf(page).receiveResult(add, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        idle();
        // The same list is laid out again, so the row for the new room is bound; Garage follows
        // Kitchen.
        assertEquals(Arrays.asList("Kitchen", "Garage"), texts(list, R.id.tv_room));
    }

    /** A home with the rooms Kitchen and Office and the tag Upstairs holding the room Study. */
    private long homeWithTaggedStudy(String email) {
        long homeId = signUpWithHome(email, Arrays.asList("Kitchen", "Office"));
        // addRoomTag hands back the new tag's id as a string; idle must run before tag[0] is read,
        // or it is still null.
        IRoomTagUseCase tags = FamilyManagerCoreKit.getRoomTagUseCase();
        String[] tag = new String[1];
        tags.addRoomTag(homeId, "Upstairs", new IResponse<String>() {
            @Override
            public void onSuccess(String result) {
                tag[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        // Study is created carrying only that one tag id, so Kitchen and Office stay untagged.
        tags.addRoomWithTag(homeId, "Study", Arrays.asList(tag[0]), new IResponse<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        return homeId;
    }

    @Test
    public void roomTagManageRouteListsTheRoomsUnderTheirTags() {
        long homeId = homeWithTaggedStudy("tags@example.com");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // This route takes the home id as a long extra rather than a FamilyBean.
        extras.putLong("homeId", homeId);
        UrlBuilder builder = UrlRouter.makeBuilder(caller, "room_tag_manage");
        builder.putExtras(extras);
        UrlRouter.execute(builder);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RoomWithTagManagerActivity.class.getName(), started.getComponent().getClassName());
        RoomWithTagManagerActivity page = Robolectric.buildActivity(RoomWithTagManagerActivity.class, started).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.mRvcList);
        // Tag headers come in group order: the Upstairs tag, then the group of untagged rooms.
        assertEquals(Arrays.asList("Upstairs", "Rooms without a tag"), texts(list, R.id.tvTagTitle));
        // Room rows follow their groups: Study under Upstairs, then Kitchen and Office without a
        // tag.
        assertEquals(Arrays.asList("Study", "Kitchen", "Office"), texts(list, R.id.tvRoomName));

        // Child 0 is the Upstairs header, which holds the edit button; child 1, the next row,
        // opens a room's setting page.
        list.getChildAt(1).performClick();
        idle();
        Intent setting = shadowOf(page).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), setting.getComponent().getClassName());
    }

    /** A tag's edit button opens its options popover; "Rename" asks the new name, which the list then shows. */
    @Test
    public void aTagIsRenamedFromItsOptionsPopover() {
        long homeId = homeWithTaggedStudy("tagname@example.com");
        Intent intent = new Intent(app, RoomWithTagManagerActivity.class);
        intent.putExtra("homeId", homeId);
        RoomWithTagManagerActivity page = Robolectric.buildActivity(RoomWithTagManagerActivity.class, intent).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.mRvcList);
        // Called only for its layout pass, so child 0 exists before its edit button is clicked.
        texts(list, R.id.tvTagTitle);
        list.getChildAt(0).findViewById(R.id.imvEdit).performClick();
        idle();
        RecyclerView options = null;
        // The popover shows in its own window, outside the activity's view tree, so every root
        // view is searched for the options list; if several match, the last one wins.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String root : windows.getViewRootNames()) {
            View found = windows.getRootView(root).findViewById(com.calverex.smart.uicommoncomponents.R.id.rcv);
            if (found != null) options = (RecyclerView) found;
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            titles.add(((TextView) options.getChildAt(i).findViewById(com.calverex.smart.uicommoncomponents.R.id.tv_option)).getText().toString());
        }
        // The options come in this order, so position 1 below is the rename option.
        assertEquals(Arrays.asList(app.getString(R.string.home_adv_add_room), app.getString(R.string.thing_update_name),
                app.getString(R.string.homadv_roomtag_remove)), titles);
        options.getChildAt(1).performClick();
        idle();
        // The rename prompt is the most recent dialog; findEditText digs its input out of the
        // decor view.
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.EditText name = findEditText((android.view.ViewGroup) rename.getWindow().getDecorView());
        // The input starts filled with the tag's current name.
        assertEquals("Upstairs", name.getText().toString());
        name.setText("");
        rename.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        // An empty name keeps the dialog open and shows one toast, the only toast so far in this
        // test.
        assertTrue(rename.isShowing());
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
        name.setText("First floor");
        rename.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Once the new name is saved, the header shows it and the untagged group keeps its label.
        assertEquals(Arrays.asList("First floor", "Rooms without a tag"), texts(list, R.id.tvTagTitle));
    }

    /** The footer's "Add room" asks a name and a tag (the tag chips); the room is listed under the chosen tag. */
    @Test
    public void aRoomAddedWithATagChosenIsListedUnderIt() {
        long homeId = homeWithTaggedStudy("tagadd@example.com");
        Intent intent = new Intent(app, RoomWithTagManagerActivity.class);
        intent.putExtra("homeId", homeId);
        RoomWithTagManagerActivity page = Robolectric.buildActivity(RoomWithTagManagerActivity.class, intent).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.mRvcList);
        // Called only for its layout pass, so the footer row, the last child, holds tv_add_room.
        texts(list, R.id.tvRoomName);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_add_room).performClick();
        idle();
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        android.view.ViewGroup chips = add.findViewById(R.id.roomRv);
        View upstairs = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            // contentEquals compares the chip's CharSequence with the string, whatever
            // CharSequence type the TextView holds.
            if (chip instanceof TextView && "Upstairs".contentEquals(((TextView) chip).getText())) upstairs = chip;
        }
        // Tapping the chip chooses the Upstairs tag for the new room.
        upstairs.performClick();
        ((TextView) add.findViewById(R.id.roomNameEt)).setText("Attic");
        add.findViewById(com.calverex.smart.uispecs.R.id.positiveButton).performClick();
        idle();
        // Attic is listed inside the Upstairs group after Study, and ahead of the untagged rooms.
        assertEquals(Arrays.asList("Study", "Attic", "Kitchen", "Office"), texts(list, R.id.tvRoomName));
    }

    @Test
    public void cancelClosesTheAddRoomDialogAndAddsNoRoom() {
        long homeId = homeWithTaggedStudy("tagcancel@example.com");
        Intent intent = new Intent(app, RoomWithTagManagerActivity.class);
        intent.putExtra("homeId", homeId);
        RoomWithTagManagerActivity page = Robolectric.buildActivity(RoomWithTagManagerActivity.class, intent).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.mRvcList);
        texts(list, R.id.tvRoomName);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_add_room).performClick();
        idle();
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.roomNameEt)).setText("Attic");
        add.findViewById(com.calverex.smart.uispecs.R.id.negativeButton).performClick();
        idle();
        // The negative button dismisses the dialog.
        assertTrue(!add.isShowing());
        assertEquals(Arrays.asList("Study", "Kitchen", "Office"), texts(list, R.id.tvRoomName));
    }

    /**
     * Depth-first search in child order that returns the first EditText under the group, or null
     * when there is none.
     */
    private static android.widget.EditText findEditText(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.EditText) return (android.widget.EditText) child;
            if (child instanceof android.view.ViewGroup) {
                android.widget.EditText found = findEditText((android.view.ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void familyManageRouteListsTheUsersHomes() {
        signUpWithHome("manage@example.com", Arrays.asList("Kitchen"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // This route takes no extras.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "family_manage"));

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(FamilyManageActivity.class.getName(), started.getComponent().getClassName());
        FamilyManageActivity page = Robolectric.buildActivity(FamilyManageActivity.class, started).setup().get();
        idle();
        // The new account's only home, "Flat", is the only family row.
        assertEquals(Arrays.asList("Flat"), texts(page.findViewById(R.id.srv_family_list), R.id.tv_family));
    }

    @Test
    public void addFamilyFromTheManagePageCreatesTheHome() {
        signUpWithHome("create@example.com", Arrays.asList("Kitchen"));
        // Built without a route intent, straight from the class.
        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
        idle();
        RecyclerView families = manage.findViewById(R.id.srv_family_list);
        // Called only for its layout pass, so the add row inside the list exists.
        texts(families, R.id.tv_family);
        // Advances the main looper's clock by two seconds, running tasks posted with delays up to
        // that long before the add row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        families.findViewById(R.id.tv_add_item).performClick();
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), started.getComponent().getClassName());

        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, started).setup().get();
        idle();
        RecyclerView form = add.findViewById(R.id.rv_room_list);
        // Called only for its layout pass: the home name field is a row inside this RecyclerView.
        texts(form, R.id.tv_room);
        ((TextView) form.findViewById(R.id.et_home_name)).setText("Cabin");
        // Runs the toolbar's save menu item as a tap would.
        add.getToolBar().getMenu().performIdentifierAction(R.id.family_action_save, 0);
        idle();

        assertEquals(FamilyManageActivity.RESULT_ADD_FAMILY_SUC, shadowOf(add).getResultCode());
        List<String> homes = new ArrayList<>();
        // The home list is read back from the SDK to check that the new home was really created.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                for (HomeBean home : list) homes.add(home.getName());
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        // The new home follows the one made at sign-up.
        assertEquals(Arrays.asList("Flat", "Cabin"), homes);
    }

    @Test
    public void familySettingCopiesAnInvitationCode() {
        long homeId = signUpWithHome("invite@example.com", Arrays.asList("Kitchen"));
        FrescoManager.initFresco(app);
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        // The key is "familyBean" with a capital B; the bean is converted from the HomeBean held
        // in the SDK's data cache.
        Intent intent = new Intent(app, FamilySettingActivity.class).putExtra("familyBean", DataConvertUtil.convertToFamilyBean(home));
        FamilySettingActivity page = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        idle();
        RecyclerView settings = page.findViewById(R.id.rcv_family_setting);
        // Called only for its layout pass, so the add-member row exists.
        texts(settings, R.id.member_name);
        settings.findViewById(R.id.tv_add_member).performClick();
        idle();

        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.rcvShareWay);
        List<String> names = texts(ways, R.id.tv_share_way_name);
        // The share dialog offers these five ways, in this order.
        assertEquals(Arrays.asList("App Account", "Message", "Email", "Copy", "More"), names);
        // Every share row carries a name, so the index of "Copy" in the names is also its child
        // index.
        ways.getChildAt(names.indexOf("Copy")).performClick();
        idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        List<LocalCloud.Invitation> invitations = LocalCloud.get(app).state().invitations;
        // The invitation created by the copy is the last one in LocalCloud's state, and the copied
        // text contains its code.
        String code = invitations.get(invitations.size() - 1).code;
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(code));
    }

    @Test
    public void roomTagSortPageDragsARoomIntoATagAndSavesTheOrder() {
        long homeId = homeWithTaggedStudy("sort@example.com");
        Intent intent = new Intent(app, RoomWithTagManagerActivity.class).putExtra("homeId", homeId);
        RoomWithTagManagerActivity page = Robolectric.buildActivity(RoomWithTagManagerActivity.class, intent).setup().get();
        idle();
        ((ThingCommonToolbar) page.findViewById(R.id.toolbar)).getRightAction(0).performClick();
        idle();
        RecyclerView tagList = page.findViewById(R.id.mRvcList);
        RecyclerView upstairs = tagList.getChildAt(0).findViewById(R.id.mRcvList);
        RecyclerView untagged = tagList.getChildAt(1).findViewById(R.id.mRcvList);
        assertEquals(Arrays.asList("Study"), texts(upstairs, R.id.tvRoom));
        assertEquals(Arrays.asList("Kitchen", "Office"), texts(untagged, R.id.tvRoom));

        // A long press on Kitchen's drag handle starts the drag.
        untagged.getChildAt(0).findViewById(R.id.rlTouch).performLongClick();
        int[] study = new int[2];
        upstairs.getChildAt(0).getLocationOnScreen(study);
        // The move and the release both land 10 pixels inside Study's row on screen, which drops
        // Kitchen into Upstairs at Study's place.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, study[0] + 10, study[1] + 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, study[0] + 10, study[1] + 10, 0));
        idle();
        ((ThingCommonToolbar) page.findViewById(R.id.toolbar)).getRightAction(0).performClick();
        idle();

        List<String> order = new ArrayList<>();
        FamilyManagerCoreKit.getRoomTagUseCase().getAllRoomLists(homeId, new IResponse<ArrayList<RoomGroupBean>>() {
            @Override
            public void onSuccess(ArrayList<RoomGroupBean> groups) {
                for (RoomGroupBean group : groups) {
                    // Each room is written as group name, colon, room name.
                    for (com.calverex.smart.family.bean.RoomBean room : group.getRooms()) order.add(group.getRoomGroupName() + ":" + room.getRoomName());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        // Kitchen now sits before Study in Upstairs; the untagged group has an empty name, which
        // gives ":Office".
        assertEquals(Arrays.asList("Upstairs:Kitchen", "Upstairs:Study", ":Office"), order);
    }

    @Test
    public void roomChooseServiceHandsOnTheRoomPickedInTheSheet() {
        long homeId = signUpWithHome("choose@example.com", Arrays.asList("Kitchen", "Office"));
        // The picker lists rooms of the current family, so the new home is made current first.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(homeId, "Flat");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // -1 stays in place if the callback never runs.
        long[] chosen = {-1};
        AbsFamilyRoomChooseService rooms = MicroContext.findServiceByInterface(AbsFamilyRoomChooseService.class.getName());
        rooms.showChooseRoomDialog(activity, false, null, roomId -> chosen[0] = roomId);
        idle();

        // The bottom sheet is found by the fragment tag it is added under.
        DevChooseRoomFragment sheet = (DevChooseRoomFragment) activity.getSupportFragmentManager().findFragmentByTag("DeviceFilterFragment");
        RecyclerView list = sheet.requireView().findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("Kitchen", "Office"), texts(list, R.id.tvRoomName));
        // Child 1 is Office, and the toolbar's first right action confirms the pick.
        list.getChildAt(1).performClick();
        ((ThingCommonToolbar) sheet.requireView().findViewById(R.id.toolbar)).getRightAction(0).performClick();
        idle();

        long officeId = 0;
        for (RoomBean room : ThingHomeSdk.getDataInstance().getHomeRoomList(homeId)) {
            if ("Office".equals(room.getName())) officeId = room.getRoomId();
        }
        // The callback must hand on Office's id as the SDK's room list knows it.
        assertEquals(officeId, chosen[0]);
    }

    /** Where many tags may be chosen, a tap on a tag beside the ones chosen by default chooses it too. */
    @Test
    public void aTapOnATagBesideTheDefaultChoiceChoosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckedTextTagLayout tags = new CheckedTextTagLayout(activity);
        tags.setTags(Arrays.asList("Upstairs", "Downstairs", "Garden"), null);
        tags.setDefaultSelectTags(Arrays.asList("Upstairs"));
        List<String> checked = new ArrayList<>();
        tags.setOnItemChecked(new OnTagItemChecked() {
            @Override
            public void onItemChecked(Object item, int index, boolean isChecked) {
                checked.add((String) item);
            }

            @Override
            public void onItemUnChecked(Object item, int index, boolean isChecked) {
                checked.remove(item);
            }
        });
        // Child 2 is the Garden chip.
        tags.getChildAt(2).performClick();
        // Only the tap reaches the listener; the default choice of Upstairs is not reported to it.
        assertEquals(Arrays.asList("Garden"), checked);
        // The selection keeps the default and adds the tapped tag.
        assertEquals(Arrays.asList("Upstairs", "Garden"), tags.getSelectedItem());
    }

    /** Where one tag may be chosen, the tag chosen by default is handed on until a tap chooses another. */
    @Test
    public void theOneTagChosenByDefaultIsHandedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckedTextTagLayout tags = new CheckedTextTagLayout(activity);
        tags.setSingleSelect(true);
        tags.setTags(Arrays.asList("Upstairs", "Downstairs", "Garden"), null);
        tags.setDefaultSelectTags(Arrays.asList("Downstairs"));
        assertEquals("Downstairs", tags.getSingleSelectedItem());
        tags.getChildAt(2).performClick();
        // In single-select mode the tap replaces the default choice rather than adding to it.
        assertEquals(Arrays.asList("Garden"), tags.getSelectedItem());
    }

    /** Where one tag may be chosen, a tap on the tag whose choice was cleared chooses it again. */
    @Test
    public void aTapOnATagWhoseChoiceWasClearedChoosesItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckedTextTagLayout tags = new CheckedTextTagLayout(activity);
        tags.setSingleSelect(true);
        tags.setTags(Arrays.asList("Upstairs", "Downstairs", "Garden"), null);
        tags.getChildAt(1).performClick();
        // Clears the choice of Downstairs, so the second tap must choose it again and not unchoose
        // it.
        tags.clearSelectTags();
        tags.getChildAt(1).performClick();
        assertEquals("Downstairs", tags.getSingleSelectedItem());
        // After the tags are cleared and set again, a tap on the same position still chooses
        // Downstairs.
        tags.clearData();
        tags.setTags(Arrays.asList("Upstairs", "Downstairs", "Garden"), null);
        tags.getChildAt(1).performClick();
        assertEquals("Downstairs", tags.getSingleSelectedItem());
    }
}
