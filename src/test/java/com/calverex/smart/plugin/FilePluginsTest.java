/*
 * Drives the file system, download and upload plugins through TUNIApiManager the way a web page
 * would, with a small HTTP server on the loopback address as the remote end. Each test builds a
 * JSON request that names a bean class and its data, calls the manager, then pumps the main looper
 * until a success or failure string arrives. The success and fail lists are shared by every call
 * in a test, so tests that chain several calls clear success between them and always read the
 * first answer. The server answers a fixed download path and an upload path that checks the
 * multipart form.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The file plugins (file system; download and upload to a server on this machine), called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class FilePluginsTest {
    private Activity page;
    private TUNIContext context;
    private HttpServer server;
    /**
     * Collect the raw answer strings from the plugin callbacks; JUnit builds a fresh instance per
     * test, so each test starts with both lists empty.
     */
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A real Robolectric activity gives the plugins an application, a cache directory and a
        // main looper, and ThingWrapper is initialised with that application before the context is
        // built and registered.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TUNIApiManager.register(context);
        // Port 0 lets the system pick a free port and backlog 0 takes the default, so url() must
        // read the port back from getAddress() rather than assume one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/manual.txt", exchange -> {
            byte[] body = "the manual".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/upload", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Replies "stored" only when the multipart body names the field photo and carries the
            // file's content, otherwise "bad form"; both come with status 200, so the test tells
            // them apart by the body alone.
            byte[] body = (form.contains("name=\"photo\"") && form.contains("picture bytes") ? "stored" : "bad form").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops with no grace delay so the port is released before the next test.
        server.stop(0);
    }

    private JSONObject callAndWait(String module, String method, String bean, String data) throws InterruptedException {
        // Builds the bridge's envelope: className is the bean's full name formed from the
        // lowercased module, e.g. TUNIFileManager with MakeDirParams gives
        // com.calverex.smart.plugin.tunifilemanager.bean.MakeDirParams; data is spliced in as raw
        // text, so it must already be valid JSON.
        String params = "{\"className\":\"com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        // Waits up to 100 rounds of 50 ms (about 5 s), idling the main looper each round so
        // answers posted there are delivered, and stops at the first answer of either kind.
        for (int i = 0; i < 100 && success.isEmpty() && fail.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Any failure answer fails the test with its text; otherwise the first success is read, so
        // a caller chaining calls must clear success first or it gets the earlier answer.
        assertTrue(fail.toString(), fail.isEmpty());
        return JSON.parseObject(success.get(0)).getJSONObject("data");
    }

    private String url(String path) {
        // The host is localhost while the server binds the loopback address, with the port chosen
        // at start.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Test
    public void downloadKeepsTheFileWhereThePageAsked() throws Exception {
        // The docs folder does not exist yet, so the file can only be read back if the download
        // creates the parent directory.
        File target = new File(page.getCacheDir(), "docs/manual.txt");
        JSONObject result = callAndWait("TUNIDownloadFileManager", "downloadFile", "DownLoadBean",
                "{\"requestId\":\"r1\",\"url\":\"" + url("/files/manual.txt") + "\",\"filePath\":\"" + target.getPath() + "\"}");
        assertEquals(200, result.getIntValue("statusCode"));
        assertEquals("the manual", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadSendsTheFileAsAFormField() throws Exception {
        File photo = new File(page.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        JSONObject result = callAndWait("TUNIUploadFileManager", "uploadFile", "UpLoadBean",
                "{\"requestId\":\"u1\",\"url\":\"" + url("/upload") + "\",\"filePath\":\"" + photo.getPath() + "\",\"name\":\"photo\"}");
        // The upload's answer wraps the server's body in its data field, so "stored" proves both
        // the field name and the file content were sent.
        assertEquals("stored", result.getString("data"));
    }

    /** A page that names no form field has its file sent under the field "file". */
    @Test
    public void uploadWithoutAFieldNameSendsTheFileAsFile() throws Exception {
        // An extra context that echoes the whole request body, so the answer shows the multipart
        // headers the plugin wrote.
        server.createContext("/form", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        File photo = new File(page.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        JSONObject result = callAndWait("TUNIUploadFileManager", "uploadFile", "UpLoadBean",
                "{\"requestId\":\"u2\",\"url\":\"" + url("/form") + "\",\"filePath\":\"" + photo.getPath() + "\"}");
        assertTrue(result.getString("data"), result.getString("data").contains("name=\"file\"; filename=\"photo.jpg\""));
    }

    @Test
    public void fileWrittenByThePageIsReadBackInTheAskedEncoding() throws Exception {
        // External storage is marked as mounted before any file call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = new File(page.getCacheDir(), "notes/a.txt").getPath();
        callAndWait("TUNIFileManager", "mkdir", "MakeDirParams", "{\"dirPath\":\"" + new File(path).getParent() + "\"}");
        // Cleared so the next callAndWait reads this call's answer at index 0.
        success.clear();
        callAndWait("TUNIFileManager", "writeFile", "WriteFileParams", "{\"filePath\":\"" + path + "\",\"data\":\"hello\",\"encoding\":\"utf8\"}");
        success.clear();
        // Position 1 skips the leading h of hello, so the expected base64 covers only the four
        // bytes that follow.
        JSONObject read = callAndWait("TUNIFileManager", "readFile", "FileReadFileReqBean", "{\"filePath\":\"" + path + "\",\"encoding\":\"base64\",\"position\":1}");
        assertEquals("ZWxsbw==", read.getString("data"));
        success.clear();
        JSONObject info = callAndWait("TUNIFileManager", "getFileInfo", "FileInfoParams", "{\"filePath\":\"" + path + "\"}");
        // The digest covers the whole five-byte file, not just the part read from position 1, and
        // is compared as a fixed 32-hex-digit string.
        assertEquals("5d41402abc4b2a76b9719d911017c592", info.getString("digest"));
    }

    /** A file saved under a relative path is found where the answer says; removing a directory spares a plain file. */
    @Test
    public void savedFileIsWhereTheAnswerSaysAndRmdirSparesAFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File temp = new File(page.getCacheDir(), "tmp_photo.jpg");
        Files.write(temp.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        // filePath is relative, so the test takes the location from savedFilePath in the answer
        // rather than building it itself.
        JSONObject saved = callAndWait("TUNIFileManager", "saveFile", "SaveFileSyncParams",
                "{\"tempFilePath\":\"" + temp.getPath() + "\",\"filePath\":\"album/photo.jpg\",\"fileId\":\"f1\"}");
        File kept = new File(saved.getString("savedFilePath"));
        assertEquals("photo", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

        // callSync hands back the answer string directly; the path given is a file, not a
        // directory, so the file must survive, and the answer is printed if it does not.
        String rmdir = TUNIApiManager.callSync(context, "TUNIFileManager", "rmdirSync",
                "{\"className\":\"com.calverex.smart.plugin.tunifilemanager.bean.RemoveDirParams\",\"data\":{\"dirPath\":\"" + kept.getPath() + "\"}}");
        assertTrue(rmdir, kept.exists());
    }
}
