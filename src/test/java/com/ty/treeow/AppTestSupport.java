package com.ty.treeow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.facebook.soloader.SoLoader;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** What the app's tests share: the application under Robolectric, waiting for replies, an account. */
public final class AppTestSupport {
    static int AWAIT_STEPS = 100;

    private AppTestSupport() {
    }

    /**
     * The application, created on first use (tests run with LazyApplication). The JVM loads no
     * Android native libraries, so SoLoader is put in its test mode before the start-up runs.
     */
    public static Context app() {
        SoLoader.setInTestMode();
        Thread.UncaughtExceptionHandler runner = Thread.getDefaultUncaughtExceptionHandler();
        Context app = ApplicationProvider.getApplicationContext();
        // the start's crash catcher is JVM-wide: kept here for the crash test, the runner's handler stays
        if (Thread.getDefaultUncaughtExceptionHandler() != runner) {
            crashCatcher = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(runner);
        }
        return app;
    }

    /** The first view in the tree (outermost first, depth first) that passes the test, or null. */
    public static android.view.View find(android.view.View view, java.util.function.Predicate<android.view.View> test) {
        if (test.test(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The uncaught exception handler the start installed (once a JVM). */
    static Thread.UncaughtExceptionHandler crashCatcher;

    /** Runs the main looper until cond holds (replies of other threads included), at most ~5 s. */
    public static boolean await(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < AWAIT_STEPS; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next screen the activity starts, or null. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Registers account (e-mail or phone) with the code the cloud sent; leaves it logged in. */
    public static User register(String account, String password) throws InterruptedException {
        LocalCloud cloud = LocalCloud.get(app());
        boolean[] sent = new boolean[1];
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account, "", "86", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        User[] user = new User[1];
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("86", account, password, cloud.lastCode(account, 1),
                new IRegisterCallback() {
                    @Override
                    public void onSuccess(User u) {
                        user[0] = u;
                    }

                    @Override
                    public void onError(String code, String error) {
                        throw new AssertionError(error);
                    }
                });
        await(() -> user[0] != null);
        return user[0];
    }

    /** Opens the screen of the intent (a started-activity intent as the app made it). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view where a finger would: a touch down and up at its centre, sent to the window. */
    static void tap(Activity a, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Writes what the activity's window shows to a PNG in the folder the screens.dir property names (none without it). */
    static void png(Activity a, String name) throws java.io.IOException {
        String dir = System.getProperty("screens.dir");
        if (dir == null) return;
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.View root = a.getWindow().getDecorView();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        new java.io.File(dir).mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
