/*
 * Tests the token service found through MicroContext against a local HTTP endpoint on port 8777.
 * It covers three paths: exchanging an authorization code for tokens, later lookups by device id
 * with no code, and the sign-in page, whose redirects arrive on the SDK event bus. The server
 * answers 200 with an access token only for an authorization_code grant carrying code=good, and
 * 400 with invalid_grant otherwise. tokenOf turns the callback API into a blocking call so each
 * test can assert results in order.
 */
package com.calverex.smart.alexa;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.alexa.authorize.api.AvsTokenService;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Alexa account linking: the authorization code a speaker's sign-in page gave is exchanged for tokens
 * at the token endpoint (the setting amazon_token, this machine) and kept for the device; a refused
 * code fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AvsTokenServiceTest {

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // A backlog of 0 makes HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress(8777), 0);
        server.createContext("/auth/o2/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Both checks are substring matches on the form body, so "code=bad" gets the 400
            // answer while "code=good" gets tokens.
            boolean good = form.contains("grant_type=authorization_code") && form.contains("code=good");
            byte[] answer = (good ? "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"expires_in\":3600,\"token_type\":\"bearer\"}"
                    : "{\"error\":\"invalid_grant\"}").getBytes(StandardCharsets.UTF_8);
            // The status and exact body length go out before the body is written, as HttpExchange
            // requires.
            exchange.sendResponseHeaders(good ? 200 : 400, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        ThingHomeSdk.init(RuntimeEnvironment.getApplication());
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, name -> { });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Blocks on a future until one of the callbacks completes it: success yields the access token,
     * failure yields the literal "failed". A null code asks for the device's kept token instead of
     * exchanging a code. The 10-second limit makes a callback that never fires fail the test with
     * a TimeoutException instead of hanging.
     */
    private static String tokenOf(AvsTokenService service, String code, String devId) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        AvsTokenService.AuthorizationCallBack callback = new AvsTokenService.AuthorizationCallBack() {
            @Override
            public void onSuccess(String id, TokenResponse tokenResponse) {
                result.complete(tokenResponse.access_token);
            }

            @Override
            public void onFailure(String id, String message) {
                result.complete("failed");
            }
        };
        if (code == null) {
            service.getAuthInfoWithDevId(devId, callback);
        } else {
            service.setAuthInfoWidthCode(code, "client", "secret", "https://app/redirect", devId, callback);
        }
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aCodeIsExchangedForTokensKeptForTheDevice() throws Exception {
        AvsTokenService service = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        // echo1's good code yields at1, and the next call asks again for echo1 with no code and
        // gets the same token.
        assertEquals("at1", tokenOf(service, "good", "echo1"));
        // later asks for the device's token need no code
        assertEquals("at1", tokenOf(service, null, "echo1"));
        // echo2's code is refused with 400, so it fails, and the later lookup for echo2 fails as
        // well.
        assertEquals("failed", tokenOf(service, "bad", "echo2"));
        assertEquals("failed", tokenOf(service, null, "echo2"));
    }

    @Test
    public void theSignInPageOpensAndOnlyTheRedirectWithACodeComesBack() {
        AvsTokenService service = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        java.util.List<String> back = new java.util.ArrayList<>();
        service.getAuthInfoCode(RuntimeEnvironment.getApplication(),
                "http://localhost:8777/ap/oa?client_id=c&response_type=code&redirect_uri=https%3A%2F%2Fapp%2Fback",
                true, model -> back.add(model.getUrl()));
        // The application records the started activity, so the sign-in URL is shown to open the
        // authorization web view screen.
        android.content.Intent page = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.calverex.smart.alexa.webview.AuthorizeWebViewActivity.class.getName(), page.getComponent().getClassName());
        // the page reports each address it goes to
        com.calverex.smart.sdk.ThingSdk.getEventBus().post(new AuthorizeCallBackModel("https://other/page?x=1", null));
        // The first post is on another host and does not reach the callback; only this redirect to
        // the registered redirect URI with a code is passed back, as the singleton list shows.
        com.calverex.smart.sdk.ThingSdk.getEventBus().post(new AuthorizeCallBackModel("https://app/back?code=abc", null));
        assertEquals(java.util.Collections.singletonList("https://app/back?code=abc"), back);
    }

    @Test
    public void aRedirectWithAnErrorAndNoCodeDoesNotComeBack() {
        AvsTokenService service = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        java.util.List<String> back = new java.util.ArrayList<>();
        service.getAuthInfoCode(RuntimeEnvironment.getApplication(),
                "http://localhost:8777/ap/oa?client_id=c&response_type=code&redirect_uri=https%3A%2F%2Fapp%2Fback",
                true, model -> back.add(model.getUrl()));
        // "error_code=access_denied" contains the text "code=", so this checks that a redirect
        // carrying only an error is not passed back just because of that substring.
        com.calverex.smart.sdk.ThingSdk.getEventBus().post(new AuthorizeCallBackModel("https://app/back?error_code=access_denied", null));
        // Here code is not the first query parameter, and the redirect is still passed back.
        com.calverex.smart.sdk.ThingSdk.getEventBus().post(new AuthorizeCallBackModel("https://app/back?state=s&code=abc", null));
        assertEquals(java.util.Collections.singletonList("https://app/back?state=s&code=abc"), back);
    }
}
