/*
 * Tests config reads through the TangramApiService, looked up from the service manager after the
 * biz-bundle and Tangram start-up inits. A config is stored by writing a header for a parsed path
 * into LocalTangram and passing it to invalidHeader, after which reads through the service see it.
 * Getters convert a value to the requested type or return the caller's default. A read of an
 * unstored path is recorded as a mismatch, which a start task can pull from the config cloud.
 * Change pushes through ConfigManager reach value listeners.
 */
package com.calverex.smart.android.tangram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.android.tangram.api.TypeWrapper;
import com.calverex.smart.android.tangram.api.ValueChangeEvent;
import com.calverex.smart.android.tangram.api.ValueChanged;
import com.calverex.smart.android.tangram.local.ConfigHeader;
import com.calverex.smart.android.tangram.local.LocalTangram;
import com.calverex.smart.android.tangram.manager.ConfigManager;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.thingtangramapi.TangramApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TangramConfigTest {

    @Test
    public void storedConfigIsReadThroughTheServiceAndAMissingPathIsRecorded() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The init's callbacks ignore everything passed to them; the test only needs the services
        // registered.
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        TangramApiService service = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());

        // Each test runs the Tangram start-up init before reading through the service.
        TangramDepedeceStartUp.init();
        ConfigPath path = ConfigPath.parse("oem:ui:colors");
        TangramPath stored = new TangramPath(path, "1", "1.1.1", "2");
        LocalTangram local = LocalTangram.get(app);
        ConfigHeader header = local.createFileConfigHeader(stored);
        // The data stores size as the string "3.9", so the numeric getters below must parse it.
        header.storageConfig(ThingJson.createByData(stored, "id1", "{\"size\":\"3.9\",\"name\":\"blue\"}", 5L).toString());
        local.invalidHeader(path, header);

        ConfigValueGetter colors = service.path("oem:ui:colors");
        // valueInt truncates the parsed "3.9" to 3 instead of rounding it to 4, while valueFloat
        // keeps 3.9.
        assertEquals(3, colors.valueInt("size", 0));
        assertEquals(3.9f, colors.valueFloat("size", 0f), 0.001f);
        assertEquals("blue", colors.valueString("name", "red"));
        // A key missing from a stored config falls back to the caller's default.
        assertEquals("red", colors.valueString("missing", "red"));

        // A path with nothing stored returns the default 7, and the read adds the path to the
        // mismatch set.
        assertEquals(7, service.path("oem:ui:absent").valueInt("size", 7));
        assertTrue(local.getMissMatch().contains(ConfigPath.parse("oem:ui:absent")));
    }

    /** A config path the app asked for and lacked is pulled from the config centre by the start task's scheduler; a newer version comes with the first screen opened after the wait. */
    @Test
    public void aConfigTheAppLackedIsPulledFromTheCloudByTheStartTask() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        TangramApiService service = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());
        TangramDepedeceStartUp.init();
        // This read of an unstored path returns the default "Hello", which also records the path
        // as missing.
        assertEquals("Hello", service.path("oem:ui:home").valueString("title", "Hello"));

        // The new title is published to the config cloud, and the start task run next pulls it.
        com.calverex.smart.android.network.ConfigCloud.publish("oem:ui:home", "{\"title\":\"Welcome\"}");
        new com.calverex.smart.tangramdefaultstartup.StartUpConfig().run();
        // The pull finishes asynchronously, so the loop polls up to 100 times at 50 ms, idling the
        // main looper, until the title changes from the default.
        for (int i = 0; i < 100 && !"Welcome".equals(service.path("oem:ui:home").valueString("title", "Hello")); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("Welcome", service.path("oem:ui:home").valueString("title", "Hello"));

        // a newer version: the next pull (a screen opened once the 5 minutes' wait is over) brings it
        com.calverex.smart.android.network.ConfigCloud.publish("oem:ui:home", "{\"title\":\"Welcome back\"}");
        // Moving the main looper's clock six minutes ahead passes the wait, so the activity set up
        // next can trigger another pull.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        for (int i = 0; i < 100 && !"Welcome back".equals(service.path("oem:ui:home").valueString("title", "Hello")); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("Welcome back", service.path("oem:ui:home").valueString("title", "Hello"));
    }

    /** Read through a wrapper whose array element type a subclass names. */
    abstract static class ArrayOf<E> extends TypeWrapper<E[]> {
    }

    /**
     * Reads a JSON string array as String[] through a type token instead of a plain class.
     */
    @Test
    public void aValueIsReadAsAnArrayOfTheTypeASubclassNames() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        TangramApiService service = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());
        TangramDepedeceStartUp.init();
        ConfigPath path = ConfigPath.parse("oem:ui:palette");
        TangramPath stored = new TangramPath(path, "1", "1.1.1", "2");
        LocalTangram local = LocalTangram.get(app);
        ConfigHeader header = local.createFileConfigHeader(stored);
        header.storageConfig(ThingJson.createByData(stored, "id2", "{\"names\":[\"blue\",\"red\"]}", 5L).toString());
        local.invalidHeader(path, header);

        // The empty anonymous subclass puts String into the class's generic signature, which keeps
        // the element type that erasure would otherwise drop from new ArrayOf<String>().
        String[] names = service.path("oem:ui:palette").value("names", null, new ArrayOf<String>() { });
        assertArrayEquals(new String[]{"blue", "red"}, names);
    }

    @Test
    public void aListenerGetsItsDefaultWhenTheKeyIsDeleted() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        TangramApiService service = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());
        TangramDepedeceStartUp.init();
        List<Integer> seen = new ArrayList<>();
        ValueChanged<Integer> listener = new ValueChanged<Integer>() {
            @Override
            public void onChanged(ValueChangeEvent<Integer> event) {
                seen.add(event.getNewValue());
            }
        };
        // Nothing is stored for this path, so the read returns the default 7 and also registers
        // the listener on "size".
        assertEquals(Integer.valueOf(7), service.path("oem:ui:sizes").value("size", 7, listener));

        // A DELETE change for "size" whose pair holds ConfigValue.NONE and "3"; the listener is
        // expected to receive its registered default 7, not 3.
        ConfigManager.get(app).push(ChangeType.DELETE, ConfigPath.parse("oem:ui:sizes"),
                Collections.singletonMap("size", new Pair<>(ConfigValue.NONE, new ConfigValue("3"))));
        assertEquals(Collections.singletonList(7), seen);
    }
}
