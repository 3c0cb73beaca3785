/*
 * Tests for the doorbell's voice message pages, with uploads going to a JDK HttpServer on a free
 * loopback port that UploadCloud is pointed at. setUp makes a doorbell with four dps, fetches the
 * audio biz code for its product, and uploads two voices through UploadHelper. Tests open
 * DoorbellMessageActivity, click a row, build the page from the recorded intent, lay out its list,
 * then check rows, the cloud state seen by a second page, or dp 157. Two volatile flags let a test
 * make the server refuse PUTs with 403 or answer the next PUT once with a 307.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.UploadCloud;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.audiomanager.network.UploadHelper;
import com.calverex.smart.camera.audiomanager.show.PlayListBusiness;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.DoorbellMessageActivity;
import com.calverex.smart.ipc.panelmore.activity.DoorbellVoiceManagerActivity;
import com.calverex.smart.ipc.panelmore.activity.DoorbellVoiceSetActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The door bell's voice message settings open its voice library (listed from the cloud, a voice deleted
 * there) and the choice of the voice played to visitors (sent to the door bell as voice_message_set).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellVoicePagesTest {

    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private HttpServer storage;
    private DeviceBean bell;
    /**
     * The biz code from setUp, used for every upload and expected back inside dp 157.
     */
    private String code;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private volatile boolean storageRefuses;
    /**
     * Cleared by the handler on the first redirect, so the repeated PUT is stored normally.
     */
    private volatile boolean storageRedirects;

    @Before
    public void setUp() throws Exception {
        // Stored bodies by request path, filled by PUTs and served to GETs; a concurrent map as
        // the server thread writes it.
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, read back from getAddress() when the storage
        // URL is set.
        storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storage.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("PUT".equals(exchange.getRequestMethod())) {
                // The request body is read in full before any answer, the redirect included.
                byte[] sent = exchange.getRequestBody().readAllBytes();
                if (storageRedirects) {
                    storageRedirects = false;
                    // The redirect points to the same path, so the client must send the whole body
                    // again to the same place.
                    exchange.getResponseHeaders().add("Location", path);
                    exchange.sendResponseHeaders(307, -1);
                    exchange.close();
                    return;
                }
                // A refused PUT is not stored, so a later GET for that path gets 404.
                if (!storageRefuses) objects.put(path, sent);
                exchange.sendResponseHeaders(storageRefuses ? 403 : 200, -1);
            } else {
                // Anything but PUT is treated as a read: the stored bytes with 200, or 404 with no
                // body.
                byte[] body = objects.get(path);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        storage.start();
        UploadCloud.setStorageUrl("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket");
        bell = CameraCloudFixture.camera("Front door", "[{\"id\":\"154\",\"code\":\"doorbell_pic\",\"type\":\"raw\"},"
                + "{\"id\":\"155\",\"code\":\"leave_message\",\"type\":\"bool\"},"
                + "{\"id\":\"156\",\"code\":\"voice_manager\",\"type\":\"bool\"},"
                + "{\"id\":\"157\",\"code\":\"voice_message_set\",\"type\":\"string\"}]");
        // Visitor messages start turned on for the bell every page in these tests reads.
        bell.getDps().put("155", true);
        new PlayListBusiness().getBizCodeByPid(bell.devId, bell.getProductId(), new Business.ResultListener<AudioBizCodeBean>() {
            @Override
            public void onFailure(BusinessResponse response, AudioBizCodeBean bean, String api) {
                // Throwing here fails setUp at once, before any upload runs with an empty code.
                throw new AssertionError(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, AudioBizCodeBean bean, String api) {
                code = bean.getCode();
            }
        });
        // Drains pending work so the callback has set code before the uploads use it.
        CameraCloudFixture.idle();
        // "Welcome" goes in first; the delete tests remove the second list row and expect
        // "Welcome" left.
        addVoice("Welcome");
        addVoice("Leave it at the door");
    }

    @After
    public void tearDown() {
        storage.stop(0);
    }

    /** A recorded voice uploaded to the door bell's library, as the library page's model does. */
    private void addVoice(String name) throws Exception {
        File wav = File.createTempFile("voice", ".wav");
        // Eight bytes starting with the RIFF tag are enough for the upload and storage to accept.
        Files.write(wav.toPath(), new byte[]{'R', 'I', 'F', 'F', 1, 2, 3, 4});
        // A one-element array lets the callback lambda set a flag the loop below reads.
        boolean[] done = new boolean[1];
        new UploadHelper(RuntimeEnvironment.getApplication()).upload(new UploadHelper.AudioUploadParams(wav, bell.devId, code, name),
                p -> null, data -> {
                    assertTrue(data.toString(), data.isSuccess());
                    done[0] = true;
                    return null;
                });
        // Up to 100 drains give the upload's threads and callbacks time to finish; the assert then
        // fails if they did not.
        for (int i = 0; i < 100 && !done[0]; i++) CameraCloudFixture.idle();
        assertTrue(done[0]);
    }

    /** The page the message settings row opens. */
    private Intent open(String row) throws Exception {
        // Each call builds a new settings page, so one test can open two rows in turn.
        DoorbellMessageActivity settings = Robolectric.buildActivity(DoorbellMessageActivity.class,
                DoorbellMessageActivity.gotoDoorbellMessageSettingActivityIntent(bell.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), row).performClick();
        CameraCloudFixture.idle();
        // The intent the click recorded, popped from the settings page's shadow.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static RecyclerView list(android.app.Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_main);
        // The list is measured and laid out at 1080 by 1920 so its children are bound; without
        // this getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; null when none
     * does.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void voiceLibraryListsTheVoicesAndDeletesOneInTheCloud() throws Exception {
        Intent intent = open("Voice library");
        assertEquals(DoorbellVoiceManagerActivity.class.getName(), intent.getComponent().getClassName());
        DoorbellVoiceManagerActivity library = Robolectric.buildActivity(DoorbellVoiceManagerActivity.class, intent).setup().get();
        CameraCloudFixture.idle();
        RecyclerView rows = list(library);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The second row's Delete, which opens a confirmation dialog.
        find(rows.getChildAt(1), "Delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraCloudFixture.idle();
        assertEquals(1, list(library).getAdapter().getItemCount());

        // A new library page from the same intent reloads the list, showing the delete reached the
        // cloud and not only the first page's adapter.
        DoorbellVoiceManagerActivity again = Robolectric.buildActivity(DoorbellVoiceManagerActivity.class, intent).setup().get();
        CameraCloudFixture.idle();
        RecyclerView left = list(again);
        assertEquals(1, left.getAdapter().getItemCount());
        assertTrue(find(left, "Welcome") != null);
    }

    @Test
    public void aVoiceTheStorageRefusesIsNotAdded() throws Exception {
        storageRefuses = true;
        File wav = File.createTempFile("voice", ".wav");
        Files.write(wav.toPath(), new byte[]{'R', 'I', 'F', 'F', 1, 2, 3, 4});
        // A one-element array receives the result from the callback, null until the upload ends.
        UploadHelper.AudioUploadData[] result = new UploadHelper.AudioUploadData[1];
        new UploadHelper(RuntimeEnvironment.getApplication()).upload(new UploadHelper.AudioUploadParams(wav, bell.devId, code, "Back soon"),
                p -> null, data -> {
                    result[0] = data;
                    return null;
                });
        // Waits up to 100 drains for any result, success or failure.
        for (int i = 0; i < 100 && result[0] == null; i++) CameraCloudFixture.idle();
        // Fails both when no result came and when the refused upload was reported a success.
        assertFalse(String.valueOf(result[0]), result[0] == null || result[0].isSuccess());
    }

    @Test
    public void aVoiceTheStorageRedirectsIsSentAgainWhole() throws Exception {
        // The first PUT gets the 307; addVoice asserts success, so the upload has to follow the
        // redirect and send the file again, and only that second body is stored.
        storageRedirects = true;
        addVoice("Back soon");
    }

    @Test
    public void chosenVoiceGoesToTheDoorbell() throws Exception {
        Intent intent = open("Voice played to visitors");
        assertEquals(DoorbellVoiceSetActivity.class.getName(), intent.getComponent().getClassName());
        DoorbellVoiceSetActivity choice = Robolectric.buildActivity(DoorbellVoiceSetActivity.class, intent).setup().get();
        CameraCloudFixture.idle();
        RecyclerView rows = list(choice);
        assertEquals(2, rows.getAdapter().getItemCount());
        ((View) find(rows, "Leave it at the door").getParent()).performClick();
        CameraCloudFixture.idle();
        // dp 157 is sent as a JSON string holding the biz code.
        Map<?, ?> sent = JSON.parseObject(String.valueOf(bell.getDps().get("157")));
        assertEquals(code, sent.get("code"));
        // Choosing a voice also closes the page.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void messageLengthNotYetReportedShowsNoLength() throws Exception {
        // A door whose schema has a message length dp that no test sets a value for.
        DeviceBean door = CameraCloudFixture.camera("Side door", "[{\"id\":\"154\",\"code\":\"doorbell_pic\",\"type\":\"raw\"},"
                + "{\"id\":\"155\",\"code\":\"leave_message\",\"type\":\"bool\"},{\"id\":\"158\",\"code\":\"leave_message_length\",\"type\":\"value\"}]");
        door.getDps().put("155", true);
        DoorbellMessageActivity settings = Robolectric.buildActivity(DoorbellMessageActivity.class,
                DoorbellMessageActivity.gotoDoorbellMessageSettingActivityIntent(door.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraCloudFixture.idle();
        // With no length reported, the subtitle stays empty rather than showing a number.
        assertEquals("", ((TextView) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), "Visitor message length")
                .findViewById(R.id.camera_setting_subtitle)).getText().toString());
    }

    @Test
    public void aVoiceSettingWithoutAChosenVoiceStillListsAndDeletesTheVoices() throws Exception {
        // dp 157 holds only the biz code, no chosen voice, and both pages must still work from it.
        bell.getDps().put("157", "{\"code\":\"" + code + "\"}");
        DoorbellVoiceSetActivity choice = Robolectric.buildActivity(DoorbellVoiceSetActivity.class, open("Voice played to visitors")).setup().get();
        CameraCloudFixture.idle();
        assertEquals(2, list(choice).getAdapter().getItemCount());

        // The library is opened from a fresh settings page, with dp 157 still holding that value.
        DoorbellVoiceManagerActivity library = Robolectric.buildActivity(DoorbellVoiceManagerActivity.class, open("Voice library")).setup().get();
        CameraCloudFixture.idle();
        find(list(library).getChildAt(1), "Delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraCloudFixture.idle();
        assertEquals(1, list(library).getAdapter().getItemCount());
    }
}
