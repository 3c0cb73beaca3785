/*
 * Checks three services that MicroServiceManager finds by interface name. PersonalService builds a
 * phone-service page address, ClearCacheService sizes and deletes cache files, and
 * AbsLogoutService ends a session. Each test initialises the SDK pieces it needs and calls the
 * service on a Robolectric activity or the application. It then idles the main looper and inspects
 * the started intents, the files or the login state.
 */
package com.calverex.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calverex.smart.android.user.bean.User;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.personal.logout.api.AbsLogoutService;
import com.calverex.smart.personalcenter.api.PersonalService;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.stencil.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PersonalServiceTest {

    @Test
    public void phoneServiceOpensItsPageForThisAppHomeAndLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // Both lambdas ignore whatever the wrapper passes them, because the test needs none of
        // those calls.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        ThingMiniAppClient.initialClient().initialize();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        PersonalService service = MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        // Fails early if no implementation is registered under the interface name.
        assertNotNull(service);
        // The address already carries x=1. The checks below show that it is kept and that lang,
        // homeId and clientId are added.
        service.gotoPhoneService(host, "https://localhost/phone?x=1");
        shadowOf(Looper.getMainLooper()).idle();

        // The opened page's address travels in the "Uri" string extra of the started intent.
        Uri page = Uri.parse(shadowOf(host).getNextStartedActivity().getStringExtra("Uri"));
        assertEquals("1", page.getQueryParameter("x"));
        // lang follows the default locale's language code, for example "en" under an English
        // locale.
        assertEquals(Locale.getDefault().getLanguage(), page.getQueryParameter("lang"));
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // With no family service the expected homeId is "0". Otherwise it is the current home id
        // as a decimal string.
        assertEquals(String.valueOf(family == null ? 0L : family.getCurrentHomeId()), page.getQueryParameter("homeId"));
        assertNotNull(page.getQueryParameter("clientId"));
    }

    @Test
    public void clearCacheServiceMeasuresAndEmptiesTheDeletableCaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // the app's start starts the mini-app container before any mini app opens: its cache directories count too
        ThingMiniAppClient.initialClient().initialize();
        File web = new File(StorageUtil.getThingCacheDirectory(), "h5/page.html");
        // mkdirs returns false when the folder already exists, so an existing directory is
        // accepted too.
        assertTrue(web.getParentFile().mkdirs() || web.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(web)) {
            // Writes 1024 × 1024 = 1,048,576 zero bytes.
            out.write(new byte[1024 * 1024]);
        }

        ClearCacheService cache = MicroServiceManager.getInstance().findServiceByInterface(ClearCacheService.class.getName());
        // "1.00M" matches that one file alone, so the counted cache folders must hold nothing else
        // at this point.
        assertEquals("1.00M", cache.getCacheSize(app));
        // The sync variant deletes before it returns, so the file check needs no looper idle.
        cache.clearCacheSync(app);
        assertFalse(web.exists());
    }

    @Test
    public void logoutServiceEndsTheSessionAndOpensTheSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        LocalCloud cloud = LocalCloud.get(app);
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-out");
        cloud.putAccount("out@example.com", account);
        // An account with a user and uid is stored under an email and its session started, so the
        // user is logged in before the logout.
        cloud.startSession(account);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

        AbsLogoutService logout = MicroServiceManager.getInstance().findServiceByInterface(AbsLogoutService.class.getName());
        logout.logout(settings);
        // Runs the logout's queued main-thread steps before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
        assertTrue(settings.isFinishing());
        // The sign-in start is read from the application, not from the settings activity.
        Intent signIn = shadowOf(app).getNextStartedActivity();
        // The sign-in page is expected to be the app's launcher activity.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), signIn.getComponent());
    }
}
