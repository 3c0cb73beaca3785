/*
 * Tests the file download service against an HTTP server started on the loopback address for each
 * test. The server answers 404 with no body for paths under /missing, and a fixed body for every
 * other path, counting each request. The single test downloads a file and waits for its key to
 * leave the download list. It then checks that a second download comes from the cache, checks
 * existence and status lookups, checks that a failed download reports an error, and checks that a
 * deleted file is no longer found.
 */
package com.calverex.smart.file.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileDownServiceTest {
    private HttpServer server;
    /**
     * Counts every request, including 404s; it is read before the failing download is made, so it
     * shows how many real fetches the cached key caused.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;

    @Before
    public void setUp() throws Exception {
        // a file server on this machine
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = "tone data".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built from the port that was actually bound, so URLs in the test reach this server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Blocks until either callback fires, then returns the path in slot 0 and the error in slot 1.
     * A null error becomes "", so a failure still shows up as non-null in slot 1.
     */
    private static String[] download(FileDownService service, String url, String key) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[2];
        service.download(url, key, 60_000L, new FileDownService.DownCallBackListener() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(String error) {
                result[1] = error == null ? "" : error;
                done.countDown();
            }
        });
        // Fails the test if neither callback fires within 10 seconds, instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void downloadsOnceThenServesTheCacheAndForgetsDeletedFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Running the launcher agent registers the services, so the lookup below can find the
        // download service.
        LauncherApplicationAgent.getInstance().onCreate(app);
        FileDownService service = MicroContext.findServiceByInterface(FileDownService.class.getName());

        String[] first = download(service, base + "/tones/bell.mp3", "bell");
        File file = new File(first[0]);
        // The saved file keeps the .mp3 extension from the URL.
        assertTrue(file.getName().endsWith(".mp3"));
        assertEquals("tone data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // the download is done once the key leaves the list (after the path is handed over)
        AtomicInteger status = new AtomicInteger(1);
        for (int i = 0; i < 100 && status.get() != 0; i++) {
            Thread.sleep(20);
            service.fileStatus("bell", status::set);
        }
        // the second download of the key is the cached file, no request
        assertEquals(first[0], download(service, base + "/tones/bell.mp3", "bell")[0]);
        assertEquals(1, hits.get());

        AtomicReference<String> path = new AtomicReference<>();
        // path is read right after the call returns, so the test expects this callback to run
        // synchronously.
        service.fileExist("bell", new FileDownService.PathCallBackListener() {
            @Override
            public void onSuccess(String p) {
                path.set(p);
            }

            @Override
            public void onFailure(String error) {
                path.set("failed");
            }
        });
        assertEquals(first[0], path.get());
        AtomicReference<List<Integer>> codes = new AtomicReference<>();
        // Statuses come back in the order of the keys: 0 for the downloaded key and -1 for a key
        // never downloaded.
        service.filesStatus(Arrays.asList("bell", "other"), codes::set);
        assertEquals(Arrays.asList(0, -1), codes.get());

        // a failed download reports the error
        assertTrue(download(service, base + "/missing/x.mp3", "x")[1] != null);

        // After deletion, the existence lookup must report failure, which the listener records as
        // "failed".
        service.delFile("bell");
        service.fileExist("bell", new FileDownService.PathCallBackListener() {
            @Override
            public void onSuccess(String p) {
                path.set(p);
            }

            @Override
            public void onFailure(String error) {
                path.set("failed");
            }
        });
        assertEquals("failed", path.get());
    }
}
