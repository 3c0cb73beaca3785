/*
 * Exercises the voice SDK's screens under Robolectric: the login activity the SDK starts, the web
 * view whose JS bridge is driven by calling its chrome client's onJsPrompt directly, and the
 * home-device service found through the launcher. The web tests load a url and idle the main
 * looper so the load and any posted replies run. They then take the inner TMSWebView as child 0 of
 * the page. Bridge messages are a scheme followed by a JSON array holding a method name and its
 * arguments. Results are read from the shadowed web view, from toasts and from callback latches.
 */
package com.tencent.ai.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;


import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.google.home.api.AbsGoogleHomeDeviceService;
import com.calverex.smart.google.home.api.GoogleHomePermissionsState;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.core.account.QQLoginActivity;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.tms.ITMSWebViewListener;
import com.tencent.ai.tvs.web.tms.TMSWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The voice screens: the QQ login host, the user centre web controller, the Google Home service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VoiceScreensTest {

    @Test
    public void theQqLoginScreenReportsThatPlatformSignInIsUnavailable() throws Exception {
        VoiceTestSupport.register();
        VoiceTestSupport.Result<Void> login = new VoiceTestSupport.Result<>();
        // tvsQQOpenLogin starts QQLoginActivity with its request id; start it as the system would.
        new TVSAuthDelegate().tvsQQOpenLogin(login.callback());
        // The shadow of the proxy's application context holds the intent that the login call
        // started.
        Intent started = shadowOf((android.app.Application) LoginProxy.getInstance().getContext())
                .getNextStartedActivity();
        assertEquals(QQLoginActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(QQLoginActivity.class, started).setup();
        // Building the activity from that intent runs its start-up, which ends the pending login
        // with the platform-unavailable code.
        assertEquals(LoginProxy.ERROR_PLATFORM_SIGN_IN_UNAVAILABLE, login.await());

        // Reports are counted first, so the check below is relative to whatever earlier steps
        // already filed.
        int reports = NewReportManager.getInstance().getReports().size();
        // An intent without the request id leaves the activity with no login to answer: it
        // finishes and files exactly one report.
        Activity orphan = Robolectric.buildActivity(QQLoginActivity.class, new Intent()).setup().get();
        assertTrue(orphan.isFinishing());
        assertEquals(reports + 1, NewReportManager.getInstance().getReports().size());
    }

    @Test
    public void thePageGetsTheAccountThroughTheWebController() throws Exception {
        assertEquals(0, VoiceTestSupport.signIn("open-W", "token-W"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TVSWebView page = new TVSWebView(activity);
        TVSWebController controller = page.getController();
        TVSDevice device = new TVSDevice();
        device.productID = VoiceTestSupport.PRODUCT_ID;
        device.dsn = "dsn-W";
        controller.setDeviceInfo(device);
        // Loading through the cache mode first probes the network (the probe URL setting).
        controller.setLoadCacheOnDisconnected(false);
        controller.loadURL("https://ddsdk.html5.qq.com/v2m/music");
        shadowOf(Looper.getMainLooper()).idle();
        // The page wraps the actual web view as its first child.
        TMSWebView web = (TMSWebView) page.getChildAt(0);

        // JsPromptResult is built by reflection around a proxy receiver that returns null for
        // every call, so the bridge can confirm or cancel the prompt without effect.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class,
                        Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[]{JsResult.ResultReceiver.class}, (p, m, a) -> null)));
        // The prompt text asks DDApi.getAccountInfo to answer into the page function onAccount;
        // onJsPrompt returns whether the bridge took the message.
        boolean handled = shadowOf((WebView) web).getWebChromeClient().onJsPrompt(web, "", "",
                "tmsjsbridge://[\"DDApi.getAccountInfo\",{\"callback\":\"onAccount\",\"id\":\"\"}]", result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handled);
        String js = shadowOf((WebView) web).getLastEvaluatedJavascript();
        // The answer comes back as script evaluated in the page, calling onAccount with the
        // account JSON.
        assertTrue(js, js.startsWith("javascript:onAccount("));
        assertTrue(js, js.contains("\"openid\":\"open-W\""));

        // A finished page with a logged-in account binds the controller's device to it.
        shadowOf((WebView) web).getWebViewClient().onPageFinished(web, web.getUrl());
        String boundTo = null;
        // Binding may not be done when onPageFinished returns, so the bound account is asked for
        // up to 50 times, with 100 ms between failed tries.
        for (int i = 0; i < 50 && boundTo == null; i++) {
            VoiceTestSupport.Result<TVSAccountInfo> bound = new VoiceTestSupport.Result<>();
            DmSdkProvider.getCore().getBoundAccount(device, new TVSCallback1<TVSAccountInfo>() {
                @Override
                public void onSuccess(TVSAccountInfo account) {
                    bound.ok(account);
                }

                @Override
                public void onError(int code) {
                    bound.error(code);
                }
            });
            if (bound.await() == 0) {
                // A 0 from await means onSuccess fired and the value holds the account.
                boundTo = bound.value.get().getOpenID();
            } else {
                Thread.sleep(100);
            }
        }
        assertEquals("open-W", boundTo);
    }

    @Test
    public void aPageLoginWithoutThePlatformsSignInShowsTheLoginError() throws Exception {
        // The app is registered, but no account is signed in before the page asks the bridge to
        // log in.
        VoiceTestSupport.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TVSWebView page = new TVSWebView(activity);
        page.getController().setLoadCacheOnDisconnected(false);
        page.getController().loadURL("https://ddsdk.html5.qq.com/v2p/login.html");
        shadowOf(Looper.getMainLooper()).idle();
        TMSWebView web = (TMSWebView) page.getChildAt(0);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class,
                        Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[]{JsResult.ResultReceiver.class}, (p, m, a) -> null)));
        shadowOf((WebView) web).getWebChromeClient().onJsPrompt(web, "", "",
                "tmsjsbridge://[\"DDApi.wxlogin\",{\"callback\":\"onLogin\",\"id\":\"\"}]", result);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed login is shown as a toast with this text.
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGenericBridgeReachesTheListenerOnlyFromAListedHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMSWebView web = new TMSWebView(activity);
        List<String> calls = new ArrayList<>();
        // The listener proxy notes the url loaded at the moment onJsCallNativeFunc is called. It
        // answers false to any method returning boolean and null to the rest.
        web.setListener((ITMSWebViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITMSWebViewListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onJsCallNativeFunc")) {
                        calls.add(web.getUrl());
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class,
                        Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[]{JsResult.ResultReceiver.class}, (p, m, a) -> null)));
        // The same generic jsbridge message is sent from a page on an unlisted host and from one
        // on the listed host.
        for (String page : new String[]{"https://pages.example.test/", "https://ddsdk.html5.qq.com/v2m/music"}) {
            web.loadUrl(page);
            shadowOf((WebView) web).getWebChromeClient().onJsPrompt(web, "", "", "jsbridge://[\"settings\",{}]", result);
        }
        // Only the call from the listed host reached the listener.
        assertEquals(Collections.singletonList("https://ddsdk.html5.qq.com/v2m/music"), calls);
    }

    @Test
    public void theGoogleHomeServiceIsFoundAndSaysItIsUnsupported() {
        // The launcher agent is started with the application before the service is looked up by
        // its interface name.
        LauncherApplicationAgent.getInstance().onCreate(VoiceTestSupport.app());
        AbsGoogleHomeDeviceService service =
                MicroContext.findServiceByInterface(AbsGoogleHomeDeviceService.class.getName());
        // The service is present but reports the home API as unsupported and its permissions as
        // unavailable.
        assertEquals(false, service.isSupportGHA());
        assertEquals(GoogleHomePermissionsState.PERMISSIONS_STATE_UNAVAILABLE,
                service.obtainGHAHomeClient().getPermissionsState());
    }
}
