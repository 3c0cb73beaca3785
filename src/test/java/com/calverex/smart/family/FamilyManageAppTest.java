/*
 * Robolectric tests that drive the family pages end to end against a local cloud. Each test signs
 * up accounts, creates a home through the home SDK, and opens pages by route, intent or direct
 * call. It then clicks views found by id or by text, and checks the home's members, rooms or the
 * pages' result codes by asking the SDK again. Callbacks only run when the main looper is idled,
 * so every step that posts work is followed by idle(), or by waitIdle() where coroutines answer
 * from other threads. Helper callbacks write into captured arrays or lists that are read only
 * after idling.
 */
package com.calverex.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.CompoundButton;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.familymember.activity.AddMemberActivity;
import com.calverex.smart.family.familymember.activity.FamilyMemberActivity;
import com.calverex.smart.family.familymember.activity.LinkedAccountActivity;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilyCreationGuideActivity;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.JoinFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
import com.calverex.smart.family.main.view.activity.pms.FamilyPmsManagerActivity;
import com.calverex.smart.family.main.view.activity.pms.FamilyPmsSetActivity;
import com.calverex.smart.family.main.view.activity.pms.FamilyPmsSetDevOrSceneActivity;
import com.calverex.smart.family.utils.DataConvertUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.stencil.event.type.PageCloseEventModel;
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

/** The routes that the family bundle's FamilyManageApp serves. */
@RunWith(RobolectricTestRunner.class)
public class FamilyManageAppTest {
    /**
     * The application of the current run, set before each test and passed to LocalCloud.get and to
     * every SDK init.
     */
    private Application app;

    @Before
    public void setUp() {
        // Everything is initialized here because each test builds activities only after setUp has
        // run.
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // Both handlers are lambdas that do nothing, so whatever the wrapper reports through them
        // is dropped.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
    }

    @After
    public void tearDown() {
        // Ending the session means the next test's signUp starts with no user signed in.
        LocalCloud.get(app).endSession();
        // the pages make a new home current; the next tests start without one
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // with a name, as the app shifts: a mini app's relation observer an earlier test registered takes one
        familyService.shiftCurrentFamily(0, "");
    }

    /**
     * Runs the tasks queued on the main looper; the SDK and LocalCloud callbacks are posted there,
     * so results they write are visible only after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends any session, asks for a verification code, then registers with the code LocalCloud
     * recorded for that email. Both callbacks ignore their results, so a failed step shows up only
     * in later assertions. The tests rely on the account signed up last being the one that later
     * steps act as.
     */
    private void signUp(String email) {
        LocalCloud cloud = LocalCloud.get(app);
        cloud.endSession();
        IResultCallback none = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        };
        // lastCode below is asked with the same email and the same 1 as this request, so it reads
        // back the code this request produced.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, none);
        idle();
        // The idle above must come first, or no code has been recorded yet for lastCode to return.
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

    private HomeBean createHome(String name) {
        // A one-element array lets the anonymous callback hand out the home; it stays null if
        // creation fails, and the caller then gets null.
        HomeBean[] home = new HomeBean[1];
        // Each test home starts with the single room "Kitchen". The permission test takes
        // getRooms().get(0), and the completion test expects more than one room after saving.
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", Arrays.asList("Kitchen"), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        return home[0];
    }

