/*
 * Checks the URL router and the service registry once ThingWrapper.init has wired its two failure
 * hooks into lists that the tests read. JUnit makes a new instance for each test, so every test
 * starts with empty lists and a fresh init. Route tests build a started host activity and execute
 * a builder for a target name. They then read the Intent that Robolectric's shadow recorded in
 * place of a real launch. A registered interceptor receives each builder and passes on either that
 * builder or a replacement through onContinue.
 */
package com.calverex.smart.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private Application app;
    /**
     * Codes handed to the route-failure hook, in arrival order.
     */
    private final List<Integer> routeFailures = new ArrayList<>();
    /**
     * Interface names the service hook reported as having no provider.
     */
    private final List<String> missingServices = new ArrayList<>();

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The second argument receives a failure code and the builder that failed, and only the
        // code is kept.
        ThingWrapper.init(app, (code, builder) -> routeFailures.add(code), missingServices::add);
    }

    @Test
    public void routeOpensTheScreenOfTheBundleThatServesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow records the started Intent, so the next lines can check which class it
        // targets.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "network_unavailable_guide"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkUnavailableGuideActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void routeRedirectedByAnInterceptorOpensTheScreenItWasRedirectedTo() {
        // Only the target "old_guide" is swapped for a new builder on the same context; every
        // other builder continues unchanged.
        ThingWrapper.registerRouter((builder, callback) -> callback.onContinue("old_guide".equals(builder.target)
                ? new UrlBuilder(builder.context, "network_unavailable_guide") : builder));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "old_guide"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkUnavailableGuideActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void routeThatNoBundleServesIsReportedAndSchemeUrlsFindTheirTarget() {
        // No bundle serves this target, so the hook's first recorded code is expected to be 3.
        UrlRouter.execute(app, "thingSmart://no_such_page?x=1");
        assertEquals(Integer.valueOf(3), routeFailures.get(0));

        // Parsing a scheme URL leaves the bare target and puts the query pairs into params as
        // strings, here from=test.
        UrlBuilder builder = new UrlBuilder(app, "thingSmart://network_unavailable_guide?from=test");
        assertEquals("network_unavailable_guide", builder.target);
        assertEquals("test", builder.params.getString("from"));
    }

    /** A service that no bundle serves (a test that replaced a served one would leave it replaced). */
    public abstract static class GreetingService extends MicroService {
    }

    @Test
    public void registeredServiceIsFoundByItsInterfaceAndMissingOnesAreReported() {
        GreetingService greeting = new GreetingService() {
        };
        ThingWrapper.registerService(GreetingService.class, greeting);
        // Lookup is by the fully qualified interface name and must give back the very instance
        // that was registered.
        assertSame(greeting, MicroContext.findServiceByInterface(GreetingService.class.getName()));

        assertNull(MicroContext.findServiceByInterface("com.example.NoSuchService"));
        // An unserved name returns null and is appended to missingServices, so the test checks the
        // last entry.
        assertEquals("com.example.NoSuchService", missingServices.get(missingServices.size() - 1));
    }
}
