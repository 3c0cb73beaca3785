/*
 * Tests the image upload plugins, called through TUNIApiManager on a registered mini-app context,
 * against a storage server on the loopback address. The server stores the body of each PUT under
 * its request path and answers any other request with 200 or 404, depending on whether that path
 * is stored. Each call passes JSON that names a bean class and its data, and the call's callbacks
 * append to the success and fail lists, which the tests poll while idling the main looper. The
 * encrypted-upload tests also watch the ThingLiveBus channel named by the context's hash for an
 * UploadCompleteEvent that reports which files were uploaded and which failed.
 */
package com.calverex.smart.file.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.smart.android.network.UploadCloud;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The image upload plugin (TUNIImageNetworkManager) over the file uploader, to a storage on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadPluginTest {
    private HttpServer storage;
    /**
     * Keyed by request path, for example "/bucket/feedback/…". It is a concurrent map because the
     * server thread writes to it while the test thread reads it.
     */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private TUNIContext context;
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("PUT".equals(exchange.getRequestMethod())) {
                // The whole body is stored as sent, so the bytes can be compared exactly later.
                objects.put(path, exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(objects.containsKey(path) ? 200 : 404, -1);
            }
            exchange.close();
        });
        storage.start();
        // Points uploads at this server under /bucket, which the assertions use to find stored
        // objects.
        UploadCloud.setStorageUrl("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        // The context has to be registered before TUNIApiManager.call can dispatch calls made with
        // it.
        TUNIApiManager.register(context);
    }

    @After
    public void tearDown() {
        storage.stop(0);
    }

    private void upload(String path) throws InterruptedException {
        String params = "{\"className\":\"com.calverex.smart.plugin.tuniimagenetworkmanager.bean.UploadParams\",\"data\":"
                + "{\"filePath\":\"" + path + "\",\"bizType\":\"feedback\",\"delayTime\":1,\"pollMaxCount\":3}}";
        TUNIApiManager.call(context, "TUNIImageNetworkManager", "uploadImage", params, success::add, fail::add);
        // Polls up to 200 times, 20 ms apart (about 4 s), and stops at the first success or
        // failure. The looper is idled each round so callbacks posted to the main thread run.
        for (int i = 0; i < 200 && success.isEmpty() && fail.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageIsPutToTheSignedStorageAndItsUrlAnswered() throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        byte[] bytes = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(image.toPath(), bytes);

        upload(image.getAbsolutePath());

        assertEquals(fail.toString(), 1, success.size());
        // The data's "result" field is itself a JSON string, so it is parsed a second time to
        // reach publicUrl.
        JSONObject result = JSON.parseObject(JSON.parseObject(success.get(0)).getJSONObject("data").getString("result"));
        String url = result.getString("publicUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket/feedback/"));
        // The object's key is the URL's path from "/bucket/" onward, and its stored bytes must
        // equal the file's bytes.
        assertArrayEquals(bytes, objects.get(url.substring(url.indexOf("/bucket/"))));
    }

    @Test
    public void missingFileFailsWithoutUpload() throws Exception {
        // A relative path to a file that does not exist; the call must fail and nothing may reach
        // storage.
        upload(new File("no-such-photo.jpg").getAbsolutePath());

        assertTrue(success.isEmpty());
        assertEquals(1, fail.size());
        assertTrue(objects.isEmpty());
    }

    /** TUNIImageEncryptUploadManager: the device's key, then the file encrypted and PUT to the url signed for the device. */
    @Test
    public void imageIsEncryptedAndPutToTheDevicesStorage() throws Exception {
        List<Object> events = new ArrayList<>();
        // The plugin reports events on the channel named by the context's hash string; every event
        // is collected here for uploadAfterInitializing to scan.
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        context.getExtraEnv().setCacheDir(Files.createTempDirectory("cache").toString() + "/");
        File image = File.createTempFile("photo", ".jpg");
        byte[] bytes = "jpeg bytes of the photo".getBytes(StandardCharsets.UTF_8);
        Files.write(image.toPath(), bytes);
        String bean = "{\"className\":\"com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.";

        // Uploading before initializeUploadFile fails with INTERNAL_ERROR. fail.get(0) is read at
        // once, so this failure is reported synchronously.
        TUNIApiManager.call(context, "TUNIImageEncryptUploadManager", "uploadFileToDevice", bean + "UploadFileBean\",\"data\":"
                + "{\"deviceId\":\"dev1\",\"sid\":\"s1\",\"fileList\":[\"" + image.getAbsolutePath() + "\"]}}", success::add, fail::add);
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));

        UploadCompleteEvent complete = uploadAfterInitializing(events, bean, image.getAbsolutePath());

        // Two successes are expected: one for initializing and one for the upload call.
        assertEquals(fail.toString(), 2, success.size());
        assertEquals(Collections.singletonList(image.getAbsolutePath()), complete.uploaded);
        String name = objects.keySet().iterator().next();
        // The object sits under the device's path /bucket/tc/dev1/, and its name ends in "_1".
        assertTrue(name, name.startsWith("/bucket/tc/dev1/") && name.endsWith("_1"));
        byte[] stored = objects.get(name);
        // A 16-byte prefix plus the content rounded up to the next 16-byte block, with a whole
        // extra block when the length is already a multiple of 16. Here the content is 23 bytes:
        // 16 + (23/16 + 1) * 16 = 16 + 2 * 16 = 48.
        assertEquals(16 + (bytes.length / 16 + 1) * 16, stored.length);
    }

    /** A file of the batch that is gone is reported as failed, and the batch completes. */
    @Test
    public void goneFileOfTheBatchIsReportedFailed() throws Exception {
        List<Object> events = new ArrayList<>();
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        context.getExtraEnv().setCacheDir(Files.createTempDirectory("cache").toString() + "/");
        String gone = new File("no-such-photo.jpg").getAbsolutePath();
        String bean = "{\"className\":\"com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.";
        UploadCompleteEvent complete = uploadAfterInitializing(events, bean, gone);
        // The missing file must be listed as failed, and the completion event must still arrive.
        assertEquals(fail.toString(), Collections.singletonList(gone), complete.failed);
    }

    /** Initializes the device's upload, uploads the file and waits for the batch's completion event. */
    private UploadCompleteEvent uploadAfterInitializing(List<Object> events, String bean, String path) throws Exception {
        TUNIApiManager.call(context, "TUNIImageEncryptUploadManager", "initializeUploadFile", bean + "InitBean\",\"data\":"
                + "{\"deviceId\":\"dev1\"}}", success::add, fail::add);
        // Waits up to about 4 s for the first success. This relies on the success list being empty
        // on entry, which holds for both callers.
        for (int i = 0; i < 200 && success.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TUNIApiManager.call(context, "TUNIImageEncryptUploadManager", "uploadFileToDevice", bean + "UploadFileBean\",\"data\":"
                + "{\"deviceId\":\"dev1\",\"sid\":\"s1\",\"fileList\":[\"" + path + "\"]}}", success::add, fail::add);
        UploadCompleteEvent complete = null;
        // Scans all collected events each round until one carries an UploadCompleteEvent, and
        // returns null if none arrives in about 4 s.
        for (int i = 0; i < 200 && complete == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : events) {
                // Every collected event is cast to TUNIEvent, and a later completion event
                // replaces an earlier one.
                if (((TUNIEvent<?>) e).data instanceof UploadCompleteEvent) complete = (UploadCompleteEvent) ((TUNIEvent<?>) e).data;
            }
        }
        return complete;
    }
}
