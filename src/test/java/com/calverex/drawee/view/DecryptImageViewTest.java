/*
 * Robolectric tests with native graphics that encrypt a small PNG in the format the helper's
 * javadoc gives, serve it from a loopback HTTP server and load it through the React Native
 * package's encrypted image view. A proxy JS module records everything the view emits into
 * emitted. shown builds and attaches a view for a path and key, and heard pumps the main looper
 * until an event name appears. One test checks a right and a wrong key; the other loads a keyless
 * PNG from the same manager.
 */
package com.calverex.drawee.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.calverex.smart.rnplugin.RNPluginPackage;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.calverex.smart.rnplugin.trctencryptimagemanager.EncryptImageView;
import com.calverex.smart.rnplugin.trctencryptimagemanager.TRCTEncryptImageManager;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The image pipeline's decrypting fetch: a panel's encrypted image view (the React Native package's
 * TYRCTEncryptImageManager, a DecryptImageView) shows a camera picture decrypted with its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecryptImageViewTest {
    /** What the view sends to JS: view id, event name, then its parameters. */
    private final List<Object> emitted = new CopyOnWriteArrayList<>();

    /** A picture as a camera uploads it: the 64-byte header (version 1, the iv), then AES/CBC. */
    public static byte[] encrypted(Bitmap picture, String key) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // AES/CBC needs a 16-byte IV. This fixed one is also written into the header, so a reader
        // can take it from there.
        byte[] iv = "0123456789abcdef".getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key string's bytes are used as the AES key as they stand, so a 16-character key like
        // the tests' gives AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{1, 0, 0, 0});
        out.write(iv);
        // Header size: 4 version bytes + 16 IV bytes + 44 zero bytes = 64.
        out.write(new byte[44]);
        // PKCS5 padding rounds the ciphertext up to a multiple of 16 bytes after the 64-byte
        // header.
        out.write(cipher.doFinal(png.toByteArray()));
        return out.toByteArray();
    }

    /** A web server on this machine that answers every path with the body. */
    public static HttpServer serving(byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The declared length equals the body, so the client reads exactly these bytes before
            // the exchange is closed.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The manager of the view shown last. */
    private TRCTEncryptImageManager manager;

    /** The panel's encrypted image view, shown on a page, given the path and key as JS sets them. */
    private EncryptImageView shown(String path, String key) {
        // Every JS module handed out is a proxy that appends all arguments of any call to emitted.
        // An event call therefore records view id, event name and parameters, in that order.
        ReactApplicationContext panel = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> js) {
                return js.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{js}, (p, m, args) -> {
                    emitted.addAll(Arrays.asList(args));
                    return null;
                }));
            }
        };
        manager = null;
        for (ViewManager view : new RNPluginPackage().createViewManagers(panel)) {
            if ("TYRCTEncryptImageManager".equals(view.getName())) manager = (TRCTEncryptImageManager) view;
        }
        // The view gets tag 1. Its themed context hands getJSModule to panel, so the view's events
        // reach the same proxy.
        EncryptImageView view = manager.createView(1,
                new ThemedReactContext(panel, RuntimeEnvironment.getApplication()) {
                    @Override
                    public <T extends JavaScriptModule> T getJSModule(Class<T> js) {
                        return panel.getJSModule(js);
                    }
                }, null, null, null);
        // Attaching the view to a set-up activity puts it in a window before the load starts.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // Path and key arrive together in one map, as JS would pass them; nothing else in the test
        // starts the fetch.
        manager.setEncryptPathAndKey(view, JavaOnlyMap.of("encryptPath", path, "encryptKey", key));
        return view;
    }

    private boolean heard(String event) throws InterruptedException {
        // Loops up to 100 rounds of idling plus a 30 ms sleep, about 3 seconds. The download is
        // served on the server's own thread, and anything the view queued on the main looper runs
        // during each idle.
        for (int i = 0; i < 100 && !emitted.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        return emitted.contains(event);
    }

    @Test
    public void aPanelsEncryptedPictureIsDecryptedWithItsKeyAndShown() throws Exception {
        // Test mode keeps SoLoader from loading native libraries, and Fresco is initialised before
        // any view is created.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        String key = "porchcamkey01234";
        // The bitmap is 8×6 pixels filled with one colour; this size is what onLoadSuccess must
        // report.
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        HttpServer server = serving(encrypted(picture, key));
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            EncryptImageView view = shown(url + "/snap.enc", key);
            assertTrue("the picture is decrypted and shown", heard("onLoadSuccess"));
            assertTrue(view.getHierarchy().hasImage());
            // Parameters follow the event name in emitted, so the entry after it is the load's
            // map.
            ReadableMap loaded = (ReadableMap) emitted.get(emitted.indexOf("onLoadSuccess") + 1);
            assertEquals(8, loaded.getInt("width"));
            assertEquals(6, loaded.getInt("height"));

            emitted.clear();
            // Same ciphertext from the same server, but a different 16-character key. The cipher
            // accepts the key length, so the failure has to come from the bytes.
            shown(url + "/other.enc", "wrongkey87654321");
            assertTrue("a wrong key fails the load", heard("onLoadFailure"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPlainPictureIsShownBesideAnEncryptedOneOfTheSamePanel() throws Exception {
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        String key = "porchcamkey01234";
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer camera = serving(encrypted(picture, key));
        HttpServer plain = serving(png.toByteArray());
        try {
            EncryptImageView encryptedView = shown("http://127.0.0.1:" + camera.getAddress().getPort() + "/snap.enc", key);
            assertTrue(heard("onLoadSuccess"));
            emitted.clear();
            // a second image of the panel, given a path and no key
            EncryptImageView plainView = manager.createView(2, (ThemedReactContext) encryptedView.getContext(), null, null, null);
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(plainView);
            // Only the path setter is called, with no key, so this view must load the image as
            // plain bytes.
            manager.setEncryptPath(plainView, "http://127.0.0.1:" + plain.getAddress().getPort() + "/logo.png");
            // emitted.toString() becomes the failure message and shows which events did arrive.
            assertTrue(emitted.toString(), heard("onLoadSuccess"));
        } finally {
            camera.stop(0);
            plain.stop(0);
        }
    }
}