    private List<MemberBean> members(long homeId) {
        List<MemberBean> out = new ArrayList<>();
        // Returns an empty list if the use case reports an error, because only onSuccess fills it.
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyMemberList(homeId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                out.addAll(result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        return out;
    }

    /**
     * Views in a Robolectric activity are not laid out unless this is done. Measuring and laying
     * out at a fixed 1080 by 1920 makes a RecyclerView bind its rows, so findViewById and
     * getChildAt can reach them. Call it again after an adapter changes.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void appAccountShareWayOpensAddMemberWhichInvitesTheAccount() {
        // This account is signed up first only so that it exists to be invited; the owner, signed
        // up last, creates and owns the home.
        signUp("bob@example.com");
        signUp("owner@example.com");
        HomeBean home = createHome("Flat");
        Intent intent = new Intent(app, FamilySettingActivity.class).putExtra("familyBean", DataConvertUtil.convertToFamilyBean(home));
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        idle();
        RecyclerView list = settings.findViewById(R.id.rcv_family_setting);
        layout(list);
        list.findViewById(R.id.tv_add_member).performClick();
        idle();
        // The share-way sheet is the latest dialog; its first row is the way this test expects to
        // lead to the add-member page.
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.rcvShareWay);
        layout(ways);
        ways.getChildAt(0).performClick();
        idle();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), started.getComponent().getClassName());
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, started).setup().get();
        idle();
        ((EditText) add.findViewById(R.id.et_member_name)).setText("Bob");
        ((EditText) add.findViewById(R.id.et_account)).setText("bob@example.com");
        // The toolbar's right text acts as the submit button of the add-member form.
        add.getToolBar().findViewById(R.id.tv_right_color).performClick();
        idle();

        List<MemberBean> members = members(home.getHomeId());
        // The owner plus the invited account. Index 1 assumes the new member is listed after the
        // owner.
        assertEquals(2, members.size());
        assertEquals("bob@example.com", members.get(1).getAccount());
    }

    /** The page of a new member (without an account) of the home, as the route "member_info" opens it for an admin. */
    private FamilyMemberActivity memberPage(HomeBean home, String name) {
        // A member built with only a nickname and role 0 has no account, which is what the linking
        // tests need.
        MemberWrapperBean member = new MemberWrapperBean.Builder().setHomeId(home.getHomeId()).setNickName(name).setRole(0).build();
        MemberBean added = FamilyCoreTest.addMember(member);
        // A bare Activity serves as the caller, so the activity the route starts is recorded on
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // This route's extras are all strings, while the panel route's test passes memberId as a
        // long.
        extras.putString("homeId", String.valueOf(home.getHomeId()));
        extras.putString("memberId", String.valueOf(added.getMemberId()));
        extras.putString("role", "2");
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "member_info").putExtras(extras));
        idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(FamilyMemberActivity.class.getName(), started.getComponent().getClassName());
        FamilyMemberActivity page = Robolectric.buildActivity(FamilyMemberActivity.class, started).setup().get();
        idle();
        // Laying out here means callers can find the member rows right away.
        layout(page.findViewById(R.id.rv_member_setting));
        return page;
    }

    @Test
    public void memberInfoRouteOpensTheMemberPageThatRemovesTheMember() {
        signUp("owner2@example.com");
        HomeBean home = createHome("Flat");
        FamilyMemberActivity page = memberPage(home, "Grandpa");
        RecyclerView list = page.findViewById(R.id.rv_member_setting);
        assertEquals("Grandpa", ((TextView) list.findViewById(R.id.tv_member_name)).getText().toString());
        list.findViewById(R.id.tv_remove_member).performClick();
        confirmLatestDialog();

        // Only the owner is left.
        assertEquals(1, members(home.getHomeId()).size());
        // This result code is what the settings page receives back in the next test to refresh its
        // list.
        assertEquals(FamilyMemberActivity.RESULT_MEMBER_UPDATE, shadowOf(page).getResultCode());
    }

