/*
 * Drives the family models and the FamilyManagerCoreKit use cases against LocalCloud, switching
 * accounts by signing up or logging in again. Models report through a SafeHandler that stores each
 * posted Result in a map keyed by its what code, so after idling the main looper a test reads the
 * latest result for that code. Use cases answer through callbacks that the tests capture in arrays
 * or lists. The scenarios cover creating a family and rooms, invitation codes and member roles,
 * accepting invitations in dialogs, members without an account, and room tags. tearDown ends the
 * LocalCloud session after each test.
 */
package com.calverex.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.familymember.model.impl.FamilyMemberModel;
import com.calverex.smart.family.base.IResponse;
import com.calverex.smart.family.bean.RoomGroupBean;
import com.calverex.smart.family.main.model.impl.AddFamilyModel;
import com.calverex.smart.family.main.model.impl.FamilySettingModel;
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase;
import com.calverex.smart.family.widget.InvitationDialog;
import com.calverex.smart.family.main.model.impl.NoFamilyModel;
import com.calverex.smart.family.main.model.impl.ShareInvitationModel;
import com.calverex.smart.family.main.model.impl.UpdateNameModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The family core (models and use cases of FamilyManagerCoreKit) on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCoreTest {
    private Application app;
    /** what -> the last result a model posted under it */
    private final Map<Integer, Result> posted = new HashMap<>();
    /**
     * JUnit builds a new test instance per test, so the map starts empty each time but is never
     * cleared within a test: a later post under the same what overwrites the earlier one, and
     * containsKey may see a result from any earlier call in the same test.
     */
    private final SafeHandler handler = new SafeHandler(Looper.getMainLooper(), msg -> {
        posted.put(msg.what, (Result) msg.obj);
        return true;
    });

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends any current session, sends a verify code, reads it back from LocalCloud.lastCode, and
     * registers with password secret1; each step is idled so the code exists before it is read and
     * the account exists before the caller goes on.
     */
    private void signUp(String email) {
        LocalCloud.get(app).endSession();
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        String code = LocalCloud.get(app).lastCode(email, 1);
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1", code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String c, String e) {
            }
        });
        idle();
    }

    private FamilyBean createFamily(String name) {
        new NoFamilyModel(app, handler).createFamily(name);
        idle();
        // NoFamilyModel posts the new family under WHAT_DEFAULT_FAMILY_CREATE_SUC, and this helper
        // reads it from there.
        return (FamilyBean) posted.get(NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_SUC).obj;
    }

    /** The member added through the family kit's member use case, as the cloud answers. */
    static MemberBean addMember(MemberWrapperBean member) {
        // The member comes back through the callback, so it is held in a one-slot array; the slot
        // stays null if the cloud answers with an error.
        MemberBean[] added = new MemberBean[1];
        FamilyManagerCoreKit.getMemberUseCase().addMember(member, new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                added[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Idles the main looper itself because the method is static and cannot use the instance
        // helper; other classes in the package can call it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return added[0];
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aNewFamilyGetsRoomsAddedAndRenamedAndListsItsOwner() {
        signUp("ann@example.com");
        FamilyBean flat = createFamily("Flat");
        assertEquals("Flat", flat.getFamilyName());

        UpdateNameModel rooms = new UpdateNameModel(app, handler);
        rooms.save(flat.getHomeId(), "Office");
        idle();
        // save posts the new room under WHAT_SAVE_SUC; its id is what the rename on the next call
        // uses.
        TRoomBean office = (TRoomBean) posted.get(UpdateNameModel.WHAT_SAVE_SUC).obj;
        rooms.updateRoomName(office.getRoomId(), "Studio");
        idle();
        assertTrue(posted.containsKey(UpdateNameModel.WHAT_UPDATE_ROOM_SUC));

        FamilySettingModel setting = new FamilySettingModel(app, handler);
        setting.getMembers(flat.getHomeId());
        idle();
        List<MemberBean> members = (List<MemberBean>) posted.get(FamilySettingModel.WHAT_MEMBERS).obj;
        assertEquals(1, members.size());
        // The creator is the family's only member so far, with role 2.
        assertEquals(2, members.get(0).getRole());

        FamilyBean[] listed = new FamilyBean[1];
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                listed[0] = result.data.get(0);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        // The first room of the listed family already carries the new name, so the rename reached
        // the cloud.
        assertEquals("Studio", listed[0].getRooms().get(0).getName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anInvitationCodeLetsAnotherAccountJoinAsMemberWhoMayNotAddRooms() {
        signUp("ann@example.com");
        FamilyBean flat = createFamily("Flat");
        FamilySettingModel setting = new FamilySettingModel(app, handler);
        // Asking for an invite message also adds an entry to the member list: the second entry has
        // a positive invitationId, as the next asserts show.
        setting.getInviteMessage(flat.getHomeId(), 0, null);
        idle();
        String code = ((InvitationMessageBean) posted.get(FamilySettingModel.WHAT_GET_INVITE_MSG_SUC).obj).getInvitationMsgContent();
        setting.getMembers(flat.getHomeId());
        idle();
        List<MemberBean> members = (List<MemberBean>) posted.get(FamilySettingModel.WHAT_MEMBERS).obj;
        assertEquals(2, members.size());
        assertTrue(members.get(1).getInvitationId() > 0);

        // signUp ends ann's session first, so the following calls run as bob.
        signUp("bob@example.com");
        new ShareInvitationModel(app, handler).getInvitationFamilyInfo(code);
        idle();
        InviteFamilyInfoBean info = (InviteFamilyInfoBean) posted.get(ShareInvitationModel.GET_SHARE_FAMILY_INFO_SUC).obj;
        assertEquals("Flat", info.getGroupName());
        // The callback is left empty; the join is checked afterwards through the member list.
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String c, String e) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();

        UpdateNameModel rooms = new UpdateNameModel(app, handler);
        rooms.save(flat.getHomeId(), "Office");
        idle();
        // Bob joined as a member, so saving a room fails and the error code is posted under
        // WHAT_SAVE_FAIL.
        assertEquals("NO_PERMISSION", posted.get(UpdateNameModel.WHAT_SAVE_FAIL).errorCode);
        setting.getMembers(flat.getHomeId());
        idle();
        members = (List<MemberBean>) posted.get(FamilySettingModel.WHAT_MEMBERS).obj;
        // Still two entries, so the pending invitation entry became bob's membership rather than a
        // third row; it now has role 0 and a uid.
        assertEquals(2, members.size());
        assertEquals(0, members.get(1).getRole());
        assertNotNull(members.get(1).getUid());
    }

    private List<FamilyBean> families() {
        List<FamilyBean> list = new ArrayList<>();
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                list.addAll(result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        return list;
    }

    @Test
    public void anAccountAddedAsMemberAcceptsTheInvitationInTheFamilyBusinessServicesDialog() {
        // dora's account is created first, so ann can add it as a member by account; each signUp
        // ends the previous session.
        signUp("dora@example.com");
        signUp("ann@example.com");
        FamilyBean flat = createFamily("Flat");
        MemberWrapperBean dora = new MemberWrapperBean.Builder().setHomeId(flat.getHomeId())
                .setNickName("Dora").setCountryCode("1").setAccount("dora@example.com").setRole(0).build();
        MemberBean[] added = {addMember(dora)};
        // A member added by account gets member status 1; one added without an account gets 2, as
        // a later test shows.
        assertEquals(1, added[0].getMemberStatus());

        LocalCloud.get(app).endSession();
        // Logs in as dora with the password that signUp set; the family then lists with status 1
        // until the invitation is accepted.
        ThingHomeSdk.getUserInstance().loginWithEmail("1", "dora@example.com", "secret1", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        assertEquals(1, families().get(0).getFamilyStatus());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsFamilyBusinessService service = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        long[] accepted = new long[1];
        // Only onAcceptSuccess is overridden, and it records the home id it is given.
        service.showInviteDialog(activity, flat.getHomeId(), "Flat", new InvitationResultListener() {
            @Override
            public void onAcceptSuccess(long homeId) {
                accepted[0] = homeId;
            }
        });
        idle();
        // The service's dialog is the latest one shown, and clicking its positive button accepts;
        // after idling, the family's status has moved from 1 to 2.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(flat.getHomeId(), accepted[0]);
        assertEquals(2, families().get(0).getFamilyStatus());
    }

    /** Accepting in the dialog of a shared invitation code tells only the accept, not that the user did nothing. */
    @Test
    public void aSharedCodesDialogTellsOnlyTheAccept() {
        signUp("ann@example.com");
        FamilyBean flat = createFamily("Flat");
        new FamilySettingModel(app, handler).getInviteMessage(flat.getHomeId(), 0, null);
        idle();
        String code = ((InvitationMessageBean) posted.get(FamilySettingModel.WHAT_GET_INVITE_MSG_SUC).obj).getInvitationMsgContent();
        signUp("bob@example.com");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The dialog is built with a share code rather than an added membership, and the listener
        // records accept and do-nothing calls alike, so the final list shows which of them fired.
        InvitationDialog.newBuilder().with(activity).homeId(flat.getHomeId()).homeName("Flat").shareCode(code)
                .listener(new InvitationResultListener() {
                    @Override
                    public void onAcceptSuccess(long homeId) {
                        heard.add("accepted " + homeId);
                    }

                    @Override
                    public void onDoNothing() {
                        heard.add("nothing");
                    }
                }).show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The list holds only the accept; clicking accept does not also report that the user did
        // nothing.
        idle();
        assertEquals(Collections.singletonList("accepted " + flat.getHomeId()), heard);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aMemberWithoutAccountIsRenamedMadeAdminAndRemoved() {
        signUp("ann@example.com");
        FamilyBean flat = createFamily("Flat");
        // No account or country code is given, so the member is added without an account and gets
        // status 2.
        MemberWrapperBean grandpa = new MemberWrapperBean.Builder().setHomeId(flat.getHomeId())
                .setNickName("Grandpa").setRole(0).build();
        MemberBean[] added = {addMember(grandpa)};
        MemberBean member = added[0];
        assertEquals(2, member.getMemberStatus());

        FamilyMemberModel model = new FamilyMemberModel(app, handler);
        member.setMemberName("Grandpa Joe");
        // Both updates are sent before a single idle; each posts under its own what code, so
        // neither result overwrites the other.
        model.updateMemberName(member);
        member.setAdmin(true);
        model.updateMemberIsAdmin(member);
        idle();
        assertEquals("Grandpa Joe", posted.get(FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_SUC).obj);
        assertTrue(posted.containsKey(FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_SUC));
        FamilySettingModel setting = new FamilySettingModel(app, handler);
        setting.getMembers(flat.getHomeId());
        idle();
        // Entry 1 is the added member after the owner; making it admin turned its role from 0 to
        // 1.
        MemberBean listed = ((List<MemberBean>) posted.get(FamilySettingModel.WHAT_MEMBERS).obj).get(1);
        assertEquals("Grandpa Joe", listed.getMemberName());
        assertEquals(1, listed.getRole());

        // A successful removal is posted under WHAT_LEAVE_FAMILY_SUC, and the member list then
        // shrinks to the owner alone.
        model.removeMember(flat.getHomeId(), member.getMemberId());
        idle();
        assertTrue(posted.containsKey(FamilyMemberModel.WHAT_LEAVE_FAMILY_SUC));
        setting.getMembers(flat.getHomeId());
        idle();
        assertEquals(1, ((List<MemberBean>) posted.get(FamilySettingModel.WHAT_MEMBERS).obj).size());
        // the owner can not be removed
        model.removeMember(flat.getHomeId(), ((List<MemberBean>) posted.get(FamilySettingModel.WHAT_MEMBERS).obj).get(0).getMemberId());
        idle();
        assertEquals("NO_PERMISSION", posted.get(FamilyMemberModel.WHAT_LEAVE_FAMILY_FAIL).errorCode);
    }

    /** Calls the room-tag use case and gives back what it answered (the value, or the error code). */
    private static <T> Object[] answer(java.util.function.Consumer<IResponse<T>> call) {
        Object[] out = new Object[1];
        call.accept(new IResponse<T>() {
            @Override
            public void onSuccess(T result) {
                out[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                out[0] = errorCode;
            }
        });
        idle();
        return out;
    }

    /**
     * Formats a group as its name, a colon, then each room name after a space; the group without a
     * tag has an empty name, giving ": Kitchen Bedroom".
     */
    private static String names(RoomGroupBean group) {
        StringBuilder b = new StringBuilder(group.getRoomGroupName() + ":");
        for (com.calverex.smart.family.bean.RoomBean r : group.getRooms()) b.append(' ').append(r.getRoomName());
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void roomTagsGroupTheRoomsAndCanBeRenamedRefilledAndRemoved() {
        signUp("ann@example.com");
        // The family is created with two rooms already in it, Kitchen and Bedroom, which start
        // outside any tag.
        new AddFamilyModel(app, handler).createFamily("Flat", 0, 0, "", Arrays.asList("Kitchen", "Bedroom"));
        idle();
        long home = ((FamilyBean) posted.get(AddFamilyModel.WHAT_CREATE_SUC).obj).getHomeId();
        IRoomTagUseCase tags = FamilyManagerCoreKit.getRoomTagUseCase();
        // The new tag's id comes back as a String; later calls that take a long parse it.
        String upstairs = (String) FamilyCoreTest.<String>answer(c -> tags.addRoomTag(home, "Upstairs", c))[0];
        FamilyCoreTest.<String>answer(c -> tags.addRoomWithTag(home, "Study", Collections.singletonList(upstairs), c));
        List<RoomGroupBean> groups = (List<RoomGroupBean>) FamilyCoreTest.<ArrayList<RoomGroupBean>>answer(c -> tags.getAllRoomLists(home, c))[0];
        // The tagged group is listed first and the untagged rooms come last.
        assertEquals("Upstairs: Study", names(groups.get(0)));
        assertEquals(": Kitchen Bedroom", names(groups.get(1)));

        FamilyCoreTest.<String>answer(c -> tags.updateRoomTagName(Long.parseLong(upstairs), "First floor", c));
        // The room ids are read from this listing so they can be placed under the tag in the next
        // call.
        long bedroom = groups.get(1).getRooms().get(1).getRoomId();
        long study = groups.get(0).getRooms().get(0).getRoomId();
        Map<String, List<String>> rooms = new HashMap<>();
        rooms.put(upstairs, Arrays.asList(String.valueOf(bedroom), String.valueOf(study)));
        // The map puts Bedroom and then Study under the tag; after this, the tag lists them in
        // that order and Bedroom no longer appears among the untagged rooms.
        FamilyCoreTest.<String>answer(c -> tags.managerAndSortRoomInTagsList(home, new ArrayList<>(Collections.singletonList(upstairs)), rooms, c));
        groups = (List<RoomGroupBean>) FamilyCoreTest.<ArrayList<RoomGroupBean>>answer(c -> tags.getAllRoomLists(home, c))[0];
        assertEquals("First floor: Bedroom Study", names(groups.get(0)));
        assertEquals(": Kitchen", names(groups.get(1)));

        // The first removal answers true; a second removal of the same id answers the error code
        // ROOM_TAG_NOT_EXIST.
        assertEquals(true, FamilyCoreTest.<Boolean>answer(c -> tags.removeRoomTag(Long.parseLong(upstairs), c))[0]);
        assertEquals("ROOM_TAG_NOT_EXIST", FamilyCoreTest.<Boolean>answer(c -> tags.removeRoomTag(Long.parseLong(upstairs), c))[0]);
        groups = (List<RoomGroupBean>) FamilyCoreTest.<ArrayList<RoomGroupBean>>answer(c -> tags.getAllRoomLists(home, c))[0];
        // With the tag gone, all three rooms fall back into the single untagged group.
        assertEquals(1, groups.size());
        assertEquals(3, groups.get(0).getRooms().size());
    }
}
