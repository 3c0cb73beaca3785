/*
 * Drives the page plugins through the universal API manager as a mini-app web page would: each
 * test builds a className and data envelope, dispatches it by module and method, drains the main
 * looper and checks the raw answer strings the success and fail lists collected. setUp starts a
 * Robolectric activity, initializes the wrapper, the home SDK and the mini-app client, then
 * registers a MiniAppWeb context with an empty extra bundle. Some tests stand up their own
 * counterparts: a loopback HttpServer for HTTP requests, LocalCloud accounts and sessions, the
 * domain audit's verdict table, and the Robolectric log and dialog shadows. State that would leak
 * into later tests, such as a session or a block verdict, is undone in a finally block.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.network.audit.CheckDomainService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.multimedia.qrcode.ScanQRCodeManager;
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem;
import com.calverex.smart.plugin.tuniscancodemanager.activity.KeyboardInputActivity;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppEventBusService;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The page plugins of the universal plugin API (router, HTTP, log, action sheet, cloud API, virtual device, native events), called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PagePluginsTest {
    /**
     * The activity the plugins run in; its shadow records each activity they start.
     */
    private Activity page;
    private TUNIContext context;
    /**
     * Raw answer strings from the success and failure callbacks, in arrival order; JUnit 4 gives
     * each test a fresh, empty pair.
     */
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        // The home SDK is initialized before the mini-app client and before any cloud, user or
        // device plugin is called.
        ThingHomeSdk.init(page.getApplication());
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        // An empty extra bundle lets plugins that keep page state in it find one.
        context.putExtraBundle(new Bundle());
        // Registered before any call is made with this context.
        TUNIApiManager.register(context);
    }

    /**
     * Unlike a null-bean call, this always wraps data in the envelope, so every plugin method
     * called through it needs a bean; the className is the plugin package, the lowercased module,
     * ".bean." and the bean. Idling the main looper runs callbacks posted there before the test
     * asserts.
     */
    private void call(String module, String method, String bean, String data) {
        String params = "{\"className\":\"com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "data" object of the newest success; with no success recorded, get(-1) throws and the
     * test fails.
     */
    private JSONObject lastData() {
        return JSON.parseObject(success.get(success.size() - 1)).getJSONObject("data");
    }

    @Test
    public void routerOpensAServedRouteAndRefusesOthers() {
        // The browser route with a URL-encoded target must succeed and start an activity whose
        // class name ends with BrowserActivity.
        call("TUNIRouterManager", "router", "RouterBean", "{\"url\":\"browser?url=http%3A%2F%2Flocalhost%2Fhelp\"}");
        assertEquals(fail.toString(), 1, success.size());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("BrowserActivity"));

        call("TUNIRouterManager", "router", "RouterBean", "{\"url\":\"no_such_page\"}");
        // An unknown route fails with BASEKIT_ROUTE_CAN_NOT_USED; fail.get(0) is this failure
        // because the first route succeeded.
        assertEquals(TUNIPluginError.BASEKIT_ROUTE_CAN_NOT_USED.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    /** Parameters that name a class other than the method's parameter type are refused before that class is built. */
    @Test
    public void routerRefusesParametersNamingAnotherClass() {
        // The className names the log manager's bean while router takes a RouterBean, so the call
        // must fail with INCORRECT_PARAM.
        String params = "{\"className\":\"com.calverex.smart.plugin.tunilogmanager.bean.ManagerContext\",\"data\":{\"managerId\":7}}";
        TUNIApiManager.call(context, "TUNIRouterManager", "router", params, success::add, fail::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void httpRequestAnswersTheServersBodyAndStatus() throws Exception {
        // Port 0 lets the system choose a free loopback port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler answers status 201 with "got " plus the request body, so the reply shows
        // both the body sent and the status passed back.
        server.createContext("/hello", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/hello";
            // A POST with text body "ping" should come back as "got ping".
            call("TUNINetworkManager", "request", "HTTPRequest",
                    "{\"taskId\":\"t1\",\"url\":\"" + url + "\",\"method\":\"POST\",\"data\":\"ping\",\"dataType\":\"text/plain\"}");
            // The request answers off the main thread, so this polls up to 100 times, 50 ms apart
            // (about 5 seconds), idling the looper each time so the posted callback can run.
            for (int i = 0; i < 100 && success.isEmpty() && fail.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(fail.toString(), "got ping", lastData().getString("data"));
            assertEquals(201, lastData().getIntValue("statusCode"));
        } finally {
            // stop(0) closes the server at once, even when an assertion failed.
            server.stop(0);
        }
    }

    /** A HEAD request (no body) answers the server's status. */
    @Test
    public void httpHeadRequestAnswersTheServersStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hello", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/hello";
            call("TUNINetworkManager", "request", "HTTPRequest",
                    "{\"taskId\":\"t2\",\"url\":\"" + url + "\",\"method\":\"HEAD\"}");
            // The same bounded polling as the POST test waits for the answer.
            for (int i = 0; i < 100 && success.isEmpty() && fail.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(fail.toString(), 204, lastData().getIntValue("statusCode"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void logLinesCarryTheManagersTagAndFeedbackNeedsTheUploader() {
        // Creates log manager 7 with tag "scene"; the next call logs through that manager id.
        call("TUNILogManager", "getLogManager", "ManagerContext", "{\"managerId\":7,\"tag\":\"scene\"}");
        call("TUNILogManager", "log", "ManagerReqContext", "{\"managerId\":7,\"message\":\"opened\"}");
        boolean logged = false;
        // Any single log entry whose tag ends with TUNILogManager_scene and whose message contains
        // "opened" is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.tag.endsWith("TUNILogManager_scene") && item.msg.contains("opened");
        }
        assertTrue(ShadowLog.getLogs().toString(), logged);

        call("TUNILogManager", "feedback", "ManagerReqContext", "{\"managerId\":7}");
        // With no uploader service to hand the feedback to, the call fails with
        // UNDEFINED_SERVICE_ERROR.
        assertEquals(TUNIPluginError.UNDEFINED_SERVICE_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void cloudApiCallAnswersTheCloudsBody() {
        call("TUNIAPIRequestManager", "apiRequestByAtop", "ApiRequestByAtopParams",
                "{\"api\":\"thing.m.device.category.level1.list\",\"version\":\"1.0\",\"postData\":{}}");
        // The cloud's body comes back under thing_json_ and must be a non-empty array.
        assertTrue(fail.toString(), lastData().getJSONArray("thing_json_").size() > 0);
        // the home id given as a number
        call("TUNIAPIRequestManager", "apiRequestByAtop", "ApiRequestByAtopParams",
                "{\"api\":\"thing.m.device.category.level1.list\",\"version\":\"1.0\",\"postData\":{},\"extData\":{\"gid\":1}}");
        assertEquals(fail.toString(), 2, success.size());

        call("TUNIAPIRequestManager", "apiRequestByHighwayRestful", "HighwayReq", "{\"api\":\"/v1.0/no/such\"}");
        // An unknown gateway path fails with ATOP_REQUEST_ERROR; fail.get(0) is this failure
        // because both calls above succeeded.
        assertEquals(TUNIPluginError.ATOP_REQUEST_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void virtualExperienceDeviceJoinsTheUsersHome() {
        String mail = "try@example.com";
        // The callbacks are empty; a failed step shows up in the assertions at the end.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(mail, "", "86", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // LocalCloud.lastCode reads the code just sent to this email for type 1, the same type
        // used to request it.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("86", mail, "pass1234", LocalCloud.get(page).lastCode(mail, 1), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous callback store the new home's id.
        long[] home = new long[1];
        // A home named "Flat" is created with zero coordinates, an empty place name and no rooms,
        // so it is the user's home when the plugin runs.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", new ArrayList<>(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        call("TUNIVirtualExperienceManager", "initVirtualDevice", "InitReq", "{\"pid\":\"p_lamp\"}");
        // The plugin answers the new device's id, which is then looked up in the device cache and
        // the local cloud.
        String devId = lastData().getString("devId");
        assertTrue(fail.toString(), ThingHomeSdk.getDataInstance().getDeviceBean(devId).isVirtualExperience());
        // The virtual device must belong to the home created above.
        assertEquals(home[0], LocalCloud.get(page).homeOf(devId).getHomeId());
    }

    @Test
    public void actionSheetAnswersTheTappedItem() {
        call("TUNIInteractionManager", "showActionSheet", "ActionSheet", "{\"alertText\":\"Pick\",\"itemList\":[\"Red\",\"Blue\"]}");
        // The sheet is the newest dialog; its items are the children of the container view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(com.calverex.smart.plugin.tuniinteractionmanager.R.id.container);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Clicking the TextView that reads "Blue" picks the second item.
            if (item instanceof TextView && "Blue".contentEquals(((TextView) item).getText())) item.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The answer's tapIndex counts from zero, so "Blue" is 1.
        assertEquals(fail.toString(), 1, lastData().getIntValue("tapIndex"));
    }

    /** The items' colours are CSS colours the mini-app container's util service turns into the app's colours. */
    @Test
    public void actionSheetItemsTakeTheirCssColours() {
        call("TUNIInteractionManager", "showActionSheet", "ActionSheet",
                "{\"itemList\":[\"Red\",\"Blue\"],\"itemColors\":[\"rgb(255, 0, 0)\",\"#0000FF\"]}");
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(com.calverex.smart.plugin.tuniinteractionmanager.R.id.container);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Only visible TextView children are collected, in order, so each entry is one item's
            // text colour.
            if (items.getChildAt(i) instanceof TextView && items.getChildAt(i).getVisibility() == android.view.View.VISIBLE) colours.add(((TextView) items.getChildAt(i)).getCurrentTextColor());
        }
        // "rgb(255, 0, 0)" must become Color.RED and "#0000FF" Color.BLUE.
        assertEquals(List.of(android.graphics.Color.RED, android.graphics.Color.BLUE), colours);
    }

    @Test
    public void nativeEventSentByTheAppReachesThePagesListener() {
        List<Object> events = new ArrayList<>();
        // Events for this page go out on a bus channel keyed by the context's hash code;
        // observeForever records them without a lifecycle owner.
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        // Manager m1 is tied to the native event name sceneCreated, and then listening is switched
        // on for it.
        call("TUNINativeEventManager", "createNativeEventManager", "CreateReq", "{\"managerId\":\"m1\",\"name\":\"sceneCreated\"}");
        call("TUNINativeEventManager", "onListener", "ObserverReq", "{\"managerId\":\"m1\"}");

        // The app side sends the event through the mini-app event bus service found by its
        // interface.
        MicroContext.<AbsMiniAppEventBusService>findServiceByInterface(AbsMiniAppEventBusService.class.getName()).send("sceneCreated", "{\"sceneId\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        TUNIEvent<?> event = (TUNIEvent<?>) events.get(events.size() - 1);
        // The newest event carries a Received bean whose data is the JSON string sent, unchanged.
        assertEquals("{\"sceneId\":\"s1\"}", ((com.calverex.smart.plugin.tuninativeeventmanager.bean.Received) event.data).data);
    }

    /** Listening turned off right after it was turned on (before the page's thread ran) hears no more events. */
    @Test
    public void nativeEventListeningTurnedOffAtOnceHearsNothing() {
        List<Object> events = new ArrayList<>();
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        call("TUNINativeEventManager", "createNativeEventManager", "CreateReq", "{\"managerId\":\"m2\",\"name\":\"sceneRemoved\"}");
        // onListener is dispatched without idling, so its work is still queued when offListener is
        // called next.
        TUNIApiManager.call(context, "TUNINativeEventManager", "onListener",
                "{\"className\":\"com.calverex.smart.plugin.tuninativeeventmanager.bean.ObserverReq\",\"data\":{\"managerId\":\"m2\"}}", success::add, fail::add);
        // This call idles the looper, running the queued onListener and then the offListener.
        call("TUNINativeEventManager", "offListener", "ObserverReq", "{\"managerId\":\"m2\"}");
        // Clearing drops whatever the setup calls produced, so only what the send below causes is
        // counted.
        events.clear();

        MicroContext.<AbsMiniAppEventBusService>findServiceByInterface(AbsMiniAppEventBusService.class.getName()).send("sceneRemoved", "{\"sceneId\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // create, on and off each answer one success, and the send must add no event.
        assertEquals(fail.toString(), 3, success.size());
        assertTrue(events.toString(), events.isEmpty());
    }

    /** TUNIRouterManager: a device's timer page opens and answers (a short colour such as #fff only leaves its title colour out); an unknown device's detail page fails. */
    @Test
    public void deviceTimerPageOpensAndAnswersAndAnUnknownDevicesDetailFails() {
        // A device timer page with a short colour "#fff" in its timer config must still open and
        // answer.
        call("TUNIRouterManager", "goDeviceAlarm", "AlarmBean",
                "{\"deviceId\":\"d1\",\"category\":\"timer\",\"data\":{},\"timerConfig\":{\"background\":\"#fff\"}}");
        assertEquals(fail.toString(), 1, success.size());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("TimerActivity"));

        call("TUNIRouterManager", "goDeviceDetail", "DeviceDetailBean", "{\"deviceId\":\"none\"}");
        // An unknown device has no model, so its detail page fails with
        // DEVICEKIT_DEVICE_MODEL_NULL.
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    /** TUNIRouterManager: a group's timer page opens for that group. */
    @Test
    public void groupTimerPageOpensForItsGroup() {
        call("TUNIRouterManager", "goDeviceAlarm", "AlarmBean", "{\"groupId\":\"42\",\"category\":\"timer\",\"data\":{}}");
        assertEquals(fail.toString(), 1, success.size());
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The group id, given as the string "42", reaches the timer page as the long extra
        // extra_group_id.
        assertEquals(42L, opened.getLongExtra("extra_group_id", 0L));
    }

    /** TUNIScanCodeManager: the scan page gets a keyboard entry; the code typed on its page is the page's scan result. */
    @Test
    public void codeTypedOnTheKeyboardPageIsTheScanResult() {
        call("TUNIScanCodeManager", "scanCode", "ScanCodeBean", "{\"isShowKeyboard\":true,\"scanType\":[\"qrCode\"],"
                + "\"keyboardBean\":{\"title\":\"Enter the device code\"}}");
        // With isShowKeyboard set, the keyboard entry is the last action item the scan page is
        // given.
        List<ScanActionItem> items = ScanQRCodeManager.INSTANCE.getScanOptions().getActionItems();
        ScanActionItem keyboard = items.get(items.size() - 1);
        // Invoking its handler stands in for tapping it on the scan page, which starts the
        // keyboard input page.
        keyboard.getActionHandler().invoke(page, keyboard);

        Intent next = shadowOf(page).getNextStartedActivity();
        // The keyboard page is built from the intent the handler started, so it gets the title
        // passed in keyboardBean.
        KeyboardInputActivity input = Robolectric.buildActivity(KeyboardInputActivity.class, next).setup().get();
        assertEquals("Enter the device code", ((TextView) input.findViewById(com.calverex.smart.plugin.tuniscancodemanager.R.id.tvInputTitle)).getText().toString());
        ((TextView) input.findViewById(com.calverex.smart.plugin.tuniscancodemanager.R.id.et_input)).setText(" AB12 ");
        input.findViewById(com.calverex.smart.plugin.tuniscancodemanager.R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(fail.toString(), "AB12", lastData().getString("result"));
        // Confirming closes both the keyboard page and the page it was opened from.
        assertTrue(input.isFinishing() && page.isFinishing());
    }

    /** TUNIOpenPageManager: the panel of a device the phone does not know fails, with or without the page's extra info. */
    @Test
    public void panelOfAnUnknownDeviceFails() {
        call("TUNIOpenPageManager", "openPanel", "PanelParams", "{\"deviceId\":\"none\"}");
        call("TUNIOpenPageManager", "openPanel", "PanelParams", "{\"deviceId\":\"none\",\"extraInfo\":{\"productId\":\"none\"}}");
        // Both panel calls fail: the first with DEVICEKIT_DEVICE_MODEL_NULL, the second, with
        // extraInfo, with its own message.
        assertEquals(fail.toString(), 2, fail.size());
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        assertEquals("deviceBean or productBean or uiInfo is null", JSON.parseObject(fail.get(1)).getString("errorMsg"));
    }

    /** TUNIOpenPageManager: a page opens a web page in the app's web container (H5Service, route thingweb). */
    @Test
    public void innerWebPageOpensInTheWebContainer() {
        call("TUNIOpenPageManager", "openInnerH5", "WebViewBean", "{\"url\":\"http://localhost/help\",\"title\":\"Help\"}");
        assertEquals(fail.toString(), 1, success.size());
        Intent next = shadowOf(page).getNextStartedActivity();
        // The web page opens in WebViewActivity with the url in its "Uri" extra.
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/help", next.getStringExtra("Uri"));

        call("TUNIOpenPageManager", "openInnerH5", "WebViewBean", "{\"url\":\"ftp://localhost/help\"}");
        // An ftp URL is refused with DEVICEKIT_OPEN_URL_ERROR.
        assertEquals(TUNIPluginError.DEVICEKIT_OPEN_URL_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));

        // a host the cloud's domain audit blocks is not opened
        CheckDomainService.setVerdict("blocked.example.test", 1);
        try {
            call("TUNIOpenPageManager", "openInnerH5", "WebViewBean", "{\"url\":\"https://blocked.example.test/help\"}");
        } finally {
            CheckDomainService.setVerdict("blocked.example.test", 0);
        }
        // The blocked host adds a second failure and starts no activity, so the shadow has no next
        // intent.
        assertEquals(2, fail.size());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** TUNIUserInfoManager: the page gets the signed-in user's profile (the login service: no temporary users here). */
    @Test
    public void pageGetsTheSignedInUsersProfile() {
        // A signed-in account with uid u-info and nickname Ann is stored and given a session;
        // finally ends it.
        LocalCloud cloud = LocalCloud.get(page);
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-info");
        account.user.setNickName("Ann");
        cloud.putAccount("ann@example.com", account);
        cloud.startSession(account);
        try {
            // getUserInfo takes no bean, so the parameter string is empty and the call is made
            // directly.
            TUNIApiManager.call(context, "TUNIUserInfoManager", "getUserInfo", "", success::add, fail::add);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fail.toString(), "Ann", lastData().getString("nickName"));
            // A user signed in through the login service is not temporary.
            assertFalse(lastData().getBooleanValue("isTemporaryUser"));
        } finally {
            cloud.endSession();
        }
    }
}
