package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrifen.smart.miniappclient._ThingMiniDevelopClient;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Function;
import com.cyrifen.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.ExtApiResult;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.extapi.BaseExtApiModule;
import com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.view.GZLActivity;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The universal plugins that act on the open mini program's page, called through the mini program's API channel as its service calls them. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPagePluginsTest {

    /** Opens the mini program and draws its first page. */
    private static GZLActivity openPage(String appId) throws Exception {
        return openPage(appId, false);
    }

    /** The same, for a mini program whose vendor turned on the user's authorization of its scoped APIs, or not. */
    private static GZLActivity openPage(String appId, boolean authorizationRequired) throws Exception {
        if (authorizationRequired) {
            com.calverex.smart.android.network.MiniProgramCloud.setAuthorizationRequired(appId, true);
        }
        Intent started = MiniAppPagesTest.open(appId, "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MiniAppPagesTest.drawFirstPage(page);
        return page;
    }

    /** What the plugins answered with their successes, in order. */
    private static final List<String> answers = new ArrayList<>();

    /** Calls a plugin as the mini program's service does; "ok" (its answer in answers) or the failure's JSON. */
    private static List<String> call(String appId, String module, String method, String params) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(appId, "");
        List<String> got = new ArrayList<>();
        miniApp.universalApi(appId, module, method, params, "0", new IApiResultCallback<String>() {
                    @Override
                    public void onSuccess(String result, String id) {
                        answers.add(result);
                        got.add("ok");
                    }

                    @Override
                    public void onFail(String result, String id) {
                        got.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void theNavigationBarPluginRetitlesTheOpenPage() throws Exception {
        GZLActivity page = openPage("app10");
        assertEquals(List.of("ok"), call("app10", "TUNINavigationBarManager", "setNavigationBarTitle",
                "{\"className\":\"com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarLoadingParams\",\"data\":{\"title\":\"Front porch\"}}"));
        TextView title = page.findViewById(com.zenlanex.smart.gzlminiapp.R.id.gzl_navigationbar_tv_title);
        assertEquals("Front porch", title.getText().toString());
    }

    /** A colour animation with a timing function the bar does not know (such as "ease") is answered with a failure. */
    @Test
    public void theNavigationBarAnswersAnUnknownColourAnimationWithAFailure() throws Exception {
        openPage("app19");
        List<String> got = call("app19", "TUNINavigationBarManager", "setNavigationBarColor",
                "{\"className\":\"com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarColorParams\","
                        + "\"data\":{\"frontColor\":\"#ffffff\",\"backgroundColor\":\"#000000\",\"animation\":{\"timingFunc\":\"ease\"}}}");
        assertEquals(1, got.size());
        assertEquals("fail", JSON.parseObject(got.get(0)).getString("errorMsg"));
    }

    /** TUNIExtMiniAppInfoManager: the open mini program's settings page opens from its page. */
    @Test
    public void theMiniAppInfoPluginOpensTheMiniProgramsSettings() throws Exception {
        GZLActivity page = openPage("app11");
        assertEquals(List.of("ok"), call("app11", "TUNIExtMiniAppInfoManager", "openSetting", ""));
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(com.zenlanex.smart.gzlminiapp.core.more.GZLMoreSettingActivity.class.getName(), settings.getComponent().getClassName());
    }

    /** TUNIScrollManager: a pull-down refresh the mini program starts reaches its script as the page's refresh event. */
    @Test
    public void thePullDownRefreshReachesTheMiniProgramsScript() throws Exception {
        openPage("app12");
        V8 runtime = (V8) ((GZLServiceEnvironment<?, ?>) GZLMiniAppManager.getInstance().getMiniApp("app12", "").getJsEnv()).runtime();
        List<String> events = new CopyOnWriteArrayList<>();
        V8Object bridge = runtime.getObject("gzlServiceNativeBridge");
        bridge.executeJSFunction("setEventChannel", new V8Function(runtime, (receiver, args) -> events.add(String.valueOf(args.get(0)))));
        bridge.executeJSFunction("onServiceLoaded");

        // the plugin answers nothing (as written): the page's refresh event is its work
        call("app12", "TUNIScrollManager", "startPullDownRefresh", "");
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(events.toString(), "Page.onPullDownRefresh", JSON.parseObject(events.get(0)).getString("eventType"));
    }

    /** A host's own API, added through the develop client, as the mini program's ext API plugin calls it. */
    public static class EchoApi extends BaseExtApiModule {
        @Override
        public ExtApiResult invokeSync(Map<String, Object> params) {
            return ExtApiResult.newSuccessResult(params.get("say"));
        }

        @Override
        public void invoke(Map<String, Object> params, IGZLResultCallback<ExtApiResult> callback) {
            callback.callback(invokeSync(params));
        }
    }

    /** TUNIOpenExtApiManager: a host's ext API answers the mini program; an API no host added is not found. */
    @Test
    public void theExtApiPluginReachesTheHostsOwnApis() throws Exception {
        _ThingMiniDevelopClient.Companion.instance().addExtApiImpl("echo", EchoApi.class);
        openPage("app13");
        String bean = "{\"className\":\"com.calverex.smart.plugin.tuniopenextapimanager.bean.ExtApiBean\",\"data\":";
        answers.clear();
        assertEquals(List.of("ok"), call("app13", "TUNIOpenExtApiManager", "extApiInvoke", bean + "{\"api\":\"echo\",\"params\":{\"say\":\"hello\"}}}"));
        assertEquals("hello", JSON.parseObject(answers.get(0)).getJSONObject("data").getString("data"));

        List<String> missing = call("app13", "TUNIOpenExtApiManager", "extApiInvoke", bean + "{\"api\":\"nothing\",\"params\":{}}}");
        assertEquals(missing.toString(), TUNIPluginError.MINIAPP_EXT_API_NOT_FOUND.getCode(), JSON.parseObject(missing.get(0)).getIntValue("errorCode"));
    }

    /**
     * TUNIMiniPageRefreshManager: the speech skill mini program listens for page refreshes; a skill the app opens while it
     * runs (the container's interface service tells so) reaches its page as a refresh event instead of a second launch.
     */
    @Test
    public void aSkillOpenedWhileTheSkillMiniProgramRunsRefreshesItsPage() throws Exception {
        String skillApp = "tyopj6iszgguzbkgqv";
        openPage(skillApp);
        V8 runtime = (V8) ((GZLServiceEnvironment<?, ?>) GZLMiniAppManager.getInstance().getMiniApp(skillApp, "").getJsEnv()).runtime();
        List<String> events = new CopyOnWriteArrayList<>();
        V8Object bridge = runtime.getObject("gzlServiceNativeBridge");
        bridge.executeJSFunction("setGlobalGZLEventHandler", new V8Function(runtime, (receiver, args) -> events.add(args.get(0) + " " + args.get(1))));
        bridge.executeJSFunction("onServiceLoaded");
        assertEquals(List.of("ok"), call(skillApp, "TUNIMiniPageRefreshManager", "registerPageRefreshListener", ""));

        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        assertTrue(new com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager()
                .dealWithSkillOperate(app, "godzilla://" + skillApp + "/pages/skill/index?skill=lights"));
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("TUNIMiniPageRefreshManager.onPageRefresh ")
                && events.get(0).contains("skill=lights"));
    }

    /**
     * TUNIAuthorizeManager on a mini program that asks its user: the container's permission dialog asks; a refusal fails the
     * call and the next call asks again; once allowed, later calls answer at once.
     */
    @Test
    public void theAuthorizationDialogAsksUntilTheUserAllows() throws Exception {
        openPage("app16", true);
        String location = "{\"className\":\"com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean\",\"data\":{\"scope\":\"scope.userLocation\"}}";

        List<String> refused = call("app16", "TUNIAuthorizeManager", "authorize", location);
        assertTrue(refused.isEmpty());
        android.app.Dialog asking = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asking instanceof com.zenlanex.smart.gzlminiapp.core.more.GZLPermissionDialog && asking.isShowing());
        asking.findViewById(R.id.miniapp_permission_btnno).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(refused.toString(), TUNIPluginError.MINIAPP_PERMISSION_DENIED_BY_USER.getCode(), JSON.parseObject(refused.get(0)).getIntValue("errorCode"));

        List<String> allowed = call("app16", "TUNIAuthorizeManager", "authorize", location);
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(again != asking && again.isShowing());
        again.findViewById(R.id.miniapp_permission_btnyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok"), allowed);

        assertEquals(List.of("ok"), call("app16", "TUNIAuthorizeManager", "authorize", location));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == again);
    }
}
