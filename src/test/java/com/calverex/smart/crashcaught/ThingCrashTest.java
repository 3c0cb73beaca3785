/*
 * Tests crash catching. The first test resets the initialized flags of ThingCrash and
 * JavaCrashHandler by reflection and starts the catcher with Java catching only. It then lets a
 * worker thread throw, and the registered upload callback must receive the trace plus the fields
 * an interceptor adds for traces that mention boom. The second test checks that BlockHandler's
 * watchdog thread stays alive after one activity is destroyed and another is created. The default
 * uncaught exception handler is restored after each test, so a handler set during a test does not
 * leak into later ones.
 */
package com.calverex.smart.crashcaught;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThingCrashTest {
    /**
     * Captured when JUnit creates the test instance, before the test body runs.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void javaCrashOfAWorkerThreadReachesTheUploadCallbackWithInterceptorFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start (in an earlier test of this JVM) may have started the catcher: start it afresh
        forgetStart(ThingCrash.INSTANCE);
        // JavaCrashHandler is reached by class name and its static instance field is read, so both
        // singletons start over.
        forgetStart(staticField(Class.forName("com.calverex.smart.crashcaught.JavaCrashHandler"), "instance"));
        ThingCrashConfig config = new ThingCrashConfig.Builder()
                .openNativeCrashCaught(false).openAnrCaught(false).build();
        // The interceptor adds module=scene only when the stack trace contains boom; returning
        // null adds nothing.
        ICrashInterceptor interceptor = stackTrace -> stackTrace.contains("boom")
                ? Collections.singletonMap("module", "scene") : null;
        assertTrue(ThingCrash.init(app, config, Collections.singletonList(interceptor)));
        // The log directory is the app's files directory joined with tombstones.
        assertEquals(app.getFilesDir() + File.separator + "tombstones", ThingCrash.INSTANCE.getLogDir());

        Map<String, Object> got = new HashMap<>();
        ThingCrash.registerJavaCrashCallback(new ICrashUploadCallback() {
            @Override
            public void onUpload(String path, String emergency, String stackTrace, Map<String, ?> extra) {
                got.put("trace", stackTrace);
                got.putAll(extra);
            }
        });
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // join() returns only after the thread has died, and by then the uncaught exception has
        // passed through the handler on that thread.
        worker.join();

        // The trace begins with the java stacktrace: header line, followed by the exception's
        // class and message.
        assertTrue(((String) got.get("trace")).startsWith("java stacktrace:\njava.lang.IllegalStateException: boom"));
        assertEquals("scene", got.get("module"));
    }

    @Test
    public void anrWatchdogStillRunsAfterTheLastActivityIsDestroyedAndAnotherOpened() throws Exception {
        BlockHandler watchdog = BlockHandler.Companion.getInstance$treeow();
        watchdog.init$treeow(RuntimeEnvironment.getApplication());
        try {
            Robolectric.buildActivity(Activity.class).setup().destroy();
            Robolectric.buildActivity(Activity.class).setup();
            // join(500) waits up to half a second; the thread still being alive afterwards shows
            // the watchdog did not stop on the lifecycle changes.
            watchdog.join(500);
            assertTrue(watchdog.isAlive());
        } finally {
            // Interrupts the watchdog thread even when the assertion fails.
            watchdog.interrupt();
        }
    }

    /**
     * Reads a static field, private or not, by reflection; null is passed as the receiver because
     * there is no instance.
     */
    private static Object staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Sets the catcher's own declared initialized field to false, so the next init runs again;
     * getDeclaredField throws NoSuchFieldException if the field sits only in a superclass.
     */
    private static void forgetStart(Object catcher) throws Exception {
        Field initialized = catcher.getClass().getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(catcher, false);
    }
}
