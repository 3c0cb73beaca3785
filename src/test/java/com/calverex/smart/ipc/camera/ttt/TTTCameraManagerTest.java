/*
 * Calls TTTCameraManagerImpl directly, as the universal panel's host would, through a TUNIContext
 * over a plain activity with an empty extra bundle. Every kit call answers through a success or
 * failure callback with a JSON string, and the tests read its "data" or "errorCode" field. Cameras
 * come from CameraCloudFixture or are bound in the same home through LocalCloud. idle() lets
 * queued work finish before answers are counted. The upload test polls instead, because its answer
 * waits on a real HTTP exchange with a local server.
 */
package com.calverex.smart.ipc.camera.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ttt.cameramanager.TTTCameraManagerImpl;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The universal panel's camera kit as its host calls it: connect to a camera, send it a dp, ask its talk mode, upload a face image. */
@RunWith(RobolectricTestRunner.class)
public class TTTCameraManagerTest {

    @Test
    public void theKitConnectsSendsADpAndReadsTheTalkModeFromTheCamerasAbilities() throws Exception {
        // Declares dp 103 (basic_flip, bool) so that publishDps below has a dp to set.
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[{\"id\":\"103\",\"code\":\"basic_flip\",\"type\":\"bool\"}]");
        // Gives the camera audioAttributes with callMode [2, 1]; the talk mode asked below is
        // expected to come back as 2.
        cam.skills = Collections.<String, Object>singletonMap("audioAttributes", JSON.parseObject("{\"callMode\":[2,1]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        // Each test gives the context an empty extra bundle before the kit is built on it.
        context.putExtraBundle(new Bundle());
        TTTCameraManagerImpl kit = new TTTCameraManagerImpl(context);
        List<String> success = new ArrayList<>();
        List<String> fail = new ArrayList<>();

        kit.connect(cam.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        kit.isConnected(cam.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        // One success comes from connect and one from isConnected, whose "data" must be true.
        assertEquals(2, success.size());
        assertTrue(JSON.parseObject(success.get(1)).getBooleanValue("data"));

        // The two middle arguments are passed as null, and the new value is read back from the
        // camera's bean.
        kit.publishDps(cam.devId, Collections.singletonMap("103", true), null, null, success::add, fail::add);
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("103"));

        kit.getCurrentSupportedTalkMode(cam.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        // The last success is the talk-mode answer, and no call in this test failed.
        assertEquals(2, JSON.parseObject(success.get(success.size() - 1)).getIntValue("data"));
        assertEquals(0, fail.size());
    }

    @Test
    public void theVoiceChangerPickedForOneCameraIsKeptForThatCameraOnly() throws Exception {
        DeviceBean porch = CameraCloudFixture.camera("Porch", "[]");
        // Garden is bound in the same home but is never given a voice effect.
        DeviceBean garden = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Garden", "pidCam", 0);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TTTCameraManagerImpl kit = new TTTCameraManagerImpl(context);
        List<String> answers = new ArrayList<>();

        // No idle follows these calls, so they answer synchronously. answers[1] is garden's
        // default of 0 and answers[2] is porch's pick of 2.
        kit.enableVoiceEffect(porch.devId, 2, answers::add, answers::add);
        kit.getLastAudioEffect(garden.devId, answers::add, answers::add);
        kit.getLastAudioEffect(porch.devId, answers::add, answers::add);
        assertEquals(0, JSON.parseObject(answers.get(1)).getIntValue("data"));
        assertEquals(2, JSON.parseObject(answers.get(2)).getIntValue("data"));
    }

    @Test
    public void aResourceIsRemovedOnlyFromTheCamerasOwnFolders() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        // The snapshot sits under the cache root's TempSnapshot folder, while settings.xml sits in
        // the files directory outside it.
        File snapshot = new File(IPCCameraUtils.getCacheRootPath(page), "TempSnapshot/cam/shot.jpg");
        File settings = new File(page.getFilesDir(), "settings.xml");
        snapshot.getParentFile().mkdirs();
        Files.write(snapshot.toPath(), new byte[]{1});
        Files.write(settings.toPath(), new byte[]{1});
        List<String> success = new ArrayList<>();
        List<String> fail = new ArrayList<>();

        TTTCameraManagerImpl kit = new TTTCameraManagerImpl(context);
        // The path outside the camera folders is refused through fail and its file stays; the
        // snapshot is deleted.
        kit.removeResourceAtPath(settings.getPath(), success::add, fail::add);
        kit.removeResourceAtPath(snapshot.getPath(), success::add, fail::add);
        assertTrue(settings.exists());
        assertFalse(snapshot.exists());
        assertEquals(1, fail.size());
    }

    @Test
    public void anImageTheStorageRefusesIsReportedAsNotUploaded() throws Exception {
        // Binds a loopback server on port 0, so the system picks a free port. Every request body
        // is read, then answered 403 with no body (length -1).
        HttpServer storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        storage.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        File face = File.createTempFile("face", ".jpg");
        Files.write(face.toPath(), new byte[]{1, 2, 3});
        ImageUrlGetBean sign = new ImageUrlGetBean();
        // The signed upload points at that server, with an empty map of extra headers.
        sign.setUrl("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket/face.jpg");
        sign.setSecretKey("0123456789abcdef");
        sign.setHeaders(Collections.emptyMap());
        // Copy-on-write lists, since the upload may answer from another thread while the loop
        // below reads them.
        List<String> success = new CopyOnWriteArrayList<>();
        List<String> fail = new CopyOnWriteArrayList<>();

        new TTTCameraManagerImpl(context).uploadFile(face, sign, success::add, fail::add);
        // Polls for at most 200 idle rounds and stops once either callback has fired.
        for (int i = 0; i < 200 && success.isEmpty() && fail.isEmpty(); i++) {
            CameraCloudFixture.idle();
        }
        // stop(0) closes the server at once and runs before the asserts, so a failing assert does
        // not leave it bound.
        storage.stop(0);

        assertEquals(0, success.size());
        // The refused upload is reported with errorCode -2901 in fail's JSON.
        assertEquals(-2901, JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }
}
