/*
 * Robolectric tests of the encrypted upload module, found by name among the modules of
 * ThingReactPackageUtils' packages. A loopback HttpServer plays the storage: it records every
 * request body under its decoded path, and UploadCloud is pointed at it. The React context answers
 * getJSModule with a proxy that appends every call's arguments to emitted, so events land there as
 * an event name followed by its payload. deviceReads fetches the device's transfer key through a
 * Business request and decrypts a stored object, and waitFor polls emitted for an event with a
 * given code. The tests cover titled picture batches, video uploads with and without a readable
 * frame, and local encryption with a caller-given key.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.UploadCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Key;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.shell.MainReactPackage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The panel's encrypted upload module as the React Native host makes it (the panel's packages): pictures and
 * videos go encrypted with the device's transfer key to the storage the cloud signs (a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class ImageEncryptUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A concurrent map, because the server's handler threads write here while the test thread
     * reads.
     */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /**
     * Flat sequence, e.g. ["batchUploadProgress", {code: 2, ...}]: each name is followed directly
     * by its payload.
     */
    private final List<Object> emitted = new ArrayList<>();
    private HttpServer storage;
    private TRCTImageEncryptUploadManager module;

    @Before
    public void setUp() throws Exception {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // Port 0 lets the system pick a free port. The real port is read back when the storage URL
        // is built.
        storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            // The key is the decoded request path, e.g. "/bucket/tc/dev1/" plus the file name. A
            // second upload to the same path replaces the first.
            objects.put(exchange.getRequestURI().getPath(), exchange.getRequestBody().readAllBytes());
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        storage.start();
        UploadCloud.setStorageUrl("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket");
        ReactApplicationContext context = new ReactApplicationContext(app) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                // Every method on any JavaScript module interface is recorded. The event name and
                // payload of emit calls become consecutive entries.
                return jsInterface.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{jsInterface},
                        (proxy, method, args) -> emitted.addAll(Arrays.asList(args))));
            }
        };
        for (ReactPackage reactPackage : ThingReactPackageUtils.getPackages(app)) {
            if (reactPackage instanceof MainReactPackage) continue;
            for (NativeModule made : reactPackage.createNativeModules(context)) {
                // The registered name differs from the class name. module stays null if no package
                // makes it.
                if (made.getName().equals("TYRCTImageEncryptUploadManager")) module = (TRCTImageEncryptUploadManager) made;
            }
        }
    }

    @After
    public void tearDown() {
        storage.stop(0);
    }

    private File file(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** What the device reads back: the stored object decrypted with its transfer key. */
    private String deviceReads(String devId, String path) throws Exception {
        // The transfer key arrives as the Base64 text of the raw AES key.
        Key key = new Business().syncRequest(new ApiParams("m.tc.key.get", "1.0") {{ putPostData("devId", devId); }}, Key.class).getBizResult();
        byte[] stored = objects.get(path);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key.getTckey()), "AES"),
                new IvParameterSpec(Arrays.copyOf(stored, 16)));
        return new String(cipher.doFinal(stored, 16, stored.length - 16), StandardCharsets.UTF_8);
    }

    /**
     * Tries up to 500 rounds of idling the main looper and sleeping 10 ms, roughly five seconds in
     * all, then fails with the event and code in the message.
     */
    private ReadableMap waitFor(String event, int code) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The scan starts at the first occurrence of the name and stops before the last entry,
            // so j + 1 always has a payload to read. Earlier events with other codes are stepped
            // over.
            for (int j = emitted.indexOf(event); j >= 0 && j < emitted.size() - 1; j++) {
                if (event.equals(emitted.get(j)) && ((ReadableMap) emitted.get(j + 1)).getInt("code") == code) {
                    return (ReadableMap) emitted.get(j + 1);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + event + " " + code);
    }

    @Test
    public void titledPicturesGoEncryptedToTheDeviceAndAMissingOneIsReportedFailed() throws Exception {
        File front = file("front.jpg", "front picture");
        List<Object> got = new ArrayList<>();
        module.batchUploadToDeviceWithTitle("dev1", JavaOnlyArray.of(
                JavaOnlyMap.of("image", Uri.fromFile(front).toString(), "title", "Front door"),
                JavaOnlyMap.of("image", "/no/such.jpg", "title", "Back")), args -> got.add(args[0]));
        ReadableMap end = waitFor("batchUploadProgress", 2);
        // The task id returned by the callback ties this call to the progress events.
        assertEquals(got.get(0), end.getString("batchTaskId"));
        ReadableMap result = end.getMap("success");
        String fileId = result.getArray("fileIds").getString(0);
        assertEquals(List.of("/no/such.jpg"), result.getArray("failedImages").toArrayList());
        // the title travels in the name the device finds the picture under
        assertTrue(fileId.endsWith("_0_Front%20door"));
        // The server keyed objects by decoded paths, so the id is decoded before the lookup.
        assertEquals("front picture", deviceReads("dev1", "/bucket/tc/dev1/" + Uri.decode(fileId)));
    }

    @Test
    public void aVideoAndItsCoverGoToTheDeviceAndTheCallbackAnswersTheirUrls() throws Exception {
        File clip = file("clip.mp4", "video bytes");
        File cover = file("cover.jpg", "cover bytes");
        Uri clipUri = Uri.fromFile(clip);
        // Registers a frame at time 1 for the clip's URI. The video test without a readable frame
        // registers none.
        ShadowMediaMetadataRetriever.addFrame(app, clipUri, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        List<ReadableMap> got = new ArrayList<>();
        module.startVideoUploadWithTitle("dev2", JavaOnlyMap.of("videoUri", clipUri.toString(),
                "path", Uri.fromFile(cover).toString(), "name", "Clip"), args -> got.add((ReadableMap) args[0]));
        // Polls the same way as waitFor, until the callback has answered or 500 rounds have
        // passed.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Code 0 marks success; the URLs then sit under "success".
        assertEquals(0, got.get(0).getInt("code"));
        ReadableMap success = got.get(0).getMap("success");
        // Only the URL's path is used, because that is the key the storage server recorded.
        String video = Uri.parse(success.getString("videoUrl")).getPath();
        assertEquals("video bytes", deviceReads("dev2", video));
        assertEquals("cover bytes", deviceReads("dev2", Uri.parse(success.getString("videoThumbUrl")).getPath()));
    }

    @Test
    public void aVideoWhoseFramesCannotBeReadStillGoesToTheDevice() throws Exception {
        File clip = file("still.mp4", "still video");
        File cover = file("still.jpg", "still cover");
        List<ReadableMap> got = new ArrayList<>();
        module.startVideoUploadWithTitle("dev3", JavaOnlyMap.of("videoUri", Uri.fromFile(clip).toString(),
                "path", Uri.fromFile(cover).toString(), "name", "Still"), args -> got.add((ReadableMap) args[0]));
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, got.get(0).getInt("code"));
        assertEquals("still video", deviceReads("dev3", Uri.parse(got.get(0).getMap("success").getString("videoUrl")).getPath()));
    }

    @Test
    public void picturesAreEncryptedWithTheKeyJsGives() throws Exception {
        File photo = file("photo.jpg", "photo");
        List<Object> got = new ArrayList<>();
        // The 16 ASCII characters become a 16-byte AES-128 key. Each answered entry names its
        // encrypted file through encryptPath, a file URI.
        module.encryptImagesWithEncryptKey("0123456789abcdef", JavaOnlyArray.of(Uri.fromFile(photo).toString()), args -> got.add(args[0]));
        ReadableMap entry = ((ReadableArray) got.get(0)).getMap(0);
        // The encrypted file is read from local disk; nothing goes through the storage server
        // here.
        byte[] encrypted = Files.readAllBytes(new File(Uri.parse(entry.getString("encryptPath")).getPath()).toPath());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Arrays.copyOf(encrypted, 16)));
        // "photo" is 5 bytes and pads to one 16-byte block, so the file holds 32 bytes: the IV,
        // then that block.
        assertArrayEquals("photo".getBytes(StandardCharsets.UTF_8), cipher.doFinal(encrypted, 16, encrypted.length - 16));
    }
}
