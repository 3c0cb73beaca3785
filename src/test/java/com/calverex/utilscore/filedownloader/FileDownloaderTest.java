/*
 * Runs the file downloader against a local HTTP server that serves a single zip. It checks where
 * the file lands, how a missing url is reported, that a failed download can be started again, and
 * that a started download counts as executed. The download helper starts the transfer, then sleeps
 * and idles the main looper until one listener callback fills its result slot. The server is
 * created before each test and stopped after it, so a context added in one test is gone in the
 * next.
 */
package com.calverex.utilscore.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calverex.utilscore.ThingFileDownloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * A bundle's download (panel, React Native bundle, mini program): the file is fetched from its url
 * into the folder given; a url the server doesn't have is reported as a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private HttpServer server;
    private final byte[] body = "panel bundle".getBytes(StandardCharsets.UTF_8);

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; the urls read it back from server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg/panel.zip", exchange -> {
            // The length is given up front, so the body goes out with a fixed content length
            // rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Object[] download(String path, File dir) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // the phone's free space as the platform reports it
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        // Slot 0 takes the error code and slot 1 the saved path; whichever one is filled shows how
        // the download ended.
        final Object[] result = new Object[2];
        ThingFileDownloader.init(context)
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .savePath(dir.getAbsolutePath())
                .setListener(new Downloader.OnDownloaderListener() {
                    @Override
                    public void onDownloadProgress(int rate) {
                    }

                    @Override
                    public void onDownloadError(int code, String msg) {
                        result[0] = code;
                    }

                    @Override
                    public void onDownloadFinish(String filePath) {
                        result[1] = filePath;
                    }
                }).create().start();
        // The loop runs up to 200 turns of 20 ms, about 4 s. Idling the main looper on each turn
        // lets callbacks posted to it run, and the loop stops as soon as either slot is set. On
        // timeout both slots stay null.
        for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void aFileIsSavedUnderTheLastPartOfItsUrl() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp");
        // The query string is not part of the name: panel.zip?sign=1 is saved as panel.zip.
        Object[] result = download("/pkg/panel.zip?sign=1", dir);
        assertNull(result[0]);
        assertEquals(new File(dir, "panel.zip").getAbsolutePath(), result[1]);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "panel.zip").toPath()));
        // No file with the .download suffix is left behind once the download has finished.
        assertEquals(false, new File(dir, "panel.zip.download").exists());
    }

    @Test
    public void aMissingFileIsAFailedRequest() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp2");
        Object[] result = download("/pkg/gone.zip", dir);
        assertEquals(DownloadBase.ERROR_REQUEST, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void aFailedDownloadCanBeStartedAgain() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp4");
        // The first attempt fails because no context serves this path yet.
        assertEquals(DownloadBase.ERROR_REQUEST, download("/pkg/later.zip", dir)[0]);
        // the server has the file now
        server.createContext("/pkg/later.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        Object[] result = download("/pkg/later.zip", dir);
        assertNull(result[0]);
        assertEquals(new File(dir, "later.zip").getAbsolutePath(), result[1]);
    }

    @Test
    public void aStartedDownloadIsReportedAsExecuted() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp3");
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/panel.zip";
        OkHttpDownloadProxy proxy = OkHttpDownloadProxy.getInstance();
        String key = proxy.getOkhttpDownloader(RuntimeEnvironment.getApplication(), null, url,
                dir.getAbsolutePath(), "panel.zip", new HashMap<>());
        // The key names the downloader made for this url and folder; nothing has run under it yet.
        assertFalse(proxy.isExecuted(key));
        proxy.download(key, url, dir.getAbsolutePath(), -1, new HashMap<>());
        proxy.start(key);
        // the finish is told on the main thread, which has not run yet
        assertTrue(proxy.isExecuted(key));
        proxy.cancel(key);
    }
}