    /** Family settings: a tap on a member's row opens that member's page; a member removed there leaves the settings' list. */
    @Test
    public void aMemberRowOfTheFamilySettingsOpensTheMembersPage() {
        signUp("owner6@example.com");
        HomeBean home = createHome("Flat");
        FamilyCoreTest.addMember(new MemberWrapperBean.Builder().setHomeId(home.getHomeId()).setNickName("Grandpa Joe").setRole(0).build());
        Intent intent = new Intent(app, FamilySettingActivity.class).putExtra("familyBean", DataConvertUtil.convertToFamilyBean(home));
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        idle();
        RecyclerView list = settings.findViewById(R.id.rcv_family_setting);
        layout(list);
        assertTrue(clickText(list, "Grandpa Joe"));
        idle();

        // Settings opens the member page for a result, so the request is taken with its intent and
        // answered at receiveResult below.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FamilyMemberActivity.class.getName(), opened.intent.getComponent().getClassName());
        FamilyMemberActivity page = Robolectric.buildActivity(FamilyMemberActivity.class, opened.intent).setup().get();
        idle();
        RecyclerView rows = page.findViewById(R.id.rv_member_setting);
        layout(rows);
        assertEquals("Grandpa Joe", ((TextView) rows.findViewById(R.id.tv_member_name)).getText().toString());
        rows.findViewById(R.id.tv_remove_member).performClick();
        confirmLatestDialog();
        // Hands the member page's result back to settings as if that page had closed; without it
        // the settings list is never told that a member was removed.
        shadowOf(settings).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // The list is laid out again so its rebuilt rows are bound before the search for the name.
        layout(list);
        // clickText returns false when no row shows the name at all.
        assertFalse(clickText(list, "Grandpa Joe"));
    }

    /** Family settings: the owner's "transfer" lists the members with an account; the one picked and confirmed owns the home. */
    @Test
    public void theOwnerHandsTheHomeToTheMemberPickedInTheTransferList() {
        signUp("keeper@example.com");
        HomeBean home = createHome("Flat");
        // The invitation is made while the keeper is still signed in.
        String code = invitationCode(home);
        signUp("heir@example.com");
        // Runs as the heir, whom the signUp just above signed in.
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String c, String e) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        LocalCloud cloud = LocalCloud.get(app);
        // signUp only registers new accounts, so startSession is what switches back to the keeper,
        // who must be signed in to transfer.
        cloud.startSession(cloud.account("keeper@example.com"));

        Intent intent = new Intent(app, FamilySettingActivity.class).putExtra("familyBean", DataConvertUtil.convertToFamilyBean(home));
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        idle();
        settings.onTransferClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        RecyclerView candidates = findRecyclerView(sheet.getWindow().getDecorView());
        layout(candidates);
        // The keeper is left out, so the only candidate is the heir, the one other member with an
        // account.
        assertEquals(1, candidates.getAdapter().getItemCount());
        candidates.getChildAt(0).performClick();
        idle();
        confirmLatestDialog();

