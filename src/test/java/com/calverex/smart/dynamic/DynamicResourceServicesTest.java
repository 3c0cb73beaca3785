/*
 * Exercises dynamic-resource services looked up through MicroContext. One test registers a view
 * transformer and has it see Buttons inflated through DynamicResource.wrapContext. Another re-runs
 * DynamicResource.init with persistence off and checks that a set string stays out of the MMKV
 * store. Another looks up WebView resources. The last two drive the language debug service,
 * rejecting an empty URL and then loading a tar package served over a local HttpServer. setUp
 * initialises MMKV and the wrapper before each test. The persistence test saves every static field
 * of DynamicResource and puts them back in a finally block, because that test changes process-wide
 * state.
 */
package com.calverex.smart.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;
import com.calverex.smart.mmkv.MMKV;

import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService;
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.DynamicResourceConfig;
import com.calverex.smart.dynamic.resource.configuration.WebViewResInjectHelper;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugService;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.ty.treeow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicResourceServicesTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        MMKV.initialize(app);
        // The wrapper is initialised with null handlers, unlike other suites that pass no-op
        // lambdas.
        ThingWrapper.init(app, null, null);
    }

    @Test
    public void transformersRegisteredThroughTheServiceSeeInflatedViews() {
        List<View> seen = new ArrayList<>();
        AbsTransformerManagerService service =
                MicroContext.findServiceByInterface(AbsTransformerManagerService.class.getName());
        // Matches Button views only, records each one it is handed, and returns it unchanged, so
        // inflation is otherwise unaffected.
        service.register(new ViewAttributesTransformer() {
            @Override
            public Class<? extends View> getViewType() {
                return Button.class;
            }

            @Override
            public View transform(View view, AttributeSet attrs) {
                seen.add(view);
                return view;
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated through the context returned by DynamicResource.wrapContext; the
        // test relies on that inflater to hand the views to registered transformers.
        LayoutInflater.from(DynamicResource.wrapContext(activity))
                .inflate(R.layout.activity_network_unavailable_guide, null);

        // Two is the number of views the Button transformer was handed while inflating that
        // layout.
        assertEquals(2, seen.size());
    }

    /** Strings set under a config built with persistence off stay in memory, off the disk store. */
    @Test
    public void aConfigWithoutPersistenceKeepsSetStringsOffTheDisk() throws Exception {
        // the app's start has set the resources up already: set them up afresh, and put them back afterwards
        Map<Field, Object> saved = new HashMap<>();
        // Every static field is copied, isInitialized included, so after the forced re-init the
        // finally block can restore all of DynamicResource to the state that app start left.
        for (Field field : DynamicResource.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                saved.put(field, field.get(null));
            }
        }
        try {
            Field initialized = DynamicResource.class.getDeclaredField("isInitialized");
            initialized.setAccessible(true);
            // Clearing the flag lets the following init call set the resources up again with the
            // new config instead of keeping the earlier setup.
            initialized.set(null, false);
            DynamicResource.init(ApplicationProvider.getApplicationContext(),
                    new DynamicResourceConfig.Builder().persist(false).build());
            DynamicResource.setString("xx", "network_unavailable_guide", "Offline help");
            // The disk store thing_dynamic_strings would hold the string under its language key
            // "xx"; with persist(false) that key must be absent.
            assertFalse(MMKV.mmkvWithID("thing_dynamic_strings").containsKey("xx"));
        } finally {
            for (Map.Entry<Field, Object> entry : saved.entrySet()) {
                // Runs even when the assert fails, so later tests see the resources as app start
                // set them.
                entry.getKey().set(null, entry.getValue());
            }
        }
    }

    /** A web screen's assets take the WebView's resources; with no known WebView package installed there are none to add. */
    @Test
    public void webViewResourcesAreLookedUpWithoutAKnownWebViewPackage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // addAssetsPath is called with no known WebView package installed; the next line checks
        // that the lookup finds none.
        WebViewResInjectHelper.addAssetsPath(page.getAssets());
        assertNull(WebViewResInjectHelper.getDefaultWebViewPackage());
    }

    @Test
    public void languageDebugServiceReadsTheAppLanguagesAndRejectsAnEmptyPackageUrl() {
        AbsLanguageDebugService service =
                MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        assertTrue(service.getAppSupportLanguageConfig().contains("\"en\""));

        // The flag starts true, so reading false right after the call shows the callback ran at
        // once and reported failure for the empty URL.
        boolean[] result = {true};
        service.loadStringResource("", ok -> result[0] = ok);
        assertFalse(result[0]);
    }

    /** A language package (a tar of one JSON file) served over HTTP on this machine, loaded through the service. */
    @Test
    public void languageDebugServiceLoadsAPackagesStrings() throws Exception {
        // Builds the package in memory as a tar holding one entry, language.json; the entry's size
        // is set before putNextEntry because the tar header stores it.
        java.io.ByteArrayOutputStream tar = new java.io.ByteArrayOutputStream();
        // Two language codes, en and he, each with one string; the he section checks the code
        // mapping asserted below.
        byte[] json = "{\"en\":{\"network_unavailable_guide\":\"Offline help\"},\"he\":{\"ok\":\"\u05d8\u05d5\u05d1\"}}"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        try (org.apache.tools.tar.TarOutputStream out = new org.apache.tools.tar.TarOutputStream(tar)) {
            org.apache.tools.tar.TarEntry entry = new org.apache.tools.tar.TarEntry("language.json");
            entry.setSize(json.length);
            out.putNextEntry(entry);
            out.write(json);
            out.closeEntry();
        }
        // Port 0 lets the system choose a free port, read back through getAddress, and a backlog
        // of 0 leaves the queue length to the system's default.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lang.tar", exchange -> {
            // The response length is the exact tar size, so the client reads the whole package and
            // no more.
            exchange.sendResponseHeaders(200, tar.size());
            exchange.getResponseBody().write(tar.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            AbsLanguageDebugService service =
                    MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
            // a server that does not answer loads nothing
            assertEquals(Boolean.FALSE, load(service, "http://127.0.0.1:1/lang.tar"));
            assertEquals(Boolean.TRUE, load(service, "http://127.0.0.1:" + server.getAddress().getPort() + "/lang.tar"));
            assertEquals("Offline help", service.getStringResources().get("en").get("network_unavailable_guide"));
            // the cloud's language codes become Android's
            assertEquals("\u05d8\u05d5\u05d1", service.getStringResources().get("iw").get("ok"));
        } finally {
            // stop(0) shuts the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round in case the
     * answer is posted there; it returns null if the callback never fired, and that null then
     * fails the assertEquals against a Boolean.
     */
    private static Boolean load(AbsLanguageDebugService service, String url) throws InterruptedException {
        Boolean[] result = new Boolean[1];
        service.loadStringResource(url, ok -> result[0] = ok);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return result[0];
    }
}
