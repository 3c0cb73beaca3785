/*
 * Tests the file selector that the file-path service creates for an application.
 * openLocalFileManager starts a GET_CONTENT picker whose MIME type comes from a type code.
 * getFilePath resolves a picked Uri and passes the resulting path, or null, to the listener set on
 * the selector. The test checks two type codes, a content Uri copied into a readable file, and a
 * Uri that resolves to nothing.
 */
package com.calverex.smart.fileselectormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {

    @Test
    public void opensThePickerForTheTypeAndHandsBackACopyOfThePickedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Running the launcher agent registers the services, so the file-path service can be found
        // by interface name.
        LauncherApplicationAgent.getInstance().onCreate(app);
        AbsFilePathService service = MicroContext.findServiceByInterface(AbsFilePathService.class.getName());
        IFileSelectorListenerManager selector = service.create(app);
        AtomicReference<String> picked = new AtomicReference<>();
        // Each getFilePath call overwrites picked, and it is read right after each call, so the
        // listener is expected to run synchronously.
        selector.setListener(picked::set);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        selector.openLocalFileManager(4, false, activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        // Type code 4 maps to the image MIME type.
        assertEquals("image/*", intent.getType());
        // an unknown type code picks any file
        selector.openLocalFileManager(3, true, activity);
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());

        Uri uri = Uri.parse("content://media.example/doc/report.txt");
        // Makes the shadow content resolver return these bytes for this Uri, standing in for a
        // document provider.
        shadowOf(app.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("picked".getBytes(StandardCharsets.UTF_8)));
        selector.getFilePath(uri);
        File file = new File(picked.get());
        // The copy keeps the Uri's last path segment as its file name, and its contents must equal
        // the stream's bytes.
        assertEquals("report.txt", file.getName());
        assertEquals("picked", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // a Uri that is neither a file nor content resolves to nothing
        selector.getFilePath(Uri.parse("https://example.test/a.txt"));
        assertNull(picked.get());
    }
}
