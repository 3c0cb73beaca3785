/*
 * Robolectric tests that drive the app's web container end to end: URL routes, the web page
 * activity, calls a page makes through the DWebView bridge, the dialogs and pickers those calls
 * open, and the activity results that answer them. setUp signs a local cloud account in, sets the
 * host lists and empties the cached allow list; tearDown ends the session. Most tests open a page
 * through openPage, then call pageStarted so the container's client has seen the page start before
 * any callNative. After every call that posts work to the main thread, the main looper is idled,
 * since dialogs, callbacks and started activities only appear once that queued work runs.
 */
package com.calverex.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.WebCloud;
import com.calverex.smart.android.network.audit.CheckDomainService;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.jsbridge.base.webview.WebInterceptActivity;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.jsbridge.base.webview.WebViewFragment;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.DWebView;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.theme.config.ThemeConfig;
import com.calverex.smart.video.activity.VideoActivity;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.ty.treeow.ui.activity.user.CancelAccoutActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * The host matches the first host pattern set in setUp, so this page is allowed; its
     * _ty_navTitle query parameter is the title the allow-listed test expects in the toolbar.
     */
    private static final String PAGE = "https://h5.example.test/help?_ty_navTitle=Help";

    private Application app;
    /**
     * Kept as a field so tearDown can end the session that setUp starts on this same cloud.
     */
    private LocalCloud cloud;
    private LocalCloud.Account account;

    /**
     * Runs before each test, and must finish before any activity is built, because every test
     * builds its screens only after this. The account's uid "u-web" is the one the token
     * assertions pass to WebCloud.tokenOf, so the two must stay equal.
     */
    @Before
    public void setUp() {
        // Set before Fresco.initialize below, which loads its libraries through SoLoader.
        SoLoader.setInTestMode();
        app = ApplicationProvider.getApplicationContext();
        // the phone has a WebView implementation installed
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // Fresco's state is static and outlives each test's application object, so it is
        // initialized only the first time a test runs in the process.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        ThemeConfig.INSTANCE.loadTheme(null, true);
        ThingWrapper.init(app, (code, builder) -> { }, null);
        ThingHomeSdk.init(app);
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
        cloud = LocalCloud.get(app);
        account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-web");
        account.password = "secret";
        cloud.putAccount("web@example.com", account);
        cloud.startSession(account);
        // The host lists are regular expressions, hence the escaped dots. The h5 host matches the
        // first array's pattern, while other.example.test and grey.example.test match no pattern
        // in any array; the tests that expect no bridge and no token rely on that.
        WebCloud.setHostLists(new String[]{"h5\\.example\\.test"}, new String[0], new String[]{"bad\\.example\\.test"});
        // as on a fresh install, no host list is cached yet (another test's may be): the page fetches it
        WhiteListDataManageUtils.updateWhiteListData(new WhiteListData());
    }

    @After
    public void tearDown() {
        // Ends the session started in setUp, so a later test's setUp starts from a signed-out
        // cloud.
        cloud.endSession();
    }

    /**
     * Builds WebViewActivity with the URL in the "Uri" extra and runs it through create, start and
     * resume. It then idles the main looper so the work the page posted has run, and returns the
     * first WebView found depth-first in the window, or null if there is none.
     */
    private WebView openPage(String url) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", url);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return find(page.getWindow().getDecorView(), WebView.class);
    }

    /**
     * Depth-first, pre-order search: a view that is itself of the type wins over its children, and
     * subclasses count, so asking for WebView also finds a DWebView. It returns null when no view
     * in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page starts loading: the container's client runs as the web view calls it. */
    private static void pageStarted(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // Passes the URL the web view last loaded, not PAGE, so the client sees the URL with the
        // parameters the container added. Idling afterwards runs whatever the client posted.
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thingwebRouteOpensTheWebContainer() {
        // A bare activity is enough as the router's context; Robolectric records the started
        // intent instead of launching it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", PAGE);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "thingweb", bundle));

        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is checked once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PAGE, started.getStringExtra("Uri"));
    }

    @Test
    public void browserRouteOpensTheBrowserPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", PAGE);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "browser", bundle));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calverex.stencil.base.activity.BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PAGE, started.getStringExtra("Uri"));

        // no page, no browser
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "browser", new Bundle()));
        // Null here means the route without a "url" started nothing, not even a browser page with
        // an empty address.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void allowListedPageLoadsWithTheCloudTokenAndItsTitle() {
        WebView web = openPage(PAGE);

        ShadowWebView shadow = shadowOf(web);
        // startsWith rather than equals, because the container appends its own query parameters,
        // such as themeColor, to the page's URL.
        assertTrue(shadow.getLastLoadedUrl().startsWith(PAGE));
        assertTrue(shadow.getLastLoadedUrl().contains("themeColor="));
        // The token header must be the one the cloud issues for the signed-in uid, the same value
        // the log-in test reads from TokenUtil.
        assertEquals(WebCloud.tokenOf("u-web"), shadow.getLastAdditionalHttpHeaders().get("thing-token"));
        TextView title = web.getRootView().findViewById(R.id.hy_toolbar_title);
        assertEquals("Help", title.getText().toString());
    }

    @Test
    public void pageCallsTheNativeComponentsThroughTheBridge() {
        DWebView web = (DWebView) openPage(PAGE);
        // The bridge is used only after pageStarted; for a page of a host outside the patterns,
        // the same call answers code -1, as the other-host test shows.
        pageStarted(web);

        // callNative takes the method name and a JSON argument whose payload sits under "data".
        // For nav.title, the toolbar text changes at once, without idling.
        web.callNative("nav.title", "{\"data\":{\"title\":\"Set by page\"}}");
        TextView title = web.getRootView().findViewById(R.id.hy_toolbar_title);
        assertEquals("Set by page", title.getText().toString());

        // Each answer is JSON with a top-level code (0 when the call is accepted) and the method's
        // own result under "data". kv.get takes its key as a plain string.
        JSONObject set = JSON.parseObject(web.callNative("plugin.kv.set", "{\"data\":{\"k\":\"color\",\"v\":\"blue\"}}"));
        assertEquals(0, set.getIntValue("code"));
        JSONObject got = JSON.parseObject(web.callNative("plugin.kv.get", "{\"data\":\"color\"}"));
        assertEquals("blue", got.getJSONObject("data").getString("data"));
        // A key given as an object holding a number finds no stored value, and the result's
        // success flag is false.
        JSONObject missing = JSON.parseObject(web.callNative("plugin.kv.get", "{\"data\":{\"k\":1}}"));
        assertFalse(missing.getJSONObject("data").getBooleanValue("success"));
    }

    @Test
    public void pageAsksTheAppForItsSchemeAndInfo() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        // The scheme the page receives must equal the router's own scheme, so both sides build the
        // same links.
        JSONObject scheme = JSON.parseObject(web.callNative("plugin.app.getScheme", "{\"data\":{}}"));
        assertEquals(UrlRouter.getScheme(), scheme.getJSONObject("data").getString("data"));
        JSONObject miniApp = JSON.parseObject(web.callNative("plugin.app.isMiniAppAvailable", "{\"data\":{}}"));
        assertTrue(miniApp.getJSONObject("data").getBooleanValue("success"));
        JSONObject theme = JSON.parseObject(web.callNative("plugin.theme.readTheme", "{\"data\":{}}"));
        assertEquals(1, theme.getJSONObject("data").getJSONObject("data").getIntValue("themeType"));
    }

    @Test
    public void pagePicksADateAndShowsAPopupPage() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        // "_dscbstub" names the page's callback. The answer comes back later as JavaScript that
        // calls cb1(...), which the test reads from the last script the web view evaluated.
        web.callNative("plugin.ui.datePicker", "{\"data\":{},\"_dscbstub\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 11 here must reach the page as
        // "month":12.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb1(") && answer.contains("\"day\":24") && answer.contains("\"month\":12"));

        // The answer to create nests the new popup's id two levels down, under data.data; the id
        // is what later show, close and destroy calls name.
        JSONObject created = JSON.parseObject(web.callNative("plugin.popup.create", "{\"data\":{\"url\":\"" + PAGE + "\",\"data\":\"hello\"}}"));
        String popupId = created.getJSONObject("data").getJSONObject("data").getString("popupId");
        shadowOf(Looper.getMainLooper()).idle();
        // Height is given as a fraction, here half the screen, with the popup at the bottom.
        web.callNative("plugin.popup.show", "{\"data\":{\"popupId\":\"" + popupId + "\",\"height\":0.5,\"position\":\"bottom\"},\"_dscbstub\":\"cb2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup dialog must carry its own web view for the popup page.
        assertTrue(find(popup.getWindow().getDecorView(), WebView.class) != null);
    }

    /** The domain audit answers for a link whatever the case of its scheme, and for a link typed without slashes (no host). */
    @Test
    public void domainAuditTakesAnUpperCaseSchemeAndALinkWithoutHost() {
        // The audit's verdict is static state, so the finally block puts it back and clears the
        // cached unsafe hosts; otherwise a later test could see this host blocked.
        CheckDomainService.setVerdict("blocked.example.test", 1);
        try {
            // The result is a pair whose second value is the audit's answer. The upper-case scheme
            // is still recognised, so the blocked verdict 1 comes through;
            // "http:blocked.example.test" has no "//", so Android's Uri parser finds no host and
            // the answer is 0.
            assertEquals(1, (int) ThingWebUtils.isSafeUrlWithType("HTTPS://blocked.example.test/page").second);
            assertEquals(0, (int) ThingWebUtils.isSafeUrlWithType("http:blocked.example.test").second);
        } finally {
            CheckDomainService.setVerdict("blocked.example.test", 0);
            ThingWebUtils.clearUnSafeHostListWhenLogout();
        }
    }

    @Test
    public void pageOfAnotherHostGetsNoBridgeNorToken() {
        // This host matches none of the patterns set in setUp.
        DWebView web = (DWebView) openPage("https://other.example.test/page");
        pageStarted(web);

        // No token is sent to a page of another host, and its bridge call is answered with code -1
        // instead of running.
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("thing-token"));
        assertEquals(-1, JSON.parseObject(web.callNative("nav.title", "{\"data\":{\"title\":\"x\"}}")).getIntValue("code"));
    }

    @Test
    public void logInFetchesTheWebTokenAndLogOutDropsIt() {
        Bundle login = new Bundle();
        login.putBoolean("login", true);
        // The same global event the app sends on log-in; idling lets its handler fetch the web
        // token before the checks.
        UrlRouter.sendEvent("global_user_event", login);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TokenUtil.checkTokenValidated());
        assertEquals(WebCloud.tokenOf("u-web"), TokenUtil.getToken());

        Bundle logout = new Bundle();
        logout.putBoolean("login", false);
        UrlRouter.sendEvent("global_user_event", logout);
        shadowOf(Looper.getMainLooper()).idle();
        // After the log-out event the stored token no longer counts as valid.
        assertFalse(TokenUtil.checkTokenValidated());
    }

    @Test
    public void interceptScreenShowsTheShortenedUrlAndOpensItOnConfirm() {
        String url = "https://grey.example.test/a/very/long/path/of/the/page";
        Intent intent = new Intent(app, WebInterceptActivity.class).putExtra("interceptUrl", url);
        Activity screen = Robolectric.buildActivity(WebInterceptActivity.class, intent).setup().get();

        TextView tip2 = screen.findViewById(R.id.thing_web_url_intercept_tip2);
        assertTrue(tip2.getText().toString().contains(url.substring(0, 30) + "..."));
        // Confirming hands the full, unshortened URL to the system as an ACTION_VIEW intent.
        screen.findViewById(R.id.thing_web_url_intercept_confirm).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void pagePicksAPictureFromTheAlbumAndPreviewsOne() throws Exception {
        // Same steps as openPage, but the activity is kept, because the picker's result must be
        // delivered to it.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", PAGE);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        pageStarted(web);

        // the user backs out of the chooser
        web.callNative("plugin.imagePicker.origin", "{\"data\":{\"needCrop\":false},\"_dscbstub\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("2003"));

        // then picks a picture from the album: the page gets its bytes
        web.callNative("plugin.imagePicker.origin", "{\"data\":{\"needCrop\":false},\"_dscbstub\":\"cb2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser's first item leads to the album, a picker started for a result with
        // ACTION_PICK.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] bytes = "a picture".getBytes("UTF-8");
        File picture = new File(page.getCacheDir(), "picked.jpg");
        java.nio.file.Files.write(picture.toPath(), bytes);
        // The result's data is a file Uri of the nine bytes written just above; with needCrop
        // false, the answer must hold those exact bytes, base64-encoded without line breaks, which
        // is twelve characters for nine bytes.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb2") && answer.contains(Base64.encodeToString(bytes, Base64.NO_WRAP)));

        // a picture of the cloud opens in the media viewer
        web.callNative("Image.previewImage", "{\"data\":{\"cloudUrl\":\"https://cdn.example.test/a.jpg\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://cdn.example.test/a.jpg", viewer.getStringExtra("message_media_url"));
    }

    /** The page's time picker (plugin.ui.timePicker) answers the picked time of today. */
    @Test
    public void pagePicksATime() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        // The answer's data is a time in milliseconds; read back through a Calendar in the same
        // default time zone, it must give the hour and minute set in the dialog.
        web.callNative("plugin.ui.timePicker", "{\"data\":{},\"_dscbstub\":\"cb3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The regex captures the digits after "data":, which must be a plain number, not a quoted
        // string.
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("\"data\":(\\d+)").matcher(answer);
        assertTrue(answer, answer.contains("cb3(") && time.find());
        java.util.Calendar picked = java.util.Calendar.getInstance();
        picked.setTimeInMillis(Long.parseLong(time.group(1)));
        assertEquals(7, picked.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(java.util.Calendar.MINUTE));
    }

    /** The page's date picker (plugin.ui.datePicker, DatePickerDialogFragment) answers the picked date. */
    @Test
    public void pagePicksADate() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        web.callNative("plugin.ui.datePicker", "{\"data\":{},\"_dscbstub\":\"cb4\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Zero-based month 2 must reach the page as "month":3, the same one-step shift as in the
        // other date test.
        picker.updateDate(2026, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb4(") && answer.contains("\"year\":2026") && answer.contains("\"month\":3")
                && answer.contains("\"day\":14"));
    }

    /** The page's popup (plugin.popup): a created web view of another page shows in the popup dialog until the page closes it. */
    @Test
    public void pageShowsAndClosesAPopupPage() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        JSONObject created = JSON.parseObject(web.callNative("plugin.popup.create",
                "{\"data\":{\"url\":\"https://h5.example.test/popup\",\"data\":{}}}"));
        String popupId = created.getJSONObject("data").getJSONObject("data").getString("popupId");
        shadowOf(Looper.getMainLooper()).idle();
        // Width and height are fractions of the screen, as in the other show calls.
        web.callNative("plugin.popup.show", "{\"data\":{\"popupId\":\"" + popupId + "\",\"width\":0.8,\"height\":0.5},\"_dscbstub\":\"cb5\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        WebView inner = find(popup.getWindow().getDecorView(), WebView.class);
        // The popup's own web view loads the URL given to create, not the opener's page.
        assertEquals("https://h5.example.test/popup", shadowOf(inner).getLastLoadedUrl());

        web.callNative("plugin.popup.close", "{\"data\":{\"popupId\":\"" + popupId + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Close hides the dialog that show opened.
        assertFalse(popup.isShowing());
    }

    /** A popup page shown when the phone turns: the rebuilt screen closes the popup, whose web view is not kept, and goes on. */
    @Test
    public void popupPageShownWhenTheScreenTurnsIsClosed() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", PAGE);
        // The controller is kept so the activity can be recreated below, as a screen rotation
        // would do.
        org.robolectric.android.controller.ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DWebView web = (DWebView) find(controller.get().getWindow().getDecorView(), WebView.class);
        pageStarted(web);
        JSONObject created = JSON.parseObject(web.callNative("plugin.popup.create",
                "{\"data\":{\"url\":\"https://h5.example.test/popup\",\"data\":{}}}"));
        String popupId = created.getJSONObject("data").getJSONObject("data").getString("popupId");
        shadowOf(Looper.getMainLooper()).idle();
        web.callNative("plugin.popup.show", "{\"data\":{\"popupId\":\"" + popupId + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // recreate destroys the activity and builds a new one. Afterwards the platform fragment
        // manager (getFragmentManager, not the support one) must hold no fragment tagged with the
        // popup's id.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getFragmentManager().findFragmentByTag(popupId) == null);
    }

    /** The page's user.logoff opens the app's account cancellation page through the login service. */
    @Test
    public void pageLogsTheUserOffOnTheAccountCancellationPage() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        web.callNative("user.logoff", "{\"data\":{},\"_dscbstub\":\"cb6\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CancelAccoutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A page that fails to load shows the container's error page (WebErrorView); its reload button loads the page again. */
    @Test
    public void failedPageShowsTheErrorPageWhoseReloadLoadsItAgain() {
        WebView web = openPage(PAGE);
        pageStarted(web);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
        shadow.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        View error = web.getRootView().findViewById(R.id.viewError);
        assertEquals(View.VISIBLE, error.getVisibility());

        web.loadUrl("about:blank"); // a mark: what loads after it is the reload
        error.findViewById(R.id.reload_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(shadow.getLastLoadedUrl()), String.valueOf(shadow.getLastLoadedUrl()).startsWith(PAGE));
    }

    /** Confirming a link that no app on the phone opens leaves the user on the warning screen. */
    @Test
    public void interceptScreenStaysWhenNoAppOpensTheUrl() {
        // With activity checking on, Robolectric makes startActivity throw
        // ActivityNotFoundException when no activity resolves the intent, as happens for the
        // nowhere scheme below.
        shadowOf(app).checkActivities(true);
        Intent intent = new Intent(app, WebInterceptActivity.class).putExtra("interceptUrl", "nowhere://page");
        Activity screen = Robolectric.buildActivity(WebInterceptActivity.class, intent).setup().get();

        screen.findViewById(R.id.thing_web_url_intercept_confirm).performClick();
        // After a confirm that no app can open, the screen must not finish.
        assertFalse(screen.isFinishing());
    }

    /** The page is rebuilt after the phone turns: one web page, the one the screen answers for. */
    @Test
    public void pageRebuiltAfterTheScreenTurnsHasOneWebPage() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", PAGE);
        org.robolectric.android.controller.ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        WebViewActivity page = controller.get();
        int pages = 0;
        // Counts every WebViewFragment the support manager holds after the rebuild; a second one
        // would mean the restored fragment and a new one both exist.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) pages++;
        }
        assertEquals(1, pages);
        // Reference equality: the fragment the activity reports must be the one placed in the
        // web_container view.
        assertTrue(page.getWebViewFragment() == page.getSupportFragmentManager().findFragmentById(R.id.web_container));
    }

    /** The web page stays when its view is taken down and put back (as on return from the back stack). */
    @Test
    public void webPageStaysWhenItsViewIsRebuilt() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", PAGE);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment fragment = page.getWebViewFragment();

        // Detach destroys the fragment's view and attach builds a new one, as when the fragment
        // comes back from the back stack.
        page.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        WebView web = find(fragment.getView(), WebView.class);
        // The WebView in the rebuilt view must exist and must not have been destroyed by the
        // detach.
        assertTrue(web != null && !shadowOf(web).wasDestroyCalled());
    }

    /** A page that asks for a picture without saying whether to crop it gets the picker all the same. */
    @Test
    public void pageAsksForAPictureWithoutSayingWhetherToCropIt() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        // Each picker method is called with an empty "data" object; code 0 means the call was
        // accepted even without needCrop. Idling between calls lets each one's dialog appear
        // before the next call.
        for (String how : new String[]{"single", "origin", "imageAndVideo"}) {
            assertEquals(how, 0, JSON.parseObject(web.callNative("plugin.imagePicker." + how, "{\"data\":{},\"_dscbstub\":\"cb\"}")).getIntValue("code"));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A popup page destroyed twice in a row is gone once, and the page goes on. */
    @Test
    public void popupPageDestroyedTwiceInARow() throws InterruptedException {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);
        JSONObject created = JSON.parseObject(web.callNative("plugin.popup.create",
                "{\"data\":{\"url\":\"https://h5.example.test/popup\",\"data\":{}}}"));
        String popup = "{\"data\":{\"popupId\":\"" + created.getJSONObject("data").getJSONObject("data").getString("popupId") + "\"}}";
        shadowOf(Looper.getMainLooper()).idle();

        // the page's calls come in off the main thread, as the web view's bridge makes them
        Thread bridge = new Thread(() -> {
            web.callNative("plugin.popup.destroy", popup);
            web.callNative("plugin.popup.destroy", popup);
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // show names a popup that is already gone, so no dialog at all may appear during this
        // test.
        web.callNative("plugin.popup.show", popup);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The spinner the page shows goes when the page gives no value; a toast of a number is refused as invalid. */
    @Test
    public void spinnerGoesWithoutAValueAndAToastOfANumberIsRefused() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);

        // A true value shows the spinner; the call with no "data" that follows must take it away.
        web.callNative("plugin.ui.spin", "{\"data\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        web.callNative("plugin.ui.spin", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        JSONObject toast = JSON.parseObject(web.callNative("plugin.ui.toast", "{\"data\":5}"));
        // A toast whose data is a number is answered with the invalid-arguments error code under
        // data.errorCode.
        assertEquals(ErrorResponseData.RESPONSE_ARGS_INVALID, toast.getJSONObject("data").getIntValue("errorCode"));
    }

    /** A page, or a popup page, that goes on to another host loses the bridge. */
    @Test
    public void pageThatGoesOnToAnotherHostLosesTheBridge() {
        DWebView web = (DWebView) openPage(PAGE);
        pageStarted(web);
        // A later page start on a host outside the patterns takes the bridge away from the page
        // that had it, so the next call answers code -1.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example.test/page", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, JSON.parseObject(web.callNative("nav.title", "{\"data\":{\"title\":\"x\"}}")).getIntValue("code"));

        web = (DWebView) openPage(PAGE);
        pageStarted(web);
        JSONObject created = JSON.parseObject(web.callNative("plugin.popup.create",
                "{\"data\":{\"url\":\"https://h5.example.test/popup\",\"data\":{}}}"));
        shadowOf(Looper.getMainLooper()).idle();
        web.callNative("plugin.popup.show", "{\"data\":{\"popupId\":\"" + created.getJSONObject("data").getJSONObject("data").getString("popupId") + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        DWebView popup = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DWebView.class);
        // The popup's own client first sees an allowed URL, so popup.post is answered with code 0.
        // When the same popup then starts a page of another host, the same call answers -1.
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "https://h5.example.test/popup", null);
        assertEquals(0, JSON.parseObject(popup.callNative("plugin.popup.post", "{\"data\":{}}")).getIntValue("code"));
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "https://other.example.test/popup", null);
        assertEquals(-1, JSON.parseObject(popup.callNative("plugin.popup.post", "{\"data\":{}}")).getIntValue("code"));
    }

    /** A picked video that cannot be read is reported to the page as a failure. */
    @Test
    public void pageIsToldWhenThePickedVideoCannotBeRead() throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", PAGE);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        pageStarted(web);

        web.callNative("plugin.imagePicker.imageAndVideo", "{\"data\":{\"needCrop\":false},\"_dscbstub\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        // The file named in the result was never written, so copying it must fail.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(page.getCacheDir(), "gone.mp4"))));
        // the video is copied off the main thread
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb1"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(answer, answer.contains("cb1(") && answer.contains("errorCode"));
    }

    /** A photo that must be turned three quarters to stand upright reaches the page upright. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photoTakenWithThePhoneTurnedReachesThePageUpright() throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("Uri", PAGE);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        pageStarted(web);
        // red on its left half, blue on its right; upright once turned 270 degrees clockwise
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The rectangle covers x from 0 to 20 of the 40-pixel width, the left half.
        new Canvas(photo).drawRect(0, 0, 20, 20, red);
        File file = new File(page.getCacheDir(), "turned.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so the colour checks below use thresholds rather
            // than exact values.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The orientation is written into the file's EXIF data, so only code that reads that tag
        // can turn the picture upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();

        web.callNative("plugin.imagePicker.origin", "{\"data\":{\"needCrop\":false},\"_dscbstub\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the first run of 200 or more base64 characters in the answer, the encoded picture,
        // which is longer than anything else in the callback.
        java.util.regex.Matcher data = java.util.regex.Pattern.compile("[A-Za-z0-9+/=]{200,}").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(data.find());
        byte[] bytes = Base64.decode(data.group(), Base64.DEFAULT);
        Bitmap upright = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Turning 270 degrees clockwise swaps the sides, so the 40x20 photo becomes 20 wide and 40
        // high.
        assertEquals(20, upright.getWidth());
        // the right half is now on top
        assertTrue(Color.blue(upright.getPixel(10, 5)) > 200 && Color.red(upright.getPixel(10, 5)) < 60);
    }
}
