/*
 * Drives the mini-app plugins through the universal API manager as a mini-app web page would, then
 * checks what the plugins answered. setUp builds a Robolectric activity, initializes the wrapper,
 * and registers a MiniAppWeb context with an empty extra bundle before any call is made. Most
 * tests go through call, which builds the parameter string, dispatches it by module and method
 * name and drains the main looper; the success and fail lists then hold each raw answer string.
 * Tests that need the mini-app container initialize its SDK from the config injection service
 * found through MicroContext, guarded by isInit. The widget tests bypass the manager and dispatch
 * through a WidgetApiChannel with their own result callback.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.network.HighwayCloud;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.zenlanex.smart.gzlminiapp.miniapp.GZLMiniAppSDK;
import com.zenlanex.smart.gzlminiapp.smart_api.AbsMiniAppConfigInjectService;
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidlwebviewmanager.view.DiffLayerWebView;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerViewLoader;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLMiniWidgetCallback;
import com.zenlanex.smart.gzlminiapp.widget.channel.WidgetApiChannel;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The mini-app plugins of the universal plugin API (online service, tab bar, mini programs, native views), called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPluginsTest {
    /**
     * Created anew in setUp for each test; every call in this class is dispatched with it.
     */
    private TUNIContext context;
    /**
     * Raw answer strings, appended in arrival order by the success and failure callbacks; JUnit 4
     * builds a new instance per test, so both start empty.
     */
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle; its application initializes the wrapper
        // and its instance backs the context, so started activities can be read from its shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        // An empty extra bundle gives plugins somewhere to write page state; the diff-layer test
        // reads the disabled flag back from it.
        context.putExtraBundle(new Bundle());
        TUNIApiManager.register(context);
    }

    /**
     * With a null bean the parameter string is empty; otherwise it is an envelope whose className
     * is the plugin package plus the lowercased module, ".bean." and the bean, e.g.
     * "TUNIGZLTabBarManager" with "TabBarBadgeParams" names
     * tunigzltabbarmanager.bean.TabBarBadgeParams. data is spliced in raw, so it must already be
     * valid JSON. Idling the main looper runs callbacks posted there before the caller asserts.
     */
    private void call(String module, String method, String bean, String data) {
        String params = bean == null ? "" : "{\"className\":\"com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the errorCode of the first failure; with no failure recorded, get(0) throws and the
     * test fails.
     */
    private int failCode() {
        return JSON.parseObject(fail.get(0)).getIntValue("errorCode");
    }

    @Test
    public void onlineServiceIsOffSoItsPageIsEmpty() {
        call("TUNIOnlineServiceManager", "getOnlineCustomerService", null, null);
        // The fail list is the assertion message, so a failed call shows its error; the service is
        // off, so the page url comes back empty.
        assertEquals(fail.toString(), "", JSON.parseObject(success.get(0)).getJSONObject("data").getString("url"));
    }

    @Test
    public void tabBarCallsOutsideATabPageFail() {
        // There is no tab configuration on this page, so setting a badge must fail without any
        // success.
        call("TUNIGZLTabBarManager", "setTabBarBadge", "TabBarBadgeParams", "{\"index\":1,\"text\":\"3\"}");
        assertTrue(success.isEmpty());
        assertEquals(TUNIPluginError.MINIAPP_HAVE_NO_TAB_CONFIG.getCode(), failCode());
    }

    @Test
    public void miniProgramNeedsTheMiniAppContainerAndWidgetsADialogId() {
        // isInit keeps the container SDK from being initialized again when an earlier test in the
        // same run already did it.
        if (!MiniAppConfig.Companion.isInit()) {
            GZLMiniAppSDK.init(MicroContext.<AbsMiniAppConfigInjectService>findServiceByInterface(AbsMiniAppConfigInjectService.class.getName()).injectAdapterConfig());
        }
        // the container's base plugin service takes the navigation and routes it to the mini program
        call("TUNIBaseMiniProgramManager", "navigateToMiniProgram", "ToMiniProgramBean", "{\"appId\":\"app19\",\"path\":\"pages/index\"}");
        // The navigation must answer exactly one success.
        assertEquals(fail.toString(), 1, success.size());

        // Empty data carries no dialog id, so dismissing fails with LACK_OF_PARAM; failCode reads
        // this failure because the navigation above recorded none.
        call("TUNIBaseMiniProgramManager", "dismissMiniWidget", "MiniWidgetDialogBean", "{}");
        assertEquals(TUNIPluginError.LACK_OF_PARAM.getCode(), failCode());
    }

    @Test
    public void nativeViewTouchesAreSwitchedThroughTheDiffLayerService() {
        // Switching native touches off for page p1 must succeed and leave a true "disabled" flag
        // in the context's extra bundle.
        call("TUNIDiffLayerManager", "nativeDisabled", "NativeDisabledParam", "{\"nativeDisabled\":true,\"pageId\":\"p1\"}");
        assertEquals(fail.toString(), 1, success.size());
        assertTrue(context.getExtraBundle().getBoolean("disabled"));
    }

    @Test
    public void webViewTypeOfTheDiffLayerLoadsItsPage() throws Exception {
        if (!MiniAppConfig.Companion.isInit()) {
            GZLMiniAppSDK.init(MicroContext.<AbsMiniAppConfigInjectService>findServiceByInterface(AbsMiniAppConfigInjectService.class.getName()).injectAdapterConfig());
        }
        // runBlocking drives the suspend function collectFormAssets from Java by handing it the
        // continuation; the view types must be collected before generateViewInstance can find
        // DF_WEB_VIEW.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DiffLayerViewLoader.getInstance().collectFormAssets(cont));
        // p1 and v1 are the page and view ids the new view is created under.
        BaseDiffLayerView view = DiffLayerViewLoader.getInstance().generateViewInstance(DiffLayerWebView.DF_WEB_VIEW, "p1", "v1", context);
        // createView takes a map whose "data" entry holds "src"; the returned ViewGroup has the
        // WebView as its first child.
        ViewGroup root = (ViewGroup) view.createView(Collections.singletonMap("data", Collections.singletonMap("src", "http://localhost/page")));
        // The WebView shadow records the last URL passed to it, so an http src must be loaded
        // unchanged.
        assertEquals("http://localhost/page", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
    }

    /** A mini app's own page (webview scheme) opens with its query and fragment, and its file is served from the mini app's folder. */
    @Test
    public void webViewSchemePageKeepsItsQueryAndIsServedFromTheMiniApp() throws Exception {
        if (!MiniAppConfig.Companion.isInit()) {
            GZLMiniAppSDK.init(MicroContext.<AbsMiniAppConfigInjectService>findServiceByInterface(AbsMiniAppConfigInjectService.class.getName()).injectAdapterConfig());
        }
        // The page file goes into mini/pages under the app's files directory; mkdirs returns false
        // when the folder already exists, hence the isDirectory fallback.
        java.io.File pages = new java.io.File(context.getContext().getFilesDir(), "mini/pages");
        assertTrue(pages.mkdirs() || pages.isDirectory());
        java.nio.file.Files.write(new java.io.File(pages, "index.html").toPath(), "<p>hi</p>".getBytes());
        // The assets directory is set to the parent "mini", so the src path pages/index.html
        // resolves inside it.
        context.getExtraEnv().setAssetsDir(pages.getParent());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DiffLayerViewLoader.getInstance().collectFormAssets(cont));
        // A distinct view id, v2, keeps this view apart from the one created for v1.
        BaseDiffLayerView view = DiffLayerViewLoader.getInstance().generateViewInstance(DiffLayerWebView.DF_WEB_VIEW, "p1", "v2", context);
        ViewGroup root = (ViewGroup) view.createView(Collections.singletonMap("data", Collections.singletonMap("src", "webview://pages/index.html?id=7#top")));
        WebView web = (WebView) root.getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/__webview__/pages/index.html?id=7#top"));
        // the page's request carries the query but not the fragment
        String request = loaded.substring(0, loaded.indexOf('#'));
        // A non-null response shows the WebView client serves this request from the mini app's
        // folder instead of leaving it to the network.
        assertTrue(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request) != null);
    }

    /** TUNIMiniProgramManager: a page opens a url in the app that handles it. */
    @Test
    public void urlIsOpenedInTheAppThatHandlesIt() {
        // The context wraps the activity from setUp, so its shadow records what the plugin starts.
        Activity page = (Activity) context.getContext();
        call("TUNIMiniProgramManager", "openURL", "OpenURLBean", "{\"url\":\"otherapp://open?x=1\"}");
        assertEquals(fail.toString(), 1, success.size());
        // getNextStartedActivity returns the intent the plugin started; it must carry the url as
        // its data and be marked browsable.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("otherapp://open?x=1", String.valueOf(opened.getData()));
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** TUNIFontManager: the page gets the names of the app's icon font glyphs from the icon font service. */
    @Test
    public void iconFontNamesComeFromTheAppsIconFont() {
        // No bean, so the call sends empty parameters.
        call("TUNIFontManager", "getIconfontInfo", null, null);
        assertEquals(fail.toString(), 1, success.size());
        // nameMap arrives as a string holding JSON, so it is parsed a second time to look up a
        // glyph name.
        String nameMap = JSON.parseObject(success.get(0)).getJSONObject("data").getString("nameMap");
        assertEquals("2715", JSON.parseObject(nameMap).getString("home_btn_delete_IC2_N6"));
    }

    /**
     * TUNIMiniHighwayManager: a mini program's gateway call trades the user's ticket for an access token and
     * reaches the vendor's API with it, renewing it once expired; signed out, no ticket is issued and the call fails once
     * its retries are spent.
     */
    @Test
    public void gatewayCallTakesATokenAndReachesTheVendorsApi() {
        if (!MiniAppConfig.Companion.isInit()) {
            GZLMiniAppSDK.init(MicroContext.<AbsMiniAppConfigInjectService>findServiceByInterface(AbsMiniAppConfigInjectService.class.getName()).injectAdapterConfig());
        }
        // The home SDK is initialized here because the gateway call goes through it.
        ThingHomeSdk.init(((Activity) context.getContext()).getApplication());
        // app19 is set as the environment id the gateway call runs under.
        context.getExtraEnv().setEnvId("app19");
        // The local cloud's handler for this path answers the posted "on" value back, so the
        // response shows the request body arrived.
        HighwayCloud.serveApi("/v1.0/m/lamp", post -> Collections.singletonMap("on", post.get("on")));
        String request = "{\"api\":\"/v1.0/m/lamp\",\"method\":\"POST\",\"data\":{\"on\":true}}";

        call("TUNIMiniHighwayManager", "apiRequestByHighway", "HighwayRequestBean", request);
        // Nobody is signed in yet, so the call fails with MINIAPP_HIGHWAY_REQUEST_ERROR.
        assertEquals(TUNIPluginError.MINIAPP_HIGHWAY_REQUEST_ERROR.getCode(), failCode());

        // An account with uid u-mini is stored under an email and a session is started for it, so
        // later calls run as a signed-in user.
        LocalCloud cloud = LocalCloud.get(context.getContext());
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-mini");
        cloud.putAccount("mini@example.com", account);
        cloud.startSession(account);
        // The session is ended in finally so a signed-in state does not outlive this test.
        try {
            call("TUNIMiniHighwayManager", "apiRequestByHighway", "HighwayRequestBean", request);
            // fail still holds the signed-out failure, so only the success count is checked here.
            assertEquals(fail.toString(), 1, success.size());
            // The vendor's answer sits under thing_json_ in the data, and its "on" must be the
            // true that was posted.
            assertTrue(JSON.parseObject(success.get(0)).getJSONObject("data").getJSONObject("thing_json_").getBooleanValue("on"));

            // hours later the token has expired: the call renews it by its refresh token and goes through
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(3));
            call("TUNIMiniHighwayManager", "apiRequestByHighway", "HighwayRequestBean", request);
            // The renewed call adds a second success.
            assertEquals(fail.toString(), 2, success.size());
        } finally {
            cloud.endSession();
        }
    }

    /** TUNIWidgetManager: a widget removed for good through its API channel tells the widget's host view so. */
    @Test
    public void widgetRemovedForGoodReachesItsHost() {
        if (!MiniAppConfig.Companion.isInit()) {
            GZLMiniAppSDK.init(MicroContext.<AbsMiniAppConfigInjectService>findServiceByInterface(AbsMiniAppConfigInjectService.class.getName()).injectAdapterConfig());
        }
        Activity page = (Activity) context.getContext();
        // A widget for app id app7, built from a godzilla URL with its style parameter and bound
        // to the activity.
        GodzillaMiniWidgetDeploy widget = new GodzillaMiniWidgetDeploy("godzilla://app7?miniWidgetStyle=1.15");
        widget.setContext(page);
        List<Integer> removed = new ArrayList<>();
        // The callback records each removal type the host view is told about; onResize is ignored.
        new GodzillaMiniWidget.Builder(page).addWidget(widget).setWidgetCallback(new IGZLMiniWidgetCallback() {
            @Override
            public void onResize() {
            }

            @Override
            public void onRemove(int type) {
                removed.add(type);
            }
        });
        // The widget channel dispatches the universal call itself; mode FOREVER asks for permanent
        // removal and cb1 is the callback id.
        new WidgetApiChannel(widget, null).universalApi("app7", "TUNIWidgetManager", "widgetRemove",
                "{\"className\":\"com.calverex.smart.plugin.tuniwidgetmanager.bean.MiniWidgetRemoveBean\",\"data\":{\"mode\":\"FOREVER\"}}",
                "cb1", new IApiResultCallback<String>() {
                    @Override
                    public void onSuccess(String result, String callbackId) {
                        success.add(result);
                    }

                    @Override
                    public void onFail(String result, String callbackId) {
                        fail.add(result);
                    }
                });
        // Drains the main looper so the removal reaches the host callback before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one removal with type 1 must have reached the host.
        assertEquals(fail.toString(), Collections.singletonList(1), removed);
    }

    /** TUNIRouterManager through a widget's API channel: a route on the widget's published router list opens, another is refused. */
    @Test
    public void aWidgetsListedRouteOpensAndOthersAreRefused() {
        if (!MiniAppConfig.Companion.isInit()) {
            GZLMiniAppSDK.init(MicroContext.<AbsMiniAppConfigInjectService>findServiceByInterface(AbsMiniAppConfigInjectService.class.getName()).injectAdapterConfig());
        }
        Activity page = (Activity) context.getContext();
        ThingHomeSdk.init(page.getApplication());
        GodzillaMiniWidgetDeploy widget = new GodzillaMiniWidgetDeploy("godzilla://app8?miniWidgetStyle=1.15");
        widget.setContext(page);
        // The widget's mini-app info publishes a router list holding only "browser", so only that
        // route may open.
        widget.setMiniAppInfo(JSON.parseObject("{\"miniProgramId\":\"app8\",\"authControlVO\":{\"routerList\":[\"browser\"]}}", MiniAppInfo.class), null);
        WidgetApiChannel channel = new WidgetApiChannel(widget, null);
        // The first url is the allowed browser route with an encoded target; family_manage is not
        // on the list.
        for (String url : new String[]{"browser?url=http%3A%2F%2Flocalhost%2Fporch", "family_manage"}) {
            // The url doubles as the callback id, so onSuccess records which route succeeded.
            channel.universalApi("app8", "TUNIRouterManager", "router",
                    "{\"className\":\"com.calverex.smart.plugin.tuniroutermanager.bean.RouterBean\",\"data\":{\"url\":\"" + url + "\"}}",
                    url, new IApiResultCallback<String>() {
                        @Override
                        public void onSuccess(String result, String callbackId) {
                            success.add(callbackId);
                        }

                        @Override
                        public void onFail(String result, String callbackId) {
                            fail.add(result);
                        }
                    });
            // Each call's callbacks run before the next route is tried.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the browser route succeeds; the started intent names the browser activity and the
        // refused route fails with MINIAPP_ROUTER_NAME_UNCONFIGURED.
        assertEquals(fail.toString(), Collections.singletonList("browser?url=http%3A%2F%2Flocalhost%2Fporch"), success);
        assertEquals("com.calverex.stencil.base.activity.BrowserActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TUNIPluginError.MINIAPP_ROUTER_NAME_UNCONFIGURED.getCode(), failCode());
    }
}
