/*
 * Seeds the camera bundle with three things: a cached file under its cache root, a string in its
 * own preferences and a flag in the shared preferences. It then sends the global clear event and
 * drains the main looper. Afterwards the file and the whole cache root must be gone, and both
 * settings must read back as their defaults.
 */
package com.calverex.smart.camera.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's "clear cache" event reaches the camera bundle: its cached files and its settings are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCBaseAppTest {

    @Test
    public void clearEventEmptiesTheCameraCacheAndSettings() throws Exception {
        // Initialised with null hooks, because the test only needs the application that
        // MicroContext returns next.
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        Context app = MicroContext.getApplication();
        File cached = new File(IPCCameraUtils.getCacheRootPath(app), "cache/snapshot.txt");
        // mkdirs returns false when the directory already exists, so either outcome is accepted.
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        new SharedPreferencesUtil().putStringValue("last_device", "cam-1");
        PreferencesUtil.set(SharedPreferencesUtil.SPU_CAMERA_MULTI_GUIDE, true);

        UrlRouter.sendEvent("global_clear_event");
        // Drained so any handling posted to the main looper has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cached.exists());
        assertFalse(new File(IPCCameraUtils.getCacheRootPath(app)).exists());
        // Getting the default back shows the stored value was removed.
        assertEquals("none", new SharedPreferencesUtil().getStringValue("last_device", "none"));
        assertFalse(PreferencesUtil.getBoolean(SharedPreferencesUtil.SPU_CAMERA_MULTI_GUIDE, false));
    }
}
