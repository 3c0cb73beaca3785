/*
 * Robolectric tests that sign a user up against the local cloud, create homes through the home
 * SDK, and then open the family-list popup the way the app does, through the service found by
 * interface name. setUp initializes the home SDK and the wrapper for every test, and tearDown ends
 * the cloud session. The helpers idle the main looper after each SDK call, so results posted to
 * the main thread arrive before the next step reads them. The first test checks the rows the popup
 * shows. The second checks that a popup request made while signed out does not stop a later
 * request from opening it.
 */
package com.calverex.smart.familylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.familylist.api.AbsFamilyListService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home page's family list popup, found as the app finds it (the route table's service). */
@RunWith(RobolectricTestRunner.class)
public class FamilyListServiceTest {
    /**
     * Set afresh in setUp from the Robolectric application and reused by the helpers to reach the
     * same LocalCloud instance.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // The wrapper gets no-op lambdas, so anything it reports through them is dropped.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        // Ending the session here means each test starts signed out, whatever the previous test
        // left behind.
        LocalCloud.get(app).endSession();
    }

    /**
     * Runs every task queued on the main looper; without it, posted SDK callbacks and UI updates
     * would still be pending when the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A callback that discards both outcomes, because the tests check state afterwards instead of
     * callback results.
     */
    private static IResultCallback ignore() {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    /**
     * Signs out first, so the email is registered as a new account rather than inside an existing
     * session.
     */
    private void signUp(String email) {
        LocalCloud.get(app).endSession();
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, ignore());
        // The idle lets the code request complete, so lastCode can read the code that was just
        // issued.
        idle();
        // The type passed to lastCode must match the 1 given to sendVerifyCodeWithUserName, or a
        // different code would be read. Callback results are ignored, so a failed sign-up only
        // shows up in later assertions.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                LocalCloud.get(app).lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
    }

    private void createHome(String name) {
        // Creates a home at zero coordinates with no rooms. The idle after it makes sure the home
        // exists before the next home is created or the popup is shown.
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", new ArrayList<>(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
    }

    @Test
    public void thePopupListsTheFamiliesTheUserMade() {
        signUp("cleo@example.com");
        createHome("Flat");
        // The homes are created in this order, and the test later expects "Flat" at position 0.
        createHome("Cottage");
        // A started FragmentActivity is needed because show takes one. The anchor view only gives
        // the popup something to position against.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View anchor = new View(activity);

        // The lookup goes through the route table's registration, as the app does; a null result
        // would mean the service is not registered.
        AbsFamilyListService service = MicroContext.findServiceByInterface(AbsFamilyListService.class.getName());
        assertNotNull(service);
        service.show(activity, anchor);
        idle();

        RecyclerView list = activity.findViewById(com.calverex.smart.familylist.ui.R.id.rv_func);
        assertNotNull(list);
        // A RecyclerView only creates child views during a layout pass, so it is measured and laid
        // out here; without this, findViewByPosition would find no view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Two homes were created for this account, so the adapter must hold exactly two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Flat", ((TextView) first.findViewById(com.calverex.smart.familylist.ui.R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTapAfterAFailedListRequestOpensThePopup() {
        // The SDK caches the home list of a new account (none); the next request fails signed out.
        signUp("dora@example.com");
        // Run while signed in, so the SDK caches the new account's empty home list before the
        // session ends.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
        idle();
        // From here on, requests fail because no one is signed in.
        LocalCloud.get(app).endSession();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View anchor = new View(activity);
        AbsFamilyListService service = MicroContext.findServiceByInterface(AbsFamilyListService.class.getName());
        // This first show runs with the request failing; the test only needs it not to break the
        // later show.
        service.show(activity, anchor);
        idle();

        // A new account with one home, so a working popup must list exactly one row.
        signUp("eli@example.com");
        createHome("Flat");
        service.show(activity, anchor);
        idle();

        RecyclerView list = activity.findViewById(com.calverex.smart.familylist.ui.R.id.rv_func);
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