        List<MemberBean> after = members(home.getHomeId());
        assertEquals(2, after.size());
        for (MemberBean m : after) {
            // After the transfer the heir's role must be 2 and the keeper's 1, checked for both
            // members.
            assertEquals("heir@example.com".equals(m.getAccount()) ? 2 : 1, m.getRole());
        }
    }

    /** The code of a new invitation to the home, asked for as the signed-in user. */
    private String invitationCode(HomeBean home) {
        // The callback ignores its result; the code is read from LocalCloud's invitation list
        // instead.
        FamilyManagerCoreKit.getMemberUseCase().getInvitationMessage(home.getHomeId(), 0, null, new IFamilyMemberDataCallback<InvitationMessageBean>() {
            @Override
            public void onSuccess(InvitationMessageBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        List<LocalCloud.Invitation> invitations = LocalCloud.get(app).state().invitations;
        // Takes the newest invitation, so this must run right after the request; it throws if the
        // list is empty.
        return invitations.get(invitations.size() - 1).code;
    }

    private static RecyclerView findRecyclerView(View view) {
        // A depth-first search that returns the first RecyclerView in child order, or null if the
        // tree has none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aMemberWithoutAnAccountIsLinkedToTheAccountTypedIn() {
        signUp("bob2@example.com");
        signUp("owner3@example.com");
        HomeBean home = createHome("Flat");
        FamilyMemberActivity page = memberPage(home, "Grandma");
        RecyclerView list = page.findViewById(R.id.rv_member_setting);
        // This row starts the linked account page, whose intent linkTheAccount checks and drives.
        list.findViewById(R.id.rl_linked_account).performClick();
        // Grandma is now invited under that account
        assertEquals("bob2@example.com", linkTheAccount(shadowOf(page).getNextStartedActivity(), "bob2@example.com", home.getHomeId(), "Grandma"));
    }

    /** A second quick tap in the role dialog, before its list is laid out again, leaves the role the first tap picked. */
    @Test
    public void aSecondQuickTapInTheRoleDialogKeepsTheFirstPick() {
        signUp("owner7@example.com");
        HomeBean home = createHome("Flat");
        FamilyMemberActivity page = memberPage(home, "Aunt");
        // Looks the row up on the whole page; memberPage has already laid out the list that holds
        // it.
        page.findViewById(R.id.rl_linked_account).performClick();
        LinkedAccountActivity link = Robolectric.buildActivity(LinkedAccountActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) link.findViewById(R.id.et)).setText("dan@example.com");
        // Opens the role dialog for the account being linked.
        link.findViewById(R.id.ll_rights).performClick();
        idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's decor view is laid out so its rows exist for clickText.
        layout(sheet);
        assertTrue(clickText(sheet, link.getString(R.string.thing_manager)));
        // Nothing idles or lays out between the two taps, which is the quick second tap under
        // test.
        assertTrue(clickText(sheet, link.getString(R.string.family_ordinary_member)));
        idle();
        assertEquals(link.getString(R.string.thing_manager), ((TextView) link.findViewById(R.id.tv_rights)).getText().toString());
    }

    /** A panel's "link member" route opens the linked account page of the member, which links the account typed in. */
    @Test
    public void thePanelsLinkMemberRouteOpensTheLinkedAccountPage() {
        signUp("carl@example.com");
        signUp("owner5@example.com");
        HomeBean home = createHome("Flat");
        MemberWrapperBean kid = new MemberWrapperBean.Builder().setHomeId(home.getHomeId()).setNickName("Kid").setRole(0).build();
        MemberBean[] added = {FamilyCoreTest.addMember(kid)};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("homeId", String.valueOf(home.getHomeId()));
        // Unlike memberPage's route, this one passes memberId as a long and states isAdmin as
        // false.
        extras.putLong("memberId", added[0].getMemberId());
        extras.putBoolean("isAdmin", false);
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "thingsh_family_link_member_rn").putExtras(extras));
        assertEquals("carl@example.com", linkTheAccount(shadowOf(caller).getNextStartedActivity(), "carl@example.com", home.getHomeId(), "Kid"));
    }

    /** The linked account page that the intent opens, given the account typed in: the member's account after "add". */
    private String linkTheAccount(Intent linkIntent, String account, long homeId, String memberName) {
        assertEquals(LinkedAccountActivity.class.getName(), linkIntent.getComponent().getClassName());
        // The page is built from the intent the route or the member page started, so its extras
        // come from there.
        LinkedAccountActivity link = Robolectric.buildActivity(LinkedAccountActivity.class, linkIntent).setup().get();
        idle();
        ((EditText) link.findViewById(R.id.et)).setText(account);
        // Clicked by its text rather than by id; whether the click happened is not checked, and a
        // miss shows up as a wrong account.
        clickText(link.getWindow().getDecorView(), link.getString(R.string.add));
        idle();
        // Finds the member by name and returns its account. It returns null when no member has
        // that name, which makes the caller's assertEquals fail.
        for (MemberBean m : members(homeId)) {
            if (memberName.equals(m.getMemberName())) return m.getAccount();
        }
        return null;
    }

    /** The route "complete_family" opens the home's form in completion mode, which renames the home and adds the rooms picked. */
    @Test
    public void completeFamilyRouteRenamesTheHomeAndAddsThePickedRooms() {
        signUp("owner6@example.com");
        HomeBean home = createHome("My Home");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // family_id goes in as a long.
        extras.putLong("family_id", home.getHomeId());
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "complete_family").putExtras(extras));
        Intent started = shadowOf(caller).getNextStartedActivity();
        AddFamilyActivity form = Robolectric.buildActivity(AddFamilyActivity.class, started).setup().get();
        idle();
        RecyclerView list = form.findViewById(R.id.rv_room_list);
        layout(list);
        ((TextView) list.findViewById(R.id.et_home_name)).setText("Lake House");
        // Save is a menu action fired by its id, not a view click.
        form.getToolBar().getMenu().performIdentifierAction(R.id.family_action_save, 0);
        idle();

        HomeBean[] saved = new HomeBean[1];
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                saved[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        assertEquals("Lake House", saved[0].getName());
        // the offered rooms, checked, join the home's kitchen
        assertTrue(saved[0].getRooms().size() > 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(2002, shadowOf(form).getResultCode());
    }

    private static boolean clickText(View view, String text) {
        // contentEquals compares the text whatever CharSequence type the view holds, and the match
        // must be exact.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // the row's click listener may sit on a parent
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Stops at the first match in depth-first order, so a later view with the same
                // text is never clicked.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void noFamilyActionOpensTheGuideWhoseSkipLeadsToCreatingTheDefaultHome() {
        signUp("nohome@example.com");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UrlBuilder builder = UrlRouter.makeBuilder(caller, "familyAction");
        // The action value picks the no-family path of the familyAction route.
        builder.putString("action", "no_family");
        UrlRouter.execute(builder);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(FamilyCreationGuideActivity.class.getName(), started.getComponent().getClassName());
        FamilyCreationGuideActivity guide = Robolectric.buildActivity(FamilyCreationGuideActivity.class, started).setup().get();
        // Advances the clock two seconds so tasks the guide posts with a delay have run before the
        // skip tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        guide.findViewById(R.id.family_guide_skip_button).performClick();
        idle();
        // Confirms the dialog the skip button opens; the guide finishes and starts the no-family
        // page.
        confirmLatestDialog();
        assertTrue(guide.isFinishing());

        Intent noFamily = shadowOf(guide).getNextStartedActivity();
        assertEquals(NoFamilyActivity.class.getName(), noFamily.getComponent().getClassName());
        NoFamilyActivity page = Robolectric.buildActivity(NoFamilyActivity.class, noFamily).setup().get();
        idle();
        page.findViewById(R.id.iv_family_create).performClick();
        idle();

        List<String> homes = new ArrayList<>();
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
        // Exactly one home exists after the create tap, and it is named "My Home".
        assertEquals(Arrays.asList("My Home"), homes);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageCloseEventClosesTheFamilyGuide() {
        // No account is needed; the guide is built without an intent.
        FamilyCreationGuideActivity guide = Robolectric.buildActivity(FamilyCreationGuideActivity.class).setup().get();
        ThingSdk.getEventBus().post(new PageCloseEventModel());
        // The check runs right after post with no idle, so the guide must finish inside the post
        // itself.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void joinFamilyFromTheManagePageJoinsByInvitationCode() {
        signUp("host@example.com");
        HomeBean home = createHome("Villa");
        String code = invitationCode(home);

        signUp("guest@example.com");
        // The guest has a home of their own before the manage page is opened.
        createHome("Flat");
        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
        idle();
        // Called directly instead of through a click.
        manage.onJoinFamily();
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertEquals(JoinFamilyActivity.class.getName(), started.getComponent().getClassName());
        JoinFamilyActivity join = Robolectric.buildActivity(JoinFamilyActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) join.findViewById(R.id.edt_invite_code)).setText(code);
        join.findViewById(R.id.iv_invite_confirm).performClick();
        idle();

        assertEquals(FamilyManageActivity.RESULT_UPDATE, shadowOf(join).getResultCode());
        // The host and the guest who joined.
        assertEquals(2, members(home.getHomeId()).size());
    }

    @Test
    public void permissionManageRouteTurnsPermissionsOnAndSavesARoleOfThePickedDevices() throws Exception {
        signUp("perm@example.com");
        HomeBean home = createHome("Flat");
        // Binds one device to the home's only room, which is what the device page lists later.
        LocalCloud.get(app).bindDevice(home.getHomeId(), home.getRooms().get(0).getRoomId(), "Lamp", "p1", 1);
        Intent intent = new Intent(app, FamilySettingActivity.class).putExtra("familyBean", DataConvertUtil.convertToFamilyBean(home));
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        idle();
        settings.onPermissionClick();
        idle();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(FamilyPmsManagerActivity.class.getName(), started.getComponent().getClassName());
        FamilyPmsManagerActivity page = Robolectric.buildActivity(FamilyPmsManagerActivity.class, started).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.rcvFamilyPmsList);
        layout(list);
        // With permissions off, the list has two items.
        assertEquals(2, list.getAdapter().getItemCount());
        ((CompoundButton) list.findViewById(R.id.sbtn)).setChecked(true);
        idle();
        confirmLatestDialog();
        layout(list);

        // spacer, switch, spacer, administrator, member, "Add Role"
        assertEquals(6, list.getAdapter().getItemCount());
        // Child 5 is the "Add Role" row; this works only because all six rows fit into the
        // 1920-pixel layout.
        list.getChildAt(5).performClick();
        idle();
        Intent role = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyPmsSetActivity.class.getName(), role.getComponent().getClassName());
        // The role page is opened with keyRoleType -1.
        assertEquals(-1, role.getIntExtra("keyRoleType", 0));

        // the new role gets the home's lamp, picked on the device page, and is saved
        FamilyPmsSetActivity rolePage = Robolectric.buildActivity(FamilyPmsSetActivity.class, role).setup().get();
        idle();
        RecyclerView cells = rolePage.findViewById(R.id.rcvPmsSet);
        layout(cells);
        // The device cell is clicked by its text; the page it starts is found by class in the loop
        // below.
        clickText(cells, rolePage.getString(R.string.device_title));
        // (the started-for-result list is the test's whole; the pages before are in it too)
        Intent pick = shadowOf(rolePage).getNextStartedActivityForResult().intent;
        // If no started intent matches, the shadow returns null, and reading .intent throws a
        // NullPointerException that ends the loop.
        while (!FamilyPmsSetDevOrSceneActivity.class.getName().equals(pick.getComponent().getClassName())) {
            pick = shadowOf(rolePage).getNextStartedActivityForResult().intent;
        }
        FamilyPmsSetDevOrSceneActivity devices = Robolectric.buildActivity(FamilyPmsSetDevOrSceneActivity.class, pick).setup().get();
        // The device page loads through coroutines, so plain idle() would not be enough here.
        waitIdle();
        clickText(devices.getWindow().getDecorView(), devices.getString(R.string.family_perms_select_all_resource));
        clickText(devices.getWindow().getDecorView(), devices.getString(R.string.done));
        waitIdle();
        // Passes the device page's result back to the role page as if it had closed.
        shadowOf(rolePage).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        waitIdle();
        TextView save = rolePage.findViewById(R.id.tv_right_color);
        // The save text must be enabled once devices are picked, or the click below would do
        // nothing.
        assertTrue(save.isEnabled());
        save.performClick();
        waitIdle();
        assertEquals(Activity.RESULT_OK, shadowOf(rolePage).getResultCode());
        // The manager page gets RESULT_OK with no data, as the role page would return it.
        shadowOf(page).receiveResult(role, Activity.RESULT_OK, null);
        waitIdle();
        layout(list);
        // spacer, switch, spacer, administrator, member, the new role, "Add Role"
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /** Idles the main looper while the pages' coroutines answer from other threads. */
    private static void waitIdle() throws InterruptedException {
        // Thirty rounds, each advancing the clock 20 ms and sleeping 10 ms of real time, give 600
        // ms of looper time and at least 300 ms for background threads to post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
