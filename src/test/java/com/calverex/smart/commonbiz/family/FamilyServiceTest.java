/*
 * Tests the family service named by the module route table. Each instance is built by hand the way
 * the framework builds it and registered with ThingWrapper together with a relation service. setUp
 * registers a first user. The helpers create homes with rooms and record every error code in one
 * shared list, which the tests expect to be empty or to equal a known code. The tests cover
 * choosing the first home as current, loading rooms, refusing an unknown invite code, moving the
 * current home after a dismissal, a request made before the family service joins, detail requests
 * that cross a home switch, and role checks for an owner and for a member who joined by code.
 */
package com.calverex.smart.commonbiz.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.commonbiz.relation.RelationServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FamilyServiceTest {
    private Application app;
    /**
     * Error codes from every callback the helpers hand out, in arrival order; JUnit makes a new
     * test instance for each method, so the list is per test.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * The last service familyService built, kept so tearDown can log it out. The role test builds
     * a second one and logs the first out itself.
     */
    private FamilyManagerService made;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        register("ann@example.com");
    }

    /** The framework keeps this process's services and first application: later tests must find the user
     * and the family service signed out. */
    @After
    public void tearDown() {
        // Null when a test never asked for a service.
        if (made != null) {
            made.onLogout();
        }
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void register(String email) {
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, callback());
        idle();
        // The code is read only after the send has been idled, so the registration below depends
        // on that order.
        String code = LocalCloud.get(app).lastCode(email, 1);
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1", code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String c, String e) {
                errors.add(c);
            }
        });
        idle();
    }

    private IResultCallback callback() {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errors.add(code);
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    private HomeBean createHome(String name, String... rooms) {
        // This local array hides the field of the same name and only carries the created home out
        // of the callback. Null is returned if creation failed, with its code added to errors.
        HomeBean[] made = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", Arrays.asList(rooms), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                made[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        });
        idle();
        return made[0];
    }

    /**
     * The family service the route table names, made as the framework makes it (fresh ones, since
     * earlier tests of this process keep theirs).
     */
    private AbsFamilyService familyService() {
        return familyService(new RelationServiceManager());
    }

    private AbsFamilyService familyService(RelationServiceManager relation) {
        // Asserting the route table entries ties this test to the mapping the app uses, so the
        // lookup at the end returns the kind of service the app would get.
        Map<String, String> services = ModuleConfigLoader.getInstance().getServiceMap();
        assertEquals(FamilyManagerService.class.getName(), services.get(AbsFamilyService.class.getName()));
        assertEquals(RelationServiceManager.class.getName(), services.get(AbsRelationService.class.getName()));
        // The relation service is registered before the family service is created, so a family
        // service that looks it up during onCreate finds this instance.
        ThingWrapper.registerService(AbsRelationService.class, relation);
        FamilyManagerService created = new FamilyManagerService();
        // attachBaseContext, then onCreate, then registration, which is the order the service is
        // brought up in here before any lookup.
        created.attachBaseContext(app);
        created.onCreate();
        ThingWrapper.registerService(AbsFamilyService.class, created);
        made = created;
        return MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Test
    public void familyServiceMakesTheFirstHomeCurrentLoadsItsRoomsAndRefusesUnknownInviteCodes() {
        HomeBean flat = createHome("Flat", "Kitchen");
        AbsFamilyService service = familyService();

        long[] current = new long[1];
        service.requestCurrentFamilyInfo((id, name) -> current[0] = id, true);
        idle();
        assertEquals(flat.getHomeId(), current[0]);
        assertEquals("Flat", service.getCurrentHomeName());

        HomeBean[] detail = new HomeBean[1];
        service.getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                detail[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        }, false);
        idle();
        assertNotNull(detail[0]);
        List<RoomBean> rooms = service.getCurrentHomeRoomList();
        // The room list starts with an entry of id -1 ahead of the home's own rooms, so Kitchen
        // sits at index 1.
        assertEquals(-1, rooms.get(0).getRoomId());
        assertEquals("Kitchen", rooms.get(1).getName());
        assertTrue(errors.isEmpty());

        // joining with an unknown code fails and leaves the homes as they were
        service.joinHomeByInviteCode("NOPE42", callback());
        idle();
        // Equality with a one-item list also shows that no earlier step recorded an error.
        assertEquals(Arrays.asList("INVITE_CODE_INVALID"), errors);
        assertEquals(1, service.getCurrentHomeBeanList().size());
    }

    @Test
    public void dismissingTheCurrentHomeMakesTheNextOneCurrent() {
        HomeBean flat = createHome("Flat");
        HomeBean cottage = createHome("Cottage");
        AbsFamilyService service = familyService();
        service.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();
        // the relation service keeps the current home (the host app may keep its own as well)
        AbsRelationService relation = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        // Dismissing Flat has to move the current home to Cottage both for the shift observer and
        // in the relation service.
        assertEquals(flat.getHomeId(), relation.getCurrentGid());

        List<String> shifts = new ArrayList<>();
        service.registerFamilyShiftObserver((id, name) -> shifts.add(name));
        service.dismissHome(flat.getHomeId(), callback());
        idle();
        assertTrue(errors.isEmpty());
        assertEquals(Arrays.asList("Cottage"), shifts);
        assertEquals(cottage.getHomeId(), relation.getCurrentGid());
    }

    /** A current-home request made before the family service has joined the relation service leaves later ones free to load the homes. */
    @Test
    public void aRequestBeforeTheFamilyServiceJoinsLeavesLaterRequestsFree() {
        HomeBean flat = createHome("Flat");
        RelationServiceManager relation = new RelationServiceManager();
        // This request reaches the relation service, with a null callback, before any family
        // service is registered with it.
        relation.requestCurrentRelationInfo(null, true);
        AbsFamilyService service = familyService(relation);

        long[] current = new long[1];
        service.requestCurrentFamilyInfo((id, name) -> current[0] = id, true);
        idle();
        assertEquals(flat.getHomeId(), current[0]);
    }

    /** A detail asked for after a switch of homes is the new home's, even while the old home's detail is still on its way. */
    @Test
    public void theDetailAskedForAfterASwitchIsTheNewHomes() {
        createHome("Flat");
        HomeBean cottage = createHome("Cottage");
        AbsFamilyService service = familyService();
        service.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();

        List<Long> details = new ArrayList<>();
        IThingHomeResultCallback callback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                details.add(bean.getHomeId());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        };
        service.getHomeDetail(callback, false);
        // The first detail request is still pending when the switch happens. After the idle only
        // Cottage's detail has reached the callback, so the earlier request delivers nothing.
        service.shiftCurrentFamily(cottage.getHomeId(), "Cottage");
        service.getHomeDetail(callback, false);
        idle();
        assertEquals(Arrays.asList(cottage.getHomeId()), details);
        assertTrue(errors.isEmpty());
    }

    /** The role manager lets the home's owner through an admin check and holds a member who joined by code back. */
    @Test
    public void theRoleManagerLetsTheOwnerThroughAndHoldsAMemberBack() {
        HomeBean flat = createHome("Flat");
        AbsFamilyService service = familyService();
        service.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();
        List<String> passed = new ArrayList<>();
        // The check runs the lambda only when the current user passes; the owner's home is current
        // here, so the owner's entry is added.
        service.getRoleManager().adminWithRestrictionCheck(app, () -> { passed.add("ann"); return kotlin.Unit.INSTANCE; });
        String[] code = new String[1];
        // The owner fetches an invitation for the home, and its message content is used below as
        // the code to join with.
        com.calverex.smart.family.FamilyManagerCoreKit.getMemberUseCase().getInvitationMessage(flat.getHomeId(), 0, null,
                new com.calverex.smart.family.callback.IFamilyMemberDataCallback<com.calverex.smart.family.bean.InvitationMessageBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.family.bean.InvitationMessageBean result) {
                        code[0] = result.getInvitationMsgContent();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        errors.add(errorCode);
                    }
                });
        idle();
        // The owner's service is logged out before the second user registers, so the next
        // familyService call starts without it.
        made.onLogout();

        register("bob@example.com");
        // The second user joins the home by that code before their family service exists, so its
        // first request finds that home and makes it current.
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code[0], callback());
        idle();
        AbsFamilyService bobs = familyService();
        bobs.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();
        assertEquals(flat.getHomeId(), bobs.getCurrentHomeId());
        bobs.getRoleManager().adminWithRestrictionCheck(app, () -> { passed.add("bob"); return kotlin.Unit.INSTANCE; });
        assertTrue(bobs.getRoleManager().isNormalMember());
        // Only the owner's lambda ran; the member's admin check did not call through.
        assertEquals(Arrays.asList("ann"), passed);
        assertTrue(errors.isEmpty());
    }
}
