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
import com.calverex.smart.android.network.UploadCloud;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The image upload plugin (TUNIImageNetworkManager) over the file uploader, to a storage on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadPluginTest {
    private HttpServer storage;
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
                objects.put(path, exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(objects.containsKey(path) ? 200 : 404, -1);
            }
            exchange.close();
        });
        storage.start();
        UploadCloud.setStorageUrl("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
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
        JSONObject result = JSON.parseObject(JSON.parseObject(success.get(0)).getJSONObject("data").getString("result"));
        String url = result.getString("publicUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket/feedback/"));
        assertArrayEquals(bytes, objects.get(url.substring(url.indexOf("/bucket/"))));
    }

    @Test
    public void missingFileFailsWithoutUpload() throws Exception {
        upload(new File("no-such-photo.jpg").getAbsolutePath());

        assertTrue(success.isEmpty());
        assertEquals(1, fail.size());
        assertTrue(objects.isEmpty());
    }
}
